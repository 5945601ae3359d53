/*
 * Lists each Video in row_video by title.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.Video;

public class AdapterVideo extends ArrayAdapter<Video> {
    /**
     * The context passed to the constructor, kept alongside ArrayAdapter's own getContext().
     */
    Context context;
    public AdapterVideo(Context context) {
        super(context, R.layout.row_video, R.id.tv_title);
         this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row and writes toString() into tv_title. Only
        // tv_title is then set from the Video, so the img view keeps whatever it held when
        // inflated or recycled.
        View vi = super.getView(position, convertView, parent);
        Video video = getItem(position);
        TextView tv_title = vi.findViewById(R.id.tv_title);
        ImageView img = vi.findViewById(R.id.img);

        tv_title.setText(video.title);

        return vi;
    }

}
