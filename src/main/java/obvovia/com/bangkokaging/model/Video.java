/*
 * A plain holder with a single public title field and no methods.
 */
package obvovia.com.bangkokaging.model;

public class Video {
    public String title;
}
