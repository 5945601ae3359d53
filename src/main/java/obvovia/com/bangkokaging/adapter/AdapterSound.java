/*
 * Binds Sound entries through AdapterSection: header rows show the category in sound.type, and
 * item rows show sound.title and open the song's key on YouTube when tapped.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.Sound;

/**
 * Songs grouped by category: a header row shows the category (type), a song row shows the title
 * and plays the song's YouTube key when tapped.
 */
public class AdapterSound extends AdapterSection<Sound> {

    public AdapterSound(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // final so the click listener can capture this row's sound.
        final Sound sound = getItem(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_header, parent, false);
            }
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            tv_title.setText(sound.type);
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_title, parent, false);
        }
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        tv_title.setText(sound.title);
        // A new listener is set on every bind, replacing the one from the view's earlier position,
        // so a recycled row plays the song it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The YouTube app when installed, otherwise the browser.
                try {
                    // The vnd.youtube scheme is handled only by an app that registers it;
                    // ActivityNotFoundException means no such app is installed.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + sound.key)));
                } catch (ActivityNotFoundException e) {
                    // The web fallback passes the same key as the v query parameter.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + sound.key)));
                }
            }
        });
        return convertView;
    }
}
