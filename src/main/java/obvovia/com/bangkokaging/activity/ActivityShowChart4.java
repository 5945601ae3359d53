/*
 * Shows a person's eGFR readings, fetched from a server, as a line chart, with a latest value and
 * an average beneath it. GetEGFR posts the person's id, replaces the shared listData with the
 * readings in the response and draws the per-reading view. The two view buttons then redraw from
 * that same list without fetching again. The fetch runs from onCreate and again on every resume.
 * Each chart method clears the graph first, so only the chosen view's series is shown.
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
import obvovia.com.bangkokaging.database.EGFRData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart4 extends AppCompatActivity {
    LinearLayout btnBack;
    Button btn_week, btn_monut;
    TextView txt;
    ServiceConnection serviceConnection;
    Context context;
    GraphView graph;
    Button btn_add;
    TextView tv_detail, tv_detail1;
    /**
     * Holds readings in server order. Only the GetEGFR callback fills it, and both chart methods
     * read it. It starts empty, so a chart drawn before the first response has no points and shows
     * zeros.
     */
    List<EGFRData> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart4);

        btnBack = findViewById(R.id.btnBack);
        context = this;
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add=findViewById(R.id.btn_add);
        // GetEGFR builds its own connection on each call, so this instance is replaced by the
        // fetch just below.
        serviceConnection=new ServiceConnection(context);
        txt = findViewById(R.id.txt);
        btn_week = findViewById(R.id.btn_week);
        btn_monut = findViewById(R.id.btn_monut);
        graph = findViewById(R.id.graph);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail1= findViewById(R.id.tv_detail1);
        // The chart is drawn from the response callback, not here.
        GetEGFR();
        // The per-reading button starts as selected, matching the view that the fetch draws.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
        // btn_week shows the per-reading chart from graphPerReading, and btn_monut shows the
        // per-year chart from graphPerYear. Each handler then marks its own button as selected.
        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphPerReading();
                txt.setText("ครั้ง");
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
            public void onClick(View view) {
                // On return from the add screen, onResume fetches again, so a new reading is
                // included.
                Intent intent = new Intent(ActivityShowChart4.this, ActivityAddEGFR.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Draws one point per reading at x = 1, 2, 3… in list order. tv_detail gets the last reading
     * and tv_detail1 the integer mean of all readings. For example, readings 60, 75 and 91 give a
     * latest of 91 and a sum of 226, so the average is 75.
     */
    public void graphPerReading() {
        // Clearing first keeps series from an earlier draw of either view off the chart.
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0;
        int latest = 0;
        DataPoint[] dp = new DataPoint[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            dp[i] = new DataPoint(i + 1, listData.get(i).dataEGFR);
            latest = listData.get(i).dataEGFR;
            sum += listData.get(i).dataEGFR;
        }
        // With no readings the mean would divide by zero, so both texts show zero instead.
        if (listData.size() != 0) {
            int average = sum / listData.size();
            tv_detail.setText(latest + " มล./นาที");
            tv_detail1.setText(average + " มล./นาที");
        } else {
            tv_detail.setText("0 มล./นาที");
            tv_detail1.setText("0 มล./นาที");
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
        // The y range is fixed, so readings above 500 fall outside it.
        graph.getViewport().setMaxY(500);

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // The x range runs six past the last point, so three readings give a range of 0 to 9.
        graph.getViewport().setMaxX(listData.size() + 6);

        // No static labels are given here, so both axes keep plain numeric labels.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);

        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);

        graph.addSeries(series);
    }

    /**
     * Groups readings by the text before the first "/" in their date, so dates must start with the
     * year, as in "2020/05/01". Each year becomes one point at x = 0, 1, 2… in order of first
     * appearance, valued at the integer mean of its readings. For example, 2019 with 60 and 80
     * plus 2020 with 90 gives points 70 and 90, a latest of 90 and an average of 80.
     */
    public void graphPerYear() {
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0;
        int latest = 0;
        // These three lists stay index-aligned. A new year is appended to all three in the same
        // pass, so index y of yearValues and count belongs to years.get(y).
        List<String> years = new ArrayList<>();
        List<Integer> yearValues = new ArrayList<>();
        List<Integer> count = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            int t = 0;
            // A date without "/" gives the whole string as its year. An empty date gives an empty
            // year, which still forms its own group.
            String[] date = listData.get(i).date.split("/");
            String year = date[0];
            if (years.size() == 0) {
                years.add(year);
            } else {
                t = 0;
                // t records whether this year is already listed, so each year is stored once.
                for (int y = 0; y < years.size(); y++) {
                    if (year.equals(years.get(y))) {
                        t = 1;
                    }
                }
                if (t == 0) {
                    years.add(year);
                }
            }
            if (yearValues.size() == 0) {
                yearValues.add(listData.get(i).dataEGFR);
                count.add(1);
            } else {
                t = 0;
                // Because the lists are aligned, this scan can test years.get(y) while walking
                // yearValues.
                for (int y = 0; y < yearValues.size(); y++) {
                    if (year.equals(years.get(y))) {
                        // The year's readings are summed and counted, so its value below is the
                        // mean of the year. Readings 60, 80 and 100 in one year give 80.
                        int yearSum = listData.get(i).dataEGFR + yearValues.get(y);
                        yearValues.set(y, yearSum);
                        count.set(y, count.get(y) + 1);
                        t = 1;
                    }
                }
                if (t == 0) {
                    yearValues.add(listData.get(i).dataEGFR);
                    count.add(1);
                }
            }
        }
        // dp is sized by years, which by the alignment above equals yearValues in size, so every
        // slot is filled.
        DataPoint[] dp = new DataPoint[years.size()];
        for (int i = 0; i < yearValues.size(); i++) {
            // Replaces each year's sum with its mean in place, using integer division, so 60 and
            // 61 become 60.
            yearValues.set(i, yearValues.get(i) / count.get(i));
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum += yearValues.get(i);
        }
        if (listData.size() != 0) {
            // This is the integer mean of the per-year values. The guard above checks listData
            // rather than yearValues, and both are empty or non-empty together.
            int average = sum / yearValues.size();
            tv_detail.setText(latest + " มล./นาที");
            tv_detail1.setText(average + " มล./นาที");
        } else {
            tv_detail.setText("0 มล./นาที");
            tv_detail1.setText("0 มล./นาที");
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
        // This view uses a fixed 0–1000 range, unlike the 0–500 range in graphPerReading.
        graph.getViewport().setMaxY(1000);

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // With two or more years the x range ends at the last point, so the evenly spread labels
        // sit one under each point.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);

        // Labels keep the order of first appearance and are not sorted, so readings listed out of
        // year order give labels out of order.
        String[] newArray = new String[years.size()];

        String currentDateandTime;
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        currentDateandTime = sdf.format(new Date());
        // The current year is used only when there are no readings, to label an empty chart.
        int currentYear = Integer.parseInt(currentDateandTime);
        // With two or more years, each label names the year of the point above it.
        if (years.size() > 1) {
            staticLabelsFormatter.setHorizontalLabels(newArray);
        } else if (years.size() == 1 && years.get(0).matches("\\d+")) {
            // a year gives six labels from it; a reading without a date keeps the plain x values
            int firstYear = Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels(new String[]{"" + firstYear, "" + (firstYear + 1), "" + (firstYear + 2), "" + (firstYear + 3), "" + (firstYear + 4), "" + (firstYear + 5)});
        } else if (years.size() == 0) {
            // With no readings the axis still shows six years, starting from the current one.
            staticLabelsFormatter.setHorizontalLabels(new String[]{"" + currentYear, "" + (currentYear + 1), "" + (currentYear + 2), "" + (currentYear + 3), "" + (currentYear + 4), "" + (currentYear + 5)});
        }
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);

        graph.addSeries(series);
    }
    /**
     * Data is fetched again on every resume, so a value added in ActivityAddEGFR appears on
     * return. The buttons are reset to match graphPerReading, which the fetch draws.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetEGFR();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }
    /**
     * Posts the id and key to the eGFR endpoint. The id comes from ActivityProfile.id when it is
     * non-zero and from UtilApps.getID otherwise. The callback rebuilds listData from the
     * response.
     */
    public void GetEGFR(){
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        if(ActivityProfile.id!=0) {
            maps.put("id_oldman", ActivityProfile.id);
        }else{
            maps.put("id_oldman",  UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_EGFR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // Clearing before parsing makes each response replace the list. If parsing fails
                // partway, the readings before the failing one stay in listData and are shown on
                // the next button press.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing header or message key throws and lands in the catch, which shows a
                    // generic error dialog.
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                        // This draws from the just-cleared list, so the chart is empty and both
                        // texts read zero.
                        graphPerReading();
                    } else if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            EGFRData reading = new EGFRData();
                            // A literal "null" becomes an empty string, which Integer.parseInt
                            // rejects. The exception ends the loop, and graphPerReading is not
                            // reached for this response.
                            reading.dataEGFR = Integer.parseInt(jsonObject1.getString("eGFR").replace("null", ""));
                            reading.date = jsonObject1.getString("date").replace("null", "");
                            listData.add(reading);
                        }
                        // The default view is redrawn when header 201 brings data. Header 200 shows
                        // the server message as a dialog and clears it.
                        graphPerReading();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            @Override
            public void fail(String result) {
                // On failure only a log entry is written, and listData and the chart keep their
                // earlier contents.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }



}
