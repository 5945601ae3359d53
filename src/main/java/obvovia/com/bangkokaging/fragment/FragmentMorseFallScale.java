/*
 * Runs the Morse Fall Scale on the shared FragmentQuestionnaire screen. This class supplies six
 * question texts and a choice array for each. The base class calls done() only once every question
 * has a choice, and done() turns each chosen index into points through the score table.
 */
package obvovia.com.bangkokaging.fragment;

import android.support.v4.app.Fragment;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;

/**
 * The six items of the Morse Fall Scale. The summed score (0..125) goes to ActivityHome.point
 * before FragmentMorseFallScaleDone is shown.
 */
public class FragmentMorseFallScale extends FragmentQuestionnaire {
    String[] array0 = {"ไม่มี", "มี"};
    String[] array1 = {"ไม่มี", "มี"};
    String[] array2 = {"ไม่ใช้ / นอนพักบนเตียง / มีพยาบาลหรือผู้ดูแลช่วยพยุง", "ใช้ไม้ค้ำยัน ไม้เท้า หรือ walker", "เดินโดยเกาะเครื่องเรือนหรือสิ่งของรอบตัว"};
    String[] array3 = {"ไม่มี", "มี"};
    String[] array4 = {"ปกติ / นอนพักบนเตียง / ใช้รถเข็น", "อ่อนแรง (เดินก้มตัว ก้าวสั้น อาจเดินลากเท้า)", "บกพร่อง (ลุกจากเก้าอี้ลำบาก ต้องใช้มือยันตัว ก้มหน้ามองพื้น ทรงตัวไม่ดี)"};
    String[] array5 = {"รับรู้ความสามารถของตนเองตามความเป็นจริง", "ประเมินความสามารถของตนเองเกินจริง หรือลืมข้อจำกัดของตนเอง"};
    /**
     * Row i gives the choices of question i in questions(). It must be as long as row i of score,
     * because done() uses the chosen index directly as a column of score.
     */
    String[][] arrays = {array0, array1, array2, array3, array4, array5};
    /**
     * The published Morse score of each choice, by question and choice index; the highest total is
     * 25 + 15 + 30 + 20 + 20 + 15 = 125.
     */
    int[][] score = {{0, 25}, {0, 15}, {0, 15, 30}, {0, 20}, {0, 10, 20}, {0, 15}};

    @Override
    int layout() {
        return R.layout.fragment_morse_fall_scale;
    }

    @Override
    String[] questions() {
        return new String[]{
                "1.มีประวัติการหกล้มภายใน 3 เดือนที่ผ่านมา",
                "2.มีการวินิจฉัยโรคมากกว่า 1 โรค",
                "3.การใช้อุปกรณ์ช่วยเดิน",
                "4.ได้รับสารน้ำทางหลอดเลือดดำ หรือคาเข็มให้ยาไว้",
                "5.ลักษณะการเดินหรือการเคลื่อนย้าย",
                "6.สภาพจิตใจและการรับรู้"};
    }

    @Override
    String[] choices(int question) {
        return arrays[question];
    }

    @Override
    Fragment back() {
        return new FragmentTest();
    }

    @Override
    void done() {
        int point = 0;
        for (int i = 0; i < sadQuestions.size(); i++) {
            // Example: a fall in the past three months (index 1, 25), a walker (index 1, 15) and
            // weak gait (index 1, 10), with the other answers at index 0, add up to 50.
            point += score[i][sadQuestions.get(i).id];
        }
        ActivityHome.point = point;
        replaceFragment(new FragmentMorseFallScaleDone());
    }
}
