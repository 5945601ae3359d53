/*
 * Shows the vision screening result for the score that FragmentEye left in ActivityHome.point2 and
 * reports it to the server. A score of 0 shows the normal result. Any positive score shows the
 * abnormal result with a referral note and, on a first view, sends an alert through pushNoti. A
 * first view then posts the user id, the result text and the test name to the test-record URL.
 * Both posts ignore the reply and only log failures, and back returns to FragmentListTest.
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

/**
 * Shows the eye-screening result from ActivityHome.point2 and posts it to the server when the view
 * is first created; a view rebuilt from saved state (e.g. after a rotation) posts nothing again.
 */
public class FragmentEyeDone extends Fragment {
    TextView tv_detail,tv_status;
    ImageView image;
    Context context;
    LinearLayout btnBack;
    ServiceConnection serviceConnection;
    /**
     * Holds the result text sent as "point"; a negative score matches neither branch below, so the
     * text stays empty and is posted that way.
     */
    String status="";


    public FragmentEyeDone() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eye_done, container, false);
        context=getActivity();
        btnBack=view.findViewById(R.id.btnBack);
        final Fragment fragmentListTest = new FragmentListTest();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentListTest);

            }
        });

        tv_detail=view.findViewById(R.id.tv_detail);
        tv_status=view.findViewById(R.id.tv_status);

        image=view.findViewById(R.id.image);

        // FragmentEye sets a count between 0 and 5, so a single "yes" answer is enough for the
        // abnormal result.
        if (ActivityHome.point2 ==0){
            tv_status.setText("ไม่มีปัญหาการมองเห็น");
             status="ไม่มีปัญหาการมองเห็น";
            Picasso.with(getContext()).load(R.drawable.result_normal).into(image);
            tv_detail.setText("");
        }else if(ActivityHome.point2 >0 ){
            Picasso.with(getContext()).load(R.drawable.result_verysad).into(image);
            tv_status.setText("มีปัญหาการมองเห็น");
            status="มีปัญหาการมองเห็น";
            tv_detail.setText("ควรส่งต่อจักษุแพทย์เพื่อทำการตรวจยืนยันและทำการรักษา");
            // The alert goes out only for an abnormal result, and not again from a rebuilt view. It is
            // sent to the phone number from UtilApps.getTel.
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName+" ทำแบบคัดกรองสุขภาวะทางตา อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
        }


        // A view rebuilt from saved state shows the result already posted, so only a first view
        // posts it.
        if (savedInstanceState != null) {
            return view;
        }
        // Each post gets a fresh ServiceConnection; pushNoti stores its own in the same field, and
        // this line replaces it.
        serviceConnection=new ServiceConnection(context);
        Map<String, Object> maps= new HashMap<>();
        maps.put("id_oldman",UtilApps.getID(context));
        // This field carries the result text, not the numeric score.
        maps.put("point",status);
        maps.put("test_name","แบบคัดกรองสุขภาวะทางตา");
        maps.put("api_key", "YOUR_API_KEY");

        // Success is ignored and failure is only logged, so the screen neither waits for nor
        // reacts to the outcome.
        serviceConnection.post(false, Constants.URL_TEST_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA",result);
            }
        });


        return view;
    }

    /**
     * Same swap as in FragmentEye: the fragment goes into R.id.frame with no back-stack entry.
     */
    public void replaceFragment(Fragment frag)
    {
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
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Only the key release is handled, so one press navigates once; consuming it keeps
                // the default back handling from running too.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    replaceFragment(new FragmentListTest());
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * Sends values as the message text; like the result post, it ignores a successful reply and
     * logs a failure.
     */
    public void pushNoti(String values){
        serviceConnection=new ServiceConnection(context);
        Map<String, Object> maps= new HashMap<>();
        maps.put("tel",UtilApps.getTel(context));
        maps.put("values",values);
        maps.put("api_key", "YOUR_API_KEY");

        serviceConnection.post(false, Constants.URL_PUSH_NOTI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA",result);
            }
        });
    }


}
