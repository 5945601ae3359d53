/*
 * Fetches one profile's stored weight readings from the server and draws them as a white line
 * chart, either one point per reading or one averaged point per year. GetWeight posts the request.
 * On a data reply its callback refills the shared listData and draws the per-reading view. The two
 * toggle buttons redraw from that same list without a new request, and restyle themselves so the
 * active one is highlighted. Each redraw clears the graph first and fills the two summary views
 * with the latest weight and an integer average. onResume fetches again, so coming back from the
 * add screen shows the new entry.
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
import obvovia.com.bangkokaging.database.FatData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart extends AppCompatActivity {
    LinearLayout btnBack;
    GraphView graph;
    Context context;
    ServiceConnection serviceConnection;
    /**
     * Readings from the last reply, in server order. Only GetWeight's callback writes it, and both
     * graph methods read it.
     */
    List<FatData> listData = new ArrayList<>();
    /**
     * Toggle pair: the button for the view on screen gets bg_button with white text, and the other
     * gets bg_button3 with green text.
     */
    Button btn_week, btn_monut;
    Button btn_add;
    TextView tv_detail, txt, tv_detail1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart);
        btnBack = findViewById(R.id.btnBack);
        context = this;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        serviceConnection = new ServiceConnection(context);

        btn_add = findViewById(R.id.btn_add);

        txt = findViewById(R.id.txt);

        btn_week = findViewById(R.id.btn_week);
        btn_monut = findViewById(R.id.btn_monut);
        graph = findViewById(R.id.graph);

        tv_detail = findViewById(R.id.tv_detail);
        tv_detail1 = findViewById(R.id.tv_detail1);

        // First fetch. Its callback draws the per-reading chart, which is why the per-reading
        // button starts highlighted below.
        GetWeight();

        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);


        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));

        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Redraws from the cached listData with no new request, then swaps the unit label
                // and the highlight.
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
                // Same as the other button, but aggregates the cached list by year.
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

                // onResume fetches again when this screen comes back to the front, so a weight
                // added there appears on return.
                Intent intent = new Intent(ActivityShowChart.this, ActivityAddKg.class);
                startActivity(intent);
            }
        });


    }

    public void graphPerReading() {

        // Clearing first keeps repeated toggles from stacking series or a leftover second scale.
        graph.removeAllSeries();
        graph.clearSecondScale();

        int sum = 0, latest = 0;
        // An empty list gives an empty series, and the axes, border and labels are still drawn.
        DataPoint[] dp = new DataPoint[listData.size() ];
        for (int i = 0; i < listData.size(); i++) {
                // The x values start at 1, so the first point sits clear of the left border; three
                // readings land at x = 1, 2 and 3.
                dp[ i] = new DataPoint(i + 1, listData.get(i).dataFat);
                // After the loop, latest holds the last entry in server order and sum the integer
                // sum of all entries.
                latest = listData.get(i).dataFat;
                sum += listData.get(i).dataFat;
        }

        if (listData.size() != 0) {
            // Integer division truncates, so 60, 61 and 64 sum to 185 and show 61, not 61.67.
            int average = sum / listData.size();
            tv_detail.setText(latest+" กิโลกรัม");
            tv_detail1.setText(average + " กิโลกรัม");
        } else {
            tv_detail.setText("0 กิโลกรัม");
            tv_detail1.setText("0 กิโลกรัม");
        }

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        graph.addSeries(series);
        series.setColor(Color.WHITE);
        series.setDrawDataPoints(true);

        graph.getGridLabelRenderer().setGridColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);

        // A fixed 0–250 range keeps the scale the same in both views; readings above 250 fall
        // outside the visible area.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);

        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // Leaves six empty units on the right; three readings give an x range of 0 to 9.
        graph.getViewport().setMaxX(listData.size()+6);

        // A fresh formatter with no labels set, which also drops any year labels left by
        // graphPerYear.
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);


        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);

        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);

        graph.addSeries(series);


    }

    public void graphPerYear() {
        graph.removeAllSeries();
        graph.clearSecondScale();
        int sum = 0, latest = 0;
        // distinct years and, at the same index, the sum and the count of that year's weights
        List<String> years = new ArrayList<>();
        List<Integer> yearValues = new ArrayList<>();
        List<Integer> count = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {

            Log.v("ADASASA", listData.get(i).dataFat+ "");
            // The text before the first slash is taken as the year, so the date field is read
            // year-first.
            String[] date = listData.get(i).date.split("/");
            String year = date[0];

            // years keeps first-seen order, so points follow the order in which years first appear
            // in the data, not numeric order.
            if (years.size() == 0) {
                years.add(year);
            } else {
                boolean check = false;

                for (int y = 0; y < years.size(); y++) {

                    if (year.equals(years.get(y))) {

                        check = true;

                    }
                }

                if (!check) {
                    years.add(year);
                }

            }


            // yearValues and count are appended in exactly the same cases as years, so index y
            // names the same year in all three lists; that is why the lookup below can compare
            // against years.get(y).
            if (yearValues.size() == 0) {
                yearValues.add(listData.get(i).dataFat);
                count.add(1);
            } else {
                boolean check2 = false;
                for (int y = 0; y < yearValues.size(); y++) {

                    // Each year's slot sums its weights and counts them, so the year's value below
                    // is their average. For example, weights 60, 70 and 80 in one year give 70.
                    if (year.equals(years.get(y))) {

                        int yearSum = listData.get(i).dataFat + yearValues.get(y);
                        yearValues.set(y, yearSum);
                        count.set(y, count.get(y) + 1);
                        check2 = true;

                    }
                }

                if (!check2) {
                    yearValues.add(listData.get(i).dataFat);
                    count.add(1);
                }

            }


        }


        // One point per year at x = 0, 1, 2 and so on, in first-seen order.
        DataPoint[] dp = new DataPoint[years.size()];
        for (int i = 0; i < yearValues.size(); i++) {
            // Each year's sum is replaced in place by its integer average. latest then holds the
            // last year's average, and the second summary is the average of yearly averages; years
            // averaging 70 and 61 show 65.
            yearValues.set(i, yearValues.get(i) / count.get(i));
            dp[i] = new DataPoint(i, yearValues.get(i));
            latest = yearValues.get(i);
            sum += yearValues.get(i);
        }


        // The guard uses the record count, and yearValues is non-empty whenever any record exists,
        // so the division below never sees zero.
        if (listData.size() != 0) {
            int average = sum / yearValues.size();
            tv_detail.setText(latest+" กิโลกรัม");
            tv_detail1.setText(average + " กิโลกรัม");
        } else {
            tv_detail.setText("0 กิโลกรัม");
            tv_detail1.setText("0 กิโลกรัม");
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
        // With two or more years the x range ends at the last point, so the evenly spread labels
        // sit one under each point.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());

        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Copied into an array because setHorizontalLabels takes one.
        String[] newArray = new String[years.size()];
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);

        }

        // The current year is used only for the empty case below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());
        int currentYear = Integer.parseInt(currentDateandTime);
        //check and replaces
        if (years.size() > 1) {

            // One label per year, in the same order as the points.
            staticLabelsFormatter.setHorizontalLabels(newArray);
        } else if(years.size() == 1 && years.get(0).matches("\\d+")){
            // a year gives six labels from it; a reading without a date keeps the plain x values
            int firstYear = Integer.parseInt(years.get(0));
            // A single year Y is labelled Y through Y+5 across its range of 0 to 1.
            staticLabelsFormatter.setHorizontalLabels(new String[]{""+firstYear, ""+(firstYear+1), ""+(firstYear+2), ""+(firstYear+3), ""+(firstYear+4), ""+(firstYear+5)});
        }else if(years.size() == 0){

            // With no readings, the labels count on from the current year.
            staticLabelsFormatter.setHorizontalLabels(new String[]{""+currentYear, ""+(currentYear+1), ""+(currentYear+2), ""+(currentYear+3), ""+(currentYear+4), ""+(currentYear+5)});
        }


        // Set only after the labels are chosen, so the graph uses the final formatter.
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
        GetWeight();
        // The fetch's callback draws the per-reading view, so the buttons are reset to match it;
        // otherwise the year button could stay highlighted over a per-reading chart.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);


        btn_week.setTextColor(getApplication().getResources().getColor(R.color.white));
        btn_monut.setTextColor(getApplication().getResources().getColor(R.color.green));
    }

    public void GetWeight() {
        // A new connection is built on each call, so no state carries over from an earlier
        // request.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        // A non-zero profile id set in ActivityProfile takes priority; otherwise the id comes from
        // UtilApps.
        if (ActivityProfile.id != 0) {
            maps.put("id_oldman", ActivityProfile.id);
        } else {
            maps.put("id_oldman", UtilApps.getID(context));
        }

        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_BMI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // Cleared before parsing, so the list holds only this reply. If parsing fails
                // partway, it can hold no rows or just the first few.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // In this callback, header 200 shows the server message and clears the chart,
                    // and only 201 carries data to plot.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                        // With the list just cleared, this draws an empty chart and shows 0 in
                        // both summaries.
                        graphPerReading();
                    } else if (header == 201) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            FatData dataFat = new FatData();
                            // Literal "null" text is stripped before parsing. A weight that is
                            // still not an integer throws into the catch below, and the rows
                            // already added stay in the list.
                            dataFat.dataFat = Integer.parseInt(jsonObject1.getString("weight").replace("null", ""));
                            dataFat.date = jsonObject1.getString("date").replace("null", "");
                            listData.add(dataFat);


                        }

                        // The chart is drawn on a 200 or 201 reply; a reply that fails to parse
                        // leaves the previous series on screen.
                        graphPerReading();

                    }


                } catch (Exception e) {
                    // Shown for any JSON or number error in the reply, whatever its header.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }

            }

            @Override
            public void fail(String result) {
                // Only logs, so the list and the chart keep their previous contents.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });


    }
}
