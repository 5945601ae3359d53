/*
 * Drives each self-assessment through the elder's home activity the way a user would, then checks
 * what the result screen shows and what the server holds afterwards: result rows from
 * get_test_oldman and alert rows for the linked relative. Every test that uses the screens starts
 * with openMenu, which sets up an elder and a linked relative on the server, logs in and lands on
 * the test menu. All screen helpers act on whichever fragment currently fills R.id.frame in home.
 * Band edges are probed by writing the static scores or answers and showing a fresh result
 * fragment, which posts one more result. Survey scoring is checked straight against the server's
 * JSON endpoints.
 */
package obvovia.com.bangkokaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.fragment.FragmentADL;
import obvovia.com.bangkokaging.fragment.FragmentADLDone;
import obvovia.com.bangkokaging.fragment.FragmentAlzheimer;
import obvovia.com.bangkokaging.fragment.FragmentAlzheimerDone;
import obvovia.com.bangkokaging.fragment.FragmentAlzheimerImage;
import obvovia.com.bangkokaging.fragment.FragmentAlzheimerMenu;
import obvovia.com.bangkokaging.fragment.FragmentAlzheimerTest1;
import obvovia.com.bangkokaging.fragment.FragmentDepression;
import obvovia.com.bangkokaging.fragment.FragmentDepressionDone;
import obvovia.com.bangkokaging.fragment.FragmentEye;
import obvovia.com.bangkokaging.fragment.FragmentEyeDone;
import obvovia.com.bangkokaging.fragment.FragmentListTest;
import obvovia.com.bangkokaging.fragment.FragmentMorseFallScale;
import obvovia.com.bangkokaging.fragment.FragmentMorseFallScaleDone;
import obvovia.com.bangkokaging.fragment.FragmentNews;
import obvovia.com.bangkokaging.fragment.FragmentNutrition;
import obvovia.com.bangkokaging.fragment.FragmentNutritionDone;
import obvovia.com.bangkokaging.fragment.FragmentOsteoarthritis;
import obvovia.com.bangkokaging.fragment.FragmentOsteoarthritisDone;
import obvovia.com.bangkokaging.fragment.FragmentPAQ;
import obvovia.com.bangkokaging.fragment.FragmentPAQDone;
import obvovia.com.bangkokaging.fragment.FragmentTest;
import obvovia.com.bangkokaging.utils.Constants;

/**
 * The self-assessments: each one from the profile's test menu through its result
 * screen, the result kept by the server and the alert that a bad result sends to linked
 * relatives; the band edges of each result screen; the depression surveys' scoring and chaining;
 * the unanswered-question error; a result screen rebuilt after a rotation posts nothing again; the
 * recall countdown running out after the user left it, or with the app in the background.
 */
public class AssessmentsTest extends AppTestBase {
    /**
     * Each test gets a fresh server, so openMenu can register these same numbers again in every
     * test.
     */
    static final String TEL = "0810000008", REL_TEL = "0890000008", PASSWORD = "1234";
    static final String MISSING = "กรุณากรอกข้อมูลให้ครบถ้วน";

    /**
     * Set only by openMenu; every fragment helper reads home, so openMenu must run first.
     */
    ActivityHome home;
    String oldmanId, relativeId;

    /**
     * Animations off, as on a device set up for UI tests: the endless progress rings of the
     * dementia screens would otherwise move Robolectric's clock on every frame while idling.
     */
    @Before
    public void animationsOff() {
        // A scale of 0 makes value animators end at once; the setting is static and holds for the
        // whole process.
        ValueAnimator.setDurationScale(0f);
    }

    // ---------------------------------------------------------------- one test per assessment

    @Test
    public void adlPostsItsScoreAndTheDependentBandAlertsRelatives() {
        openMenu();
        pick(0);
        waitFor(() -> shown() instanceof FragmentADL);
        // The first four questions at choice index 1 give a score of 4. That is below 5, the
        // lowest edge of the middle band checked below, so it lands in the dependent band.
        answer(1, 1, 1, 1, 0, 0, 0, 0, 0, 0);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentADLDone && results().length() == 1);
        assertEquals("4", text(R.id.tv_point));
        assertEquals("ผู้สูงอายุกลุ่มที่ 3 ผู้สูงอายุกลุ่มที่พึ่งตนเองไม่ได้", text(R.id.tv_status));
        assertLastResult("แบบประเมินผู้สูงอายุตามศักยภาพ (ADL)", "4");

        String group2 = "ผู้สูงอายุกลุ่มที่ 2 ผู้สูงอายุที่ดูแลตนเองได้บ้าง";
        // The result fragment reads this static score when it is shown. Setting it first lets
        // show() probe a band edge without filling in the form, though each show still posts a
        // result row.
        ActivityHome.point1 = 5;
        assertEquals(group2, show(new FragmentADLDone()));
        ActivityHome.point1 = 11;
        assertEquals(group2, show(new FragmentADLDone()));
        ActivityHome.point1 = 12;
        assertEquals("ผู้สูงอายุกลุ่มที่ 1 ผู้สูงอายุที่พึ่งตนเองได้ดี", show(new FragmentADLDone()));
        // Only the first result, 4, falls in the dependent band; the shows at 5, 11 and 12 add
        // result rows but no alerts, so the relative holds exactly one.
        assertAlerts(1, "แบบประเมินผู้สูงอายุตามศักยภาพ");
    }

    @Test
    public void nutritionPostsItsScoreAndMalnutritionAlertsRelatives() {
        openMenu();
        pick(3);
        waitFor(() -> shown() instanceof FragmentNutrition);
        // 0 + 3 + 2 + 2 (no acute stress) + 0 + 0
        answer(0, 3, 2, 1, 0, 0);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentNutritionDone && results().length() == 1);
        assertEquals("7", text(R.id.tv_point));
        assertEquals("ภาวะขาดสารอาหาร", text(R.id.tv_status));
        assertLastResult("แบบคัดกรองภาวะทุพโภชนาการในผู้สูงอายุ", "7");

        // 7 was the malnutrition band; 8 and 11 mark the risk band's edges and 12 the first normal
        // score.
        ActivityHome.point1 = 8;
        assertEquals("มีความเสี่ยงต่อภาวะขาดสารอาหาร", show(new FragmentNutritionDone()));
        ActivityHome.point1 = 11;
        assertEquals("มีความเสี่ยงต่อภาวะขาดสารอาหาร", show(new FragmentNutritionDone()));
        ActivityHome.point1 = 12;
        assertEquals("มีภาวะโภชนาการปกติ", show(new FragmentNutritionDone()));
        assertAlerts(1, "แบบคัดกรองภาวะทุพโภชนาการ");
    }

    @Test
    public void fallRiskPostsItsScoreAndHighRiskAlertsRelatives() {
        openMenu();
        pick(4);
        waitFor(() -> shown() instanceof FragmentMorseFallScale);
        // fell before 25, second diagnosis 15, impaired gait 20
        answer(1, 1, 0, 0, 2, 0);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentMorseFallScaleDone && results().length() == 1);
        assertEquals("60", text(R.id.tv_point));
        assertEquals("มี่ความเสี่ยงที่จะหกล้มสูง", text(R.id.tv_status));
        assertLastResult("แบบประเมินความเสี่ยงต่อการพลัดตกหกล้มในผู้สูงอายุ", "60");

        // The fall screens read point, not point1. Edges: 24 gives no risk, 25 to 50 low risk, and
        // 51 high risk.
        ActivityHome.point = 24;
        assertEquals("ไม่มีความเสี่ยงที่จะหกล้ม", show(new FragmentMorseFallScaleDone()));
        ActivityHome.point = 25;
        assertEquals("มี่ความเสี่ยงที่จะหกล้มต่ำ", show(new FragmentMorseFallScaleDone()));
        ActivityHome.point = 50;
        assertEquals("มี่ความเสี่ยงที่จะหกล้มต่ำ", show(new FragmentMorseFallScaleDone()));
        ActivityHome.point = 51;
        assertEquals("มี่ความเสี่ยงที่จะหกล้มสูง", show(new FragmentMorseFallScaleDone()));
        // Two alerts: the real 60 and the probe at 51, the only two high-risk results; the low and
        // no-risk probes send none.
        assertAlerts(2, "การพลัดตกหกล้ม");
    }

    @Test
    public void physicalActivityCountsOnlyDaysOfThirtyMinutesAndPostsItsBand() {
        openMenu();
        pick(5);
        waitFor(() -> shown() instanceof FragmentPAQ);
        // Choice 0 on the second question is under thirty minutes a day, so the seven days count
        // for nothing and the band is the lowest.
        answer(7, 0); // seven days, but under 30 minutes a day
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentPAQDone && results().length() == 1);
        assertEquals("อยู่ในเกณฑ์ทำกิจกรรมน้อย", text(R.id.tv_status));
        // Back returns to the menu, so the form is picked again from the start; the second result
        // makes two rows.
        click(R.id.btnBack);
        waitFor(() -> shown() instanceof FragmentTest);
        pick(5);
        waitFor(() -> shown() instanceof FragmentPAQ);
        answer(6, 1);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentPAQDone && results().length() == 2);
        assertEquals("อยู่ในเกณฑ์ทำกิจกรรมมาก", text(R.id.tv_status));
        assertLastResult("แบบประเมินกิจกรรมทางกายสำหรับผู้สูงอายุ 65 ปีขึ้นไป", "อยู่ในเกณฑ์ทำกิจกรรมมาก");

        // Unlike the other forms, this score lives in FragmentPAQ itself. 2 is still low, and 3
        // and 5 are the edges of the moderate band checked here.
        FragmentPAQ.point = 2;
        assertEquals("อยู่ในเกณฑ์ทำกิจกรรมน้อย", show(new FragmentPAQDone()));
        FragmentPAQ.point = 3;
        assertEquals("อยู่ในเกณฑ์ทำกิจกรรมปานกลาง", show(new FragmentPAQDone()));
        FragmentPAQ.point = 5;
        assertEquals("อยู่ในเกณฑ์ทำกิจกรรมปานกลาง", show(new FragmentPAQDone()));
        // With a count of 0 the wait passes at once; the pause inside assertAlerts still lets any
        // late alert arrive before the exact count is checked.
        assertAlerts(0, "");
    }

    @Test
    public void otherScreeningsPostTheirResultsAndAlertOnSevereKneesOrPoorSight() {
        openMenu();
        pick(6);
        waitFor(() -> shown() instanceof FragmentListTest);
        pick(0);
        waitFor(() -> shown() instanceof FragmentOsteoarthritis);
        // Scores 19, just under 20, the bottom edge of the moderate band, so it lands in the
        // severe band.
        answer(0, 0, 0, 0, 1, 4, 4, 4, 4, 4, 4, 4); // 4 * 4 + 3
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentOsteoarthritisDone && results().length() == 1);
        assertEquals("19", text(R.id.tv_point));
        assertEquals("โรคข้อเข่าเสื่อมระดับรุนแรง", text(R.id.tv_status));
        assertLastResult("แบบประเมินข้อเข่าเสื่อม", "19");

        ActivityHome.point1 = 20;
        assertEquals("มีอาการโรคข้อเข่าเสื่อมระดับปานกลาง", show(new FragmentOsteoarthritisDone()));
        ActivityHome.point1 = 29;
        assertEquals("มีอาการโรคข้อเข่าเสื่อมระดับปานกลาง", show(new FragmentOsteoarthritisDone()));
        ActivityHome.point1 = 30;
        assertEquals("เริ่มมีอาการข้อเข่าเสื่อม", show(new FragmentOsteoarthritisDone()));
        ActivityHome.point1 = 39;
        assertEquals("เริ่มมีอาการข้อเข่าเสื่อม", show(new FragmentOsteoarthritisDone()));
        ActivityHome.point1 = 40;
        assertEquals("ยังไม่พบอาการผิดปกติ", show(new FragmentOsteoarthritisDone()));

        click(R.id.btnBack);
        waitFor(() -> shown() instanceof FragmentListTest);
        pick(1);
        waitFor(() -> shown() instanceof FragmentEye);
        answer(0, 0, 0, 0, 1);
        click(R.id.btn_done);
        // Seven rows: the knee form's own result, five probe shows at 20, 29, 30, 39 and 40, and
        // this eye result.
        waitFor(() -> shown() instanceof FragmentEyeDone && results().length() == 7);
        assertEquals("มีปัญหาการมองเห็น", text(R.id.tv_status));
        assertLastResult("แบบคัดกรองสุขภาวะทางตา", "มีปัญหาการมองเห็น");
        ActivityHome.point2 = 0;
        assertEquals("ไม่มีปัญหาการมองเห็น", show(new FragmentEyeDone()));
        // The severe-knee result at 19 and the poor-sight result are the two that alert; the eye
        // probe with point2 at 0 does not.
        assertAlerts(2, "");
    }

    @Test
    public void dementiaScreeningShowsThePicturesThenClockThenRecall() {
        openMenu();
        pick(1);
        waitFor(() -> shown() instanceof FragmentAlzheimerMenu);
        click(R.id.btn_start);
        waitFor(() -> shown() instanceof FragmentAlzheimer);
        // Nine seconds into the picture sequence the third picture is on screen. Four more
        // seconds, thirteen in all, and the sequence has moved on to the clock test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("รูปที่ 3", text(R.id.tv_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> shown() instanceof FragmentAlzheimerTest1);
        answer(1, 1, 1, 0); // a normal clock
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentAlzheimerImage);
        // These three tiles are the three pictures shown earlier; with the normal clock answers
        // this gives the normal result.
        click(R.id.btn1); // chair
        click(R.id.btn4); // car
        click(R.id.btn6); // tiger
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentAlzheimerDone && results().length() == 1);
        assertEquals("ปกติ", text(R.id.tv_status));
        assertLastResult("แบบคัดกรองโรคสมองเสื่อม", "ปกติ");

        String poor = "อาจมีปัญหาด้านความจำ";
        // all recalled, abnormal clock
        setAnswers(true, false, true, false, "เก้าอี้", "รถ", "เสือ");
        assertEquals(poor, show(new FragmentAlzheimerDone()));
        // all recalled, abnormal clock drawn by an elder who cannot draw
        setAnswers(true, false, true, true, "เก้าอี้", "รถ", "เสือ");
        assertEquals("ปกติ", show(new FragmentAlzheimerDone()));
        // recall with both tiles of a pair picked is no recall of that picture
        setAnswers(true, true, true, false, "", "", "");
        replace(new FragmentAlzheimerImage());
        click(R.id.btn1);
        click(R.id.btn2);
        click(R.id.btn4);
        click(R.id.btn6);
        click(R.id.btn_done);
        // Four rows: the real run, the two probe shows and this one.
        waitFor(() -> shown() instanceof FragmentAlzheimerDone && results().length() == 4);
        assertEquals(poor, text(R.id.tv_status));
        // time runs out on the recall screen
        setAnswers(true, true, true, false, "", "", "");
        replace(new FragmentAlzheimerImage());
        // Sixty-two idle seconds runs out the recall countdown with nothing picked. The screen
        // then submits by itself, giving the fifth row and a poor result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        waitFor(() -> shown() instanceof FragmentAlzheimerDone && results().length() == 5);
        assertEquals(poor, text(R.id.tv_status));
        // Three alerts, one for each poor outcome: the abnormal clock, the doubly picked pair and
        // the timeout. The normal results send none.
        assertAlerts(3, "แบบคัดกรองโรคสมองเสื่อม");
    }

    @Test
    public void depressionChainsTwoQThenNineQThenEightQAndSevereRiskAlertsRelatives() {
        openMenu();
        pick(2);
        // Questions are built from a server reply, so the wait is for the row count to reach 2,
        // not just for the fragment to appear.
        waitFor(() -> shown() instanceof FragmentDepression && questions() == 2);
        answer(1, 0);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentDepressionDone);
        assertEquals("เป็นผู้มีความเสี่ยง", text(R.id.tv_title));
        // The next survey loads asynchronously. Executing the pending transaction puts the new,
        // still empty form on screen before its questions have come.
        click(R.id.btn_next);
        home.getSupportFragmentManager().executePendingTransactions();
        assertRefused(); // done before the nine questions have come: the two answered are not sent
        waitFor(() -> shown() instanceof FragmentDepression && questions() == 9);
        answer(1, 1, 1, 1, 1, 1, 1, 1, 1);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentDepressionDone);
        assertEquals("คะแนน 9Q = 9 (ระดับน้อย)", text(R.id.tv_main));
        assertEquals(home.getString(R.string.have2), text(R.id.remark));
        click(R.id.btn_next);
        waitFor(() -> shown() instanceof FragmentDepression && questions() == 8);
        answer(0, 0, 0, 0, 1, 0, 1, 0); // 9 + 10
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentDepressionDone);
        assertEquals("คะแนน 8Q = 19 (ระดับรุนแรง)", text(R.id.tv_main));
        assertEquals("มีแนวโน้มที่จะฆ่าตัวตายในปัจจุบัน", text(R.id.tv_title));
        // At the severe 8Q result there is no further survey, so the next button is hidden.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.btn_next).getVisibility());
        assertAlerts(1, "แบบคัดกรองภาวะซึมเศร้า");
    }

    @Test
    public void recallCountdownRunningOutAfterTheUserLeftOrWithTheAppAwayCrashesNothing() {
        openMenu();
        setAnswers(true, true, true, false, "", "", "");
        replace(new FragmentAlzheimerImage());
        // The user leaves the recall screen for the news screen while its countdown is still
        // running.
        home.findViewById(R.id.layout_news).performClick();
        waitFor(() -> shown() instanceof FragmentNews);
        // The countdown's full time passes after the user has left; the news screen must stay and
        // no result may be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(shown() instanceof FragmentNews);
        assertEquals(0, results().length());

        // the app goes to the background and time runs out there
        replace(new FragmentAlzheimerImage());
        // The controller that built home is read from the shadow so that this same activity
        // instance goes through pause and stop. A new controller would create a different
        // activity.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(home), "controller");
        // Pause, save state and stop is the order Android uses when an app goes to the background.
        app.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        app.restart().resume();
        // The countdown that ran out in the background is only acted on after resume. The result
        // screen then appears and posts the first and only row.
        waitFor(() -> shown() instanceof FragmentAlzheimerDone && results().length() == 1);
    }

    @Test
    public void aResultScreenRebuiltAfterARotationPostsAndAlertsNoMore() {
        openMenu();
        pick(6);
        waitFor(() -> shown() instanceof FragmentListTest);
        pick(1);
        waitFor(() -> shown() instanceof FragmentEye);
        answer(0, 0, 0, 0, 1);
        click(R.id.btn_done);
        waitFor(() -> shown() instanceof FragmentEyeDone && results().length() == 1);
        // Recreating rebuilds the activity and its result fragment as a rotation would.
        home.recreate();
        // Still exactly one alert and one result, so the rebuilt result screen sent neither again.
        assertAlerts(1, "แบบคัดกรองสุขภาวะทางตา");
        assertEquals(1, results().length());
    }

    // ---------------------------------------------------------------- scoring rules and error paths

    @Test
    public void surveysAreScoredWithThePublishedCutOffsAndChained() throws Exception {
        // Each pair of calls below straddles one cut-off: one answer moved by one option changes
        // the outcome. Outcomes are checked by next survey, danger level and detail text.
        assertOutcome(survey("MDD", "answers", 0, 0), null, "1", "ไม่เป็นโรคซึมเศร้า");
        assertOutcome(survey("MDD", "answers", 0, 1), "MDD9Q", "2", "เป็นผู้มีความเสี่ยง");

        // For the nine-question survey, the first two answers at option 3 alone still give no
        // depression; one more step on the third answer gives risk.
        assertOutcome(survey("MDD9Q", "answers-9q", 3, 3, 0, 0, 0, 0, 0, 0, 0), null, "1", "ไม่เป็นโรคซึมเศร้า");
        assertOutcome(survey("MDD9Q", "answers-9q", 3, 3, 1, 0, 0, 0, 0, 0, 0), "MDD8Q", "2", "เป็นผู้มีความเสี่ยง");
        assertOutcome(survey("MDD9Q", "answers-9q", 3, 3, 3, 3, 0, 0, 0, 0, 0), "MDD8Q", "2", "เป็นผู้มีความเสี่ยง");
        JSONObject moderate = survey("MDD9Q", "answers-9q", 3, 3, 3, 3, 1, 0, 0, 0, 0);
        assertOutcome(moderate, "MDD8Q", "3", "มีแนวโน้มที่จะเป็นโรคซึมเศร้า");
        assertTrue(moderate.getString("mddResult").contains("ปานกลาง"));
        assertTrue(survey("MDD9Q", "answers-9q", 3, 3, 3, 3, 3, 3, 0, 0, 0).getString("mddResult").contains("ปานกลาง"));
        assertTrue(survey("MDD9Q", "answers-9q", 3, 3, 3, 3, 3, 3, 1, 0, 0).getString("mddResult").contains("รุนแรง"));

        String none = "ไม่มีแนวโน้มที่จะฆ่าตัวตายในปัจจุบัน", some = "มีแนวโน้มที่จะฆ่าตัวตายในปัจจุบัน";
        assertOutcome(survey("MDD8Q", "answers-8q", 0, 0, 0, 0, 0, 0, 0, 0), null, "1", none);
        JSONObject one = survey("MDD8Q", "answers-8q", 1, 0, 0, 0, 0, 0, 0, 0);
        assertOutcome(one, null, "3", some);
        assertTrue(one.getString("mddResult").contains("ระดับน้อย"));
        assertTrue(survey("MDD8Q", "answers-8q", 0, 0, 0, 1, 0, 0, 0, 0).getString("mddResult").contains("ระดับน้อย"));
        assertTrue(survey("MDD8Q", "answers-8q", 0, 0, 0, 0, 1, 0, 0, 0).getString("mddResult").contains("ปานกลาง"));
        // The variables name the two totals on either side of the edge between the moderate and
        // severe bands, which also moves the danger level from 3 to 4.
        JSONObject sixteen = survey("MDD8Q", "answers-8q", 0, 1, 2, 0, 0, 0, 0, 0);
        assertOutcome(sixteen, null, "3", some);
        assertTrue(sixteen.getString("mddResult").contains("ปานกลาง"));
        JSONObject seventeen = survey("MDD8Q", "answers-8q", 1, 1, 2, 0, 0, 0, 0, 0);
        assertOutcome(seventeen, null, "4", some);
        assertTrue(seventeen.getString("mddResult").contains("รุนแรง"));
    }

    @Test
    public void submittingWithAQuestionUnansweredShowsTheErrorAndStays() {
        openMenu();
        // Each row is the menu row, the form class and its question count.
        Object[][] forms = {{0, FragmentADL.class, 10}, {3, FragmentNutrition.class, 6},
                {4, FragmentMorseFallScale.class, 6}, {5, FragmentPAQ.class, 2}};
        for (Object[] form : forms) {
            pick((Integer) form[0]);
            // The loop variable is effectively final, so the lambda can read form directly.
            waitFor(() -> ((Class<?>) form[1]).isInstance(shown()));
            assertUnansweredLastIsRefused((Integer) form[2]);
            click(R.id.btnBack);
            waitFor(() -> shown() instanceof FragmentTest);
        }
        pick(2);
        waitFor(() -> shown() instanceof FragmentDepression && questions() == 2);
        assertUnansweredLastIsRefused(2);
        click(R.id.btnBack);
        waitFor(() -> shown() instanceof FragmentTest);
        pick(6);
        waitFor(() -> shown() instanceof FragmentListTest);
        pick(0);
        waitFor(() -> shown() instanceof FragmentOsteoarthritis);
        assertUnansweredLastIsRefused(12);
        click(R.id.btnBack);
        waitFor(() -> shown() instanceof FragmentListTest);
        pick(1);
        waitFor(() -> shown() instanceof FragmentEye);
        assertUnansweredLastIsRefused(5);

        // The dementia screens are placed directly; the clock form has four questions, and the
        // recall screen is refused with no tile picked.
        replace(new FragmentAlzheimerTest1());
        assertUnansweredLastIsRefused(4);
        replace(new FragmentAlzheimerImage());
        assertRefused();
        // None of the refused submissions reached the server.
        assertEquals(0, results().length());
    }

    // ---------------------------------------------------------------- helpers

    /** An elder with one linked relative, logged in through the app and on the assessment menu. */
    private void openMenu() {
        oldmanId = registerOldman(TEL, PASSWORD, "สมศรี");
        relativeId = registerRelative(REL_TEL, PASSWORD, "สมชาย");
        link(oldmanId, TEL, relativeId, REL_TEL);
        home = loginOldman(TEL, PASSWORD);
        home.findViewById(R.id.layout_profile).performClick();
        // The profile loads from the server. The name appearing shows it has arrived and that the
        // view exists before the test button is pressed.
        waitFor(() -> shown().getView() != null && text(R.id.tv_name).startsWith("สมศรี"));
        click(R.id.btn_test);
        waitFor(() -> shown() instanceof FragmentTest);
    }

    private Fragment shown() {
        // Every helper goes through this, so it always acts on the screen now in the frame,
        // whichever fragment replaced the last one.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /**
     * Only the position matters here: a null view is passed, and the position doubles as the row
     * id.
     */
    private void pick(int row) {
        ((ListView) shown().getView().findViewById(R.id.list)).performItemClick(null, row, row);
    }

    private void replace(Fragment fragment) {
        // commitNow runs the replace at once, so the new fragment's view exists when this returns.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitNow();
    }

    private int questions() {
        // Answers -1 before the view exists, so waitFor conditions can poll before the fragment
        // has been created.
        return shown().getView() == null ? -1
                : ((LinearLayout) shown().getView().findViewById(R.id.layout_list)).getChildCount();
    }

    /** Taps, for each question in order, the choice at the given index. */
    private void answer(int... choices) {
        LinearLayout list = shown().getView().findViewById(R.id.layout_list);
        for (int q = 0; q < choices.length; q++) {
            // Each question row holds its choices in layout_choice, and each choice has its own
            // btn_item1 to tap.
            LinearLayout row = list.getChildAt(q).findViewById(R.id.layout_choice);
            row.getChildAt(choices[q]).findViewById(R.id.btn_item1).performClick();
        }
    }

    private void assertUnansweredLastIsRefused(int questionCount) {
        // A new int array is zero-filled, so every question but the last gets its first choice and
        // the last is left unanswered.
        answer(new int[questionCount - 1]);
        assertRefused();
    }

    /** Done on the shown form answers the missing-answer message and stays on that form. */
    private void assertRefused() {
        Class<?> form = shown().getClass();
        // The form name is the failure message. refusal() insists on a new dialog, so an old one
        // left showing cannot pass this check.
        assertEquals(form.getSimpleName(), MISSING, refusal(shown().getView().findViewById(R.id.btn_done)));
        // The same form class must still be shown, so a refused submission never moves on to the
        // result screen.
        assertEquals(form, shown().getClass());
    }

    private static void setAnswers(boolean a1, boolean a2, boolean a3, boolean a4, String a5, String a6, String a7) {
        ActivityHome.answer1 = a1;
        ActivityHome.answer2 = a2;
        ActivityHome.answer3 = a3;
        ActivityHome.answer4 = a4;
        ActivityHome.answer5 = a5;
        ActivityHome.answer6 = a6;
        ActivityHome.answer7 = a7;
    }

    /** Shows a result screen whose score is already set; answers its status once it has posted. */
    private String show(Fragment done) {
        // The result screen posts when it is shown, so the count is taken first. The wait is then
        // for exactly one more row; if none comes, waitFor fails after twenty seconds.
        int before = results().length();
        replace(done);
        waitFor(() -> results().length() == before + 1);
        return text(R.id.tv_status);
    }

    /** The assessment results the server keeps for the elder, oldest first. */
    private JSONArray results() {
        JSONArray rows = post(Constants.API + "get_test_oldman", "id_oldman", oldmanId).optJSONArray("data");
        // An absent data array, for example before any result exists, is read as empty.
        return rows == null ? new JSONArray() : rows;
    }

    private void assertLastResult(String testName, String point) {
        JSONObject last = results().optJSONObject(results().length() - 1);
        assertEquals(testName, last.optString("test_name"));
        assertEquals(point, last.optString("point"));
    }

    /** The relative holds exactly this many notifications, each naming the elder and the test. */
    private void assertAlerts(int count, String test) {
        // The wait is only for at least count alerts. The pause and idle that follow let any
        // extra, late alert arrive, so the exact count below also catches surplus alerts.
        waitFor(() -> alerts().length() >= count);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray alerts = alerts();
        assertEquals(count, alerts.length());
        for (int i = 0; i < alerts.length(); i++) {
            String message = alerts.optJSONObject(i).optString("massage");
            // Each alert must start with the name given in openMenu and contain the test name; an
            // empty test string matches every message.
            assertTrue(message, message.startsWith("สมศรี") && message.contains(test));
        }
    }

    private JSONArray alerts() {
        JSONArray rows = post(Constants.URL_LOG_NOTI, "id_relative", relativeId).optJSONArray("data");
        return rows == null ? new JSONArray() : rows;
    }

    /** Answers a survey straight on the server, choosing the option at each index. */
    private static JSONObject survey(String type, String suffix, int... choices) throws Exception {
        // The survey type is appended to the list URL and the first survey returned is used. One
        // option id per question is then taken by the given index.
        JSONObject survey = new JSONArray(http("GET", Constants.URL_SURVEYS_SAD + type, null)).getJSONObject(0);
        JSONArray questions = survey.getJSONArray("questions");
        assertEquals(choices.length, questions.length());
        JSONArray answers = new JSONArray();
        for (int q = 0; q < choices.length; q++) {
            answers.put(new JSONObject()
                    .put("questionOptionId", questions.getJSONObject(q).getJSONArray("options").getJSONObject(choices[q]).getInt("id"))
                    .put("surveyHeaderId", survey.getInt("surveyHeaderId")));
        }
        // Posts to the testing URL plus the survey header id, a slash and the suffix, for example
        // the header id followed by /answers-9q.
        return new JSONObject(http("POST", Constants.URL_SAD_TESTING + survey.getInt("surveyHeaderId") + "/" + suffix,
                new JSONObject().put("answers", answers).toString()));
    }

    private static void assertOutcome(JSONObject reply, String next, String dangerLevel, String detail) {
        // Whether nextSurveyType is missing or a JSON null, String.valueOf gives "null", so a null
        // expected next matches both.
        assertEquals(next == null ? "null" : next, String.valueOf(reply.opt("nextSurveyType")));
        assertEquals(dangerLevel, reply.optString("dangerLevel"));
        assertEquals(detail, reply.optString("mddResultDetail"));
    }

    private static String http(String method, String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Without a body no output is opened, so a GET is sent as is.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        // getInputStream throws on an error status, so a failed server call fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
