/*
 * Fetches one person's blood pressure readings from a web service and charts the upper and lower
 * values as two GraphView lines. The latest pair and an average pair are shown as text.
 * GetBloodPressure fills the shared listData from the response and then draws the per-reading
 * chart. graphPerReading and graphPerYear each rebuild the whole chart from listData and neither
 * modifies it. The two toggle buttons switch between these views and restyle themselves, and
 * onResume reloads the data and resets the styling to the per-reading state, so returning from the
 * add screen shows fresh readings.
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
import obvovia.com.bangkokaging.database.BloodPressure;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityShowChart7 extends AppCompatActivity {
    /**
     * Replaced by a new instance on every GetBloodPressure call, so the instance created in
     * onCreate is not the one that sends requests.
     */
    ServiceConnection serviceConnection;
    LinearLayout btnBack;
    Context context;
    Button btn_add, btn_week, btn_monut;
    /**
     * Colour swatches beside the chart. graphPerReading paints view1 blue and view2 rgb(165, 42,
     * 42), the colours of the upper and lower lines. graphPerYear reuses those line colours
     * without repainting, so the swatches match in both views.
     */
    View view1, view2;
    GraphView graph;
    TextView tv_data, tv_detail, tv_detail1;
    /**
     * Readings in the order the server returned them. Only the GetBloodPressure callback writes
     * this list, clearing it first, and both chart methods read it. It starts empty, so a chart
     * drawn before any response has no points.
     */
    List<BloodPressure> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart7);
        context=this;
        btnBack=findViewById(R.id.btnBack);
        serviceConnection=new ServiceConnection(context);
        btn_add=findViewById(R.id.btn_add);
        tv_data=findViewById(R.id.tv_data);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityShowChart7.this.finish();
            }
        });
        btn_week=findViewById(R.id.btn_week);
        btn_monut=findViewById(R.id.btn_monut);
        graph=findViewById(R.id.graph);
        tv_detail=findViewById(R.id.tv_detail);
        tv_detail1=findViewById(R.id.tv_detail1);
        // onCreate calls this and so does the onResume that always follows it, so opening the
        // screen sends the request twice; each callback clears listData before refilling it.
        GetBloodPressure();

        // Marks the week button as selected, matching the per-reading chart that a 201 response
        // draws.
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(context.getResources().getColor(R.color.white));
        btn_monut.setTextColor(context.getResources().getColor(R.color.green));

        btn_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The week button calls graphPerReading (one point per reading), even though the
                // button names suggest the opposite pairing.
                graphPerReading();
                btn_week.setBackgroundResource(R.drawable.bg_button);
                btn_monut.setBackgroundResource(R.drawable.bg_button3);
                btn_week.setTextColor(context.getResources().getColor(R.color.white));
                btn_monut.setTextColor(context.getResources().getColor(R.color.green));

            }
        });
        btn_monut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month button calls graphPerYear, which groups readings by the first date
                // field.
                graphPerYear();
                btn_monut.setBackgroundResource(R.drawable.bg_button);
                btn_week.setBackgroundResource(R.drawable.bg_button3);
                btn_monut.setTextColor(context.getResources().getColor(R.color.white));
                btn_week.setTextColor(context.getResources().getColor(R.color.green));
            }
        });

        // Opens the entry screen; a new reading shows up here only because onResume fetches the
        // list again when this screen returns.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ActivityShowChart7.this,ActivityAddBloodPressure.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Draws one point per reading for both values, with reading i at x = i + 1, and writes the
     * last reading and the integer mean of all readings into the two text views. For example,
     * readings 120/80 and 131/85 give a latest of 131/85 and an average of 125/82, since 251 / 2
     * and 165 / 2 are truncated.
     */
    public void graphPerReading(){
        // Both chart methods start by removing every series, so switching views never stacks lines
        // from the other view.
        graph.removeAllSeries();
        graph.clearSecondScale();
        tv_data.setText("ครั้ง");
        int sumUpper = 0;
        int latestUpper = 0;
        int latestLower = 0, sumLower = 0;
        // Sized to the list; with no readings both arrays stay empty and the series draw nothing.
        DataPoint[] dp = new DataPoint[listData.size()];
        DataPoint[] dp1 = new DataPoint[listData.size()];

        for (int i = 0; i<listData.size(); i++) {
            int upper= listData.get(i).dataBloodPressure1;
            int lower = listData.get(i).dataBloodPressure2;
            dp[i] = new DataPoint(i+1, upper);
            dp1[i] = new DataPoint(i+1, lower);
            // Overwritten on each pass, so after the loop these hold the final reading in server
            // order, not the newest by date or the highest.
            latestUpper= upper;
            latestLower=lower;
            sumUpper = sumUpper + latestUpper;
            sumLower = sumLower + latestLower;
        }


        // Guards the divisions below; an empty list shows 0/0 instead.
        if (listData.size()!=0) {
            int averageUpper = sumUpper / listData.size();
            int averageLower = sumLower / listData.size();
            tv_detail.setText(latestUpper + "/" + latestLower + " มิลลิเมตรปรอท");
            tv_detail1.setText(averageUpper + "/" + averageLower + " มิลลิเมตรปรอท");
        }else {
            tv_detail.setText("0/0 มิลลิเมตรปรอท");
            tv_detail1.setText("0/0 มิลลิเมตรปรอท");

        }

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>(dp1);
        graph.addSeries(series);
        graph.addSeries(series1);

        series.setColor(Color.BLUE);
        series.setDrawDataPoints(true);
        view1.setBackgroundColor(Color.BLUE);
        series1.setColor(Color.rgb(165, 42, 42));
        series1.setDrawDataPoints(true);
        view2.setBackgroundColor(Color.rgb(165, 42, 42));
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);


        // The y range is fixed at 0 to 250 whatever the data, so values above 250 fall outside the
        // visible area.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // The x axis runs to six past the reading count, leaving room right of the last point.
        // Three readings sit at 1, 2 and 3 on a 0..9 axis, and an empty list still gets a 0..6
        // axis.
        graph.getViewport().setMaxX(listData.size()+6);
        // Unlike graphPerYear, no horizontal labels are given to this formatter.
        StaticLabelsFormatter staticLabelsFormatter= new StaticLabelsFormatter(graph);
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);


        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);

        graph.addSeries(series);

    }


    /**
     * Groups readings by the text before the first slash of their date and plots each group's
     * integer mean. It shows the last group's mean and the mean of the group means. Groups weigh
     * equally: a group of three readings averaging 120 and a group of one reading of 140 give 130,
     * not the 125 of all four readings.
     */
    public void graphPerYear() {
        graph.removeAllSeries();
        graph.clearSecondScale();
        tv_data.setText("ปี");
        int sumUpper = 0;
        int latestUpper = 0;
        int latestLower = 0, sumLower = 0;
        List<String> years = new ArrayList<String>();
        List<Integer> yearUpper = new ArrayList<Integer>();
        List<Integer> yearLower = new ArrayList<Integer>();
        List<Integer> count = new ArrayList<Integer>();

        // group readings by the first part of the date, merging values of the same group
        for (int i = 0; i < listData.size(); i++) {
            int upper = listData.get(i).dataBloodPressure1;
            int lower = listData.get(i).dataBloodPressure2;

            // A date with no slash becomes its own key whole, and an empty date gives an empty
            // key, which still forms a group of its own.
            String[] data_ex = listData.get(i).date.split("/");
            String year = data_ex[0];

            // Collects distinct first fields in the order they first appear. The index in
            // years lines up with the index in yearUpper and yearLower.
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

            if (yearUpper.size() == 0) {
                yearUpper.add(upper);
                yearLower.add(lower);
                count.add(1);
            } else {
                boolean check = false;
                // The loop runs over yearUpper, but a new key was already appended to years
                // above. A new key therefore matches no index here and is appended as a fresh
                // value pair.
                for (int y = 0; y < yearUpper.size(); y++) {
                    if (year.equals(years.get(y))) {
                        int upperSum = yearUpper.get(y);
                        // The group's values are summed and counted, so its pair below is the true
                        // mean. For example, 120, 140, 100 gives 120.
                        upperSum = upperSum + upper;
                        yearUpper.set(y, upperSum);
                        int lowerSum = yearLower.get(y);
                        lowerSum = lowerSum + lower;
                        yearLower.set(y, lowerSum);
                        count.set(y, count.get(y) + 1);
                        check = true;
                    }
                }
                if (!check) {
                    yearUpper.add(upper);
                    yearLower.add(lower);
                    count.add(1);
                }
            }

        }

        // One slot per group. Each reading either adds to both years and yearUpper or to neither,
        // so their sizes always match.
        DataPoint[] dp = new DataPoint[years.size()];
        DataPoint[] dp1 = new DataPoint[years.size()];
        for (int i = 0; i < yearUpper.size(); i++) {
            // Replaces each group's sum with its integer mean in place, so after this loop
            // yearUpper and yearLower hold means, not sums.
            yearUpper.set(i, yearUpper.get(i) / count.get(i));
            yearLower.set(i, yearLower.get(i) / count.get(i));

            // Group i sits at x = i.
            dp[i] = new DataPoint(i, yearUpper.get(i));
            dp1[i] = new DataPoint(i, yearLower.get(i));

            // The last group in first-appearance order supplies the latest pair, whatever its key.
            latestUpper=yearUpper.get(i);
            sumUpper = sumUpper + yearUpper.get(i);
            latestLower=yearLower.get(i);
            sumLower = sumLower + yearLower.get(i);


        }


        // A non-empty list always yields at least one group, so the divisions below never divide
        // by zero.
        if (listData.size() !=0) {
            int averageUpper = sumUpper / yearUpper.size();
            int averageLower = sumLower / yearLower.size();
            tv_detail.setText(latestUpper + "/" + latestLower + " มิลลิเมตรปรอท");
            tv_detail1.setText(averageUpper + "/" + averageLower + " มิลลิเมตรปรอท");

        }else {
            tv_detail.setText("0/0 มิลลิเมตรปรอท");
            tv_detail1.setText("0/0 มิลลิเมตรปรอท");
        }



        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>(dp1);
        graph.addSeries(series);
        graph.addSeries(series1);

        series.setColor(Color.BLUE);
        series.setDrawDataPoints(true);
        series1.setColor(Color.rgb(165, 42, 42));
        series1.setDrawDataPoints(true);
        graph.getGridLabelRenderer().setGridColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        graph.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);


        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(250);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        // With two or more groups the x range ends at the last point, so the evenly spread labels
        // sit one under each point. For example, three groups put points at 0, 1 and 2 on a 0..2
        // axis.
        graph.getViewport().setMaxX(years.size() > 1 ? years.size() - 1 : years.size());
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Keys stay in first-appearance order, so the labels follow the order of listData rather
        // than sorted order.
        String[] newArray = new String[years.size()];
        for (int cnt = 0; cnt < years.size(); cnt++) {
            newArray[cnt] = years.get(cnt);
        }

        // The current year is used only for the labels when there are no groups.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDateandTime = sdf.format(new Date());

        int currentYear = Integer.parseInt(currentDateandTime);


        // With two or more groups there is one label per key.
        if (years.size() > 1) {

            staticLabelsFormatter.setHorizontalLabels(newArray);

        }else if (years.size() ==1 && years.get(0).matches("\\d+")){
            // A single group gets six consecutive labels starting at its key, when that first date
            // field is a number; a reading without a date keeps the plain x values.
            int firstYear=Integer.parseInt(years.get(0));
            staticLabelsFormatter.setHorizontalLabels(new String[]{firstYear + "", (firstYear+1) + "", (firstYear+2)+ "", (firstYear+3) + "", (firstYear+4)+ "", (firstYear+5) + ""});
        }else if (years.size() ==0 ){
            staticLabelsFormatter.setHorizontalLabels(new String[]{currentYear + "", (currentYear + 1) + "", (currentYear + 2) + "", (currentYear + 3) + "", (currentYear + 4) + "", (currentYear + 5) + ""});
        }
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        graph.getViewport().setDrawBorder(true);
        graph.getViewport().setBorderColor(Color.WHITE);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getGridLabelRenderer().setVerticalLabelsVisible(true);

        graph.addSeries(series);

    }

    /**
     * Runs after onCreate and again after returning from another screen. It fetches the readings
     * again and resets the toggle styling to the week button, because a 201 response redraws the
     * per-reading chart.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetBloodPressure();
        btn_week.setBackgroundResource(R.drawable.bg_button);
        btn_monut.setBackgroundResource(R.drawable.bg_button3);
        btn_week.setTextColor(context.getResources().getColor(R.color.white));
        btn_monut.setTextColor(context.getResources().getColor(R.color.green));
    }


    /**
     * Sends the person id and key to the readings endpoint, then rebuilds listData and the chart
     * in the callback.
     */
    public void GetBloodPressure() {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();



        // A nonzero ActivityProfile.id takes precedence; otherwise the id from UtilApps.getID is
        // sent.
        if (ActivityProfile.id!=0){
            maps .put("id_oldman",ActivityProfile.id);
        }else {
            maps.put("id_oldman", UtilApps.getID(context));
        }
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_BLOODPRESSURE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // Cleared before parsing, so a response with header 200 or an unexpected header
                // leaves the list empty; 200 redraws the chart empty, others leave it as it was.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // A header of 200 shows the server message and clears the chart. A header of 201
                    // carries the data array.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                        graphPerReading();
                    } else if (header == 201) {
                        // Each element needs number_on, number_blow and date. A missing key makes
                        // getString throw, and the catch below shows the error dialog.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            BloodPressure reading = new BloodPressure();
                            // A "null" value becomes an empty string, and parseInt then throws.
                            // The catch below aborts the whole parse and tells the user, so the
                            // readings before it stay in listData without being charted.
                            reading.dataBloodPressure1 = Integer.parseInt(jsonObject1.getString("number_on").replace("null", ""));
                            reading.dataBloodPressure2 = Integer.parseInt(jsonObject1.getString("number_blow").replace("null", ""));
                            // replace removes every "null" substring, so a date of "null" becomes
                            // an empty key for graphPerYear.
                            reading.date= jsonObject1.getString("date").replace("null", "");
                            listData.add(reading);
                        }

                        graphPerReading();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            // A failed request only logs the result; listData and the chart keep their previous
            // state.
            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
