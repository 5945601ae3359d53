/*
 * Backs a searchable video list. The constructor copies the caller's list into videoList for
 * display and keeps the caller's list itself as originalList. The filter scans originalList for
 * names containing the typed text, ignoring case, and publishResults then replaces the contents of
 * videoList and refreshes the list. Rows show only the name.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.VideoOldman;

/**
 * Video list with a name filter for the ListView's text filter. videoList is the list
 * shown, filtered; the caller's list is kept whole in originalList.
 */
public class AdapterSearch1 extends BaseAdapter implements Filterable {
    Context context;
    /**
     * Public and changed in place by the filter, so a position taken from it refers to the current
     * filtered order.
     */
    public ArrayList<VideoOldman> videoList;
    /**
     * Holds the caller's list object itself, so any later changes the caller makes to that list
     * are seen by the next filtering.
     */
    private ArrayList<VideoOldman> originalList;
    private Filter filter;

    public AdapterSearch1(Context context, ArrayList<VideoOldman> videoList) {
        this.context = context;
        // A separate copy, so clearing it in publishResults leaves the caller's list intact.
        this.videoList = new ArrayList<VideoOldman>(videoList);
        this.originalList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public VideoOldman getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so it changes as the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_title, parent, false);
        }
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        tv_title.setText(getItem(position).getName());
        return convertView;
    }

    /**
     * One filter for the adapter, so a newer text always wins over an older one still running.
     */
    @Override
    public Filter getFilter() {
        if (filter != null) {
            return filter;
        }
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<VideoOldman> found = new ArrayList<VideoOldman>();
                // A null or empty text matches every name; otherwise both sides are lowercased, so
                // the text "tai" matches a video named "Tai Chi".
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (VideoOldman video : originalList) {
                    if (video.getName().toLowerCase().contains(text)) {
                        found.add(video);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing and refilling happen together on the UI thread, just before
                // notifyDataSetChanged.
                videoList.clear();
                videoList.addAll((ArrayList<VideoOldman>) results.values);
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
