package obvovia.com.bangkokaging.model;

/** A song: key is its YouTube key, type its category. */
public class Sound {
    /**
     * img is a drawable resource id; time is text, not a number.
     */
    public int img;
    public String title;
    public String key;
    public String time;
    public String type;
}
