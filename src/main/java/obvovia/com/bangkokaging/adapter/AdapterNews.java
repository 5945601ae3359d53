/*
 * Shows each News item in row_news with its title and an image loaded by Picasso from URL_IMAGE3
 * plus the item's img. Its timestamp is rewritten as day, month name, year plus 543, and
 * hours:minutes.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.News;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.UtilApps;

public class AdapterNews extends ArrayAdapter<News> {
    public AdapterNews(Context context) {
        super(context, R.layout.row_news, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        News news = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        ImageView img_news = vi.findViewById(R.id.img_news);
        TextView tv_time = vi.findViewById(R.id.tv_time);
        // news.time must hold a date and a time separated by a space, with the date as
        // year-month-day joined by hyphens. A missing part throws ArrayIndexOutOfBoundsException,
        // and a time shorter than five characters throws in substring.
        String[] separated = news.time.split(" ");
        String[] dateReturn = separated[0].split("-");
        String yeer = Integer.parseInt(dateReturn[0]) + 543 + "";
        String monunt = dateReturn[1];
        String day = dateReturn[2];
        // For a value shaped HH:mm:ss, the first five characters keep HH:mm and drop the seconds.
        String time = separated[1].substring(0,5);
        tv_time.setText(day + " " + UtilApps.getMonth(monunt) + " " + yeer+"  "+time);
        tv_title.setText(news.title);
        Picasso.with(getContext()).load(Constants.URL_IMAGE3 + news.img).into(img_news);
        return vi;
    }

}
