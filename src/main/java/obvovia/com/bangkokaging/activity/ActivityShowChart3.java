/*
 * Fetches a user's blood fat readings from a server and plots them with GraphView, either one
 * point per reading or one averaged point per year. The latest value and an average go into two
 * text views. GetBloodFat refills the shared listData in its callback and draws the per-reading
 * view. The two toggle buttons redraw from that same list without a new request, and swap
 * background and text colours to mark the active view. onResume repeats the fetch and resets the
 * buttons, so the screen shows fresh data each time it returns to the front.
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
import obvovia.com.bangkokaging.database.BloodFatLevelData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart3 extends AppCompatActivity {
    LinearLayout btnBack;
    Context context;
    /**
     * Shared state: the fetch callback clears and refills it, and both graph methods only read it.
     * Rows keep the server's order, so the last row is what the screens call the latest reading.
     */
    List<BloodFatLevelData> listData = new ArrayList<>();
    /**
     * GetBloodFat replaces this with a new instance on every call, so the one made in onCreate is
     * replaced at once by the first fetch.
     */
    ServiceConnection serviceConnection;
    GraphView graph;
    TextView txt;
    /**
     * btn_week switches to the per-reading graph and btn_monut to the per-year graph.
     */
    Button btn_monut, btn_week;
    Button btn_add;
    /**
     * tv_detail shows the latest value and tv_detail1 the average, both as integers followed by "
     * mg/dL".
     */
    TextView tv_detail;
    TextView tv_detail1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart3);

        btnBack = findViewById(R.id.btnBack);
        // Set before ServiceConnection and GetBloodFat use it for requests and dialogs.
        context = this;
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Starts the fetch; the graph is drawn from its callback, not here.
        GetBloodFat();
        // Initial style marks the per-reading button as active (bg_button, white text) and the
        // other as inactive (bg_button3, green text), matching the per-reading graph the callback
        // draws; the click handlers swap these pairs.
        btn_week.setBackgroundResource(R.drawable.bg_button);

        btn_monut.setBackgroundResource(R.drawable.bg_button3);

        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Redraws from the already loaded listData; no new request is made.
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
            public void onClick(View view) {
                // Also works only on the loaded listData, grouping it by year without refetching.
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
                // After this screen closes, onResume fetches again, so a newly added reading shows
                // up.
                Intent intent = new Intent(ActivityShowChart3.this, ActivityAddBloodFatLevel.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Plots each reading at x equal to its 1-based position, then shows the last reading and the
     * integer mean of all readings. For readings 120, 150, 181 the points are (1,120), (2,150),
     * (3,181), latest is 181 and the average is 451 / 3 = 150, the remainder dropped.
     */
    public void graphPerReading() {

        int sum = 0;
        int latest = 0;
        // Clearing first keeps a switch between views from stacking the old line under the new
        // one.
        graph.removeAllSeries();
        graph.clearSecondScale();
        // With an empty list the array has length zero and the series has no points.
        DataPoint[] dp = new DataPoint[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            dp[i] = new DataPoint(i + 1, listData.get(i).dataBloodFatLevel);
            latest = listData.get(i).dataBloodFatLevel;
            sum = sum + listData.get(i).dataBloodFatLevel;
        }
        // The empty case is handled apart to avoid dividing by a size of zero.
        if (listData.size()!=0) {
            int average = sum / listData.size();
            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average+" mg/dL");
        }
        else
        {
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
        // The Y range is fixed at 0 to 1000 whatever the data, so values above 1000 fall outside
        // the visible area.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(1000);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // The X range leaves six units of space right of the last point; three readings give a
        // range of 0 to 9.
        graph.getViewport().setMaxX(listData.size() + 6);

        // No static labels are set here, and installing this formatter replaces the year labels
        // graphPerYear may have left.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);

        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);


    }


    /**
     * Groups readings by the text before the first "/" in their date, averages each group with
     * integer division and plots one point per year, in the order years were first seen. The text
     * views then show the last year's average and the mean of the yearly averages, not of all
     * readings. For 2019 with 100 and 200 and 2020 with 400: sums [300, 400], counts [2, 1],
     * points (0,150) and (1,400), latest 400, average 550 / 2 = 275.
     */
    public void graphPerYear() {
        int sum = 0;
        int latest = 0;
        graph.removeAllSeries();
        graph.clearSecondScale();
        // years seen, and the sum and the count of the values per year at the same index
        List<String> years = new ArrayList<>();
        List<Integer> yearValues = new ArrayList<>();
        List<Integer> count = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {

            // A date with no "/" is taken whole as the year, so an empty date groups under the
            // empty string.
            String date[] = listData.get(i).date.split("/");
            String year = date[0];
            // The linear scan keeps years unique and in first-seen order, which is both the x
            // order of the points and the order of the labels.
            if (years.size() == 0) {
                years.add(year);
            } else {
                int t = 0;
                for (int y = 0; y < years.size(); y++) {
                    if (year.equals(years.get(y))) {
                        t = 1;
                    }
                }
                if (t == 0) {
                    years.add(year);
                }
            }

            // A year's index in years is also its index in yearValues and count. The first reading
            // of a new year is appended here, so it lands at the same index as the year just
            // appended above.
            if (yearValues.size() == 0) {
                yearValues.add(listData.get(i).dataBloodFatLevel);
                count.add(1);
            } else {
                int t = 0;
                for (int y = 0; y < yearValues.size(); y++) {
                    // This loop is bounded by yearValues.size(). It relies on years already
                    // holding the current year from the block above, so years.get(y) stays in
                    // range.
                    if (year.equals(years.get(y))) {
                        int yearSum = listData.get(i).dataBloodFatLevel + yearValues.get(y);
                        yearValues.set(y, yearSum);
                        count.set(y, count.get(y) + 1);
                        t = 1;
                    }
                }
                if (t == 0) {
                    yearValues.add(listData.get(i).dataBloodFatLevel);
                    count.add(1);
                }
            }

        }
        // The array is sized by years but filled by yearValues. Both lists always have the
        // same length, because a year is added to each at the same time.
        DataPoint[] dp = new DataPoint[years.size()];
        for (int i = 0; i < yearValues.size(); i++) {
            // The sum is replaced in place by its integer average, so after this loop yearValues
            // holds averages, not sums.
            yearValues.set(i, yearValues.get(i) / count.get(i));
            // X runs from 0 per year here, whereas graphPerReading starts at 1 per reading.
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum = sum + yearValues.get(i);
        }
        // This guard is on listData, but yearValues is non-empty whenever listData is, so the
        // division below cannot hit zero.
        if (listData.size()!=0) {
            int average = sum / yearValues.size();
            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average + " mg/dL");
        }
        else
        {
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
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(1000);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // With two or more years the x range ends at the last point, so each year's label, the
        // labels being spread evenly, sits under its point.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // The labels array follows the order of years, so label i belongs to point i.
        String[] newArray = new String[years.size()];
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);
        }

        // The device clock in the default time zone gives the current year; it is used only when
        // there is no data.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());
        int currentYear = Integer.parseInt(currentDateandTime);
        // With a single year, six consecutive labels starting at that year are shown (a reading
        // without a date keeps the plain x values). With no data, six labels start at the current
        // year. For example, 2020 gives 2020 through 2025.
        if (years.size() > 1)

        {
            staticLabelsFormatter.setHorizontalLabels(newArray);
        } else if (years.size() == 1 && years.get(0).matches("\\d+")) {
            int firstYear = Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels(new String[]{firstYear + "", (firstYear + 1) + "", (firstYear + 2) + "", (firstYear + 3) + "", (firstYear + 4) + "", (firstYear + 5) + ""});
        } else if (years.size() == 0) {
            staticLabelsFormatter.setHorizontalLabels(new String[]{currentYear + "", (currentYear + 1) + "", (currentYear + 2) + "", (currentYear + 3) + "", (currentYear + 4) + "", (currentYear + 5) + ""});

        }

        // This formatter replaces the one installed by graphPerReading, so the year labels apply
        // only while this view is shown.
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
        GetBloodFat();
        btn_week.setBackgroundResource(R.drawable.bg_button);

        btn_monut.setBackgroundResource(R.drawable.bg_button3);

        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }

    /**
     * Posts the user id and an API key, then rebuilds listData from the response. Header 201
     * carries the data and is plotted per reading. Header 200 shows the server message, with the
     * list left empty and the graph cleared.
     */
    public void GetBloodFat() {
        // Each request gets a new connection object built on this activity's context.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A nonzero ActivityProfile.id takes precedence; when it is 0 the id comes from
        // UtilApps.getID instead.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_BLOOD_FAT, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // Clearing first makes each response replace the old readings. If parsing fails
                // part-way, the list keeps only the rows read before the failure.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // With header 200 the emptied list is redrawn, so both text views also read 0
                    // mg/dL.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                        graphPerReading();
                    } else if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            BloodFatLevelData reading = new BloodFatLevelData();
                            // "null" is stripped from the text, so a null blood_fat becomes "" and
                            // parseInt throws. The catch below drops the remaining rows, skips the
                            // redraw and tells the user.
                            reading.dataBloodFatLevel = Integer.parseInt(jsonObject1.getString("blood_fat").replace("null", ""));
                            // The date is expected as year/... with the year first. graphPerYear
                            // reads the part before the first "/".
                            reading.date = jsonObject1.getString("date").replace("null", "");
                            listData.add(reading);
                        }
                        graphPerReading();
                    }
                } catch (Exception e) {
                    // Any exception inside the try ends here, whether from JSON parsing, number
                    // parsing or the graph redraw, and the user sees a fixed error dialog.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged. No dialog is shown, and listData and the graph
                // keep their previous contents because nothing is cleared on this path.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });

    }
}
