package obvovia.com.bangkokaging.model;

/** The video chosen in the media list: its name and URL. */
public class search_result {
    public String name;
    public String video;

    /**
     * The same name and video pair as VideoOldman, without its id and picture.
     */
    public search_result(String name, String video) {
        this.name = name;
        this.video = video;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }
}
