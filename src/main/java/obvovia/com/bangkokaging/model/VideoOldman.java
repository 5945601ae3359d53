package obvovia.com.bangkokaging.model;

/** A video of the media list: video and pic are full URLs. */
public class VideoOldman {
    public int id;
    public String name;
    public String video;
    public String pic;

    /**
     * id and pic have no getters; only name and video are read through getters.
     */
    public VideoOldman(int id, String name, String video, String pic) {
        this.id = id;
        this.name = name;
        this.video = video;
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }
}
