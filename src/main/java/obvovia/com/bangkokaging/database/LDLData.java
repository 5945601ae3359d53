/*
 * Holds one dated LDL reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class LDLData {
    public String date;
    public int dataLDL;
}
