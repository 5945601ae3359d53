/*
 * Holds one dated fat reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class FatData {
    public String date;
    public int dataFat;
}
