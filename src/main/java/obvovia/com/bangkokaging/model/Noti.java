/*
 * A plain holder of a Noti's numeric id and its title text.
 */
package obvovia.com.bangkokaging.model;

public class Noti {
    public int id;
    public String title;
}
