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
import obvovia.com.bangkokaging.database.LDLData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * Shows LDL readings as a line chart, either one point per reading or one point per date group,
 * with the latest value and an average in mg/dL.
 */
public class ActivityShowChart6 extends AppCompatActivity {
    List<LDLData> listData = new ArrayList<>();
    LinearLayout btnBack;
    Button btn_add,btn_monut,btn_week;
    Context context;

    ServiceConnection serviceConnection;

    GraphView graph;
    TextView tv_detail,tv_detail1,txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart6);

        btnBack = findViewById(R.id.btnBack);
        context = this;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityShowChart6.this.finish();
            }
        });

        btn_add =findViewById(R.id.btn_add);


        serviceConnection = new ServiceConnection(context);

        txt=findViewById(R.id.txt);

        btn_week =findViewById(R.id.btn_week);
        btn_monut =findViewById(R.id.btn_monut);

        graph = findViewById(R.id.graph);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail1 = findViewById(R.id.tv_detail1);

        // The first load draws the per-reading chart, so the button styling below marks btn_week
        // as the selected one to match.
        GetLDL();
        //////// button week monut ////////////
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(this.getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(this.getApplication().getResources().getColor(R.color.green));

        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button named week calls graphPerReading and the one named monut calls
                // graphPerYear; each handler sets its own label text and highlights itself.
                graphPerReading();
                txt.setText("\u0e04\u0e23\u0e31\u0e49\u0e07");
                btn_week.setBackgroundResource(R.drawable.bg_button);
                btn_monut.setBackgroundResource(R.drawable.bg_button3);
                btn_week.setTextColor(ActivityShowChart6.this.getApplication().getResources().getColor(R.color.white));
                btn_monut.setTextColor(ActivityShowChart6.this.getApplication().getResources().getColor(R.color.green));

            }
        });

        btn_monut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphPerYear();
                txt.setText("ปี");
                btn_monut.setBackgroundResource(R.drawable.bg_button);
                btn_week.setBackgroundResource(R.drawable.bg_button3);
                btn_monut.setTextColor(ActivityShowChart6.this.getApplication().getResources().getColor(R.color.white));
                btn_week.setTextColor(ActivityShowChart6.this.getApplication().getResources().getColor(R.color.green));

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityShowChart6.this, ActivityAddLDL.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Plots every reading in list order at x = 1..n, so x is a position, not a date.
     */
    public void graphPerReading(){
        graph.removeAllSeries();
        graph.clearSecondScale();

        int sum =0,latest=0;
        // With an empty list this builds an empty series and the labels fall back to "0 mg/dL".
        DataPoint[] dp = new DataPoint[listData.size()];
        for(int i=0; i<listData.size(); i++){
            dp[i] = new DataPoint(i+1, listData.get(i).dataLDL);
            // After the loop latest holds the last reading in list order, which is shown as the
            // latest value.
            latest = listData.get(i).dataLDL;
            sum+=listData.get(i).dataLDL;
        }

        if (listData.size()!=0){
            // Integer division truncates: readings 100 and 101 give an average of 100.
            int average = sum/listData.size();

            tv_detail.setText(latest+" mg/dL");
            tv_detail1.setText(average+" mg/dL");
        }else {
            tv_detail.setText("0 mg/dL");
            tv_detail1.setText("0 mg/dL");
        }

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);

        graph.addSeries(series);
        series.setColor(Color.WHITE);

        series.setDrawDataPoints(true);

        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        // set manual Y bounds
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        // The Y axis is fixed to 0..1000, so readings above 1000 draw off the chart.
        graph.getViewport().setMaxY(1000);
        // set manual X bounds
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);

        // Six spare x units past the last point leave room on the right; with 3 readings the axis
        // runs 0..9.
        graph.getViewport().setMaxX(listData.size()+6);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);
    }

    /**
     * Groups readings by the first "/"-separated field of their date and plots one point per
     * group, in the order each group first appears.
     */
    public void graphPerYear(){
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum =0,latest=0,currentYear=0;
        // group the values by the first date field, averaging entries of the same group
        List<String> years = new ArrayList<String>();
        List<Integer> yearValues = new ArrayList<Integer>();
        List<Integer> count = new ArrayList<Integer>();
        for (int p=0;p<listData.size();p++){
            // Only the text before the first "/" is used as the group key; a date with no "/"
            // yields the whole string as its own key.
            String[] split = listData.get(p).date.split("/");
            String year = split[0];

            if (years.size()==0){
                years.add(year);
            }else {
                int indexMount =0;
                for (int k=0;k<years.size();k++){
                    if (year.equals(years.get(k))){
                        indexMount=1;
                    }
                }
                if (indexMount==0){
                    years.add(year);
                }
            }


            // yearValues is kept index-aligned with years: slot l holds the sum for key l, and
            // count its readings; a new key is appended to all in the same pass.
            if (yearValues.size()==0){
                yearValues.add(listData.get(p).dataLDL);
                count.add(1);
            }else {
                int indexMount =0;
                for (int l=0;l<yearValues.size();l++){
                    if (year.equals(years.get(l))){
                        // Summed and counted, so the group's value below is the true average:
                        // values 100, 200, 300 in one group give 200.
                        int yearSum = listData.get(p).dataLDL+yearValues.get(l);
                        yearValues.set(l,yearSum);
                        count.set(l,count.get(l)+1);
                        indexMount =1;
                    }
                }
                if (indexMount==0){

                    yearValues.add(listData.get(p).dataLDL);
                    count.add(1);
                }
            }

        }

        // Both lists grow together, so dp has exactly one slot per group.
        DataPoint[] dp = new DataPoint[years.size()];
        for(int i=0; i<yearValues.size(); i++){
            yearValues.set(i,yearValues.get(i)/count.get(i));
            // Groups are plotted from x = 0, unlike graphPerReading which starts at x = 1.
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum+=yearValues.get(i);
        }
        // Guarded on listData, which is non-empty exactly when there is at least one group, so the
        // division never sees a zero count.
        if (listData.size()!=0){
            int average = sum/yearValues.size();

            tv_detail.setText(latest+" mg/dL");
            tv_detail1.setText(average+" mg/dL");
        }else {
            tv_detail.setText("0 mg/dL");
            tv_detail1.setText("0 mg/dL");
        }
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);

        graph.addSeries(series);
        series.setColor(Color.WHITE);

        series.setDrawDataPoints(true);

        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        // set manual Y bounds
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(1000);

        // set manual X bounds
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // With two or more groups the X range ends at the last point, so the evenly spread labels
        // sit one under each point. With a single group the X range is 0..1 while the labels list
        // six values, so those labels are spread across that narrow range.
        graph.getViewport().setMaxX(years.size()>1 ? years.size()-1 : years.size());
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        String [] newArray = new String[years.size()];
        int cnt=0;
        while(cnt<years.size()){
            newArray[cnt]=years.get(cnt);
            cnt++;
        }

        String currentDateandTime;
        // The current year is only used for the labels when there is no data.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        currentDateandTime = sdf.format(new Date());

        currentYear = Integer.parseInt(currentDateandTime);

        // StaticLabelsFormatter needs at least two labels, so the one-group and no-group cases
        // build six consecutive values from the key or the current year; a lone key that is not a
        // number (a reading without a date) keeps the plain x values.
        if (years.size()>1){
            staticLabelsFormatter.setHorizontalLabels(newArray);
        }else if (years.size()==1 && years.get(0).matches("\\d+")){

            int firstYear = Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels(new String[]{""+firstYear, ""+(firstYear+1), ""+(firstYear+2), ""+(firstYear+3), ""+(firstYear+4),""+(firstYear+5)});

        }else if (years.size()==0){

            staticLabelsFormatter.setHorizontalLabels(new String[]{""+currentYear, ""+(currentYear+1), ""+(currentYear+2), ""+(currentYear+3), ""+(currentYear+4),""+(currentYear+5)});

        }

        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so a reading added in ActivityAddLDL appears on return; the
        // per-reading view and its button styling are restored to match.
        GetLDL();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(this.getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(this.getApplication().getResources().getColor(R.color.green));

    }
    /**
     * Posts the user id to the LDL endpoint and rebuilds listData from the reply, then redraws the
     * per-reading chart.
     */
    public void GetLDL() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // An id set in ActivityProfile takes precedence; otherwise the id from UtilApps is used.
        if (ActivityProfile.id!=0){
            maps.put("id_oldman", ActivityProfile.id);

        }else {
            maps.put("id_oldman", UtilApps.getID(context));

        }
        maps.put("api_key", "YOUR_API_KEY");

        serviceConnection.post(false,Constants.URL_GET_LDL, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                // The list is cleared before parsing, so a reply that fails to parse leaves it
                // empty and does not redraw the chart; header 200 draws the empty chart.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // Header 200 shows the server message as a dialog and clears the chart; data is
                    // read only on 201.
                    if (header == 200) {
                        UtilApps.alerDialog(context,message);
                        graphPerReading();
                    }else if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);

                            LDLData reading = new LDLData();
                            // A "null" LDL becomes an empty string and parseInt throws, which
                            // stops the loop and skips the redraw for the whole reply.
                            reading.dataLDL =Integer.parseInt(object.getString("LDL").replace("null",""));
                            reading.date = object.getString("date").replace("null","");

                            listData.add(reading);

                        }
                        graphPerReading();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

}
