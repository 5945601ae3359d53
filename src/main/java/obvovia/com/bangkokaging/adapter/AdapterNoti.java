/*
 * Lists each Noti by title alone in row_noti. tv_title is the only view it fills.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.Noti;

public class AdapterNoti extends ArrayAdapter<Noti> {
    public AdapterNoti(Context context) {
        super(context, R.layout.row_noti, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        Noti noti = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        // Replaces the toString() text that ArrayAdapter already put in tv_title.
        tv_title.setText(noti.title);

        return vi;
    }

}
