package obvovia.com.bangkokaging.model;

/** The result of a depression survey step, shown by FragmentDepressionDone. */
public class SadReturn {
    public String surveyType;
    public String mddResultDetail;
    public String mddResult;
    public String currentType;
    public String image;
    public String note;
    /**
     * Every field is a String, dangerLevel included.
     */
    public String dangerLevel;
}
