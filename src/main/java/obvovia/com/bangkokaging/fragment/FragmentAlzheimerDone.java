/*
 * Scores the memory screening from the answers that earlier screens left on ActivityHome, shows
 * the result, and reports it. A picture counts as recalled if any of answer5-7 matches its
 * accepted word. The screen shows the normal result only when all three pictures are recalled and
 * either answer1-3 are all true or answer4 is true; every other case shows the poor result with
 * referral text and sends a push notification. When the view is first created, the result label is
 * posted to Constants.URL_TEST_OLDMAN. Both the back button and the hardware back key go to
 * FragmentTest.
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

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentAlzheimerDone extends Fragment {
    Context context;
    LinearLayout btnBack;
    TextView tv_detail, tv_status;
    ImageView image;
    ServiceConnection serviceConnection;
    /**
     * These flags start false for each new instance and are only ever set to true, so the order of
     * the three answers does not matter.
     */
    Boolean tigerRecalled = false, carRecalled = false, chairRecalled = false;
    /**
     * Holds the same label shown in tv_status; it is later posted as "point", so it carries text
     * rather than a number.
     */
    String status = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result reuses the layout named fragment_eye_done and reads its btnBack, tv_detail,
        // tv_status and image views.
        View view = inflater.inflate(R.layout.fragment_eye_done, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        FragmentTest fragmentTest = new FragmentTest();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentTest);
            }
        });

        tv_detail = view.findViewById(R.id.tv_detail);
        tv_status = view.findViewById(R.id.tv_status);
        image = view.findViewById(R.id.image);

        // Each shown picture has to be named in one of the three recall answers
        if(ActivityHome.answer5.trim().equalsIgnoreCase("เสือ"))
        {
            tigerRecalled = true;
        }
        if(ActivityHome.answer6.trim().equalsIgnoreCase("เสือ"))
        {
            tigerRecalled = true;
        }
        if(ActivityHome.answer7.trim().equalsIgnoreCase("เสือ"))
        {
            tigerRecalled = true;
        }

        // The car flag accepts either of two words. Each answer is trimmed first and compared
        // ignoring case, so padding spaces do not stop a match.
        if(ActivityHome.answer5.trim().equalsIgnoreCase("รถยนต์")|| ActivityHome.answer5.trim().equalsIgnoreCase("รถ"))
        {
            carRecalled = true;
        }
        if(ActivityHome.answer6.trim().equalsIgnoreCase("รถยนต์")|| ActivityHome.answer6.trim().equalsIgnoreCase("รถ"))
        {
            carRecalled = true;
        }
        if(ActivityHome.answer7.trim().equalsIgnoreCase("รถยนต์")|| ActivityHome.answer7.trim().equalsIgnoreCase("รถ"))
        {
            carRecalled = true;
        }

        if(ActivityHome.answer5.trim().equalsIgnoreCase("เก้าอี้"))
        {
            chairRecalled = true;
        }
        if(ActivityHome.answer6.trim().equalsIgnoreCase("เก้าอี้"))
        {
            chairRecalled = true;
        }
        if(ActivityHome.answer7.trim().equalsIgnoreCase("เก้าอี้"))
        {
            chairRecalled = true;
        }

        // Example: answers chair, tiger, car (in any order) set all three flags. If answer1 is
        // true but answer2 is false, the second branch decides: answer4 true gives normal, and
        // false gives the poor result. Three copies of the tiger word set only tigerRecalled and
        // go to the outer else.
        if(tigerRecalled && carRecalled && chairRecalled)
        {
            if(ActivityHome.answer1 && ActivityHome.answer2 && ActivityHome.answer3){

                tv_status.setText("ปกติ");
                status = "ปกติ";
                Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
                tv_detail.setText("");
            }
            else if(ActivityHome.answer4)
            {
                tv_status.setText("ปกติ");
                status = "ปกติ";
                Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
                tv_detail.setText("");
            }else
            {
                tv_status.setText("อาจมีปัญหาด้านความจำ");
                status = "อาจมีปัญหาด้านความจำ";
                Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
                tv_detail.setText(" ควรทำการส่งต่อเพื่อพบแพทย์ในการตรวจวินิจฉัยสาเหตุและรักษาอย่างถูกวิธีต่อไป");
                // The push notification is sent only for the poor result, once: a view rebuilt
                // from saved state (e.g. after a rotation) sends nothing again.
                if (savedInstanceState == null) {
                    pushNoti(ActivityHome.UserName+" " +
                            "ทำแบบคัดกรองโรคสมองเสื่อม อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
                }
            }
        }else
        {
            status = "อาจมีปัญหาด้านความจำ";
            tv_status.setText("อาจมีปัญหาด้านความจำ");
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
            tv_detail.setText(" ควรทำการส่งต่อเพื่อพบแพทย์ในการตรวจวินิจฉัยสาเหตุและรักษาอย่างถูกวิธีต่อไป");
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName+" " +
                        "ทำแบบคัดกรองโรคสมองเสื่อม อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
        }

        // The status is posted only the first time this view is created; a view rebuilt from saved
        // state has posted it already. Both outcomes of the request are only logged or ignored.
        if (savedInstanceState != null) {
            return view;
        }
        // The field is reassigned here after pushNoti may already have assigned it, so afterwards
        // it refers to this status post.
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<String, Object>();
        // Identifies the person through UtilApps.getID and pairs the id with the result label and
        // a fixed test name.
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("point", status);
        maps.put("test_name", "แบบคัดกรองโรคสมองเสื่อม");
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_TEST_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
            }

            @Override
            public void fail(String result) {
                // Failures are only logged under this tag, and success is ignored, so the screen
                // shows the same result either way.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
        return view;
    }

    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        // Uses a plain commit(), unlike commitAllowingStateLoss in FragmentAlzheimer, so calling
        // it after the activity has saved its state throws IllegalStateException.
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Gives the root view focus so its key listener receives the back key. Repeating this in
        // onResume reattaches it whenever the screen returns.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on the up event navigates once per back press, and returning true
                // consumes it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        replaceFragment(new FragmentTest()); // replacing the fragment

                        return true;
                    }
                }
                return false;
            }
        });
    }

    public  void pushNoti(String values)
    {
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
