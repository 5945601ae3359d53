/*
 * Shows the result of the elderly nutrition screening from the shared score ActivityHome.point1: a
 * disabled three-colour seek bar, the number, a status line, an image and advice, all chosen by
 * score band. On a fresh creation, when there is no saved state, it posts the score to the
 * test-result endpoint. For the lowest band it also sends a push-notification request naming the
 * user. The on-screen back button and the hardware back key both return to FragmentTest through
 * replaceFragment. onCreateView fills the views, and onResume then attaches the key listener to
 * the view it returned.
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

public class FragmentNutritionDone extends Fragment {

    LinearLayout btnBack;

    TextView tv_status, tv_detail, tv_point;

    ImageView  image;

    ServiceConnection serviceConnection;

    Context context;
    /** score ranges shown as coloured segments of the seek bar */
    private float totalSpan = 14;
    /**
     * With totalSpan 14 the segments come to 7/14 = 50%, 4/14 ≈ 28.57% and 3/14 ≈ 21.43%, which
     * sum to 100%. totalSpan matches the fixed setMax(14) in initDataToSeekbar, so changing one
     * without the other puts the colours out of line with the score.
     */
    private float redSpan = 7;
    private float orangeSpan = 4;
    private float greenSpan = 3;

    private CustomSeekBar seekbar;

    private ProgressItem mProgressItem;
    private ArrayList<ProgressItem> progressItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_morse_fall_scale_done,
                container, false);
        context = getActivity();

        btnBack = view.findViewById(R.id.btnBack);
        // One FragmentTest is built up front and reused by the button, while the back-key path in
        // onResume builds a fresh one each time.
        final FragmentTest fragmentTest = new FragmentTest();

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


        // Must run after seekbar is looked up, since initDataToSeekbar uses that field.
        initDataToSeekbar();


        tv_point.setText("" + ActivityHome.point1);


        // Bands are 0–7 red, 8–11 orange and 12–14 green; a score of 9, for example, takes the
        // orange branch. A score below 0 or above 14 matches no branch, so the status, detail,
        // image and point colour keep their layout values.
        if (ActivityHome.point1 >= 0 && ActivityHome.point1 < 8) {

            // Sending only when savedInstanceState is null stops a recreated view from sending the
            // alert again.
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName + " ทำแบบคัดกรองภาวะทุพโภชนาการในผู้สูงอายุ อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }


            tv_point.setTextColor(getResources().getColor(R.color.red));
            tv_status.setText("ภาวะขาดสารอาหาร");
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);

            tv_detail.setText("ควรไปพบแพทย์ หรือนักโภชนาการ เพื่อขอรับคำปรึกษาปัญหาเกี่ยวกับภาวะขาดสารอาหารและวิธีปฏิบัติเพื่อแก้ไขภาวะขาดสารอาหาร");

        } else if (ActivityHome.point1 >= 8 && ActivityHome.point1 < 12) {

            Picasso.with(getContext()).load(R.drawable.result_sad).into(image);

            tv_status.setText("มีความเสี่ยงต่อภาวะขาดสารอาหาร");
            tv_point.setTextColor(getResources().getColor(R.color.orange));

            tv_detail.setText("ปรับเปลี่ยนพฤติกรรมการกินและวิถีชีวิต อาจขอคำปรึกษาเพิ่มเติมจากศูนย์ผู้สูงอายุหรือศูนย์สุขภาพ");


        } else if (ActivityHome.point1 >= 12 && ActivityHome.point1 < 15) {


            Picasso.with(getContext()).load(R.drawable.result_normal).into(image);

            tv_status.setText("มีภาวะโภชนาการปกติ");

            tv_point.setTextColor(getResources().getColor(R.color.green));

            tv_detail.setText("ควรตรวจสอบภาวะโภชนาการของตนเองอีกครั้งในอีก 6 เดือนข้างหน้า");


        }

        // A view rebuilt from saved state (e.g. after a rotation) has posted and alerted already.
        if (savedInstanceState != null) {
            return view;
        }
        serviceConnection = new ServiceConnection(context);

        Map<String, Object> maps = new HashMap<>();
        maps.put("id_oldman", UtilApps.getID(context));

        // A zero score is sent as the string "0.0", and every other score is sent as the value
        // itself.
        if (ActivityHome.point1 == 0) {
            maps.put("point", "0.0");
            Log.v("REGISTERAAAAAAAA", "aaaaaaa");
        } else {
            maps.put("point", ActivityHome.point1);
        }

        maps.put("test_name", "แบบคัดกรองภาวะทุพโภชนาการในผู้สูงอายุ");
        maps.put("api_key", "YOUR_API_KEY");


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
     * Swaps whatever sits in R.id.frame for frag; commit() schedules the change rather than
     * running it at once.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }


    /**
     * Builds the three segments in the order red, orange, green, each sized as its share of
     * totalSpan, and hands them to the custom seek bar.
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
        // green span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = ((greenSpan / totalSpan) * 100);
        mProgressItem.color = R.color.green;
        progressItemList.add(mProgressItem);

        seekbar.initData(progressItemList);
        seekbar.invalidate();
        // The bar is disabled so the user cannot drag it, and it only shows the score: 9 out of a
        // max of 14 puts the thumb at about 64%.
        seekbar.setEnabled(false);
        seekbar.setMax(14);
        seekbar.setProgress(ActivityHome.point1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; getView() is
        // available here because onResume runs after onCreateView has returned the view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP makes one back press replace the fragment once, and
                // returning true consumes the key so the activity does not also handle it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    replaceFragment(new FragmentTest());
                    return true;

                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Posts the message with the user's stored phone number to the push endpoint; it builds its
     * own ServiceConnection, replacing the field, and a failure is only logged.
     */
    public void pushNoti(String values) {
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
