package obvovia.com.bangkokaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

import obvovia.com.bangkokaging.model.ProgressItem;

/**
 * A seek bar whose track is a row of coloured bands (the result ranges of a test), with the thumb
 * drawn on top at the score.
 */
public class CustomSeekBar extends SeekBar {

    /**
     * The caller's list is kept as given, not copied, so later changes to it show up on the next
     * draw.
     */
    private ArrayList<ProgressItem> mProgressItemsList = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the bands, left to right; their percentages share the bar's width. */
    public void initData(ArrayList<ProgressItem> progressItemsList) {
        // The caller's list is kept as given, not copied, so later changes to it show up on the
        // next draw.
        this.mProgressItemsList = progressItemsList;
        // The bands are the track, so the default progress track must not cover them.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int width = right - left;
        float x = left;
        // An empty list draws no bands, only the thumb.
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            ProgressItem item = mProgressItemsList.get(i);
            // The last band always ends at the right edge, so rounding or percentages that don't
            // add up to 100 leave no gap. Example: on a 300 px track a 25% band spans 75 px.
            float end = i == mProgressItemsList.size() - 1 ? right : x + item.progressItemPercentage * width / 100f;
            paint.setColor(ContextCompat.getColor(getContext(), item.color));
            canvas.drawRect(x, top, end, bottom, paint);
            x = end;
        }
        // Drawn after the bands so the thumb sits on top of them.
        super.onDraw(canvas);
    }
}
