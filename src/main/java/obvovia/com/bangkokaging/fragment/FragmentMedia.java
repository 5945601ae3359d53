/*
 * Shows a media screen with a sound tab and a video tab that share one ListView, fetching each
 * list from the server when its tab is chosen. onCreateView opens the sound tab and calls
 * getAllSong, whose callback fills AdapterSound with one section header per category. The video
 * button reveals the search box and calls getAllVideo, whose callback installs an AdapterSearch1
 * that the query text filters. Which tab is open is read from the visibility of view1 and view2,
 * and both callbacks check it to drop replies for the other tab. Tapping a video puts its name and
 * file into the static answer_search_result and starts ActivityVideoView.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityVideoView;
import obvovia.com.bangkokaging.adapter.AdapterSearch1;
import obvovia.com.bangkokaging.adapter.AdapterSound;
import obvovia.com.bangkokaging.adapter.AdapterVideo;
import obvovia.com.bangkokaging.model.Sound;
import obvovia.com.bangkokaging.model.Video;
import obvovia.com.bangkokaging.model.VideoOldman;
import obvovia.com.bangkokaging.model.search_result;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentMedia extends Fragment implements SearchView.OnQueryTextListener {

    LinearLayout btn_sound, btn_video;
    View view1;
    View view2;
    TextView tv_video, tv_sound;

    private AdapterSound mAdapterSound;
    private AdapterVideo mAdapterVideo;
    List<Sound> listDataSound = new ArrayList<Sound>();
    List<Sound> listData= new ArrayList<Sound>();
    List<Video> listDataVideo = new ArrayList<Video>();
    private SearchView mSearchView;
    ServiceConnection serviceConnection;
    Context context;
    LinearLayout layout;
    ListView listView;
    /**
     * Static, so the chosen video outlives this fragment while ActivityVideoView starts; each
     * click clears it first, so it holds exactly one entry.
     */
    public static List<search_result> answer_search_result = new ArrayList<>();
    private AdapterSearch1 videoAdapter;
    /**
     * Stays null until the first video reply with header 201, and is replaced by a new list on
     * each such reply.
     */
    private ArrayList<VideoOldman> videoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media, container, false);


        btn_video = view.findViewById(R.id.btn_video);
        btn_sound = view.findViewById(R.id.btn_sound);
        tv_video = view.findViewById(R.id.tv_video);
        tv_sound = view.findViewById(R.id.tv_sound);
        layout = view.findViewById(R.id.layout);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);

        // The activity is kept as context for the adapters, dialogs, the intent and the
        // ServiceConnection that both loaders share.
        context=getActivity();
        serviceConnection=new ServiceConnection(context);

        tv_sound.setTypeface(null, Typeface.BOLD);
        tv_video.setTypeface(null, Typeface.NORMAL);
        mSearchView = view.findViewById(R.id.searchView1);
        mSearchView.clearFocus();
        mSearchView.setVisibility(View.GONE);
        // The sound tab is shown first, so the search box and its container stay hidden until the
        // video button is pressed.
        layout.setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);



        context=getActivity();
        listView=view.findViewById(R.id.list);
        mAdapterSound = new AdapterSound(context);
        listView.setAdapter(mAdapterSound);

        // Both are emptied before the first load so the sound list starts from nothing.
        mAdapterSound.clear();
        listData.clear();
        getAllSong();

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_video.setTypeface(null, Typeface.BOLD);
                tv_sound.setTypeface(null, Typeface.NORMAL);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                // view2 becoming visible is what marks the video tab as open; the song callback
                // checks it and discards late song replies.
                mSearchView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);

                try{
                    mAdapterSound.clear();
                }catch (Exception e){

                }


                setupSearchView();
                // Lets setFilterText in onQueryTextChange filter the rows through the adapter.
                listView.setTextFilterEnabled(true);
                // The item click listener below indexes into the video list, which is shown only
                // once this response has arrived.
                getAllVideo();
// ListView Item Click Listener
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        answer_search_result.clear();
                        // Name and file are read from the adapter's own videoList at the tapped
                        // position, so the entry matches the list the adapter is showing.
                        answer_search_result.add(new search_result(
                                videoAdapter.videoList.get(position).getName(),
                                videoAdapter.videoList.get(position).getVideo()

                        ));
                        Intent intent = new Intent(context, ActivityVideoView.class);
                        startActivity(intent);
                    }});
            }
        });

        btn_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterSound.clear();
                listData.clear();
                mSearchView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                tv_sound.setTypeface(null, Typeface.BOLD);
                tv_video.setTypeface(null, Typeface.NORMAL);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                try{
                mAdapterVideo.clear();
                } catch (Exception e) {

                }
                // A new sound adapter replaces the video adapter that the list was showing, so
                // song rows start from an empty adapter.
                mAdapterSound = new AdapterSound(context);
                listView.setAdapter(mAdapterSound);
                // The video tab's item click listener indexes the video list; song rows play on
                // their own click.
                listView.setOnItemClickListener(null);
                getAllSong();
            }
        });



        return view;
    }

    /**
     * Configura el SearchView
     */
    private void setupSearchView() {
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);
        // Routes query changes to onQueryTextChange below.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("ค้นหา");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty or null query removes the filter and shows every video again; any other text is
        // handed to the ListView's text filter.
        if (TextUtils.isEmpty(newText)) {
            listView.clearTextFilter();
        } else {
            listView.setFilterText(newText);
        }
        // True marks the change as handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves the submit action to the SearchView's default handling.
        return false;
    }

    /**
     * Swaps the content of R.id.frame for the given fragment without adding the change to the back
     * stack.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // The root view must be focusable and focused for the key listener below to receive key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Only the release of the back key is consumed, so back does not leave this
                // screen; all other keys pass through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    return true;
                }

                return false;
            }
        } );

    }



    /**
     * Loads all songs and fills mAdapterSound grouped by category. Header 200 shows the server
     * message. Header 201 carries the data. Any other code leaves the list empty; a parse error also
     * shows an error message.
     */
    public void getAllSong() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(true, Constants.URL_GET_ALL_SONG, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                // A reply that comes after the user has switched to the video tab is not shown.
                if (view2.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Cleared before parsing so a reload does not append to the previous rows.
                listData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Sound sound = new Sound();
                            sound.img = jsonObject1.getInt("id");
                            // A JSON null (the text "null") becomes an empty string.
                            sound.title =jsonObject1.getString("music_name").replaceAll("^null$","");
                            sound.key = jsonObject1.getString("key_youtube").replaceAll("^null$","");
                            sound.time = "";
                            sound.type = jsonObject1.getString("category_name").replaceAll("^null$","");

                            listData.add(sound);

                        }

                        // A header is added when a row's category differs from the previous row's,
                        // followed by every row of that category; rows 0 to 2 with categories A,
                        // A, B give header A, rows 0 and 1, then header B and row 2.
                        for(int x = 0;x<listData.size();x++){
                            if(x == 0){
                                mAdapterSound.addSectionHeaderItem(listData.get(x));

                                for(int y = 0;y<listData.size();y++){
                                    if(listData.get(x).type.equals(listData.get(y).type)){
                                        mAdapterSound.addItem(listData.get(y));
                                    }
                                }

                            }else {
                                if(listData.get(x-1).type.equals(listData.get(x).type)){

                                }else{
                                    mAdapterSound.addSectionHeaderItem(listData.get(x));
                                    for(int y = 0;y<listData.size();y++){
                                        if(listData.get(x).type.equals(listData.get(y).type)){
                                            mAdapterSound.addItem(listData.get(y));
                                        }
                                    }
                                }

                            }
                        }

                        // Setting the adapter again makes the list show the items added above.
                        listView.setAdapter(mAdapterSound);
                    }

                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }


            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);

            }


        });
    }

    public void getAllVideo() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("api_key", "YOUR_API_KEY");
        // The reply handling below mirrors getAllSong: header 200 shows the server message in a
        // dialog, 201 carries the videos in data, other codes change nothing, and a parse error
        // shows an error dialog.
        serviceConnection.post(true, Constants.URL_GET_ALL_VIDEO, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                // A reply that comes after the user has switched back to the sound tab is not shown.
                if (view1.getVisibility() == View.VISIBLE) {
                    return;
                }
                try{
                    // Guarded because videoList is null before the first successful load.
                    videoList.clear();
                } catch (Exception e){

                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {

                        videoList = new ArrayList<VideoOldman>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            videoList.add(new VideoOldman(
                                    jsonObject1.getInt("id"),
                                    jsonObject1.getString("video_name").replaceAll("^null$",""),
                                    Constants.URL_VIDEO+jsonObject1.getString("file_video").replaceAll("^null$",""),
                                    Constants.URL_VIDEO+jsonObject1.getString("pic").replaceAll("^null$","")
                            ));

                        }
                        // Made only after the whole array has been parsed, so a parse error keeps
                        // the previous adapter in place.
                        videoAdapter = new AdapterSearch1(context, videoList);
                        listView.setAdapter(videoAdapter);

                    }

                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }


            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);

            }


        });
    }

    }
