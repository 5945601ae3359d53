/*
 * Holds one dated blood-fat reading as an integer value.
 */
package obvovia.com.bangkokaging.database;

public class BloodFatLevelData {
    public String date;
    public int dataBloodFatLevel;
}
