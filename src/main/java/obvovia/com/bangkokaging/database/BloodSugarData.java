/*
 * Holds one dated blood-sugar reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class BloodSugarData {
    public String date;
    public int dataBloodSugar;
}
