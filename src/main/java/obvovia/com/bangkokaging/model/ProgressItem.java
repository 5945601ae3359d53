package obvovia.com.bangkokaging.model;

/** A band of CustomSeekBar: its share of the bar in percent and its colour resource id. */
public class ProgressItem {
    /**
     * A float, so a band can take a fractional share such as 33.3.
     */
    public float progressItemPercentage;
    public int color;
}
