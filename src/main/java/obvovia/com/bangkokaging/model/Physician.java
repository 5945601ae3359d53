/*
 * Fields are public and set directly, and date and time stay as strings.
 */
package obvovia.com.bangkokaging.model;

/** A doctor's appointment. */
public class Physician {
    public int id;
    public String title;
    public String type;
    public String hospital;
    public String date;
    public String time;
}
