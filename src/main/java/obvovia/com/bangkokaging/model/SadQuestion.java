package obvovia.com.bangkokaging.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A questionnaire question. point 99 marks it unanswered; id is the chosen option's id, taken from
 * choiceId, whose entries pair with the texts in choiceName.
 */
public class SadQuestion {
    public String question;
    public int point;
    /**
     * In FragmentQuestionnaire this is the question's index, and id is the chosen choice's index.
     */
    public int surveyHeaderId;
    public int id;
    public List<Integer> choiceId = new ArrayList<>();
    public List<String> choiceName = new ArrayList<>();
}
