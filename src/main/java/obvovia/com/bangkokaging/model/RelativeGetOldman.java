package obvovia.com.bangkokaging.model;

/** An elder linked to the signed-in relative. */
public class RelativeGetOldman {
    /**
     * The elder's id, not the relative's.
     */
    public int id;
    public String name;
    public String tel;
}
