package obvovia.com.bangkokaging.fragment;

import android.support.v4.app.Fragment;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;

/**
 * The clock-drawing step of the dementia screening, between showing the three pictures and
 * recalling them. The elder draws a clock on paper; the relative answers four yes/no questions
 * about the drawing, which become ActivityHome.answer1..answer4 (answer1..3: the clock is normal,
 * answer4: the elder cannot draw for a physical reason). FragmentAlzheimerImage (recall) follows.
 */
public class FragmentAlzheimerTest1 extends FragmentQuestionnaire {
    /** Index 0 is "no" and index 1 is "yes". */
    String[] array = {"ไม่ใช่", "ใช่"};

    @Override
    int layout() {
        return R.layout.fragment_alzheimer_test1;
    }

    @Override
    String[] questions() {
        // The order matters: done() reads the answers by position as answer1..answer4.
        return new String[]{
                "1.มีตัวเลข 1 ถึง 12 ครบทุกตัว ไม่ขาด ไม่ซ้ำ และเรียงลำดับถูกต้อง",
                "2.ตัวเลขอยู่ในตำแหน่งที่ถูกต้อง (เลข 12, 3, 6 และ 9 อยู่ด้านบน ขวา ล่าง และซ้ายของหน้าปัด)",
                "3.เข็มนาฬิกาชี้ไปที่เลข 11 และเลข 2 (เวลา 11 นาฬิกา 10 นาที)",
                "4.ผู้สูงอายุวาดนาฬิกาไม่ได้เพราะปัญหาทางร่างกาย เช่น มือสั่น มองไม่เห็น หรืออ่านเขียนไม่ได้"};
    }

    @Override
    String[] choices(int question) {
        // Every question offers the same two choices.
        return array;
    }

    @Override
    Fragment back() {
        // The answers are written only in done(), so leaving by back keeps answer1..answer4 as
        // they were.
        return new FragmentAlzheimerMenu();
    }

    @Override
    void done() {
        // The question order gives answer1..answer4.
        ActivityHome.answer1 = sadQuestions.get(0).id == 1;
        ActivityHome.answer2 = sadQuestions.get(1).id == 1;
        ActivityHome.answer3 = sadQuestions.get(2).id == 1;
        ActivityHome.answer4 = sadQuestions.get(3).id == 1;
        // Next comes the recall step.
        replaceFragment(new FragmentAlzheimerImage());
    }
}
