/*
 * Shows each Physician entry in row_physician with hospital, type, time and title as stored. The
 * date is converted to day, month name and year plus 543, the same way AdapterDrug converts its
 * start date.
 */
package obvovia.com.bangkokaging.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.Physician;
import obvovia.com.bangkokaging.utils.UtilApps;

public class AdapterPhysician extends ArrayAdapter<Physician> {
    public AdapterPhysician(Context context) {
        super(context, R.layout.row_physician, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        Physician physician = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        TextView tv_time = vi.findViewById(R.id.tv_time);
        TextView tv_date = vi.findViewById(R.id.tv_date);
        TextView tv_type = vi.findViewById(R.id.tv_type);
        TextView tv_hospital = vi.findViewById(R.id.tv_hospital);

        tv_hospital.setText(physician.hospital);
        tv_type.setText(physician.type);
        tv_time.setText(physician.time);
        tv_title.setText(physician.title);
        // Set raw first, then replaced by the formatted date below.
        tv_date.setText(physician.date);
        // Shown as day, Thai month name and Buddhist Era year
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // Date.parse returns epoch milliseconds, which format accepts as a Number, giving a
        // yyyy/MM/dd string with three slash-separated parts. A physician.date that Date.parse
        // cannot read throws IllegalArgumentException out of getView.
        String date1 = format.format(Date.parse(physician.date));
        tv_date.setText(date1);
        String[] dateReturn = date1.split("/");
        // A parsed year of 2000 is shown as 2543.
        String yeer = Integer.parseInt(dateReturn[0]) + 543 + "";
        String monunt = dateReturn[1];
        String day = dateReturn[2];

        tv_date.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

        return vi;
    }

    private Dialog dialog;

}
