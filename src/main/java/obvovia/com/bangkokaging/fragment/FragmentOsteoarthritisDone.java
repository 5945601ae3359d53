/*
 * Shows the result of a knee osteoarthritis assessment whose score is read from the static
 * ActivityHome.point1. onCreateView colours the score, picks a status text, advice text and
 * picture by score band, and draws a disabled four-colour seek bar at that score. On a fresh
 * creation it also posts the score with the user's id to the test endpoint, and for the lowest
 * band it first sends a push message through pushNoti. The on-screen back button and the hardware
 * back key both swap in a FragmentListTest.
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

public class FragmentOsteoarthritisDone extends Fragment {

    Context context;
    LinearLayout btnBack;
    private CustomSeekBar seekbar;
    ServiceConnection serviceConnection;
    TextView tv_detail, tv_status, tv_point;
    /**
     * The four spans add up to totalSpan, and their widths match the score bands used in
     * onCreateView: 0–19, 20–29, 30–39 and 40–48.
     */
    private float totalSpan = 49;
    private float redSpan = 20;
    private float orangeSpan = 10;
    private float yellowSpan = 10;
    private float greenSpan = 9;
    ImageView image;

    private ArrayList<ProgressItem> progressItemList;
    private ProgressItem mProgressItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_morse_fall_scale_done, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        // One instance is created per view and reused by every click of the back button.
        final FragmentListTest fragmentListTest = new FragmentListTest();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(fragmentListTest);
            }
        });

        tv_detail = view.findViewById(R.id.tv_detail);
        tv_status = view.findViewById(R.id.tv_status);
        tv_point = view.findViewById(R.id.tv_point);
        image = view.findViewById(R.id.image);

        seekbar = view.findViewById(R.id.seekBar0);
        // Must run after seekbar is assigned, because initDataToSeekbar dereferences it.
        initDataToSeekbar();

        tv_point.setText("" + ActivityHome.point1);

        // Bands are checked from lowest to highest. A score outside 0 to 48, including 49, matches
        // no branch, so the texts, image and colour keep their layout defaults.
        if (ActivityHome.point1 >= 0 && ActivityHome.point1 < 20) {
            // The alert is sent only when there is no saved state, so recreating the view does not
            // repeat it.
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName + " ทำแบบประเมินข้อเข่าเสื่อม อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
            tv_point.setTextColor(getResources().getColor(R.color.red));
            tv_status.setText("โรคข้อเข่าเสื่อมระดับรุนแรง");
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
            tv_detail.setText("ควรรับการรักษาจากศัลยแพทย์ผู้เชี่ยวชาญกระดูกและข้อทันที");
        } else if (ActivityHome.point1 >= 20 && ActivityHome.point1 < 30) {
            Picasso.with(getContext()).load(R.drawable.result_sad).into(image);
            tv_status.setText("มีอาการโรคข้อเข่าเสื่อมระดับปานกลาง");
            tv_point.setTextColor(getResources().getColor(R.color.orange));
            tv_detail.setText("ควรปรึกษาศัลยแพทย์ผู้เชี่ยวชาญกระดูกและข้อเพื่อรับการตรวจรักษา");
        } else if (ActivityHome.point1 >= 30 && ActivityHome.point1 < 40) {
            Picasso.with(getContext()).load(R.drawable.result_strain).into(image);
            tv_status.setText("เริ่มมีอาการข้อเข่าเสื่อม");
            tv_point.setTextColor(getResources().getColor(R.color.yellow));
            tv_detail.setText(" ควรได้รับคำแนะนำจากบุคลากรทางการแพทย์และการทำกิจกรรมอย่างเหมาะสม");
        } else if (ActivityHome.point1 >= 40 && ActivityHome.point1 < 49) {
            Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
            tv_status.setText("ยังไม่พบอาการผิดปกติ");
            tv_point.setTextColor(getResources().getColor(R.color.green));
            tv_detail.setText("ควรตรวจร่างกายเป็นประจำทุกปี");
        }
        // Returning here skips both the network post and the service setup below, so recreation
        // only redraws the result.
        if (savedInstanceState != null) {
            return view;
        }
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id_oldman", UtilApps.getID(context));

        // A zero score is sent as the string "0.0", while any other score is sent as the numeric
        // value held in point1.
        if (ActivityHome.point1 == 0) {
            maps.put("point", "0.0");
            Log.v("REGISTERAAAAAAAA", "aaaaaaa");
        } else {
            maps.put("point", ActivityHome.point1);
        }

        maps.put("test_name", "แบบประเมินข้อเข่าเสื่อม");
        maps.put("api_key", "YOUR_API_KEY");
        // The result is posted only the first time this view is created, and the severe alert is
        // sent only then: a view rebuilt from saved state (e.g. after a rotation) returns above.
        // Success is ignored and a failure is only logged.
        serviceConnection.post(false, Constants.URL_TEST_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });


        return view;
    }

    /**
     * Replaces whatever is in the R.id.frame container. The transaction is not added to the back
     * stack, so the result screen is not restored by a later back press.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }


    /**
     * Builds one ProgressItem per colour band, each holding a percentage of totalSpan. For
     * example, red is 20 / 49 × 100 ≈ 40.82, orange and yellow are ≈ 20.41 each, and green is 9 /
     * 49 × 100 ≈ 18.37, for about 100 in total. A new list replaces any earlier one on each call.
     */
    private void initDataToSeekbar() {
        progressItemList = new ArrayList<ProgressItem>();

        // red span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((redSpan / totalSpan) * 100);
        mProgressItem.color = R.color.red;
        progressItemList.add(mProgressItem);

        // orange span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((orangeSpan / totalSpan) * 100);
        mProgressItem.color = R.color.orange;
        progressItemList.add(mProgressItem);

        // yellow span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((yellowSpan / totalSpan) * 100);
        mProgressItem.color = R.color.yellow;
        progressItemList.add(mProgressItem);

        // green span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((greenSpan / totalSpan) * 100);
        mProgressItem.color = R.color.green;
        progressItemList.add(mProgressItem);

        seekbar.initData(progressItemList);
        seekbar.invalidate();
        // The bar is disabled so the user cannot drag it. Its maximum of 49 equals totalSpan, so
        // the progress position lines up with the coloured bands.
        seekbar.setEnabled(false);
        seekbar.setMax(49);
        seekbar.setProgress(ActivityHome.point1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so this listener is
        // set up again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, and it opens a new
                // FragmentListTest. The press and all other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentListTest());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Posts the given message together with the stored phone number to the push endpoint. Success
     * is ignored and a failure is only logged.
     */
    public void pushNoti(String values) {
        // This overwrites the shared serviceConnection field. onCreateView assigns that field a
        // new instance again after this call returns.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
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
