/*
 * Shows one zoomable image under a title, both passed in the launching intent as "title" and
 * "image". Glide downloads the image to a local file, and the callback hands that file's URI to a
 * SubsamplingScaleImageView. That view can show large images by decoding only the area on screen
 * at the needed detail. The back button finishes the activity.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import obvovia.com.bangkokaging.R;

public class ActivitySelfCare extends AppCompatActivity {
    Context context;
    TextView tv_title;
    LinearLayout btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_care);
        context=this;
        tv_title=findViewById(R.id.tv_title);
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent myIntent = getIntent(); // gets the previously created intent
        int id = myIntent.getIntExtra("id",0);
        String title = myIntent.getStringExtra("title");
        final String image = myIntent.getStringExtra("image");
        tv_title.setText(title);


        final SubsamplingScaleImageView imageView = findViewById(R.id.imageView);

        // Allows zooming up to a scale of 100, so fine details of large images can be enlarged.
        imageView.setMaxScale(100);
        // downloadOnly() yields a File rather than a decoded bitmap, which is what ImageSource.uri
        // needs to read the image itself.
        Glide.with(context)
                .downloadOnly()
                .load(image)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }
}
