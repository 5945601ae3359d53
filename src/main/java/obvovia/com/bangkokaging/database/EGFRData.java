/*
 * Holds one dated eGFR reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class EGFRData {
    public String date;
    public int dataEGFR;
}
