/*
 * Base of the single-choice questionnaire screens. A subclass supplies the layout, the question
 * texts, the choices of each question, the back target and the work of done(). onCreateView finds
 * the views and wires back and done, then buildQuestions turns each question into a SadQuestion
 * and a row of choice buttons. A tap stores the choice index in that entry's id, and done() runs
 * only when no entry still carries the unanswered mark.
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
import obvovia.com.bangkokaging.model.SadQuestion;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * A question screen with the look of FragmentADL: each question a row of choice buttons, and done
 * refused while one is unanswered. Its layout holds btnBack, layout_list and btn_done.
 */
public abstract class FragmentQuestionnaire extends Fragment {
    Context context;
    LinearLayout btnBack, btn_done;
    LinearLayout layout_list;
    /**
     * Holds one entry per question, in the order of questions(). Subclasses read each entry's id
     * in done() by this same index.
     */
    ArrayList<SadQuestion> sadQuestions = new ArrayList<>();

    abstract int layout();

    /** The question texts, each with its choices. */
    abstract String[] questions();

    /**
     * Called with each question index from 0 up. The position of a text in the returned array
     * becomes the id stored when that text is chosen.
     */
    abstract String[] choices(int question);

    /** Where back leads. */
    abstract Fragment back();

    /** Runs once every question is answered; each question's id is the index of its choice. */
    abstract void done();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        btn_done = view.findViewById(R.id.btn_done);
        layout_list = view.findViewById(R.id.layout_list);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(back());
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One unanswered question shows the alert and stops. With no questions at all the
                // loop never runs and done() is called at once.
                for (int i = 0; i < sadQuestions.size(); i++) {
                    if (sadQuestions.get(i).point == 99) {
                        UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }
                done();
            }
        });

        buildQuestions();
        return view;
    }

    public void buildQuestions() {
        // Cleared first so that a second call, such as when the view is created again, does not
        // append a second set of entries.
        sadQuestions.clear();
        String[] que = questions();
        for (int x = 0; x < que.length; x++) {
            SadQuestion sadQuestion = new SadQuestion();
            sadQuestion.question = que[x];
            // 99 marks the question unanswered until a choice is tapped.
            sadQuestion.point = 99;
            sadQuestion.surveyHeaderId = x;
            // choiceId gets 0, 1, 2 and so on, so the id saved on a tap equals the choice's index
            // in choices(x). A three-choice question has ids 0, 1 and 2.
            for (int v = 0; v < choices(x).length; v++) {
                sadQuestion.choiceId.add(v);
                sadQuestion.choiceName.add(choices(x)[v]);
            }
            sadQuestions.add(sadQuestion);
        }

        for (int position = 0; position < sadQuestions.size(); position++) {
            final int finalPosition = position;
            View questionRow = View.inflate(context, R.layout.row_depression_question, null);
            TextView tv_title = questionRow.findViewById(R.id.tv_title);
            final LinearLayout layout_choice = questionRow.findViewById(R.id.layout_choice);
            tv_title.setText(sadQuestions.get(position).question);

            for (int i = 0; i < sadQuestions.get(position).choiceId.size(); i++) {
                final int finalI = i;
                View v = View.inflate(context, R.layout.row_checkbox, null);
                LinearLayout btn = v.findViewById(R.id.btn);
                final Button checkbox = v.findViewById(R.id.btn_item1);
                checkbox.setText(sadQuestions.get(position).choiceName.get(i));
                UtilApps.setColorPointCheckBox2(checkbox, i);
                // The row and its button share one handler, so a tap anywhere on the row picks it.
                View.OnClickListener select = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every button of this question is reset before the tapped one is marked,
                        // so at most one choice per question shows as selected. Other questions
                        // are not touched.
                        for (int z = 0; z < layout_choice.getChildCount(); z++) {
                            Button cb = layout_choice.getChildAt(z).findViewById(R.id.btn_item1);
                            cb.setSelected(false);
                            cb.setTextColor(Color.BLACK);
                        }
                        checkbox.setTextColor(Color.WHITE);
                        checkbox.setSelected(true);
                        // Setting point to 0 only clears the 99 mark. The done() methods here work
                        // out their results from id instead.
                        sadQuestions.get(finalPosition).point = 0;
                        sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).choiceId.get(finalI);
                    }
                };
                btn.setOnClickListener(select);
                checkbox.setOnClickListener(select);
                layout_choice.addView(v);
            }
            layout_list.addView(questionRow);
        }
    }

    public void replaceFragment(Fragment frag) {
        // Swaps the screen held in the host activity's R.id.frame container. commit schedules the
        // change and does not run it at once.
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
                // Back is acted on when the key is released, and is consumed. The press and all
                // other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(back());
                    return true;
                }
                return false;
            }
        });
    }
}
