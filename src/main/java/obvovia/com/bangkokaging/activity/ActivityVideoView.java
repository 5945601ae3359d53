/*
 * Shows the title and plays the video URL of the first entry in
 * FragmentMedia.answer_search_result, with a MediaController giving play, pause and seek controls.
 * The back bar just finishes the activity.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.fragment.FragmentMedia;
import obvovia.com.bangkokaging.model.search_result;

/**
 * Plays the video chosen in FragmentMedia (its answer_search_result entry) with the standard
 * playback controls.
 */
public class ActivityVideoView extends AppCompatActivity {

    Context context;
    LinearLayout btnBack;
    TextView tv_title;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;

        btnBack = findViewById(R.id.btnBack);
        tv_title = findViewById(R.id.tv_title);
        videoView = findViewById(R.id.videoView);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only index 0 is read, so the chosen video must already be first in that list when this
        // activity starts; an empty list throws IndexOutOfBoundsException here.
        search_result video = FragmentMedia.answer_search_result.get(0);
        tv_title.setText(video.getName());

        MediaController mediaController = new MediaController(context);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(video.getVideo()));
        videoView.requestFocus();
        // start may be called before the stream is prepared; VideoView begins playing once
        // preparation finishes.
        videoView.start();
    }
}
