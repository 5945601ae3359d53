/*
 * Robolectric tests that drive the app's health-record screens against the server, which is
 * reached through inherited helpers such as post, registerOldman and loginOldman. Most tests
 * follow one path. They seed users and readings with direct posts, log in, and go from home to the
 * profile tab, the health-record menu and a chart row. From the chart they open an add screen, set
 * a value with a ruler or the pressure dialog, and save. They then resume the chart and check its
 * text views and graph series. Alerts are checked by posting to the notification-log URL with the
 * relative's id, where header 201 means entries exist and 200 means none.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obvovia.com.bangkokaging.activity.ActivityAddBloodFatLevel;
import obvovia.com.bangkokaging.activity.ActivityAddBloodPressure;
import obvovia.com.bangkokaging.activity.ActivityAddBloodSuga;
import obvovia.com.bangkokaging.activity.ActivityAddBun;
import obvovia.com.bangkokaging.activity.ActivityAddCm;
import obvovia.com.bangkokaging.activity.ActivityAddEGFR;
import obvovia.com.bangkokaging.activity.ActivityAddKg;
import obvovia.com.bangkokaging.activity.ActivityAddLDL;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityHome2;
import obvovia.com.bangkokaging.activity.ActivityNoti;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivityShowChart;
import obvovia.com.bangkokaging.activity.ActivityShowChart1;
import obvovia.com.bangkokaging.activity.ActivityShowChart2;
import obvovia.com.bangkokaging.activity.ActivityShowChart3;
import obvovia.com.bangkokaging.activity.ActivityShowChart4;
import obvovia.com.bangkokaging.activity.ActivityShowChart5;
import obvovia.com.bangkokaging.activity.ActivityShowChart6;
import obvovia.com.bangkokaging.activity.ActivityShowChart7;
import obvovia.com.bangkokaging.utils.Constants;

/** Health records: the add screens, their charts, their alerts, and a relative's view of them. */
public class HealthRecordsTest extends AppTestBase {

    /**
     * Every test reuses these credentials for the elder and the relative, so the helpers below can
     * register, log in and link without taking parameters.
     */
    private static final String ELDER_TEL = "0811111111", RELATIVE_TEL = "0822222222", PASSWORD = "secret1";

    @Test
    public void weightScreenSavesHeightWeightAndBmiAndChartShowsLastAndAverage() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        post(Constants.URL_ADD_BMI, "id_oldman", elder, "height", "150", "weight", "60", "bmi", "26.6",
                "date", "2024/01/10");
        // Before anything is added, the only reading is the seeded 60 kg one, so the latest-value
        // view shows 60.
        ActivityController<ActivityShowChart> chart = openChart(loginOldman(ELDER_TEL, PASSWORD), 0,
                ActivityShowChart.class);
        assertEquals("60 กิโลกรัม", text(chart.get(), R.id.tv_detail));

        ActivityAddKg add = openAdd(chart.get(), ActivityAddKg.class, 2024, 6, 3);
        // The date is shown with a two-digit day, the Thai month name and the Buddhist-era year:
        // 2024 + 543 = 2567.
        assertEquals("03  มิถุนายน  2567", text(add, R.id.tv_date));
        drag(add.findViewById(R.id.ruler_picker), 40);    // weight 30 -> 70
        drag(add.findViewById(R.id.ruler_picker1), 75);   // height 100 -> 175
        assertEquals("70", text(add, R.id.tv_kg));
        assertEquals("175", text(add, R.id.tv_cm));
        save(add);

        // Index 1 is the second row, after the reading seeded above, and it must be the one the
        // screen just saved.
        JSONObject last = rows(Constants.URL_GET_BMI, elder).getJSONObject(1);
        assertEquals("2024/06/03", last.getString("date"));
        // With the tight tolerance, the app must send the unrounded BMI: 70 / (1.75 × 1.75) ≈
        // 22.857.
        assertEquals(70 / (1.75 * 1.75), Double.parseDouble(last.getString("bmi")), 1e-9);
        assertEquals("175", last.getString("height"));

        // Pausing and resuming makes the chart fetch again, and the wait covers the asynchronous
        // reload.
        chart.pause().resume();
        waitFor(() -> "70 กิโลกรัม".equals(text(chart.get(), R.id.tv_detail)));
        // The second detail is the mean of all readings: (60 + 70) / 2 = 65.
        assertEquals("65 กิโลกรัม", text(chart.get(), R.id.tv_detail1));
        assertEquals(2, points(chart.get(), 0).size());
    }

    @Test
    public void highRulerReadingIsChartedAndItsAlertReachesTheLinkedRelative() throws Exception {
        String relative = linkedRelative();
        ActivityController<ActivityShowChart2> chart = openChart(loginOldman(ELDER_TEL, PASSWORD), 2,
                ActivityShowChart2.class);

        ActivityAddBloodSuga add = openAdd(chart.get(), ActivityAddBloodSuga.class, 2025, 1, 20);
        // 120 is above the sugar range of 70 to 99 that the alert test pins down, so an alert is
        // expected.
        drag(add.findViewById(R.id.ruler_picker), 50);    // 70 -> 120
        save(add);
        chart.pause().resume();
        waitFor(() -> "120 mg/dL".equals(text(chart.get(), R.id.tv_detail)));
        // Polls the notification log until the server reports entries with header 201, which shows
        // the alert was posted before the relative looks.
        waitFor(() -> post(Constants.URL_LOG_NOTI, "id_relative", relative).optInt("header") == 201);

        otherDevice();
        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        home.findViewById(R.id.btn_noti).performClick();
        ActivityNoti noti = next(home, ActivityNoti.class);
        ListView list = noti.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The relative's list row starts with the elder's full name, followed by the message that
        // blood sugar is above normal.
        assertEquals("สมศรี   ใจดี มีระดับน้ำตาลในเลือดสูงกว่าปกติ",
                texts(list.getAdapter().getView(0, null, list)).get(0));
    }

    @Test
    public void pressureDialogReadingIsChartedAndANormalOneSendsNoAlert() throws Exception {
        String relative = linkedRelative();
        ActivityController<ActivityShowChart7> chart = openChart(loginOldman(ELDER_TEL, PASSWORD), 3,
                ActivityShowChart7.class);

        ActivityAddBloodPressure add = openAdd(chart.get(), ActivityAddBloodPressure.class, 2025, 3, 1);
        // 125/85 lies inside the band the alert test implies, upper 90 to 129 and lower 60 to 89,
        // so no alert should follow.
        setPressure(add, 125, 85);
        assertEquals("125 / 85", text(add, R.id.tv_blood_pressure));
        save(add);
        chart.pause().resume();
        waitFor(() -> "125/85 มิลลิเมตรปรอท".equals(text(chart.get(), R.id.tv_detail)));
        // Series 1 is the pressure chart's second series, and the single saved reading gives it
        // one point.
        assertEquals(1, points(chart.get(), 1).size());

        Thread.sleep(500); // an alert would have been posted by now
        // Header 200 on the log query means the relative has no notifications.
        assertEquals(200, post(Constants.URL_LOG_NOTI, "id_relative", relative).getInt("header"));
    }

    @Test
    public void alertGoesOutOnlyForReadingsOutsideEachScreensRange() throws Exception {
        String relative = linkedRelative();
        loginOldman(ELDER_TEL, PASSWORD);

        // Counts the alerts expected so far, so that after each save the relative's log size must
        // equal this running total.
        int sent = 0;
        // {screen, ruler steps from its start, alert expected}; starts: sugar 70, fat 120, LDL 60,
        // eGFR 90, kidney 0.5
        Object[][] cases = {
                {ActivityAddBloodSuga.class, 29, false}, {ActivityAddBloodSuga.class, 30, true},
                {ActivityAddBloodSuga.class, -1, true},
                {ActivityAddBloodFatLevel.class, 80, false}, {ActivityAddBloodFatLevel.class, 81, true},
                {ActivityAddBloodFatLevel.class, -1, true},
                {ActivityAddLDL.class, 70, false}, {ActivityAddLDL.class, 71, true}, {ActivityAddLDL.class, -1, true},
                {ActivityAddEGFR.class, 0, false}, {ActivityAddEGFR.class, -1, true},
                {ActivityAddBun.class, 5, false}, {ActivityAddBun.class, 6, true}, {ActivityAddBun.class, -1, true}};
        for (Object[] c : cases) {
            // Each add screen is built directly, without a chart behind it, and relies on the
            // elder being logged in above.
            Activity add = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            pickDate(add.findViewById(R.id.date), 2025, 4, 1);
            // Steps -1 move one step below each start, so every screen's lower edge is tested.
            // With the starts above, sugar alerts from 100 and below 70, fat from 201 and below
            // 120, LDL from 131 and below 60, and eGFR below 90.
            drag(add.findViewById(R.id.ruler_picker), (Integer) c[1]);
            save(add);
            if ((Boolean) c[2]) {
                sent++;
            }
            // Gives the background alert post time to reach the server before the log is counted.
            Thread.sleep(300);
            // The failure message names the screen and the step count, so the failing case can be
            // identified.
            assertEquals(c[0] + " " + c[1], sent, notis(relative).size());
        }
        // Each row is {upper, lower, 1 if an alert is expected}. The cases probe upper 130 and 89
        // and lower 90 and 59 just outside the band, and 129/89 and 90/60 at its edges.
        int[][] pressures = {{129, 89, 0}, {130, 70, 1}, {110, 90, 1}, {89, 70, 1}, {110, 59, 1}, {90, 60, 0}};
        for (int[] p : pressures) {
            ActivityAddBloodPressure add = Robolectric.buildActivity(ActivityAddBloodPressure.class).setup().get();
            pickDate(add.findViewById(R.id.date), 2025, 4, 1);
            setPressure(add, p[0], p[1]);
            save(add);
            sent += p[2];
            Thread.sleep(300);
            assertEquals(p[0] + "/" + p[1], sent, notis(relative).size());
        }
        // The LDL -1 case gives the low-LDL message. The texts are prefixed with the static user
        // name that the home screen holds after login.
        assertTrue(notis(relative).contains(ActivityHome.UserName + " มีไขมัน LDL ต่ำกว่าปกติ"));
        // The 89/70 and 110/59 cases give the low-pressure message.
        assertTrue(notis(relative).contains(ActivityHome.UserName + " มีความดันโลหิตต่ำกว่าปกติ"));
    }

    @Test
    public void yearlyViewAveragesEachYearAndShowsTheLatestYear() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        String[][] readings = {{"2023/03/01", "90"}, {"2023/09/01", "110"}, {"2024/02/01", "130"},
                {"2024/08/01", "150"}, {"2025/01/01", "80"}};
        for (String[] r : readings) {
            post(Constants.URL_ADD_BLOOD_SUGAR, "id_oldman", elder, "blood_sugar", r[1], "date", r[0]);
        }
        ActivityController<ActivityShowChart2> chart = openChart(loginOldman(ELDER_TEL, PASSWORD), 2,
                ActivityShowChart2.class);
        assertEquals("80 mg/dL", text(chart.get(), R.id.tv_detail));
        // In per-reading mode the mean is (90 + 110 + 130 + 150 + 80) / 5 = 112.
        assertEquals("112 mg/dL", text(chart.get(), R.id.tv_detail1));
        assertEquals(5, points(chart.get(), 0).size());

        // This button switches the chart to one point per year, and the unit label changes to the
        // word for year.
        chart.get().findViewById(R.id.btn_monut).performClick();
        assertEquals("ปี", text(chart.get(), R.id.txt));
        List<DataPointInterface> years = points(chart.get(), 0);
        assertEquals(3, years.size());
        // The year means are 2023: (90 + 110) / 2 = 100, 2024: (130 + 150) / 2 = 140, and 2025:
        // 80.
        assertEquals(100, years.get(0).getY(), 0);
        assertEquals(140, years.get(1).getY(), 0);
        assertEquals(80, years.get(2).getY(), 0);
        assertEquals("80 mg/dL", text(chart.get(), R.id.tv_detail));
        // In year mode the mean is taken over the year means, (100 + 140 + 80) / 3 = 106.67, and
        // the chart shows it as 106.
        assertEquals("106 mg/dL", text(chart.get(), R.id.tv_detail1));

        // The other button returns to one point per reading, so all five readings are plotted
        // again.
        chart.get().findViewById(R.id.btn_week).performClick();
        assertEquals("ครั้ง", text(chart.get(), R.id.txt));
        assertEquals(5, points(chart.get(), 0).size());
    }

    @Test
    public void everyYearViewPlotsEachYearsMeanUnderItsOwnYearAndTakesAReadingWithoutADate() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        // The literal string "null" is posted as the date for all eight records, so each chart
        // starts with one undated reading.
        addToEveryRecord(elder, "null", "50"); // the server holds this reading without a date
        ActivityHome home = loginOldman(ELDER_TEL, PASSWORD);
        // Menu rows 0 to 7 in order. Row 3 opens the pressure chart and row 5 the kidney chart,
        // matching the other tests.
        Class<?>[] menu = {ActivityShowChart.class, ActivityShowChart1.class, ActivityShowChart2.class,
                ActivityShowChart7.class, ActivityShowChart3.class, ActivityShowChart5.class, ActivityShowChart4.class,
                ActivityShowChart6.class};
        List<ActivityController<? extends Activity>> charts = new ArrayList<>();
        for (int row = 0; row < menu.length; row++) {
            ActivityController<? extends Activity> chart = openChart(home, row, menu[row].asSubclass(Activity.class));
            chart.get().findViewById(R.id.btn_monut).performClick();
            // A single undated reading still gives one year group in every chart.
            assertEquals(menu[row].getSimpleName(), 1, points(chart.get(), 0).size());
            charts.add(chart);
        }

        // The 2022 readings average (40 + 60 + 110) / 3 = 70, and 2023 and 2024 have one reading
        // each.
        String[][] readings = {{"2022/01/01", "40"}, {"2022/05/01", "60"}, {"2022/09/01", "110"},
                {"2023/03/01", "90"}, {"2024/03/01", "80"}};
        for (String[] r : readings) {
            addToEveryRecord(elder, r[0], r[1]);
        }
        // The undated group comes first and carries an empty label, with the mean of its single
        // reading, 50.
        String[] years = {"", "2022", "2023", "2024"};
        double[] means = {50, 70, 90, 80};
        for (ActivityController<? extends Activity> chart : charts) {
            Activity screen = chart.pause().resume().get();
            // Six points in per-reading mode means the undated reading plus the five dated ones
            // have all loaded.
            waitFor(() -> points(screen, 0).size() == 6);
            screen.findViewById(R.id.btn_monut).performClick();
            // Every series is checked, including both BMI and pressure series, because
            // addToEveryRecord gives each field the same value.
            for (int s = 0; s < ((GraphView) screen.findViewById(R.id.graph)).getSeries().size(); s++) {
                List<DataPointInterface> groups = points(screen, s);
                assertEquals(screen.getClass().getSimpleName(), 4, groups.size());
                for (int g = 0; g < groups.size(); g++) {
                    assertEquals(screen.getClass().getSimpleName() + " " + g, means[g], groups.get(g).getY(), 0);
                    // label returns null when no label falls on the point's x, so this also checks
                    // that each group sits on a label slot.
                    assertEquals(screen.getClass().getSimpleName() + " " + g, years[g], label(screen, groups.get(g).getX()));
                }
            }
        }
    }

    @Test
    public void aReadingTheChartCannotReadIsToldToTheUser() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        // the server holds this reading without a value
        post(Constants.URL_ADD_KIDNEY, "id_oldman", elder, "date", "2024/03/01", "kidney", "null");
        openChart(loginOldman(ELDER_TEL, PASSWORD), 5, ActivityShowChart5.class);
        // The chart must report a general error asking the user to try again instead of drawing
        // the reading.
        confirm("เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
    }

    @Test
    public void relativeOpeningTheElderSeesTheElderCharts() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        link(elder, ELDER_TEL, relative, RELATIVE_TEL);
        // Two seeded pressures, 140/90 then 120/80. The latest is 120/80, and the means are (140 +
        // 120) / 2 = 130 and (90 + 80) / 2 = 85.
        post(Constants.URL_ADD_BLOODPRESSURE, "id_oldman", elder, "number_on", "140", "number_blow", "90",
                "date", "2024/04/04");
        post(Constants.URL_ADD_BLOODPRESSURE, "id_oldman", elder, "number_on", "120", "number_blow", "80",
                "date", "2024/05/05");

        ActivityHome2 home = loginRelative(RELATIVE_TEL, PASSWORD);
        ListView elders = home.findViewById(R.id.list);
        waitFor(() -> elders.getAdapter().getCount() == 1);
        // Tapping the single elder in the relative's list opens that elder's profile, which has
        // the same health-record menu as the elder's own profile.
        elders.performItemClick(elders.getAdapter().getView(0, null, elders), 0, 0);
        ActivityProfile profile = next(home, ActivityProfile.class);
        waitFor(() -> profile.findViewById(R.id.btn_health_record) != null);
        ActivityController<ActivityShowChart7> chart = openHealthRecord(profile, 3, ActivityShowChart7.class);

        waitFor(() -> "120/80 มิลลิเมตรปรอท".equals(text(chart.get(), R.id.tv_detail)));
        assertEquals("130/85 มิลลิเมตรปรอท", text(chart.get(), R.id.tv_detail1));
    }

    @Test
    public void confirmWithoutADateAsksForTheDateOnEveryAddScreen() throws Exception {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        loginOldman(ELDER_TEL, PASSWORD);
        Class<?>[] screens = {ActivityAddKg.class, ActivityAddCm.class, ActivityAddBloodSuga.class,
                ActivityAddBloodPressure.class, ActivityAddBloodFatLevel.class, ActivityAddBun.class,
                ActivityAddEGFR.class, ActivityAddLDL.class};
        for (Class<?> type : screens) {
            Activity add = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            // Each screen must refuse with the message asking for the exam date and must stay
            // open.
            assertEquals(type.getSimpleName(), "กรุณากรอกวันที่ตรวจ", refusal(add.findViewById(R.id.btn_confirm)));
            assertTrue(type.getSimpleName(), !add.isFinishing());
        }
        Thread.sleep(300);
        // Seven lists cover eight screens because the weight and height screens both save to the
        // BMI record. Header 200 on each list shows that nothing was saved.
        String[] gets = {Constants.URL_GET_BMI, Constants.URL_GET_BLOOD_SUGAR, Constants.URL_GET_BLOODPRESSURE,
                Constants.URL_GET_BLOOD_FAT, Constants.URL_GET_KIDNEY, Constants.URL_GET_EGFR, Constants.URL_GET_LDL};
        for (String get : gets) {
            assertEquals(get, 200, post(get, "id_oldman", elder).getInt("header"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** From the elder's home: the profile tab, the health-record menu, then the given row. */
    static <T extends Activity> ActivityController<T> openChart(ActivityHome home, int row, Class<T> type) {
        // The health-record button exists only after the profile tab has loaded, hence the wait
        // before using it.
        home.findViewById(R.id.layout_profile).performClick();
        waitFor(() -> home.findViewById(R.id.btn_health_record) != null);
        return openHealthRecord(home, row, type);
    }

    /**
     * Works from both the elder's home and the relative's profile, which is why the host is any
     * Activity.
     */
    private static <T extends Activity> ActivityController<T> openHealthRecord(Activity host, int row, Class<T> type) {
        host.findViewById(R.id.btn_health_record).performClick();
        // Waits until the menu list exists and holds all eight rows, so the tap at the row index
        // hits a real entry.
        waitFor(() -> host.findViewById(R.id.list) instanceof ListView
                && ((ListView) host.findViewById(R.id.list)).getAdapter().getCount() == 8);
        ListView menu = host.findViewById(R.id.list);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        // The menu starts the chart with an intent. The test checks its target, then builds the
        // chart from that same intent so any extras reach it.
        Intent intent = started(host);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Captures the current dialog so that a newly shown dialog, such as the no-records message
        // or an error, counts as loaded.
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<T> chart = Robolectric.buildActivity(type, intent).setup();
        // loaded: either the readings are drawn or the "no records" message is shown
        GraphView graph = chart.get().findViewById(R.id.graph);
        // Returns once either a new dialog appears or the graph has at least one series.
        waitFor(() -> ShadowDialog.getLatestDialog() != before || !graph.getSeries().isEmpty());
        return chart;
    }

    /** Registers the elder and a relative linked to the elder; answers the relative's id. */
    private static String linkedRelative() {
        String elder = registerOldman(ELDER_TEL, PASSWORD, "สมศรี");
        String relative = registerRelative(RELATIVE_TEL, PASSWORD, "สมชาย");
        link(elder, ELDER_TEL, relative, RELATIVE_TEL);
        return relative;
    }

    /** The chart's add button, then on the add screen it starts, the date (month 1-12). */
    static <T extends Activity> T openAdd(Activity chart, Class<T> type, int year, int month, int day) {
        // The add screen is started from the chart. next presumably builds it from the chart's
        // started intent, and the date is then set on its date view.
        chart.findViewById(R.id.btn_add).performClick();
        T add = next(chart, type);
        pickDate(add.findViewById(R.id.date), year, month, day);
        return add;
    }

    /** Confirms the add screen and waits until it has saved and closed. */
    static void save(Activity add) {
        add.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after its save completes, so waiting on isFinishing orders the
        // save before later server checks.
        waitFor(add::isFinishing);
    }

    /** Opens the pressure dialog, sets its two pickers and presses its OK button. */
    private static void setPressure(Activity add, int upper, int lower) {
        add.findViewById(R.id.blood_pressure).performClick();
        // Runs pending main-thread work so the dialog is shown before ShadowDialog is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first picker found is taken as the upper value and the second as the lower one.
        List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        pickers.get(0).setValue(upper);
        pickers.get(1).setValue(lower);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK handler's update reach the screen before the caller reads the pressure text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The points of the graph's series at the index, in x order. */
    private static List<DataPointInterface> points(Activity chart, int index) {
        Series<?> series = ((GraphView) chart.findViewById(R.id.graph)).getSeries().get(index);
        List<DataPointInterface> out = new ArrayList<>();
        // The range from -1e9 to 1e9 is wide enough to return every point of the series.
        for (Iterator<?> it = series.getValues(-1e9, 1e9); it.hasNext(); ) {
            out.add((DataPointInterface) it.next());
        }
        return out;
    }

    /** The x-axis label the chart draws at x; null when no label sits there. */
    private static String label(Activity chart, double x) {
        GraphView graph = chart.findViewById(R.id.graph);
        double min = graph.getViewport().getMinX(false), max = graph.getViewport().getMaxX(false);
        // Maps x onto label positions across the viewport. For example, with min 0, max 3 and 4
        // labels, x = 1 gives slot 1, while x = 1.5 gives 1.5.
        double slot = (x - min) / (max - min) * (graph.getGridLabelRenderer().getNumHorizontalLabels() - 1);
        // A slot that is not a whole number within 1e-9 has no label. A whole slot is passed to
        // the chart's own label formatter.
        return Math.abs(slot - Math.round(slot)) > 1e-9 ? null
                : graph.getGridLabelRenderer().getLabelFormatter().formatLabel(x, true);
    }

    /** Set-up: one reading of the value on the date in each of the elder's records. */
    private static void addToEveryRecord(String elder, String date, String value) {
        // Height and weight both take the value while bmi is fixed at "1", so every BMI series
        // plots the same value.
        post(Constants.URL_ADD_BMI, "id_oldman", elder, "date", date, "weight", value, "height", value, "bmi", "1");
        post(Constants.URL_ADD_BLOODPRESSURE, "id_oldman", elder, "date", date, "number_on", value,
                "number_blow", value);
        String[][] others = {{Constants.URL_ADD_BLOOD_SUGAR, "blood_sugar"}, {Constants.URL_ADD_BLOOD_FAT, "blood_fat"},
                {Constants.URL_ADD_KIDNEY, "kidney"}, {Constants.URL_ADD_EGFR, "eGFR"}, {Constants.URL_ADD_LDL, "LDL"}};
        // The remaining five records each take the value under their own field name.
        for (String[] o : others) {
            post(o[0], "id_oldman", elder, "date", date, o[1], value);
        }
    }

    private static JSONArray rows(String url, String elder) throws Exception {
        // Posts the elder's id and returns the response's data array of saved rows.
        return post(url, "id_oldman", elder).getJSONArray("data");
    }

    private static List<String> notis(String relative) {
        List<String> out = new ArrayList<>();
        // The data array is absent when no notifications exist, and optJSONArray then returns
        // null, so an empty list comes back.
        JSONArray data = post(Constants.URL_LOG_NOTI, "id_relative", relative).optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            // Keeps only each entry's message text, read from its massage field.
            out.add(data.optJSONObject(i).optString("massage"));
        }
        return out;
    }
}
