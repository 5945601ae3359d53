package obvovia.com.bangkokaging.fragment;

import android.support.v4.app.Fragment;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;

/**
 * Physical-activity questions for elders. point is the number of days in the past week with at
 * least 30 minutes of moderate activity (0..7), which FragmentPAQDone bands as below 3, 3 to 5,
 * and 6 or more; the chosen answers go to ActivityHome.paqAnswers.
 */
public class FragmentPAQ extends FragmentQuestionnaire {
    /**
     * Static, so the value outlives this fragment and holds the last result until done runs again.
     */
    public static int point = 0;

    /** Choice index = number of days. */
    String[] array0 = {"ไม่ได้ทำเลย", "1 วัน", "2 วัน", "3 วัน", "4 วัน", "5 วัน", "6 วัน", "7 วัน"};
    String[] array1 = {"น้อยกว่า 30 นาที", "30 นาทีขึ้นไป"};

    @Override
    int layout() {
        return R.layout.fragment_paq;
    }

    @Override
    String[] questions() {
        return new String[]{
                "1.ใน 7 วันที่ผ่านมา ท่านทำกิจกรรมที่ออกแรงปานกลาง (หายใจเร็วขึ้นแต่ยังพูดคุยได้) เช่น เดินเร็ว ปั่นจักรยาน ทำงานบ้าน ทำสวน รำไม้พลอง กี่วัน",
                "2.ในวันที่ทำกิจกรรมดังกล่าว ท่านทำรวมกันวันละกี่นาที"};
    }

    @Override
    String[] choices(int question) {
        return question == 0 ? array0 : array1;
    }

    @Override
    Fragment back() {
        return new FragmentTest();
    }

    @Override
    void done() {
        // Cleared first so a repeat run does not append, and indexes 0 and 1 always mean questions
        // 1 and 2.
        ActivityHome.paqAnswers.clear();
        for (int i = 0; i < sadQuestions.size(); i++) {
            ActivityHome.paqAnswers.add(sadQuestions.get(i).id);
        }
        // The choice index is the number of days, e.g. "4 วัน" is 4.
        int days = ActivityHome.paqAnswers.get(0);
        // 1 is "30 นาทีขึ้นไป", 0 is under 30 minutes.
        int enough = ActivityHome.paqAnswers.get(1);
        // Days count only when the activity adds up to 30 minutes or more on each of them.
        if (enough == 1) {
            point = days;
        } else {
            point = 0;
        }
        replaceFragment(new FragmentPAQDone());
    }
}
