/*
 * Binds History entries to two row layouts through AdapterSection: rows added as section headers
 * show only the date, and item rows show the image resource, name and time. A layout is inflated
 * only when no recycled view is passed in.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.History;

/**
 * Medicine history: a header row per date, then one row per dose with its picture, name and time
 * of day.
 */
public class AdapterHistory extends AdapterSection<History> {

    public AdapterHistory(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        History history = getItem(position);
        // With two view types the list only passes back a recycled view of the same type, so a
        // header view is never bound as an item row.
        if (getItemViewType(position) == TYPE_HEADER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_header, parent, false);
            }
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            tv_title.setText(history.date);
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_history, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img);
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        // history.img is used as a drawable resource id.
        img.setImageResource(history.img);
        tv_title.setText(history.name);
        tv_time.setText(history.time);
        return convertView;
    }
}
