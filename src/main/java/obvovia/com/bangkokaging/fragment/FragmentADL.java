/*
 * Runs a questionnaire screen. buildQuestions fills the shared static sadQuestions list and gives
 * each choice an id equal to ten times the question index plus the choice index. It also inflates
 * one row of choice buttons per question into layout_list. Tapping a choice makes it the only
 * selected one in its row, stores its id in the question and replaces the 99 placeholder in point.
 * The done button stops while any question still holds 99; otherwise it turns each stored id back
 * into its choice index, sums these as the score, puts the total in ActivityHome.point1 and swaps
 * in FragmentADLDone. The on-screen back button and the hardware back key both swap in
 * FragmentTest.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.model.SadQuestion;
import obvovia.com.bangkokaging.utils.UtilApps;
import obvovia.com.bangkokaging.utils.Utils;

/**
 * Shown inside the activity's R.id.frame container, and every move away from it replaces that
 * container's content through replaceFragment.
 */
public class FragmentADL extends Fragment {


    /**
     * Set from getActivity() in onCreateView and used to inflate rows and show the alert, so
     * buildQuestions must run after that assignment.
     */
    Context context;
    LinearLayout btnBack,btn_done;

    /**
     * Question titles appended by buildQuestions on each call; the index x of a title becomes both
     * surveyHeaderId and the tens digit of that question's choice ids.
     */
    ArrayList<String> que = new ArrayList<String>();
    /**
     * Choice texts for question index 0. A choice's position in its array is the score it earns,
     * so adding, removing or reordering entries changes the scores; array1 to array9 serve
     * question indexes 1 to 9 in the same way.
     */
    String[] array = {"ไม่สามารถตักอาหารเข้าปากได้ ต้องมีคนป้อนให้","ตักอาหารเองได้แต่ต้องมีคนช่วย เช่น ช่วยใช้ช้อนตักเตรียมไว้ให้หรือตัดเป็นเล็กๆไว้ล่วงหน้า","ตักอาหารและช่วยตัวเองได้เป็นปกติ"};
    /**
     * Two entries, so question index 1 scores 0 or 1. Each array's length must match the modulus
     * its tens range uses in the done handler, here modulo 2.
     */
    String[] array1 = {"ต้องการความช่วยเหลือ", "ทำเองได้ (รวมทั้งที่ทำได้เองถ้าเตรียมอุปกรณ์ไว้ให้)"};
    /**
     * Four entries, scored 0 to 3 by the modulo-4 branch for ids in the twenties.
     */
    String[] array2 = {"ไม่สามารถนั่งได้ (นั่งแล้วจะล้มเสมอ) หรือต้องใช้คนสองคนช่วยกันยกขึ้น", "ต้องการความช่วยเหลืออย่างมากจึงจะนั่งได้ เช่น ต้องใช้คนที่แข็งแรงหรือมีทักษะ 1 คน หรือใช้คนทั่วไป 2  คนพยุงหรือดันขึ้นมาจึงจะนั่งอยู่ได้", "ต้องการความช่วยเหลือบ้าง เช่น บอกให้ทำตาม หรือช่วยพยุงเล็กน้อย หรือต้องมีคนดูแลเพื่อความ ปลอดภัย", "ทำได้เอง"};
    String[] array3 = {"ช่วยตัวเองไม่ได้","ทำเองได้บ้าง (อย่างน้อยทำความสะอาดตัวเองได้หลังจากเสร็จธุระ) แต่ต้องการความช่วยเหลือในบางสิ่ง", "ช่วยตัวเองได้ดี (ขึ้นนั่งและลงจากโถส้วมเองได้ ทำความสะอาดได้เรียบร้อยหลังจากเสร็จธุระ  ถอดใส่เสื้อผ้าได้เรียบร้อย)"};
    String[] array4 = {"เคลื่อนที่ไปไหนไม่ได้", "ต้องใช้รถเข็นช่วยตัวเองให้เคลื่อนที่ได้เอง (ไม่ต้องมีคนเข็นให้) และจะต้องเข้าออกมุมห้อง หรือประตูได้", "เดินหรือเคลื่อนที่โดยมีคนช่วย เช่น พยุง หรือบอกให้ทำตาม หรือต้องให้ความสนใจดูแลเพื่อความปลอดภัย", "เดินหรือเคลื่อนที่ได้เอง"};
    String[] array5 = {" ต้องมีคนสวมใส่ให้ ช่วยตัวเองแทบไม่ได้หรือได้น้อย", "ช่วยตัวเองได้ประมาณร้อยละ 50 ที่เหลือต้องมีคนช่วย", "ช่วยตัวเองได้ดี (รวมทั้งการติดกระดุม รูดซิบ หรือใช้เสื้อผ้าที่ดัดแปลงให้เหมาะสมก็ได้)"};
    String[] array6 = {"ไม่สามารถทำได้", "ต้องการคนช่วย", "ขึ้นลงได้เอง (ถ้าต้องใช้เครื่องช่วยเดิน เช่น walker จะต้องเอาขึ้นลงได้ด้วย)"};
    String[] array7 = {"ต้องมีคนช่วยหรือทำให้", "อาบน้ำเองได้"};
    String[] array8 = {"กลั้นไม่ได้ หรือต้องการการสวนอุจจาระอยู่เสมอ", "ต้องมีคนช่วยหรือทำให้", "กลั้นได้เป็นปกติ"};
    String[] array9 = {"กลั้นไม่ได้ หรือใส่สายสวนปัสสาวะแต่ไม่สามารถดูแลเองได้", "กลั้นไม่ได้บางครั้ง (เป็นน้อยกว่าวันละ 1 ครั้ง)", "กลั้นได้เป็นปกติ"};

    /**
     * Static, so every instance shares this list; buildQuestions() clears it before refilling so questions
     * are not doubled.
     */
    public static ArrayList<SadQuestion> sadQuestions = new ArrayList<SadQuestion>();

    /**
     * Receives one inflated question row per SadQuestion from buildQuestions.
     */
    LinearLayout layout_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(
                R.layout.fragment_adl, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        btn_done = view.findViewById(R.id.btn_done);
        layout_list = view.findViewById(R.id.layout_list);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentTest());
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // point stays 99 until a choice is picked for the question
                for (int x = 0 ; x < sadQuestions.size() ; x++) {
                    // A single unanswered question stops the scoring and shows the alert, and
                    // ActivityHome.point1 is left untouched.
                    if (sadQuestions.get(x).point == 99) {
                        UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }
                // Cleared first, then overwritten with the finished sum; the total is left in this
                // static field for the next screen.
                ActivityHome.point1 = 0;
                int point = 0;
                // each choice id is question index * 10 + choice index; the choice index gives the score
                for (int x = 0 ; x < sadQuestions.size() ; x++) {
                    Log.v("AAAAAA", "" + sadQuestions.get(x).id);
                    // Ids 0 to 2 belong to question index 0 and id % 3 equals the choice index, so
                    // id 2 adds 2.
                    if (sadQuestions.get(x).id < 10) {
                        if (sadQuestions.get(x).id % 3 == 0) {
                            point += 0;
                        }
                        if (sadQuestions.get(x).id % 3 == 1) {
                            point += 1;
                        }
                        if (sadQuestions.get(x).id % 3 == 2) {
                            point += 2;
                        }
                    }
                    // The bounds are strict, so an id that is an exact multiple of ten (choice
                    // index 0) matches no range. It adds nothing, which is the 0 that choice would
                    // score anyway. Id 11 gives choiceIndex 1 and adds 1.
                    if (sadQuestions.get(x).id > 10 && sadQuestions.get(x).id < 20) {
                        int choiceIndex = sadQuestions.get(x).id - 10;
                        if (choiceIndex % 2 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 2 == 1) {
                            point += 1;
                        }
                    }
                    // Question index 2 has four choices, so choiceIndex 0 to 3 maps straight to 0
                    // to 3 points. For example, id 23 adds 3.
                    if (sadQuestions.get(x).id > 20&& sadQuestions.get(x).id < 30) {
                        int choiceIndex = sadQuestions.get(x).id - 20;
                        if (choiceIndex % 4 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 4 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 4 == 2) {
                            point += 2;
                        }
                        if (choiceIndex % 4 == 3) {
                            point += 3;
                        }
                    }
                    // array3 has three choices, so id 32 gives choiceIndex 2 and adds 2.
                    if (sadQuestions.get(x).id > 30&& sadQuestions.get(x).id < 40) {
                        int choiceIndex = sadQuestions.get(x).id - 30;
                        if (choiceIndex % 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // array4 has four choices, so this range uses modulo 4 and can add up to 3.
                    if (sadQuestions.get(x).id > 40&& sadQuestions.get(x).id < 50) {
                        int choiceIndex = sadQuestions.get(x).id - 40;
                        if (choiceIndex % 4 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 4 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 4 == 2) {
                            point += 2;
                        }
                        if (choiceIndex % 4 == 3) {
                            point += 3;
                        }
                    }
                    // array5 has three choices, giving 0 to 2 points.
                    if (sadQuestions.get(x).id > 50&& sadQuestions.get(x).id < 60) {
                        int choiceIndex = sadQuestions.get(x).id - 50;
                        if (choiceIndex % 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // array6 has three choices, giving 0 to 2 points.
                    if (sadQuestions.get(x).id > 60&& sadQuestions.get(x).id < 70) {
                        int choiceIndex = sadQuestions.get(x).id - 60;
                        if (choiceIndex % 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // array7 has two choices, so only id 71 adds a point.
                    if (sadQuestions.get(x).id > 70&& sadQuestions.get(x).id < 80) {
                        int choiceIndex = sadQuestions.get(x).id - 70;
                        if (choiceIndex % 2 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 2 == 1) {
                            point += 1;
                        }
                    }
                    // array8 has three choices, giving 0 to 2 points.
                    if (sadQuestions.get(x).id > 80&& sadQuestions.get(x).id < 90) {
                        int choiceIndex = sadQuestions.get(x).id - 80;
                        if (choiceIndex % 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // array9 has three choices, giving 0 to 2 points.
                    if (sadQuestions.get(x).id > 90&& sadQuestions.get(x).id < 100) {
                        int choiceIndex = sadQuestions.get(x).id - 90;
                        if (choiceIndex % 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }

                }
                // With every question on its last choice the sum is 2+1+3+2+3+2+2+1+2+2 = 20; all
                // first choices give 0.
                ActivityHome.point1 = point;
                // point1 is already set when the swap happens.
                replaceFragment(new FragmentADLDone());
            }
        });
        // Runs after context and layout_list are assigned, both of which buildQuestions needs.
        buildQuestions();
        return view;
    }

    /**
     * Clears the shared list, then creates one SadQuestion per title, with choice ids offset by
     * ten times the question index (question index 3 gets 30, 31 and 32). The second half builds
     * the rows and choice buttons.
     */
    public void buildQuestions() {
        sadQuestions.clear();
        que.add("1.รับประทานอาหารเมื่อเตรียมสำรับไว้ให้เรียบร้อยต่อหน้า");
        que.add("2.ล้างหน้า หวีผม แปรงฟัน โกนหนวด ในระยะเวลา 24 -  28 ชั่วโมงที่ผ่านมา");
        que.add("3.ลุกนั่งจากที่นอน หรือจากเตียงไปยังเก้าอี้");
        que.add("4.ใช้ห้องน้ำ");
        que.add("5.การเคลื่อนที่ภายในห้องหรือบ้าน");
        que.add("6.การสวมใส่เสื้อผ้า");
        que.add("7.การขึ้นลงบันได 1 ชั้น");
        que.add("8.การอาบน้ำ");
        que.add("9.การกลั้นการถ่ายอุจจาระในระยะ 1 สัปดาห์ที่ผ่านมา");
        que.add("10.การกลั้นปัสสาวะในระยะ 1 สัปดาห์ที่ผ่านมา");

        // The outer loop runs exactly once.
        for (int i = 0 ; i < 1 ; i++){
            for(int x = 0 ; x < que.size() ; x++) {
                SadQuestion question = new SadQuestion();
                question.question = que.get(x);
                // 99 marks the question as unanswered until a choice handler overwrites it; the
                // done handler checks for it.
                question.point = 99;
                question.surveyHeaderId = x;
                // Each index takes its own choice array, and the tens offset keeps ids of
                // different questions apart; for example, choice 1 of index 4 becomes 41.
                if (x==0){
                    for(int v = 0 ; v < array.length ; v++){
                        question.choiceId.add(v);
                        question.choiceName.add(array[v]);
                    }
                } else if (x == 1){
                    for(int v = 0 ; v < array1.length ; v++){
                        question.choiceId.add(v+10);
                        question.choiceName.add(array1[v]);
                    }
                }  else if (x == 2){
                    for(int v = 0 ; v < array2.length ; v++){
                        question.choiceId.add(v+20);
                        question.choiceName.add(array2[v]);
                    }
                }  else if (x == 3){
                    for(int v = 0 ; v < array3.length ; v++){
                        question.choiceId.add(v+30);
                        question.choiceName.add(array3[v]);
                    }
                } else if (x == 4){
                    for(int v = 0 ; v < array4.length ; v++){
                        question.choiceId.add(v+40);
                        question.choiceName.add(array4[v]);
                    }
                }  else if (x == 5){
                    for(int v = 0 ; v < array5.length ; v++){
                        question.choiceId.add(v+50);
                        question.choiceName.add(array5[v]);
                    }
                }  else if (x == 6){
                    for(int v = 0 ; v < array6.length ; v++){
                        question.choiceId.add(v+60);
                        question.choiceName.add(array6[v]);
                    }
                }    else if (x == 7){
                    for(int v = 0 ; v < array7.length ; v++){
                        question.choiceId.add(v+70);
                        question.choiceName.add(array7[v]);
                    }
                }  else if (x == 8){
                    for(int v = 0 ; v < array8.length ; v++){
                        question.choiceId.add(v+80);
                        question.choiceName.add(array8[v]);
                    }
                }  else if (x == 9){
                    for(int v = 0 ; v < array9.length ; v++){
                        question.choiceId.add(v+90);
                        question.choiceName.add(array9[v]);
                    }
                }
                sadQuestions.add(question);
            }
        }


        int d = Utils.dp2px(context,  5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(d, d, d, d);

        // One row per question; position is copied into a final local so the click listeners below
        // can capture it.
        for (int position = 0 ; position < sadQuestions.size() ; position++) {
            final int finalPosition = position;
            // Inflated with no parent and added to layout_list by hand after its choices are
            // filled in.
            View questionRow = View.inflate(context, R.layout.row_depression_question, null);
            TextView tv_title = questionRow.findViewById(R.id.tv_title);
            final LinearLayout layout_choice = questionRow.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(position).question);

            // One button per choice, in the same order as choiceId and choiceName.
            for (int i = 0 ; i < sadQuestions.get(position).choiceId.size() ; i++){
                final int finalI = i;
                View v = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn = v.findViewById(R.id.btn);
                final Button checkbox = v.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(position).choiceName.get(i));
                // The styling call receives the choice index, which is the same index that later
                // becomes the score.
                UtilApps.setColorPointCheckBox2(checkbox, finalI);
                // The row container and the Button get the same handler. A Button takes its own
                // taps, so this listener fires only for taps on the row outside the button.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every button in this question's layout_choice is cleared first, so at
                        // most one choice per question is selected; rows of other questions are
                        // not touched.
                        for (int i = 0 ; i < layout_choice.getChildCount() ; i++) {
                            Button checkbox = layout_choice.getChildAt(i).findViewById(R.id.btn_item1);
                            checkbox.setSelected(false);
                            checkbox.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        // Replacing the 99 marker with 0 lets the done check pass; the score
                        // itself comes from id, not from point.
                        sadQuestions.get(finalPosition).point = 0;
                        // Stores the choice id, for example 22 for the third choice of question
                        // index 2, which the done handler reduces back to 2 points.
                        sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).choiceId.get(finalI);
                    }
                });
                // Same selection logic for taps that land on the Button itself.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0 ; i < layout_choice.getChildCount() ; i++) {
                            Button checkbox = layout_choice.getChildAt(i).findViewById(R.id.btn_item1);
                            checkbox.setSelected(false);
                            checkbox.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        sadQuestions.get(finalPosition).point = 0;
                        sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).choiceId.get(finalI);
                    }
                });
                layout_choice.addView(v);
            }
            layout_list.addView(questionRow);
        }

    }

    /**
     * Replaces whatever is in R.id.frame and adds no back stack entry, so navigation back is
     * handled by the explicit FragmentTest swaps.
     */
    public void replaceFragment(Fragment frag) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus to receive key events such
        // as the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on key release, so the ACTION_DOWN of the back key falls through and
                // returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        replaceFragment(new FragmentTest());

                        // Returning true consumes the back key release so it is not handled a
                        // second time.
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
