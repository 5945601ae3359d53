/*
 * A news entry: a numeric id plus picture, title, detail and time strings.
 */
package obvovia.com.bangkokaging.model;

public class News {
    public int id;
    public String img;
    public String title;
    public String detail;
    public String time;
}
