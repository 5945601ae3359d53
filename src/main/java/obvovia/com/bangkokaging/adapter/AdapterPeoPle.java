/*
 * Lists contacts in row_people, each row showing first and last name and a phone number.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.PeoPle;

public class AdapterPeoPle extends ArrayAdapter<PeoPle> {
    public AdapterPeoPle(Context context) {
        super(context, R.layout.row_people, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        PeoPle person = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        TextView tv_tel = vi.findViewById(R.id.tv_tel);
        // Two spaces separate first and last name. This replaces ArrayAdapter's toString() text in
        // tv_title.
        tv_title.setText(person.name+"  "+person.lastname);
        tv_tel.setText(person.tel);

        return vi;
    }

}
