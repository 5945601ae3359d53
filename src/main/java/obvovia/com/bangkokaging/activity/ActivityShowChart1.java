/*
 * Fetches one person's height readings from a server and shows them as a line chart, with the
 * latest and average values in two text views. GetHeight posts the person's id, refills listData
 * with TallData readings and draws the per-reading chart. The two toggle buttons redraw from that
 * same listData: one point per reading, or one averaged point per year. onResume fetches again and
 * resets the buttons to the per-reading look, so the chart reloads each time the screen returns,
 * for example from ActivityAddCm.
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
import obvovia.com.bangkokaging.database.TallData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart1 extends AppCompatActivity {
    LinearLayout btnBack;
    Button btn_add;
    Button btn_week,btn_monut;
    TextView txt, tv_detail, tv_detail1;
    GraphView graph;

    /**
     * Shared state. Each GetHeight callback clears and refills it in the order the server sends,
     * and both chart methods only read it.
     */
    List<TallData> listData = new ArrayList<>();

    ServiceConnection serviceConnection;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart1);
        btnBack = findViewById(R.id.btnBack);
        context = this;
        // GetHeight builds its own ServiceConnection on every call, so this instance is replaced
        // at once.
        serviceConnection = new ServiceConnection(context);
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_add = findViewById(R.id.btn_add);
        txt = findViewById(R.id.txt);
        btn_week = findViewById(R.id.btn_week);
        btn_monut = findViewById(R.id.btn_monut);
        graph = findViewById(R.id.graph);

        tv_detail = findViewById(R.id.tv_detail);
        tv_detail1 = findViewById(R.id.tv_detail1);

        // onResume also runs right after onCreate and calls GetHeight, so opening the screen sends
        // two requests.
        GetHeight();

        // The filled bg_button with white text marks the active mode, and bg_button3 with green
        // text the inactive one. The screen opens in per-reading mode.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));


        btn_week.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                graphPerReading();
                // txt shows the x-axis unit for the chosen mode.
                txt.setText("ครั้ง");
                btn_week.setBackgroundResource(R.drawable.bg_button);
                btn_monut.setBackgroundResource(R.drawable.bg_button3);
                btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
                btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));


            }
        });

        btn_monut.setOnClickListener(new View.OnClickListener(){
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




        btn_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityShowChart1.this , ActivityAddCm.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Plots each reading at x = its 1-based position in listData and y = its height. latest ends
     * as the last reading, and the average is integer division, so heights 150 and 155 give 305 /
     * 2 = 152.
     */
    public void graphPerReading(){

        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0;
        int latest = 0;

        // With no readings this array is empty, so the series draws nothing.
        DataPoint[] dp = new DataPoint[listData.size()] ;

        for (int i=0; i<listData.size(); i++){
            dp[i] = new DataPoint(i + 1, listData.get(i).dataTall);
            latest = listData.get(i).dataTall;
            sum = sum + listData.get(i).dataTall;
        }

        // The guard avoids dividing by zero when listData is empty.
        if(listData.size()!=0){
            int average = sum/listData.size();

            tv_detail.setText(latest + " เซนติเมตร");
            tv_detail1.setText(average + " เซนติเมตร");
        }else{
            tv_detail.setText("0 เซนติเมตร");
            tv_detail1.setText("0 เซนติเมตร");
        }


        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);

        graph.addSeries(series);
        series.setColor(Color.WHITE);
        series.setDrawDataPoints(true);

        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        // The y axis is fixed at 0..250, so heights above 250 are drawn outside the visible range.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // Three readings sit at x = 1, 2 and 3 on an axis that runs to 9, which leaves empty space
        // on the right.
        graph.getViewport().setMaxX(listData.size()+6);

        // A fresh formatter with no static labels replaces the one graphPerYear set, so its year
        // labels do not carry over to this chart.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);


        graph.addSeries(series);
    }

    /**
     * Groups readings by the text before the first "/" in their date, keeping years in the order
     * they first appear. It plots one averaged height per year.
     */
    public void graphPerYear(){

        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0;
        int latest = 0;


        List<String> years = new ArrayList<>();
        List<Integer> yearValues = new ArrayList<>();
        List<Integer> count = new ArrayList<>();


        for(int i = 0; i<listData.size(); i++){
            // An empty date splits into a single empty string, so such readings group under the
            // year "".
            String[] date = listData.get(i).date.split("/");
            String year = date[0];
            boolean temp = false;

            // Duplicate years are found by a linear scan of the list.
            if(years.size()==0){
                years.add(year);
            }else{
                for(int y = 0 ; y<years.size() ; y++){
                    if(year.equals(years.get(y))){ temp = true;}
                }
                if(!temp){
                    years.add(year);
                }
            }

            // average the height per year, indices follow years
            if(yearValues.size()==0){
                yearValues.add(listData.get(i).dataTall);
                count.add(1);
            }else{
                boolean temp2 = false;
                // yearValues and years grow together, so index y names the same year in both
                // lists.
                for(int y = 0 ; y<yearValues.size() ; y++){
                    if(year.equals(years.get(y))){
                        // Each new reading for a year already seen is added to that year's sum and
                        // counted, so heights 150, 160, 170 in one year average to 160.
                        int yearSum = listData.get(i).dataTall + yearValues.get(y) ;
                        yearValues.set(y,yearSum);
                        count.set(y, count.get(y) + 1);
                        temp2 = true;
                    }
                }
                if(!temp2){
                    yearValues.add(listData.get(i).dataTall);
                    count.add(1);
                }
            }
        }

        // The array is sized by the year count; indices match yearValues because both lists grow
        // by one entry per new year.
        DataPoint[] dp = new DataPoint[years.size()];
        for (int i=0; i<yearValues.size(); i++){
            // Each year's sum is turned into its average in place, again by integer division: 150
            // + 161 = 311, and 311 / 2 = 155.
            yearValues.set(i, yearValues.get(i) / count.get(i));
            // In this chart the x positions start at 0, one per year, and with two or more years
            // the x range ends at the last point, so each year's label sits under its point.
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum = sum + yearValues.get(i);
        }

        // A non-empty listData always yields at least one year, so the division below cannot be by
        // zero.
        if(listData.size()!=0){
            // This averages the yearly averages, not the readings. One year with 150, 150, 150 and
            // another with 180 gives (150 + 180) / 2 = 165, while the readings alone average 157.
            int average = sum/yearValues.size();

            tv_detail.setText(latest + " เซนติเมตร");
            tv_detail1.setText(average + " เซนติเมตร");
        }else{
            tv_detail.setText("0 เซนติเมตร");
            tv_detail1.setText("0 เซนติเมตร");
        }



        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);

        graph.addSeries(series);
        series.setColor(Color.WHITE);
        series.setDrawDataPoints(true);

        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // One year gives an x range of 0..1, and no years gives 0..0.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());


        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        String[] newArray = new String[years.size()];

        for(int cnt = 0 ; cnt<years.size() ; cnt++){
            newArray[cnt] = years.get(cnt);
        }

        // The device clock gives the current year. It is used only for the labels when there are
        // no readings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());
        int currentYear = Integer.parseInt(currentDateandTime);

        // Two or more years get one label each, in first-seen order.
        if(years.size()>1){
            staticLabelsFormatter.setHorizontalLabels(newArray);
        }
        else if(years.size()==1 && years.get(0).matches("\\d+")){
            // matches("\\d+") above ensures this parse cannot throw.
            int firstYear = Integer.parseInt(years.get(0));

            // With a single year, six labels from that year onward are set, so the one point does
            // not sit alone on the axis. A reading without a date keeps the plain x values.
            staticLabelsFormatter.setHorizontalLabels(new String[]{""+firstYear, ""+(firstYear+1), ""+(firstYear+2), ""+(firstYear+3), ""+(firstYear+4), ""+(firstYear+5)});
        }
        else if(years.size()==0){

            // With no readings, the axis is labelled with six years starting at the current one.
            staticLabelsFormatter.setHorizontalLabels(new String[]{""+currentYear, ""+(currentYear+1), ""+(currentYear+2), ""+(currentYear+3), ""+(currentYear+4), ""+(currentYear+5)});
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
        GetHeight();

        // GetHeight's callback always draws the per-reading chart, so the buttons are reset to
        // match.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }

    /**
     * Uses ActivityProfile.id when it is non-zero, and otherwise the id from UtilApps.getID. The
     * response is handled asynchronously in the callback below.
     */
    public void GetHeight(){
        serviceConnection = new ServiceConnection(context);

        Map<String, Object> maps = new HashMap<>();
        if(ActivityProfile.id != 0){
            maps.put("id_oldman", ActivityProfile.id);
        }else{
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_BMI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The list is cleared before parsing. If parsing throws partway through, listData
                // keeps only the readings read so far and the chart is not redrawn. A header other
                // than 200 or 201 also empties the list without redrawing.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    // Header 200 shows the server message in a dialog and clears the chart. Header
                    // 201 carries the data.
                    if(header == 200){
                        UtilApps.alerDialog(context, message);
                        graphPerReading();
                    }else if(header == 201){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            TallData reading = new TallData();
                            // org.json returns "null" as text for a JSON null. Stripping it leaves
                            // "", which makes parseInt throw, so the error dialog below is shown.
                            reading.dataTall = Integer.parseInt(jsonObject1.getString("height").replace("null", ""));
                            // A null date becomes "", which graphPerYear groups as a year with no
                            // number.
                            reading.date = jsonObject1.getString("date").replace("null", "");
                            listData.add(reading);
                        }
                        graphPerReading();
                    }
                } catch (Exception e){
                    // This catches any failure in the block: a missing key, a non-numeric height,
                    // or malformed JSON.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            @Override
            public void fail(String result) {
                // A failed request is only logged, so the chart and listData keep their previous
                // contents.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });


    }
}
