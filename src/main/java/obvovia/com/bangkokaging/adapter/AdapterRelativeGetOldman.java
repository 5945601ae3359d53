/*
 * Lists each RelativeGetOldman in row_oldman with a name and phone number.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.RelativeGetOldman;

public class AdapterRelativeGetOldman extends ArrayAdapter<RelativeGetOldman> {
    public AdapterRelativeGetOldman(Context context) {
        super(context, R.layout.row_oldman, R.id.tv_title);
         // Obtained from the context's LAYOUT_INFLATER_SERVICE and exposed as a public field. Row
         // inflation in getView goes through ArrayAdapter.
         mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates row_oldman or reuses convertView and puts toString() into
        // tv_title, which is then replaced by the name.
        View vi = super.getView(position, convertView, parent);
        RelativeGetOldman oldman = getItem(position);
        TextView tv_title = vi.findViewById(R.id.tv_title);
        TextView tv_tel = vi.findViewById(R.id.tv_tel);
        tv_tel.setText(oldman.tel);
        tv_title.setText(oldman.name);

        return vi;
    }

}
