/*
 * Shows one news item whose id comes from the static ActivityHome.NewsID, which FragmentNews sets
 * before opening this screen. onCreateView binds the views, wires the back button and calls
 * getNews. Its server callback fills the title, the detail and a reformatted Buddhist Era date,
 * then loads the picture with Picasso. The back button and the hardware back key both leave by
 * replacing this fragment with a new FragmentNews in the same R.id.frame container.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentNewsDetail extends Fragment {

    LinearLayout btnBack;
    Context context;
    ImageView img_news;
    TextView tv_titleNews,tv_date,tv_detail;

    ServiceConnection serviceConnection;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail,container,false);
        context = getActivity();
        serviceConnection = new ServiceConnection(context);
        btnBack=view.findViewById(R.id.btnBack);
        img_news=view.findViewById(R.id.img_news);
        tv_titleNews=view.findViewById(R.id.tv_titleNews);
        tv_date=view.findViewById(R.id.tv_date);
        tv_detail=view.findViewById(R.id.tv_detail);
        // Made once here and reused by every back-button tap; the hardware back key in onResume
        // makes its own instance instead.
        FragmentNews fragmentNews = new FragmentNews();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                replaceFragment(fragmentNews );
            }
        });

        getNews();
        return view;
    }

    /**
     * Replaces the R.id.frame content without a back stack entry, so the list screen is rebuilt
     * and its news fetched again each time it comes back.
     */
    public void replaceFragment(Fragment frag){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key up goes to the list screen, and returning true consumes the event so
                // no other back handling runs for it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    FragmentNews fragmentNews = new FragmentNews();
                    replaceFragment(fragmentNews);
                    return true;
                }
                return false;
            }
        } );
    }


    public void getNews(){

        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key","YOUR_API_KEY");
        // The id sent is whatever FragmentNews last stored, passed as the id field next to
        // api_key.
        maps.put("id",ActivityHome.NewsID);

        serviceConnection.post(false, Constants.URL_GET_ID_NEWS, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // A header of 200 only shows the server's message; 201 carries the item; any
                    // other header changes nothing.
                    if (header == 200) {

                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {


                        // Reading data as a string and parsing it again works whether it arrives
                        // as a nested object or as a string holding one.
                        String dataJson = jsonObject.getString("data");

                            JSONObject jsonBody = new JSONObject(dataJson);

                            int id = jsonBody.getInt("id");
                            // The anchored pattern turns only the exact text "null" into ""; this
                            // cleaned value is not the one used for the image URL below.
                            String img = jsonBody.getString("image_news").replaceAll("^null$", "");
                            String title = jsonBody.getString("title").replaceAll("^null$", "");
                            String detail = jsonBody.getString("description").replaceAll("^null$", "");
                            String time = jsonBody.getString("date_time").replaceAll("^null$", "");
                            tv_titleNews.setText(title);
                            tv_detail.setText(detail);
                            // The raw date text is shown first, so it stays on screen if the
                            // reformatting below throws.
                            tv_date.setText(time);
                            // For "2017-08-08 05:01:30" this gives the date "2017-08-08" and the
                            // hourMinute "05:01". A value with no space, such as an empty one,
                            // throws at index 1, and the catch then skips the rest, including the
                            // image.
                            String dateTimeParts[]= time.split(" ");
                            String date = dateTimeParts[0];
                            String hourMinute = dateTimeParts[1].substring(0,5);
                            String dateReturn[] = date.split("-");
                            // Convert the Gregorian year to the Thai Buddhist Era year
                            int yeer = Integer.parseInt(dateReturn[0]) + 543;
                            // The month stays as its two-digit text, e.g. "08", and is passed to
                            // UtilApps.getMonth for the label shown.
                            String monunt = dateReturn[1];
                            String day = dateReturn[2];
                             // Continuing the example, this shows "08", the month label, "2560",
                             // and then "05:01" after two spaces.
                             tv_date.setText(day+" "+UtilApps.getMonth(monunt)+" "+yeer+"  "+hourMinute);

                        // The URL is URL_IMAGE3 joined with the raw image_news string, not the
                        // cleaned img.
                        Picasso.with(getContext()).load(Constants.URL_IMAGE3+jsonBody.getString("image_news")).into(img_news);

                    }
                }catch (Exception e){

                }

            }

            @Override
            public void fail(String result) {
                // A failed request is only logged, and the views keep what the layout gave them.
                Log.v("REGISTERAAAAAAAA",result);
            }
        });
    }

}
