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
 * The six items of the Morse Fall Scale. The summed score (0..125) goes to ActivityHome.point
 * before FragmentMorseFallScaleDone is shown.
 */
public class FragmentMorseFallScale extends Fragment {
    Context context;
    LinearLayout btnBack, btn_done;
    LinearLayout layout_list;
    ArrayList<String> que = new ArrayList<>();
    ArrayList<SadQuestion> sadQuestions = new ArrayList<>();

    String[] array0 = {"ไม่มี", "มี"};
    String[] array1 = {"ไม่มี", "มี"};
    String[] array2 = {"ไม่ใช้ / นอนพักบนเตียง / มีพยาบาลหรือผู้ดูแลช่วยพยุง", "ใช้ไม้ค้ำยัน ไม้เท้า หรือ walker", "เดินโดยเกาะเครื่องเรือนหรือสิ่งของรอบตัว"};
    String[] array3 = {"ไม่มี", "มี"};
    String[] array4 = {"ปกติ / นอนพักบนเตียง / ใช้รถเข็น", "อ่อนแรง (เดินก้มตัว ก้าวสั้น อาจเดินลากเท้า)", "บกพร่อง (ลุกจากเก้าอี้ลำบาก ต้องใช้มือยันตัว ก้มหน้ามองพื้น ทรงตัวไม่ดี)"};
    String[] array5 = {"รับรู้ความสามารถของตนเองตามความเป็นจริง", "ประเมินความสามารถของตนเองเกินจริง หรือลืมข้อจำกัดของตนเอง"};
    /**
     * The published Morse score of each choice, by question and choice index; the highest total is
     * 25 + 15 + 30 + 20 + 20 + 15 = 125.
     */
    int[][] score = {{0, 25}, {0, 15}, {0, 15, 30}, {0, 20}, {0, 10, 20}, {0, 15}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_morse_fall_scale, container, false);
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
                ActivityHome.point = 0;
                int point = 0;
                // Each choice id is question index * 10 + choice index.
                for (int i = 0; i < sadQuestions.size(); i++) {
                    int id = sadQuestions.get(i).id;
                    point += score[id / 10][id % 10];
                }
                ActivityHome.point = point;
                FragmentMorseFallScaleDone fragmentMorseFallScaleDone = new FragmentMorseFallScaleDone();
                replaceFragment(fragmentMorseFallScaleDone);
            }
        });

        mdd();
        return view;
    }

    public void mdd() {
        sadQuestions.clear();
        que.clear();
        que.add("1.มีประวัติการหกล้มภายใน 3 เดือนที่ผ่านมา");
        que.add("2.มีการวินิจฉัยโรคมากกว่า 1 โรค");
        que.add("3.การใช้อุปกรณ์ช่วยเดิน");
        que.add("4.ได้รับสารน้ำทางหลอดเลือดดำ หรือคาเข็มให้ยาไว้");
        que.add("5.ลักษณะการเดินหรือการเคลื่อนย้าย");
        que.add("6.สภาพจิตใจและการรับรู้");
        String[][] arrays = {array0, array1, array2, array3, array4, array5};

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
