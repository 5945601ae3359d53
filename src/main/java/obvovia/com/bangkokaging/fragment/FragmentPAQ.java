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
 * Physical-activity questions for elders. point is the number of days in the past week with at
 * least 30 minutes of moderate activity (0..7), which FragmentPAQDone bands as below 3, 3 to 5,
 * and 6 or more; the chosen answers go to ActivityHome.ncds9.
 */
public class FragmentPAQ extends Fragment {
    Context context;
    LinearLayout btnBack, btn_done;
    LinearLayout layout_list;
    ArrayList<String> que = new ArrayList<>();
    ArrayList<SadQuestion> sadQuestions = new ArrayList<>();
    public static int point = 0;

    /** Choice index = number of days. */
    String[] array0 = {"ไม่ได้ทำเลย", "1 วัน", "2 วัน", "3 วัน", "4 วัน", "5 วัน", "6 วัน", "7 วัน"};
    String[] array1 = {"น้อยกว่า 30 นาที", "30 นาทีขึ้นไป"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paq, container, false);
        context = getActivity();
        btnBack = (LinearLayout) view.findViewById(R.id.btnBack);
        btn_done = (LinearLayout) view.findViewById(R.id.btn_done);
        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTest fragmentTest = new FragmentTest();
                replaceFragment(fragmentTest);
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
                // Each choice id is question index * 10 + choice index.
                ActivityHome.ncds9.clear();
                for (int i = 0; i < sadQuestions.size(); i++) {
                    ActivityHome.ncds9.add(sadQuestions.get(i).id % 10);
                }
                int days = ActivityHome.ncds9.get(0);
                int enough = ActivityHome.ncds9.get(1);
                // Days count only when the activity adds up to 30 minutes or more on each of them.
                if (enough == 1) {
                    point = days;
                } else {
                    point = 0;
                }
                FragmentPAQDone fragmentPAQDone = new FragmentPAQDone();
                replaceFragment(fragmentPAQDone);
            }
        });

        mdd();
        return view;
    }

    public void mdd() {
        sadQuestions.clear();
        que.clear();
        que.add("1.ใน 7 วันที่ผ่านมา ท่านทำกิจกรรมที่ออกแรงปานกลาง (หายใจเร็วขึ้นแต่ยังพูดคุยได้) เช่น เดินเร็ว ปั่นจักรยาน ทำงานบ้าน ทำสวน รำไม้พลอง กี่วัน");
        que.add("2.ในวันที่ทำกิจกรรมดังกล่าว ท่านทำรวมกันวันละกี่นาที");
        String[][] arrays = {array0, array1};

        for (int x = 0; x < que.size(); x++) {
            SadQuestion sadQuestion = new SadQuestion();
            sadQuestion.question = que.get(x);
            // 99 marks the question unanswered until a choice is tapped.
            sadQuestion.point = 99;
            sadQuestion.surveyHeaderId = x;
            for (int v = 0; v < arrays[x].length; v++) {
                sadQuestion.questionId.add(x * 10 + v);
                sadQuestion.choiceName.add(arrays[x][v]);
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
                    FragmentTest fragmentTest = new FragmentTest();
                    replaceFragment(fragmentTest);
                    return true;
                }
                return false;
            }
        });
    }
}
