/*
 * Shows the result of a fall-risk assessment from the score in ActivityHome.point, placed on a
 * disabled three-colour seek bar with status text, advice and an image chosen by score band. On
 * first creation the score is posted to the server, and a score of 51 or more also sends a push
 * notification message through pushNoti. The back button and the back key both replace this screen
 * with FragmentTest.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obvovia.com.bangkokaging.CustomSeekBar;
import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.model.ProgressItem;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentMorseFallScaleDone extends Fragment {

    Context context;
    TextView tv_point, tv_status, tv_detail;
    private ProgressItem mProgressItem;
    private ArrayList<ProgressItem> progressItemList;
    private CustomSeekBar seekbar;
    ImageView image;
    /**
     * The scale runs 0 to 126: green covers 25 units, orange 25 and red 76, and these add up to
     * totalSpan.
     */
    private float totalSpan = 126;
    private float greenSpan = 25;
    private float orangeSpan = 25;
    private float redSpan = 76;
    ServiceConnection serviceConnection;
    LinearLayout btnBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_morse_fall_scale_done, container, false);

        context=getActivity();

        btnBack = view.findViewById(R.id.btnBack);
        // Made once per view, so repeated presses of the back button reuse this same FragmentTest
        // instance.
        Fragment fragmentTest = new FragmentTest();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentTest);
            }
        });


        tv_detail = view.findViewById(R.id.tv_detail);
                tv_status = view.findViewById(R.id.tv_status);
        tv_point = view.findViewById(R.id.tv_point);
        image = view.findViewById(R.id.image);

        seekbar = view.findViewById(R.id.seekBar0);

        initDataToSeekbar();

        tv_point.setText(ActivityHome.point + "");

        // The bands are 0 to 24, 25 to 50 and 51 or more. A score below 0 matches no branch, so
        // the status, detail and image keep whatever the layout sets.
        if (ActivityHome.point >= 0 && ActivityHome.point < 25){
            tv_point.setTextColor(getResources().getColor(R.color.green));
            tv_status.setText("ไม่มีความเสี่ยงที่จะหกล้ม");
            Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
            tv_detail.setText("");
        }
        else if (ActivityHome.point >= 25 && ActivityHome.point < 51) {
            Picasso.with(getContext()).load(R.drawable.result_sad).into(image);
            tv_status.setText("มี่ความเสี่ยงที่จะหกล้มต่ำ");
            tv_point.setTextColor(getResources().getColor(R.color.orange));
            tv_detail.setText("ควรระมัดระวัง ในการเคลื่อนไหว เช่น ลุก นั่ง ยืน เดิน ");
        }
        else if (ActivityHome.point >= 51){
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
            tv_status.setText("มี่ความเสี่ยงที่จะหกล้มสูง");
            tv_point.setTextColor(getResources().getColor(R.color.red));
            tv_detail.setText("ควรระมัดระวัง ในการเคลื่อนไหว เช่น ลุก นั่ง ยืน เดินให้มาก และควรมีผู้ดูแล");
            // Sent on the first creation of this view while the score is 51 or more. A view rebuilt
            // from saved state (e.g. after a rotation) does not send it again.
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName+" ทำแบบประเมินความเสี่ยงต่อการพลัดตกหกล้มในผู้สูงอายุ อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
        }

        // A view rebuilt from saved state returns here, so the score is not posted again and
        // serviceConnection is not created.
        if (savedInstanceState != null) {
            return view;
        }
        serviceConnection=new ServiceConnection(context);

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("point", ActivityHome.point);
        // A score of 0 is sent as the string "0.0"; every other score is sent as an int.
        if(ActivityHome.point == 0){
            maps.put("point", "0.0");
            Log.v("REGISTERAAAAAAAA", "aaaaaaa");
        }else{
            maps.put("point", ActivityHome.point);
        }
        maps.put("test_name", "แบบประเมินความเสี่ยงต่อการพลัดตกหกล้มในผู้สูงอายุ");
        maps.put("api_key", "YOUR_API_KEY");
        // The score is posted when the view is first created, and the server reply is only logged.
        serviceConnection.post(false, Constants.URL_TEST_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA", result);

            }


            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);

            }
        });



        return view;
    }

    /**
     * Replaces the content of R.id.frame without adding to the back stack, so the system back key
     * cannot return to this result.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    /**
     * Builds the coloured bands of the bar: each ProgressItem takes a share of the width as a
     * percentage of totalSpan, 25 / 126 × 100 ≈ 19.84 for green and for orange, and 76 / 126 × 100
     * ≈ 60.32 for red, about 100 in all.
     */
    private void initDataToSeekbar() {
        progressItemList = new ArrayList<ProgressItem>();
        // green span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = greenSpan / totalSpan * 100;
        mProgressItem.color = R.color.green;
        progressItemList.add(mProgressItem);

        // orange span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = orangeSpan / totalSpan * 100;
        mProgressItem.color = R.color.orange;
        progressItemList.add(mProgressItem);

        // red span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = redSpan / totalSpan * 100;
        mProgressItem.color = R.color.red;
        progressItemList.add(mProgressItem);



        seekbar.initData(progressItemList);
        seekbar.invalidate();
        // The bar only displays the score and cannot be dragged.
        seekbar.setEnabled(false);
        // The max matches totalSpan, so the progress position lines up with the coloured bands.
        seekbar.setMax(126);
        seekbar.setProgress(ActivityHome.point);
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // Focus is needed for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Releasing the back key opens a new FragmentTest and consumes the event; other
                // keys pass through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {

                    replaceFragment(new FragmentTest());
                    return true;
                }

                return false;
            }
        } );

    }
    /**
     * Posts the given message with the user's phone number from UtilApps.getTel. The reply is
     * ignored and only a failure is logged.
     */
    public void pushNoti(String values) {
        // A ServiceConnection is built here because onCreateView calls this before it assigns its
        // own.
        serviceConnection = new ServiceConnection(context);

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("tel", UtilApps.getTel(context));
        maps.put("values", values);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_PUSH_NOTI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }


            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);

            }
        });

    }
}
