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

/**
 * The clock-drawing step of the dementia screening, between showing the three pictures and
 * recalling them. The elder draws a clock on paper; the relative answers four yes/no questions
 * about the drawing, which become ActivityHome.answer1..answer4 (answer1..3: the clock is normal,
 * answer4: the elder cannot draw for a physical reason). FragmentAlzheimerImage (recall) follows.
 */
public class FragmentAlzheimerTest1 extends Fragment {
    Context context;
    LinearLayout btnBack, btn_done;
    LinearLayout layout_list;
    ArrayList<String> que = new ArrayList<>();
    ArrayList<SadQuestion> sadQuestions = new ArrayList<>();
    /**
     * Index 0 is "no" and index 1 is "yes"; the choice id is 2 * question index + choice index,
     * so an odd id is a "yes".
     */
    String[] array = {"ไม่ใช่", "ใช่"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alzheimer_test1, container, false);
        context = getActivity();
        btnBack = (LinearLayout) view.findViewById(R.id.btnBack);
        btn_done = (LinearLayout) view.findViewById(R.id.btn_done);
        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAlzheimerMenu fragmentAlzheimerMenu = new FragmentAlzheimerMenu();
                replaceFragment(fragmentAlzheimerMenu);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < sadQuestions.size(); i++) {
                    if (sadQuestions.get(i).point == 99) {
                        UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }
                // The question order gives answer1..answer4.
                ActivityHome.answer1 = sadQuestions.get(0).id % 2 == 1;
                ActivityHome.answer2 = sadQuestions.get(1).id % 2 == 1;
                ActivityHome.answer3 = sadQuestions.get(2).id % 2 == 1;
                ActivityHome.answer4 = sadQuestions.get(3).id % 2 == 1;
                FragmentAlzheimerImage fragmentAlzheimerImage = new FragmentAlzheimerImage();
                replaceFragment(fragmentAlzheimerImage);
            }
        });

        mdd();
        return view;
    }

    public void mdd() {
        sadQuestions.clear();
        que.clear();
        que.add("1.มีตัวเลข 1 ถึง 12 ครบทุกตัว ไม่ขาด ไม่ซ้ำ และเรียงลำดับถูกต้อง");
        que.add("2.ตัวเลขอยู่ในตำแหน่งที่ถูกต้อง (เลข 12, 3, 6 และ 9 อยู่ด้านบน ขวา ล่าง และซ้ายของหน้าปัด)");
        que.add("3.เข็มนาฬิกาชี้ไปที่เลข 11 และเลข 2 (เวลา 11 นาฬิกา 10 นาที)");
        que.add("4.ผู้สูงอายุวาดนาฬิกาไม่ได้เพราะปัญหาทางร่างกาย เช่น มือสั่น มองไม่เห็น หรืออ่านเขียนไม่ได้");

        for (int x = 0; x < que.size(); x++) {
            SadQuestion sadQuestion = new SadQuestion();
            sadQuestion.question = que.get(x);
            // 99 marks the question unanswered until a choice is tapped.
            sadQuestion.point = 99;
            sadQuestion.surveyHeaderId = x;
            for (int v = 0; v < array.length; v++) {
                sadQuestion.questionId.add(array.length * x + v);
                sadQuestion.choiceName.add(array[v]);
            }
            sadQuestions.add(sadQuestion);
        }

        for (int position = 0; position < sadQuestions.size(); position++) {
            final int finalPosition = position;
            View vcc = View.inflate(context, R.layout.row_depression_question, null);
            TextView tv_title = (TextView) vcc.findViewById(R.id.tv_title);
            final LinearLayout layout_choice = (LinearLayout) vcc.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(position).question);

            for (int i = 0; i < sadQuestions.get(position).questionId.size(); i++) {
                final int finalI = i;
                View v = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn = (LinearLayout) v.findViewById(R.id.btn);
                final Button checkbox = (Button) v.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(position).choiceName.get(i));
                UtilApps.setColorPointCheckBox2(checkbox, i);
                // The row and its button share one handler, so a tap anywhere on the row picks it.
                View.OnClickListener select = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int z = 0; z < layout_choice.getChildCount(); z++) {
                            Button cb = (Button) layout_choice.getChildAt(z).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        sadQuestions.get(finalPosition).point = 0;
                        sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).questionId.get(finalI);
                    }
                };
                btn.setOnClickListener(select);
                checkbox.setOnClickListener(select);
                layout_choice.addView(v);
            }
            layout_list.addView(vcc);
        }
    }

    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentAlzheimerMenu fragmentAlzheimerMenu = new FragmentAlzheimerMenu();
                    replaceFragment(fragmentAlzheimerMenu);
                    return true;
                }
                return false;
            }
        });
    }
}
