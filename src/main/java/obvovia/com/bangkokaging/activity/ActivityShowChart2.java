/*
 * Fetches an elder's blood sugar readings from a server and shows them as a line chart, either one
 * point per reading or one averaged point per year, with the latest and the average value in two
 * text views. GetBloodSugar posts the profile id and, on a reply with readings, refills the shared
 * listData and draws the per-reading chart. graphPerReading and graphPerYear each rebuild the
 * graph and both summary texts from that list alone, so they show nothing until a reply has filled
 * it. The load runs in onCreate and again in onResume. Two buttons switch between the chart modes
 * and a third opens the add screen.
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
import obvovia.com.bangkokaging.database.BloodSugarData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart2 extends AppCompatActivity {
    LinearLayout btnBack;
    /**
     * btn_week draws the per-reading chart and btn_monut the per-year chart; the selected one gets
     * bg_button with white text, the other bg_button3 with green text.
     */
    Button btn_add, btn_monut, btn_week;
    Context context;
    /**
     * txt holds the x-axis unit of the current mode, tv_detail the latest value and tv_detail1 the
     * average.
     */
    TextView txt, tv_detail, tv_detail1;
    ServiceConnection serviceConnection;
    GraphView graph;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart2);
        btnBack = findViewById(R.id.btnBack);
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
        GetBloodSugar();
        // The first state marks btn_week as selected, which matches the per-reading chart that the
        // load draws when its reply arrives.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));

        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // A reading saved on this screen appears here on return, because onResume reloads
                // the list.
                Intent intent = new Intent(ActivityShowChart2.this, ActivityAddBloodSuga.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Readings in the order the server sent them. Each reply replaces them, and both chart methods
     * only read them.
     */
    List<BloodSugarData> listData = new ArrayList<>();

    /**
     * Plots reading i at x = i + 1, so the first point sits one step right of the y-axis. The
     * latest value is the last one in list order, and the average uses integer division: 120 and
     * 131 sum to 251, and 251 / 2 shows as 125.
     */
    public void graphPerReading() {
        // Old series are removed first, so switching modes never leaves a previous line on the
        // graph.
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0, latest = 0;
        DataPoint[] dp = new DataPoint[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            dp[i] = new DataPoint(i + 1, listData.get(i).dataBloodSugar);
            latest = listData.get(i).dataBloodSugar;
            sum = sum + listData.get(i).dataBloodSugar;
        }
        // The size check keeps an empty list from dividing by zero. In that case dp is an empty
        // array and the series has no points.
        if (listData.size() != 0) {
            int average = sum / listData.size();
            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average + " mg/dL");
        } else {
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
        // The y range is fixed at 0 to 1000 mg/dL, so a value above 1000 is drawn outside the
        // view.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(1000);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // Six empty x slots follow the last point: 4 readings give an x range of 0 to 10.
        graph.getViewport().setMaxX(listData.size() + 6);
        // A new formatter is installed so the year labels that graphPerYear set no longer apply.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);
    }
    /**
     * Groups readings by the text before the first "/" in their date, averages each group and
     * plots group k at x = k. Groups keep the order in which they first appear and are not sorted.
     * Readings 2022:100, 2023:150, 2022:200 give years [2022, 2023] with means [150, 150].
     */
    public void graphPerYear() {
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0, latest = 0;
        List<String> years = new ArrayList<>();
        List<Integer> yearValues = new ArrayList<>();
        List<Integer> count = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            // A date without "/" is used whole as the year, and an empty date gives the year "".
            String[] date = listData.get(i).date.split("/");
            String year = date[0];
            // years collects each distinct year string once.
            if (years.size() == 0)
                years.add(year);
            else {
                boolean t = false;
                for (int y = 0; y < years.size(); y++) {
                    if (year.equals(years.get(y)))
                        t = true;
                }
                if (!t)
                    years.add(year);
            }

            // yearValues holds a running sum and count holds a tally, both at the same index as
            // the year.
            if (yearValues.size() == 0) {
                yearValues.add(listData.get(i).dataBloodSugar);
                count.add(1);
            } else {
                boolean t = false;
                for (int y = 0; y < yearValues.size(); y++) {
                    // This index is shared with years because each list gains an entry for the
                    // same new year in the same pass, so slot y of both lists refers to one year.
                    if (year.equals(years.get(y))) {
                        // Readings of a year already seen are added to its sum and counted, so the
                        // year's value below is their mean. Readings 100, 200, 300 give 200.
                        int yearSum = listData.get(i).dataBloodSugar + yearValues.get(y);
                        yearValues.set(y, yearSum);
                        count.set(y, count.get(y) + 1);
                        t = true;
                    }
                }
                if (!t) {
                    yearValues.add(listData.get(i).dataBloodSugar);
                    count.add(1);
                }
            }
        }

        // years and yearValues always grow together, so sizing dp by years gives one slot for each
        // sum.
        DataPoint[] dp = new DataPoint[years.size()];
        for (int i = 0; i < yearValues.size(); i++) {
            // The sum is replaced in place by its integer mean: a sum of 301 over 2 readings
            // becomes 150.
            yearValues.set(i, yearValues.get(i) / count.get(i));
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum = sum + yearValues.get(i);
        }
        // The average shown here is the mean of the yearly means, not of all readings. A year with
        // 100 and 200 and a year with 300 give (150 + 300) / 2 = 225, while the mean of all three
        // readings is 200. When listData has entries, yearValues has at least one, so the division
        // is by a nonzero count.
        if (listData.size() != 0) {
            int average = sum / yearValues.size();
            tv_detail.setText(latest + " mg/dL");
            tv_detail1.setText(average + " mg/dL");
        } else {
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
        // With two or more years the x range ends at the last point, so the labels, spread evenly
        // over the range, sit one under each point.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);

        // The formatter takes an array, so the year strings are copied into one in plotting order.
        String[] newArray = new String[years.size()];
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);
        }
        // The device clock supplies the current year, which is used only when there are no
        // readings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());
        int currentYear = Integer.parseInt(currentDateandTime);
        // With two or more years the labels come from the data. With one year, six labels run from
        // that year (a reading without a date keeps the plain x values). With none, they run from
        // the current year, e.g. 2024 to 2029.
        if (years.size() > 1)
            staticLabelsFormatter.setHorizontalLabels(newArray);
        else if (years.size() == 1 && years.get(0).matches("\\d+")) {
            int firstYear = Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels(new String[]{"" + firstYear, "" + (firstYear + 1),
                    "" + (firstYear + 2), "" + (firstYear + 3), "" + (firstYear + 4), "" + (firstYear + 5)});
        } else if (years.size() == 0) {
            staticLabelsFormatter.setHorizontalLabels(new String[]{"" + currentYear, "" + (currentYear + 1),
                    "" + (currentYear + 2), "" + (currentYear + 3), "" + (currentYear + 4), "" + (currentYear + 5)});
        }
        // The formatter is installed whether or not labels were set on it.
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);
        graph.addSeries(series);
    }

    /**
     * Reloading here makes readings saved on the add screen show up on return. The styles are
     * reset to the per-reading look because the callback always redraws with graphPerReading.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetBloodSugar();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }

    public void GetBloodSugar() {
        // Each load builds a new ServiceConnection and replaces the one held in the field.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A nonzero ActivityProfile.id is sent. When it is 0, the id from UtilApps.getID is sent
        // instead.
        if (ActivityProfile.id != 0)
            maps.put("id_oldman", ActivityProfile.id);
        else
            maps.put("id_oldman", UtilApps.getID(context));
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_BLOOD_SUGAR, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The list is emptied before parsing, so a failed or non-201 reply leaves no old
                // readings behind. The chart, however, is only redrawn on 200 and 201.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing header or message key throws a JSONException, which the catch
                    // below handles.
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // A 200 header carries only a message to show, and the chart is cleared.
                    // Readings arrive with a 201 header.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                        graphPerReading();
                    } else if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            BloodSugarData reading = new BloodSugarData();
                            // The text "null" is removed before parsing, so a null reading becomes
                            // "" and parseInt throws. That ends the whole loop: listData keeps
                            // only the readings parsed so far, and the chart is not redrawn.
                            reading.dataBloodSugar = Integer.parseInt(jsonObject1.getString("blood_sugar").replace("null", ""));
                            // A null date becomes "", which graphPerYear then treats as a year of
                            // its own.
                            reading.date = jsonObject1.getString("date").replace("null", "");
                            listData.add(reading);
                        }
                        graphPerReading();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            // A failed request is only logged. Neither the list nor the chart changes.
            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
