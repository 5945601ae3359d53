/*
 * Turns the survey server's JSON replies into model objects: a flat list of questions across all
 * surveys, and a pair of result texts. Both methods catch malformed JSON by printing the stack
 * trace and then return whatever was built so far. Callers therefore never see an exception, and
 * must cope with a partial or empty list or with empty texts.
 */
package obvovia.com.bangkokaging.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.bangkokaging.model.SadQuestion;
import obvovia.com.bangkokaging.model.SadReturn;

/**
 * Reads the depression survey server's replies (FragmentDepression).
 */
public class Jsonparser {

    /**
     * One SadQuestion per question of every survey in the array, unanswered (point 99), with the
     * survey's surveyHeaderId and the options' ids and texts in order.
     */
    public static List<SadQuestion> parserSadQuestion(String result) {
        // Questions are appended as they are parsed, so a JSONException midway keeps every
        // question finished before it; a reply of [] gives an empty list.
        List<SadQuestion> list = new ArrayList<>();
        try {
            JSONArray surveys = new JSONArray(result);
            for (int s = 0; s < surveys.length(); s++) {
                JSONObject survey = surveys.getJSONObject(s);
                int surveyHeaderId = survey.getInt("surveyHeaderId");
                JSONArray questions = survey.getJSONArray("questions");
                for (int q = 0; q < questions.length(); q++) {
                    JSONObject question = questions.getJSONObject(q);
                    SadQuestion sadQuestion = new SadQuestion();
                    sadQuestion.question = question.getString("question");
                    sadQuestion.surveyHeaderId = surveyHeaderId;
                    sadQuestion.point = 99;
                    JSONArray options = question.getJSONArray("options");
                    // choiceId and choiceName are filled in step, so index i in both lists always
                    // describes the same option.
                    for (int o = 0; o < options.length(); o++) {
                        JSONObject option = options.getJSONObject(o);
                        sadQuestion.choiceId.add(option.getInt("id"));
                        sadQuestion.choiceName.add(option.getString("text"));
                    }
                    list.add(sadQuestion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The result texts of an answers reply; a missing or null value becomes "". */
    public static SadReturn parseResponeSad(String result) {
        SadReturn sadReturn = new SadReturn();
        // Both texts start empty, so unparsable JSON also ends up as "" rather than null.
        sadReturn.mddResult = "";
        sadReturn.mddResultDetail = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // isNull is true for an absent key as well as for an explicit JSON null, so getString
            // is only reached when a value exists.
            if (!jsonObject.isNull("mddResult")) {
                sadReturn.mddResult = jsonObject.getString("mddResult");
            }
            if (!jsonObject.isNull("mddResultDetail")) {
                sadReturn.mddResultDetail = jsonObject.getString("mddResultDetail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sadReturn;
    }
}
