/*
 * Holds one dated kidney reading as a double, unlike its integer siblings.
 */
package obvovia.com.bangkokaging.database;

public class KidneyData {
    public String date;
    public double dataKidney;
}
