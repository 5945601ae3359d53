/*
 * Runs a six-question nutrition screening form inside a host activity's frame. buildQuestions()
 * turns the question texts and the answersN arrays into SadQuestion entries in the static list,
 * then inflates one row of choice buttons per entry. Tapping a choice stores its numeric choice id
 * on the entry and clears the sentinel point value 99. The done handler refuses to score while any
 * entry still holds 99, then sums a score derived from each id, publishes it in
 * ActivityHome.point1 and swaps in FragmentNutritionDone, while the back button and the hardware
 * back key both swap in FragmentTest.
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
 * Expects onCreateView to run before any click handler fires, because context and layout_list are
 * only assigned there.
 */
public class FragmentNutrition extends Fragment {

    LinearLayout btnBack;
    LinearLayout btn_done;
    /**
     * Question texts in display order; the list index i of each text selects which answersN array
     * supplies its choices.
     */
    ArrayList<String> que=new ArrayList<String>();
    /**
     * Static, so the list outlives this fragment. buildQuestions() clears it each time the view is built, so
     * rows from an earlier visit never count.
     */
    public static ArrayList<SadQuestion> sadQuestions=new ArrayList<SadQuestion>();
    /**
     * Host activity captured in onCreateView and used for the alert, view inflation and dp
     * conversion.
     */
    Context context;
    /**
     * Receives one inflated question row per SadQuestion, appended in question order.
     */
    LinearLayout layout_list;
    /**
     * answersN belongs to question index N, and the label at position g gets choice id N*10+g, so
     * the tens digit names the question and the units digit the position.
     */
    String[] answers0 = {"ความอยากอาหารลดลงอย่างมาก" ,"ความอยากอาหารลดลงปานกลาง","ความอยากอาหารไม่ลดลง"};
    String[] answers1 = {"ไม่มีอาการใดๆ","ไม่ทราบ" ,"น้ำหนักลดลง ระหว่าง 1- 3 กิโลกรัม","น้ำหนักไม่ลดลง"};
    String[] answers2 = {"นอนบนเตียง หรือต้องอาศัยรถเข็นตลอดเวลา", "ลุกจากเตรียงหรือรถเข็นได้บ้าง แต่ไม่สามารถไปข้างนอกได้เอง","ดินและเคลื่อนไหวได้ตามปรกติ"};
    /**
     * The only two-choice question; in scoring its second choice (id 31) is worth 2, not 1.
     */
    String[] answers3 = {"มี","ไม่มี"};
    String[] answers4 = {"ความจำเสื่อม หรือ ซึมเศร้าอย่างรุนแรง","ความจำเสื่อมเล็กน้อย","ไม่มีปัญหาทางจิตประสาท"};
    /**
     * Four BMI bands with ids 50 to 53, scoring 0 to 3 in that order.
     */
    String[] answers5 = {"BMI น้อยกว่า 19","BMI ตั้งแต่ 19 แต่น้อยกว่า 21","BMI ตั้งแต่ 21 แต่น้อยกว่า 23","BMI ตั้งแต่ 23 ขึ้นไป"};
    /**
     * Inflates the form, wires the back and done buttons, then builds one row per question through
     * buildQuestions().
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nutrition, container, false);
        context=getActivity();
        btnBack= v.findViewById(R.id.btnBack);
        btn_done= v.findViewById(R.id.btn_done);
        layout_list= v.findViewById(R.id.layout_list);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the hardware back key handled in onResume.
                replaceFragment(new FragmentTest());
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first: an entry whose point is still 99 was never tapped, so
                // scoring stops with an alert before ActivityHome.point1 is touched.
                for (int q = 0; q < sadQuestions.size(); q++) {
                    if (sadQuestions.get(q).point == 99) {
                        UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }
                // The loop below reads only the stored ids; point is never part of the sum.
                ActivityHome.point1=0;
                int point = 0;
                for (int i = 0; i < sadQuestions.size(); i++) {
                    Log.v("AAAAAA",""+sadQuestions.get(i).id);
                    // Ids 0 to 2 score their own value through id % 3, e.g. id 2 adds 2.
                    if (sadQuestions.get(i).id<10) {

                        if (sadQuestions.get(i).id % 3 == 0) {
                            point += 0;
                        }
                        if (sadQuestions.get(i).id % 3 == 1) {
                            point += 1;
                        }
                        if (sadQuestions.get(i).id % 3 == 2) {
                            point += 2;
                        }
                    }
                    // The strict bounds leave each question's first id (10, 20, 30, 40, 50) in no
                    // branch, so those choices add nothing, the same result as a score of 0.
                    // Example: id 12 gives choiceIndex 2 and adds 2.
                    if (sadQuestions.get(i).id>10&&sadQuestions.get(i).id<20) {
                        int choiceIndex=sadQuestions.get(i).id-10;
                        if (choiceIndex % 4 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 4 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 4 == 2) {
                            point += 2;
                        }
                        if (choiceIndex % 4== 3) {
                            point += 3;
                        }
                    }
                    if (sadQuestions.get(i).id>20&&sadQuestions.get(i).id<30) {
                        int choiceIndex=sadQuestions.get(i).id-20;
                        if (choiceIndex% 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // Yes/no question: id 31 gives choiceIndex 1 and adds 2, while id 30 adds
                    // nothing.
                    if (sadQuestions.get(i).id>30&&sadQuestions.get(i).id<40) {
                        int choiceIndex=sadQuestions.get(i).id-30;
                        if (choiceIndex% 2 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 2 == 1) {
                            point += 2;
                        }
                    }
                    if (sadQuestions.get(i).id>40&&sadQuestions.get(i).id<50) {
                        int choiceIndex=sadQuestions.get(i).id-40;
                        if (choiceIndex% 3 == 0) {
                            point += 0;
                        }
                        if (choiceIndex % 3 == 1) {
                            point += 1;
                        }
                        if (choiceIndex % 3 == 2) {
                            point += 2;
                        }
                    }
                    // With every question at its last choice the total is 2+3+2+2+2+3 = 14, the
                    // highest reachable score.
                    if (sadQuestions.get(i).id>50&&sadQuestions.get(i).id<60) {
                        int choiceIndex=sadQuestions.get(i).id-50;
                        if (choiceIndex% 4 == 0) {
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



                }

                // The total is published through the static field before the screen is swapped.
                ActivityHome.point1=point;
                replaceFragment(new FragmentNutritionDone());
            }

        });
        buildQuestions();
        return v;
    }
    public void buildQuestions(){
        sadQuestions.clear();
        // The texts carry numbers 1 to 6, while their list index 0 to 5 picks the answer array
        // used below.
        que.add("1.ในช่วง 3 เดือนที่ผ่านมา รับประทานอาหารได้น้อยลง เนื่องจากความอยากอาหารลดลง มีปัญหาการย่อย การเคี้ยว หรือปัญหาการกลืน หรือไม่");
        que.add("2.ในช่วง 3 เดือนที่ผ่านมา น้ำหนักลดลง หรือไม่(โดยไม่ตั้งใจลดน้ำหนัก)");
        que.add("3.สามารถเคลื่อนไหวได้เอง หรือไม่");
        que.add("4.ใน 3 เดือนที่ผ่านมา มีความเครียดรุนแรงหรือป่วยเฉียบพลัน หรือไม่");
        que.add("5.มีปัญหาทางจิตประสาท หรือไม่");
        que.add("6.ดัชนีมวลกาย [BMI = น้ำหนักตัว (กก.)/ส่วนสูง(ม.)2]");
        for (int x = 0; x < 1; x++) {
            for (int i = 0; i < que.size(); i++) {
                SadQuestion sadQuestion=new SadQuestion();
                sadQuestion.question=que.get(i);
                // 99 is the unanswered sentinel checked by the done button; any tap sets it to 0.
                sadQuestion.point=99;
                // Records the question index, 0 to 5.
                sadQuestion.surveyHeaderId=i;
                if(i==0) {
                    for (int g = 0; g < answers0.length; g++) {
                        // Question 0 uses ids 0 to 2 with no offset; choiceId and choiceName stay
                        // parallel, so the same index refers to the same choice in both.
                        sadQuestion.choiceId.add(g );
                        sadQuestion.choiceName.add(answers0[g]);

                    }
                }else if(i==1){
                    for (int g = 0; g < answers1.length; g++) {
                        sadQuestion.choiceId.add(g+10 );
                        sadQuestion.choiceName.add(answers1[g]);

                    }

                }else if(i==2){
                    for (int g = 0; g < answers2.length; g++) {
                        sadQuestion.choiceId.add(g+20 );
                        sadQuestion.choiceName.add(answers2[g]);

                    }

                }else if(i==3){
                    for (int g = 0; g < answers3.length; g++) {
                        sadQuestion.choiceId.add(g+30 );
                        sadQuestion.choiceName.add(answers3[g]);

                    }

                }else if(i==4){
                    for (int g = 0; g < answers4.length; g++) {
                        sadQuestion.choiceId.add(g+40 );
                        sadQuestion.choiceName.add(answers4[g]);

                    }

                }else if(i==5){
                    for (int g = 0; g < answers5.length; g++) {
                        sadQuestion.choiceId.add(g+50 );
                        sadQuestion.choiceName.add(answers5[g]);

                    }

                }

                sadQuestions.add(sadQuestion);
            }

        }
        final int margin = Utils.dp2px(context,5);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);

        for (int i = 0; i < sadQuestions.size(); i++) {
            // Each row has its own layout_choice holding only that question's choices, which keeps
            // selection exclusive within one question.
            final View row_question = View.inflate(context, R.layout.row_depression_question, null);
            TextView tv_title = row_question.findViewById(R.id.tv_title);
            final LinearLayout layout_choice = row_question.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(i).question);
            for (int j = 0; j < sadQuestions.get(i).choiceId.size(); j++) {
                View mViewAddChoice = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn=mViewAddChoice.findViewById(R.id.btn);
                final Button checkbox = mViewAddChoice.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(i).choiceName.get(j) );
                // Passes the choice position j; the styling that results is decided inside
                // UtilApps.
                UtilApps.setColorPointCheckBox2(checkbox,j);
                // Final copies so the listeners keep fixed indices into sadQuestions and choiceId.
                final int finalI = i;
                final int finalJ = j;

                // The row container and the button carry the same steps, so a tap on either one
                // selects the choice.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Radio-style selection: every button in this question's row is unselected
                        // and turned black, then the tapped one is selected and turned white.
                        for (int z = 0; z < layout_choice.getChildCount(); z++) {
                            Button cb = layout_choice.getChildAt(z).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        // point 0 only marks the entry as answered; the score comes from id.
                        // Tapping another choice overwrites id, e.g. switching from 21 to 22 on
                        // the third question.
                        sadQuestions.get(finalI).point = 0;
                        sadQuestions.get(finalI).id= sadQuestions.get(finalI).choiceId.get(finalJ);
                    }
                });
                // Same steps as the row handler, for taps that land on the button itself.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int z = 0; z < layout_choice.getChildCount(); z++) {
                            Button cb = layout_choice.getChildAt(z).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        sadQuestions.get(finalI).point = 0;
                        sadQuestions.get(finalI).id= sadQuestions.get(finalI).choiceId.get(finalJ);
                    }
                });




                // Choices are appended in array order, so the child index inside layout_choice
                // equals j.
                layout_choice.addView(mViewAddChoice);
            }

            layout_list.addView(row_question);
        }


    }



    public void replaceFragment(Fragment frag) {

        // Replaces whatever sits in R.id.frame without adding a back-stack entry, so returning to
        // the previous screen relies on the key listener set up in onResume.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        // commit() is asynchronous; the swap happens when the manager next runs its pending
        // transactions.
        ft.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true); // this will active key lisenter
        getView().requestFocus();//this will active key lisenter
        // Only ACTION_UP of the back key is consumed; the matching ACTION_DOWN and every other key
        // return false and pass on to other handlers.
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentTest());
                    return true;
                }

                return false;
            }


        });
    }



}
