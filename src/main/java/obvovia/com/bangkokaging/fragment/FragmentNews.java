/*
 * Shows a list of news items fetched from the server and opens a detail screen for the tapped
 * item. onCreateView builds the adapter, wires the click listener and starts getAllNews, whose
 * callback parses each returned entry into a News and adds it to the adapter. A tap stores the
 * item's id in the static ActivityHome.NewsID and only then swaps in FragmentNewsDetail, which
 * reads that field, so the id must be set first. onResume makes the root view take key events so
 * the back key can be swallowed on this screen.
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
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.adapter.AdapterNews;
import obvovia.com.bangkokaging.model.News;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentNews extends Fragment {

    /**
     * Created in onCreateView from the host activity, and getAllNews is called only after that,
     * since it posts through this object.
     */
    ServiceConnection serviceConnection;
    private Context context;
    ListView listView;
    /**
     * Holds the rows shown; only the getAllNews callback fills it, with one add per parsed entry.
     */
    private AdapterNews mAdapter;
    List<News> listData = new ArrayList<News>();

    int[] image={R.drawable.ic_launcher_background,R.drawable.ic_launcher_background,
            R.drawable.ic_launcher_background
            ,R.drawable.ic_launcher_background,R.drawable.ic_launcher_background};

    String[] title={"หัวข้อข่าว1","หัวข้อข่าว2","หัวข้อข่าว3","หัวข้อข่าว4","หัวข้อข่าว5"};
    String[] detail={"รายละเอียด1","รายละเอียด2","รายละเอียด3","รายละเอียด4","รายละเอียด5"};
    String[] time={"8 สค 2560 , 05:01","8 สค 2560 , 05:01","8 สค 2560 , 05:01",
                   "8 สค 2560 , 05:01","8 สค 2560 , 05:01"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_news,container,false);
         // Kept in a field so the server callback can still use it later to show the message
         // dialog.
         context = getActivity();
        serviceConnection = new ServiceConnection(context);
 listView = view.findViewById(R.id.list);

        mAdapter = new AdapterNews(context);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter's item at the tapped position supplies the id, which goes into a
                // static field rather than an argument; FragmentNewsDetail.getNews reads it back
                // from there.
                News object = mAdapter.getItem(position);
                ActivityHome.NewsID =object.id;
                FragmentNewsDetail frag = new FragmentNewsDetail();
                replaceFragment(frag);

            }
        });
        getAllNews();
        return view;
    }

    /**
     * Replaces whatever sits in the R.id.frame container without adding a back stack entry, so
     * coming back from the detail screen depends on it building a new FragmentNews.
     */
    public void replaceFragment(Fragment frag){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and hold focus, or the key listener set below would
        // not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Consume the back key so it does nothing on this screen
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed; the key-down and every other key fall
                // through with false.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    return true;
                }
                return false;
            }
        } );
    }
    public void getAllNews(){

        Map<String, Object> maps = new HashMap<>();
        // The request body carries the api_key field and nothing else.
        maps.put("api_key","YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_ALL_NEWS, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // A header of 200 only shows the server's message in a dialog and adds no
                    // rows; 201 carries the data array; any other value changes nothing.
                    if (header == 200) {

                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {


                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each array element becomes one News appended in array order; an empty
                        // array leaves the list empty.
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jsonBody = jsonArray.getJSONObject(j);
                            News news = new News();
                            news.id = jsonBody.getInt("id");
                            // getString renders a JSON null as the text "null"; the anchored
                            // pattern turns exactly that into "", while text such as "nullable"
                            // stays as it is.
                            news.img = jsonBody.getString("image_news").replaceAll("^null$", "");
                            news.title = jsonBody.getString("title").replaceAll("^null$", "");
                            news.detail = jsonBody.getString("description").replaceAll("^null$", "");
                            news.time = jsonBody.getString("date_time").replaceAll("^null$", "");
                            mAdapter.add(news);

                        }

                    }
                }catch (Exception e){

                }

            }

            @Override
            public void fail(String result) {
                // A failed request is only logged, and the list keeps whatever it already held.
                Log.v("REGISTERAAAAAAAA",result);
            }
        });
        }

}
