/*
 * Runs a depression questionnaire of the kind named by the "type" argument. It fetches the
 * questions from URL_SURVEYS_SAD + type, builds one row per question with one button per choice,
 * and records each picked choice id in the shared static sadQuestions list. The done button checks
 * that every question has a choice and posts the answers as JSON to a URL built from the first
 * question's survey header id and a suffix chosen by type. It then stores the result as the only
 * entry in ActivityHome.sadReturns and shows FragmentDepressionDone. The back button and the back
 * key lead to FragmentTest.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.model.SadQuestion;
import obvovia.com.bangkokaging.model.SadReturn;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.Jsonparser;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;
import obvovia.com.bangkokaging.utils.Utils;

public class FragmentDepression extends Fragment {
    LinearLayout btnBack;

    /**
     * layout_list receives one inflated row per question, added in the load callback.
     */
    LinearLayout layout_list, btn_done;
    TextView tv_title;
    private ServiceConnection serviceConnection;
    Context context;
    /**
     * Static, so the answers outlive this fragment and are shared by every instance; each new view
     * empties it, so an earlier survey's answers are never posted, and the load callback clears it
     * before refilling.
     */
    public static ArrayList<SadQuestion> sadQuestions = new ArrayList<>();
    /**
     * Survey type used in both request URLs and the answer suffix choice; it falls back to "MDD"
     * when reading the arguments throws.
     */
    String type = "MDD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depression, container, false);

        context = getActivity();
        serviceConnection = new ServiceConnection(context);

        // getArguments() returns null for a fragment created without a bundle, and the resulting
        // NullPointerException is caught so the "MDD" fallback applies.
        try {
            type = getArguments().getString("type");
        }catch (Exception e){
            type = "MDD";
        }
        layout_list = view.findViewById(R.id.layout_list);
        tv_title = view.findViewById(R.id.tv_title);

        btnBack = view.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentTest());
            }
        });
        btn_done = view.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A point of 99 marks an unanswered question; choosing an option sets it to 0, so
                // any remaining 99 blocks the submit, as do questions not loaded (yet).
                if (sadQuestions.isEmpty()) {
                    UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                    return;
                }
                for (int x = 0; x < sadQuestions.size(); x++) {
                    if (sadQuestions.get(x).point == 99) {
                        UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบถ้วน");
                        return;
                    }
                }

                // Body shape: {"answers":[{"questionOptionId":..,"surveyHeaderId":..}, ...]}, with
                // one entry per question in list order. The array is put into postData before it
                // is filled; org.json keeps the array object itself, so the later puts appear in
                // the body.
                JSONObject postData = new JSONObject();
                JSONArray postArray = new JSONArray();


                try {
                    postData.put("answers", postArray);

                    for (int x = 0; x < sadQuestions.size(); x++) {
                        JSONObject postObject = new JSONObject();
                        // id holds the option id set by the choice tap handler, not the question's
                        // own id.
                        postObject.put("questionOptionId", sadQuestions.get(x).id);
                        postObject.put("surveyHeaderId", sadQuestions.get(x).surveyHeaderId);
                        postArray.put(postObject);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                Log.v("txt",postData.toString());

                // For example, type "MDD9Q" with a first surveyHeaderId of 7 posts to
                // URL_SAD_TESTING + "7/answers-9q", while "MDD" or any other type uses plain
                // "answers".
                String answerSuffix = "";
                if (type.equals("MDD9Q")) {
                    answerSuffix = "answers-9q";
                } else if (type.equals("MDD8Q")) {
                    answerSuffix = "answers-8q";
                } else {
                    answerSuffix = "answers";
                }

                // The done check above has refused an empty question list, so get(0) is there.
                serviceConnection.postRaw(true, Constants.URL_SAD_TESTING + sadQuestions.get(0).surveyHeaderId + "/"+answerSuffix, postData, new ServiceConnection.CallBackListener() {
                    @Override
                    public void callback(String result) {

                        // Jsonparser supplies mddResult and mddResultDetail; the other fields are
                        // read straight from the raw JSON below.
                        SadReturn response = Jsonparser.parseResponeSad(result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Cleared first so sadReturns holds only this submission's result when
                            // FragmentDepressionDone is shown.
                            ActivityHome.sadReturns.clear();
                            SadReturn sadReturn = new SadReturn();
                            // getString turns a JSON null into the text "null", and replace strips
                            // every occurrence of it, so a null next survey becomes "". A missing
                            // key throws instead and shows the failure dialog.
                            sadReturn.surveyType = jsonObject.getString("nextSurveyType").replace("null","");
                            sadReturn.mddResultDetail = response.mddResultDetail;
                            sadReturn.mddResult = response.mddResult;
                            // currentType records which survey was just answered, next to the
                            // server's nextSurveyType.
                            sadReturn.currentType = type;
                            sadReturn.image = jsonObject.getString("imgUrl").replace("null","");
                            sadReturn.note = jsonObject.getString("note").replace("null","");
                            sadReturn.dangerLevel = jsonObject.getString("dangerLevel").replace("null","");
                            ActivityHome.sadReturns.add(sadReturn);


                            replaceFragment(new FragmentDepressionDone());
                        }catch (JSONException e){
                            e.printStackTrace();
                            UtilApps.alerDialog(context, "ส่งคำตอบไม่สำเร็จ กรุณาลองใหม่อีกครั้ง");
                        }
                    }

                    @Override
                    public void fail(String result) {
                        // A failed submit is only logged, and the user stays on the questionnaire.
                        Log.v("txt",result);
                    }
                });
            }
        });

        sadQuestions.clear();
        // Loading starts as soon as the view is built, and rows appear only when this callback
        // runs, so done can be pressed while the list is still empty.
        serviceConnection.get(true, Constants.URL_SURVEYS_SAD + type, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                sadQuestions.clear();
                sadQuestions.addAll(Jsonparser.parserSadQuestion(result));

                int d = Utils.dp2px(context, 5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(d, d, d, d);
                for (int position = 0; position < sadQuestions.size(); position++) {
                    // Each row is inflated without a parent, filled with its choices, and then
                    // added to layout_list.
                    View questionRow = View.inflate(context, R.layout.row_depression_question, null);
                    TextView tv_title = questionRow.findViewById(R.id.tv_title);
                    final LinearLayout layout_choice = questionRow.findViewById(R.id.layout_choice);

                    tv_title.setText(sadQuestions.get(position).question);

                    // choiceId and choiceName are parallel lists: index i gives both the button
                    // label and the id recorded when that button is picked.
                    for (int i = 0; i < sadQuestions.get(position).choiceId.size(); i++) {

                        // These final copies let the anonymous listeners below capture the loop
                        // indexes.
                        final int finalI = i;
                        final int finalPosition = position;
                        View v = View.inflate(context, R.layout.row_checkbox, null);
                        final LinearLayout btn = v.findViewById(R.id.btn);
                        final Button checkbox = v.findViewById(R.id.btn_item1);
                        checkbox.setText(sadQuestions.get(position).choiceName.get(i));

                        // The button's colour depends on the choice index i.
                        UtilApps.setColorPointCheckBox2(checkbox, i);

                        // The row container and the button carry the same handler, so a tap on
                        // either selects the choice.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Only this question's layout_choice is reset, so other questions
                                // keep their selections; the tapped button is then marked selected
                                // with white text.
                                for (int i = 0; i < layout_choice.getChildCount(); i++) {
                                    Button checkbox = layout_choice.getChildAt(i).findViewById(R.id.btn_item1);
                                    checkbox.setSelected(false);
                                    checkbox.setTextColor(Color.BLACK);
                                }
                                checkbox.setTextColor(Color.WHITE);
                                checkbox.setSelected(true);

                                // Setting point to 0 clears the 99 unanswered marker, and id takes
                                // the picked option id. For example, tapping the third choice of
                                // the second question stores choiceId.get(2) in
                                // sadQuestions.get(1).id.
                                sadQuestions.get(finalPosition).point = 0;
                                sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).choiceId.get(finalI);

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

                                sadQuestions.get(finalPosition).point = 0;
                                sadQuestions.get(finalPosition).id = sadQuestions.get(finalPosition).choiceId.get(finalI);
                            }
                        });
                        layout_choice.addView(v);

                    }
                    layout_list.addView(questionRow);

                }

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    jsonObject.getString("surveyName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String result) {

            }

        });


        return view;
    }

    /**
     * Replaces the content of R.id.frame without a back stack entry, so back navigation here
     * relies on the onResume key listener.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and hold focus for the back key listener to receive
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting on ACTION_UP alone gives one navigation per press, and returning true
                // keeps the activity from also handling back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentTest());

                    return true;
                }

                return false;

            }
        });
    }


}
