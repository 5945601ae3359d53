/*
 * Fetches a person's kidney readings from the server and shows them as a line chart in two views:
 * one point per reading, or one averaged point per date group. GetKidney posts the id, fills the
 * shared listData from the reply and draws the per-reading view. The two toggle buttons redraw
 * from that same list without fetching again, and they swap each other's selected style. Every
 * redraw also writes a latest value and an average in mg/dL to two text views. Coming back to the
 * screen fetches again and draws the per-reading view.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.database.KidneyData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart5 extends AppCompatActivity {
    LinearLayout btnBack;
    GraphView graph;
    /**
     * Holds the readings from the latest 201 reply, in server order. The GetKidney callback clears
     * and refills this list, and both graph methods only read it, so switching views never touches
     * the network.
     */
    List<KidneyData> listData = new ArrayList<KidneyData>();
    ServiceConnection serviceConnection;
    Context context;
    Button btn_add,btn_week,btn_monut;
    TextView txt,tv_detail,tv_detail1;

    /**
     * Wires the views and listeners, starts the first fetch and marks the per-reading button as
     * selected, because the fetch callback draws that view.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart5);
        btnBack = findViewById(R.id.btnBack);
        context = ActivityShowChart5.this;
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add = findViewById(R.id.btn_add);
        serviceConnection = new ServiceConnection(context);
        txt = findViewById(R.id.txt);
        btn_week = findViewById(R.id.btn_week);
        btn_monut = findViewById(R.id.btn_monut);
        graph = findViewById(R.id.graph);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail1 = findViewById(R.id.tv_detail1);
        // GetKidney returns before the reply arrives, so the chart is drawn later in its callback,
        // not at this point.
        GetKidney();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphPerReading();
                // Sets txt to the unit label for the per-reading view; the other button's handler
                // sets a different label.
                txt.setText("\u0e04\u0e23\u0e31\u0e49\u0e07");
                btn_week.setBackgroundResource(R.drawable.bg_button);
                btn_monut.setBackgroundResource(R.drawable.bg_button3);
                btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
                btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));

            }
        });
        btn_monut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphPerYear();
                txt.setText("ปี");
                btn_monut.setBackgroundResource(R.drawable.bg_button);
                btn_week.setBackgroundResource(R.drawable.bg_button3);
                btn_monut.setTextColor(getApplication().getResources().getColor(R.color.white));
                btn_week.setTextColor(getApplication().getResources().getColor(R.color.green));
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen. Returning from it runs onResume, which fetches again so a
                // newly added reading appears.
                Intent intent = new Intent(ActivityShowChart5.this,ActivityAddBun.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Plots listData as given, with reading i at x = i + 1, then writes the last reading and the
     * plain mean. For example, readings 2, 4 and 6 give points (1,2), (2,4) and (3,6), a latest
     * value of 6.0 and an average of 4.0.
     */
    public void graphPerReading() {

        // Both views and every fetch reuse the same GraphView, so old series must be removed first
        // or they would stay drawn.
        graph.removeAllSeries();
        graph.clearSecondScale();
        double latest = 0;
        double sum = 0;
        // An empty list gives a zero-length array, so an empty series is drawn and both texts take
        // the else branch below.
        DataPoint[] dp = new DataPoint[listData.size()];

        for (int s = 0; s < listData.size(); s++) {
            dp[s] = new DataPoint(s+1, listData.get(s).dataKidney);
            latest = listData.get(s).dataKidney;
            sum += listData.get(s).dataKidney;
        }
        if (listData.size() != 0) {
            double average = sum / listData.size();

            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average + " mg/dL");
        } else {

            tv_detail.setText("0 mg/dL");
            tv_detail1.setText("0 mg/dL");
        }
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dp);
        graph.addSeries(series);
        series.setColor(Color.WHITE);
        series.setDrawDataPoints(true);
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        // The y axis is fixed from 0 to 10 whatever the values are.
        graph.getViewport().setMaxY(10);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // The x range runs six past the count, so three readings give a range of 0 to 9, which
        // leaves free space on the right.
        graph.getViewport().setMaxX(listData.size()+6);


        // No labels are given to this formatter, so the axis shows plain numeric values.
        // Installing a new formatter also drops any labels left from an earlier graphPerYear call.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);


    }
    /**
     * Groups readings by date key and plots one point per group at x = 0, 1, ... in first-seen
     * order, then reports the last group's mean and the mean of the group means. For example,
     * group A with 4, 6 and 8 and group B with 2 give points (0,6) and (1,2), a latest value of
     * 2.0 and an average of 4.0. The per-reading view would show an average of 5.0 for the same
     * readings.
     */
    public void graphPerYear() {
        graph.removeAllSeries();
        graph.clearSecondScale();
        double latest = 0;
        double sum = 0;
        // These are parallel lists: index i holds a key, then its running sum (a mean after the
        // division below), then the number of readings in that group.
        List<String> years = new ArrayList<String>();
        List<Double> yearValues= new ArrayList<Double>();
        List<Integer> count = new ArrayList<Integer>();
        // Group readings by the first part of the date and merge values of the same group
        for (int s = 0; s < listData.size(); s++) {
            // The text before the first "/" of the date is the group key. The label code below
            // counts up from a lone key only when it is a number.
            String[] a =  listData.get(s).date.split("/");
            String year = a[0];
            // years ends up holding each distinct key once, in order of first appearance, and that
            // order sets the x position of each group.
            if (years.size() == 0){
                years.add(year);
            }else {
                boolean test = false;
                for (int i = 0 ; i < years.size(); i++){
                    if (year.equals(years.get(i))){
                        test= true;
                    }
                }
                if (test == false){
                    years.add(year);
                }
            }
            // yearValues stays index-aligned with years: a new key is added to years
            // first, so years.get(i) is always valid here.
            if (yearValues.size() == 0){
                yearValues.add(listData.get(s).dataKidney);
                count.add(1);
            }else {
                boolean test = false;
                for (int i = 0 ; i < yearValues.size(); i++){
                    if (year.equals(years.get(i))){
                        test= true;
                        // Merging adds the new value to the group's sum and counts it, so the group
                        // value below is the mean. For example, 4, 6 and 8 in one group give 6.
                        double yearSum =  listData.get(s).dataKidney+yearValues.get(i);
                        yearValues.set(i,yearSum);
                        count.set(i, count.get(i) + 1);
                    }
                }
                if (test == false){
                    yearValues.add(listData.get(s).dataKidney);
                    count.add(1);
                }
            }

        }
        DataPoint[] dp = new DataPoint[years.size()];
        // Divides each sum by its count in place, turning sums into means before they are plotted.
        for (int s = 0; s < yearValues.size(); s++) {
            yearValues.set(s, yearValues.get(s) / count.get(s));
            dp[s] = new DataPoint(s, yearValues.get(s));
            latest = yearValues.get(s);
            // sum adds up group means, not single readings, so every group weighs the same in the
            // average whatever its size.
            sum += yearValues.get(s);
        }
        // yearValues is empty exactly when listData is, so this check also keeps the division
        // below from using zero.
        if (listData.size() != 0) {
            double average = sum / yearValues.size();
            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average + " mg/dL");
        } else {

            tv_detail.setText("0 mg/dL");
            tv_detail1.setText("0 mg/dL");
        }
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dp);
        graph.addSeries(series);
        series.setColor(Color.WHITE);
        series.setDrawDataPoints(true);
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(10);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // With two or more groups the x range ends at the last point, so the evenly spread labels
        // sit one under each point.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Copies the keys in x order so that label k names the group plotted at x = k.
        String[] newArray = new String[years .size()];
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());
        // The current year is used only when there are no readings at all.
        int currentYear = Integer.parseInt(currentDateandTime);
        // With two or more groups, the labels come from the keys. With one group or none, six
        // consecutive numbers are shown, starting at that key or at the current year; a lone key
        // that is not a number (a reading without a date) keeps the plain x values.
        if (years.size() > 1) {
            staticLabelsFormatter.setHorizontalLabels(newArray);
        }else if (years.size() == 1 && years.get(0).matches("\\d+")){
            int firstYear =Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels( new String[] {""+firstYear, ""+(firstYear+1), ""+(firstYear+2), ""+(firstYear+3),""+(firstYear+4),""+(firstYear+5),});
        }
        else if (years.size() == 0){
            staticLabelsFormatter.setHorizontalLabels( new String[] {""+currentYear, ""+(currentYear+1), ""+(currentYear+2), ""+(currentYear+3),""+(currentYear+4),""+(currentYear+5),});
        }
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);


    }

    /**
     * Runs after onCreate and again each time the screen returns to the front. It fetches again
     * and restores the per-reading button style, but it leaves txt as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetKidney();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }
    /**
     * Posts the id and key to the kidney URL and handles the reply in the callback. The graph
     * methods show real data only after a 201 reply has filled listData.
     */
    public void GetKidney(){
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<String, Object>();

        // ActivityProfile.id is used when it is nonzero; otherwise the id comes from UtilApps.
        if (ActivityProfile.id != 0){
            maps.put("id_oldman", ActivityProfile.id);
        }else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_KIDNEY, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The list is cleared before parsing, so every reply drops the earlier readings,
                // even one that fails to parse or has an unknown header. Only headers 200 and 201
                // redraw the chart.
                listData.clear();

                try {
                    JSONObject jsonObject  = new JSONObject(result);
                    int status = jsonObject.getInt("header");
                    // getString throws when "message" is absent, which sends control to the catch
                    // alert even if the readings are present.
                    String message = jsonObject.getString("message");

                    // Header 200 carries only a message to show, and the chart is cleared; the
                    // readings come only with header 201.
                    if (status == 200) {
                        UtilApps.alerDialog(context,message);
                        graphPerReading();
                    }  else if (status == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i<jsonArray.length(); i++){
                            JSONObject dataJsonobj = jsonArray.getJSONObject(i);
                            KidneyData reading = new KidneyData();
                            // A "null" kidney value becomes an empty string, which parseDouble
                            // rejects. The exception ends the whole loop in the catch below,
                            // leaving only the rows read before it, drawing no graph and telling
                            // the user.
                            reading.dataKidney = Double.parseDouble(dataJsonobj.getString("kidney").replace("null", ""));
                            // A "null" date becomes empty text; in the yearly view all such
                            // readings fall into one group with an empty key.
                            reading.date = dataJsonobj.getString("date").replace("null", "");
                            listData.add(reading);
                        }
                        graphPerReading();

                    }
                }catch (Exception e){
                    // Any failure, such as bad JSON, a missing field or an unparsable number,
                    // shows this single retry alert. Readings added before the failure stay in
                    // listData.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            @Override
            public void fail(String result) {
                // On a failed request the result is only logged, and listData and the chart stay
                // as they were.
                Log.v("REGISTERAAAAAAAA",result);
            }

        });

    }
}
