/*
 * Shows the result of an ADL assessment and reports it to the server. The score comes from the
 * static point1 on ActivityHome. onCreateView chooses one of three bands (0–4, 5–11, 12–20) to set
 * the score colour, image, status and detail text, and fills a read-only segmented seek bar
 * through initDataToSeekbar. It then posts the score. For the lowest band, pushNoti also sends an
 * alert message tied to the user's phone number. Both the on-screen back button and the hardware
 * back key replace the container with FragmentTest.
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
import obvovia.com.bangkokaging.model.ProgressItem;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;

import static obvovia.com.bangkokaging.activity.ActivityHome.UserName;
import static obvovia.com.bangkokaging.activity.ActivityHome.point1;
import static obvovia.com.bangkokaging.utils.UtilApps.getID;
import static obvovia.com.bangkokaging.utils.UtilApps.getTel;

public class FragmentADLDone extends Fragment {
    Context context;
    LinearLayout btnBack;
    TextView tv_detail, tv_status, tv_point;
    /**
     * Replaced on every post: onCreateView and pushNoti each assign a fresh instance before
     * calling post.
     */
    ServiceConnection serviceConnection;
    private CustomSeekBar seekbar;
    ImageView image;
    private ProgressItem mProgressItem;
    private ArrayList<ProgressItem> progressItemList;
    /**
     * Segment widths on a 0–20 scale. Red 4, orange 7 and green 9 add up to totalSpan, so the
     * three percentages built from them sum to 100.
     */
    private float totalSpan = 20.0f;
    private float redSpan = 4.0f;
    private float orangeSpan = 7.0f;
    private float greenSpan = 9.0f;

    /**
     * Shows the ADL score result, colours it by band, and posts the score to the server the first
     * time the view is created (a view rebuilt from saved state, e.g. after a rotation, does not).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_morse_fall_scale_done, container, false);
        context = getActivity();

        btnBack = view.findViewById(R.id.btnBack);
        // Created once per view, so every press of btnBack puts this same instance into the frame.
        final Fragment fragmentTest = new FragmentTest();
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
        // Joining an empty string to the int score turns it into text.
        tv_point.setText("" + point1);
        // A score outside 0–20 matches no branch, so the colour, image and texts stay as the
        // layout defines them.
        if (point1 >= 0 && point1 < 5) {
            tv_point.setTextColor(getResources().getColor(R.color.red));
            tv_status.setText("ผู้สูงอายุกลุ่มที่ 3 ผู้สูงอายุกลุ่มที่พึ่งตนเองไม่ได้");
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
            tv_detail.setText("ช่วยเหลือตนเองไม่ได้ จำเป็นต้องมีคนดูแลในเรื่องกิจวัตรประจำวัน สุขอนามัย และการขับถ่าย");
            if (savedInstanceState == null) {
                pushNoti(UserName + " ทำแบบประเมินผู้สูงอายุตามศักยภาพ อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
        } else if (point1 >= 5 && point1 < 12) {
            Picasso.with(getContext()).load(R.drawable.result_sad).into(image);
            tv_status.setText("ผู้สูงอายุกลุ่มที่ 2 ผู้สูงอายุที่ดูแลตนเองได้บ้าง");
            tv_point.setTextColor(getResources().getColor(R.color.orange));
            tv_detail.setText("ช่วยเหลือตนเองได้บ้าง  ต้องมีคนดูแลช่วยเหลือในกิจวัตรประจำวันบางอย่าง");
        } else if (point1 > 11 && point1 < 21) {
            Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
            tv_status.setText("ผู้สูงอายุกลุ่มที่ 1 ผู้สูงอายุที่พึ่งตนเองได้ดี");
            tv_point.setTextColor(getResources().getColor(R.color.green));
            tv_detail.setText("ไม่จำเป็นต้องมีคนดูแลตลอดเวลา  ส่งเสริมผู้สูงอายุให้ร่วมกิจกรรมในสังคมหรือชุมชน");
        }

        if (savedInstanceState != null) {
            return view;
        }
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("id_oldman", getID(context));
        // A zero score is sent as the string "0.0", and any other score is sent as an int, so the
        // value under point can be either type.
        if (point1 == 0) {
            maps.put("point", "0.0");
            Log.v("REGISTERAAAAAAAA", "aaaaaaa");
        } else {
            maps.put("point", point1);
        }
        maps.put("test_name", "แบบประเมินผู้สูงอายุตามศักยภาพ (ADL)");
        maps.put("api_key", "YOUR_API_KEY");
        // The success result is ignored and a failure is only logged, so nothing changes on screen
        // either way.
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
     * The transaction is not added to the back stack, so after the swap the system back button
     * does not come back to this fragment.
     */
    public void replaceFragment(Fragment someFragment) {
        // Begin the transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();// Start a new Fragment transaction
        ft.replace(R.id.frame, someFragment);// replace the content of the frame with
        // new Fragment
        ft.commit();
    }

    /**
     * Builds three ProgressItem segments in the order red, orange, green, each a percentage of
     * totalSpan: 4/20·100 = 20, 7/20·100 = 35, 9/20·100 = 45.
     */
    private void initDataToSeekbar() {

        progressItemList = new ArrayList<ProgressItem>();
        // red span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (redSpan / totalSpan) * 100;
        mProgressItem.color = R.color.red;
        progressItemList.add(mProgressItem);

        // orange span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (orangeSpan / totalSpan) * 100;
        mProgressItem.color = R.color.orange;
        progressItemList.add(mProgressItem);

        // green span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (greenSpan / totalSpan) * 100;
        mProgressItem.color = R.color.green;
        progressItemList.add(mProgressItem);

        seekbar.initData(progressItemList);
        // Asks the seek bar to redraw after its segments change.
        seekbar.invalidate();

        // Disabled so the bar only displays the score. Because the max of 20 equals totalSpan, a
        // score of 8 sits at 40% of the track, inside the orange segment that runs from 20% to
        // 55%.
        seekbar.setEnabled(false);
        seekbar.setMax(20);
        seekbar.setProgress(point1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused on each resume, or its key listener never
        // receives the hardware back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event acts, so one back press causes one replacement. Returning true
                // marks it handled, and every other key returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        replaceFragment(new FragmentTest());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the given message and the phone number from getTel to the push-notification endpoint.
     * It depends on context, so it must run after onCreateView has set that field, as the only
     * call site does.
     */
    public void pushNoti(String values) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("tel", getTel(context));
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
