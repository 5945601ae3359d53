package obvovia.com.bangkokaging.model;

/** A history row: picture (drawable resource id), name, time of day and date. */
public class History {
    public int img;
    public String name;
    public String time;
    public String date;

    /**
     * Each value is stored as given; time and date stay text and are not parsed.
     */
    public History(int img, String name, String time, String date) {
        this.img = img;
        this.name = name;
        this.time = time;
        this.date = date;
    }
}
