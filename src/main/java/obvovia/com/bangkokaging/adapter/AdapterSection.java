package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * List of items where some rows are section headers (view type 1) and the rest are plain items
 * (view type 0). Shared by AdapterSound and AdapterHistory, which only draw the two kinds of row.
 */
public abstract class AdapterSection<T> extends BaseAdapter {
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;

    Context context;
    LayoutInflater inflater;
    private ArrayList<T> mData = new ArrayList<T>();
    /**
     * Positions in mData that are headers. The TreeSet keeps each position only once.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    public AdapterSection(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addItem(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(T item) {
        mData.add(item);
        // The header's position is the index it just got. This stays right only because rows are
        // appended and only ever removed all at once by clear.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Both are cleared together, so old header positions can't mark new items as headers.
     */
    public void clear() {
        mData.clear();
        sectionHeader.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make ListView recycle header and item views apart. Type values must stay
        // between 0 and 1.
        return 2;
    }

    /**
     * Header rows are not clickable, so a list click listener never sees them.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
