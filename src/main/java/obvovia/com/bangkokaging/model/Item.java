package obvovia.com.bangkokaging.model;

/** A menu entry: its id, picture (drawable resource id) and title. */
public class Item {
    /**
     * FragmentTakeCare sets 1..3 here and FragmentTest 0..6, equal to the row position.
     */
    public int id;
    public int img;
    public String title;
}
