/*
 * Holds one dated blood-pressure entry made of two integer readings.
 */
package obvovia.com.bangkokaging.database;

public class BloodPressure {
    public String date;
    public int dataBloodPressure1;
    public int dataBloodPressure2;
}
