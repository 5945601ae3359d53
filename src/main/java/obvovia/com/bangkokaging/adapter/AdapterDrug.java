/*
 * Renders each DrugData as a medication row. getView fills the inflated row with the record's
 * fields and rewrites the start and end dates as day, month name and year plus 543. It loads the
 * drug image with Picasso and wires the add button to open ActivityRemove with the drug's id.
 * RemoveDrug separately posts a drug id to the removal endpoint through ServiceConnection. dialog
 * shows a standalone detail popup built from raw values and image bytes. Neither RemoveDrug nor
 * dialog is called from getView.
 */
package obvovia.com.bangkokaging.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivityRemove;
import obvovia.com.bangkokaging.database.DrugData;
import obvovia.com.bangkokaging.fragment.FragmentNoti;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class AdapterDrug extends ArrayAdapter<DrugData> {
    /**
     * Kept for building the Intent in the add-button listener and the ServiceConnection in
     * RemoveDrug.
     */
    Context context;
    /**
     * Replaced with a new connection on every RemoveDrug call.
     */
    private ServiceConnection serviceConnection;
    FragmentNoti fragmentNoti;

    public AdapterDrug(Context context,FragmentNoti fragmentNoti) {
        // ArrayAdapter inflates row_drug, or reuses convertView, and writes each item's toString()
        // into tv_title, which getView then overwrites.
        super(context, R.layout.row_drug, R.id.tv_title);
        this.context = context;
        this.fragmentNoti = fragmentNoti;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        final DrugData drug = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        ImageView img = vi.findViewById(R.id.img);
        TextView tv_time = vi.findViewById(R.id.tv_time);
        TextView tv_time1 = vi.findViewById(R.id.tv_time1);
        TextView tv_time2 = vi.findViewById(R.id.tv_time2);
        TextView tv_num2 = vi.findViewById(R.id.tv_num2);
        TextView tv_num1 = vi.findViewById(R.id.tv_num1);
        TextView tv_num = vi.findViewById(R.id.tv_num);
        TextView tv_type = vi.findViewById(R.id.tv_type);

        Button btn_add = vi.findViewById(R.id.btn_add);


        // These raw values are provisional: tv_time and tv_time1 are overwritten below with the
        // reformatted dates.
        tv_type.setText(drug.volum);
        tv_time1.setText(drug.endDate);
        tv_time.setText(drug.date);
        tv_time2.setText(drug.time.replace("/"," "));
        tv_title.setText(drug.name_drug);
        tv_num.setText(drug.size);
        tv_num1.setText(drug.how_to_use);
        tv_num2.setText(drug.frequency);

        // Shown as day, Thai month name and Buddhist Era year
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // Date.parse yields epoch milliseconds, which SimpleDateFormat.format accepts as a Number
        // and renders as yyyy/MM/dd, so the split below gets three parts. A start date that
        // Date.parse cannot read throws IllegalArgumentException, which is not caught here.
        String startDate = format.format(Date.parse(drug.date));
        tv_time.setText(startDate);
        String[] startParts = startDate.split("/");
        // A parsed year of 2000 displays as 2543. The month stays a two-digit string for
        // UtilApps.getMonth.
        String yeer = Integer.parseInt(startParts[0]) + 543 + "";
        String monunt = startParts[1];
        String day = startParts[2];
        tv_time.setText(day + "  " + UtilApps.getMonth(monunt) + "  " + yeer);

        // The end date is converted the same way, but any exception while parsing or formatting
        // blanks the field instead of leaving the row unfinished.
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd");
            String endDate = format1.format(Date.parse(drug.endDate));
            tv_time1.setText(endDate);
            String[] endParts = endDate.split("/");
            String yeer1 = (Integer.parseInt(endParts[0]) + 543) + "";
            String monunt1 = endParts[1];
            String day1 = endParts[2];
            tv_time1.setText(day1 + "  " + UtilApps.getMonth(monunt1) + "  " + yeer1);
        }catch(Exception e){
            tv_time1.setText("");
        }

        Picasso.with(getContext()).load(Constants.URL_IMAGE4 + drug.img).into(img);
        // A nonzero static ActivityProfile.id hides the add button on every row.
        if (ActivityProfile.id != 0){
            btn_add.setVisibility(View.GONE);
        }
        // drug is final, so the listener captures this row's record. A click opens ActivityRemove
        // with the drug id under the "id" extra.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ActivityRemove.class);
                intent.putExtra("id",drug.id);
                context.startActivity(intent);
            }
        });
        return vi;
    }

    /**
     * Sends the id with an api_key field to URL_REMOVE_DRUG. A successful response is ignored and
     * a failure only logs the result text, so the caller gets no notice either way.
     */
    public void RemoveDrug(int id) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", id);
        maps.put("api_key", "YOUR_API_KEY");

        serviceConnection.post(false, Constants.URL_REMOVE_DRUG, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Holds the most recent popup so the button listeners can cancel it. Each dialog call replaces
     * it.
     */
    private Dialog dialog;

    /**
     * image must be non-null for the ByteArrayInputStream. Bytes that BitmapFactory cannot decode
     * give a null bitmap, which leaves the ImageView empty.
     */
    public void dialog(String detail, String type, byte[] image, String status, String title, String num, String time) {

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_drug);
        dialog.setCancelable(true);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_type = dialog.findViewById(R.id.tv_type);
        TextView tv_num = dialog.findViewById(R.id.tv_num);
        TextView tv_detail = dialog.findViewById(R.id.tv_detail);
        TextView tv_status = dialog.findViewById(R.id.tv_status);
        TextView tv_time = dialog.findViewById(R.id.tv_time);
        ImageView img = dialog.findViewById(R.id.img);

        tv_type.setText(type);
        tv_detail.setText(detail);
        tv_status.setText(status);
        tv_title.setText(title);
        tv_num.setText(num);
        tv_time.setText(time);

        InputStream input = new ByteArrayInputStream(image);
        Bitmap ext_pic = BitmapFactory.decodeStream(input);
        img.setImageBitmap(ext_pic);

        Button btn_eat = dialog.findViewById(R.id.btn_eat);
        Button btn_cancle = dialog.findViewById(R.id.btn_cancle);

        // Both buttons only cancel the popup and record nothing.
        btn_eat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

}
