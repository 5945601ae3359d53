/*
 * Builds a five-question yes/no vision screening form and turns the answers into a score.
 * buildQuestions fills the static sadQuestions list with one entry per question and inflates a row
 * of two choice buttons for each. Tapping a choice records that choice's id on its question and
 * marks the question answered. The done button will not go on while any question is unanswered;
 * otherwise it counts the "yes" answers into ActivityHome.point2 and swaps in FragmentEyeDone,
 * which reads that score. The back button and the hardware back key both return to
 * FragmentListTest.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

public class FragmentEye extends Fragment {
    Context context;
    LinearLayout btnBack,btn_done;
    LinearLayout layout_list;
    /**
     * Question texts in display order; each index becomes the question's surveyHeaderId and the
     * base of its choice ids.
     */
    ArrayList<String> que=new ArrayList<>();
    /**
     * Static, so the answers outlive this fragment instance; buildQuestions() clears the list every time the
     * view is built, which resets all answers to unanswered.
     */
    public static ArrayList<SadQuestion>sadQuestions=new ArrayList<>();
    /**
     * Choice labels in order, "no" first and "yes" second; index 0 gives even choice ids and index
     * 1 odd ones, which is what the scoring relies on.
     */
    String[]array={"ไม่ใช่","ใช่"};



    public FragmentEye() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eye, container, false);
        context=getActivity();
        btnBack=view.findViewById(R.id.btnBack);
        btn_done=view.findViewById(R.id.btn_done);
        // Both target fragments are created once per view build, so repeated clicks reuse the same
        // instance.
        final Fragment fragmentListTest = new FragmentListTest();
        layout_list=view.findViewById(R.id.layout_list);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentListTest);

            }
        });

        final Fragment fragmentEyeDone = new FragmentEyeDone();
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a point of 99 marks a question that has not been answered yet
                for(int i=0;i<sadQuestions.size();i++){
                    if(sadQuestions.get(i).point==99){
                        UtilApps.alerDialog(context,"กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }

                int j;
                int point=0;
                ActivityHome.point2=0;
                // odd choice ids are the "yes" answers
                for(int i=0;i<sadQuestions.size();i++){
                    j=sadQuestions.get(i).id;
                    if(j%2==0){
                        point+=0;
                    }
                    if(j%2==1){
                        point+=1;
                    }

                }

                // The score must be stored before the swap, since FragmentEyeDone reads point2
                // while it builds its view.
                ActivityHome.point2=point;
                replaceFragment(fragmentEyeDone);
            }
        });

        buildQuestions();
        return view;
    }


    public void buildQuestions(){
        sadQuestions.clear();
        que.add("1.นับนิ้วในระยะ 3 เมตรได้ถูกต้องน้อยกว่า 3ใน 4 ครั้ง");
        que.add("2.อ่านหนังสือพิมพ์หน้าหนึ่งในระยะ 1 ฟุตไม่ได้");
        que.add("3.ปิดตาดูทีละข้าง พบว่า ตามัวคล้ายมีหมอกบัง");
        que.add("4.ปิดตาดูทีละข้าง พบว่า มองเห็นชัดแต่ตรงกลาง ไม่เห็นรอบข้างหรือมักเดินชนประตู สิ่งของบ่อยๆ");
        que.add("5.ปิดตาดูทีละข้าง พบว่า มองเห็นจุดดำกลางภาพหรือเห็นภาพบิดเบี้ยว");

        // Runs a single pass; every question starts at point 99 so the done check treats it as
        // unanswered.
        for (int i=0;i<1;i++){
            for (int x = 0; x < que.size(); x++){
                SadQuestion sadQuestion=new SadQuestion();
                sadQuestion.question=que.get(x);
                sadQuestion.point=99;
                sadQuestion.surveyHeaderId=x;

                for(int v=0; v<array.length;v++){
                    // Choice ids are array.length*x+v, so question x=0 gets 0 and 1, and x=4 gets
                    // 8 and 9; ids never repeat across questions.
                    sadQuestion.choiceId.add(array.length*x+v);
                    sadQuestion.choiceName.add(array[v]);
                }
                sadQuestions.add(sadQuestion);
            }

        }

        int margin= Utils.dp2px(context,5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin,margin,margin,margin);

        // The index lives in a one-element array and is copied into finalPosition below, so each
        // listener keeps the row it was built for.
        for (final int[] position = {0}; position[0] < sadQuestions.size(); position[0]++){
            View questionRow=View.inflate(context, R.layout.row_depression_question,null);
            TextView tv_title=questionRow.findViewById(R.id.tv_title);

            final LinearLayout layout_choice=questionRow.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(position[0]).question);

            for (int i = 0; i< sadQuestions.get(position[0]).choiceId.size(); i++){

                View v = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn=v.findViewById(R.id.btn);

                final Button checkbox = v.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(position[0]).choiceName.get(i));
                UtilApps.setColorPointCheckBox2(checkbox,i);
                final int finalI = i;
                final int finalPosition = position[0];
                // The row container and the button carry the same handler, so a tap on either
                // selects the choice.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every button in this question's choice row first keeps at most
                        // one choice selected per question; other questions' rows are left alone.
                        for (int i = 0; i < layout_choice.getChildCount(); i++) {

                            Button checkbox = layout_choice.getChildAt(i).findViewById(R.id.btn_item1);
                            checkbox.setSelected(false);
                            checkbox.setTextColor(Color.BLACK);
                        }

                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        // Any value other than 99 counts as answered for the done check; the score
                        // itself comes from id, not from point.
                        sadQuestions.get(finalPosition).point=0;

                        sadQuestions.get(finalPosition).id=sadQuestions.get(finalPosition).choiceId.get(finalI);

                    }
                });
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < layout_choice.getChildCount(); i++) {

                            Button checkbox = layout_choice.getChildAt(i).findViewById(R.id.btn_item1);
                            checkbox.setSelected(false);
                            checkbox.setTextColor(Color.BLACK);
                        }

                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        sadQuestions.get(finalPosition).point=0;

                        sadQuestions.get(finalPosition).id=sadQuestions.get(finalPosition).choiceId.get(finalI);
                    }
                });

                // Choices are added in index order, so child i of layout_choice is choice i.
                layout_choice.addView(v);

            }

            layout_list.addView(questionRow);
        }


    }

    /**
     * Puts the given fragment into R.id.frame without adding to the back stack; commit schedules
     * the change rather than running it at once.
     */
    public void replaceFragment(Fragment frag)
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus to receive key events through this
        // listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acting only on key release makes one back press navigate once, and returning
                // true consumes the event so the default back handling does not also run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    replaceFragment(new FragmentListTest());
                    return true;
                }
                return false;
            }
        } );
    }


}
