/*
 * Shows the PAQ result screen. onCreateView reads the static score FragmentPAQ.point and picks one
 * of three fixed label and advice texts. It also empties the shared ActivityHome.paqAnswers list
 * and, on a first build only, posts the chosen label with the stored id to the test-result URL.
 * The on-screen back button and the hardware back key both leave by putting a FragmentTest into
 * the R.id.frame container through replaceFragment. pushNoti sends a separate post carrying the
 * stored phone number and a caller-given value.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentPAQDone extends Fragment {
    ServiceConnection serviceConnection;
    Context context;
    LinearLayout btnBack;
    TextView tv_detail;
    TextView tv_status;
    /**
     * Label of the chosen band, set by the branches in onCreateView; those branches must run
     * before the post reads it, or an empty string is sent.
     */
    String status="";


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paqdone, container, false);

        context=getActivity();

        btnBack =  view.findViewById(R.id.btnBack);
        // One FragmentTest is made per view build and held by the back button's listener, while
        // the back key in onResume makes a new one on each press.
        final FragmentTest fragmentTest = new FragmentTest();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentTest);
            }
        });

        tv_detail = view.findViewById(R.id.tv_detail);
        tv_status = view.findViewById(R.id.tv_status);


        // ActivityHome.paqAnswers is emptied each time this result screen's view is built.
        ActivityHome.paqAnswers.clear();
        // Bands on FragmentPAQ.point are below 3, from 3 up to but not including 6, and 6 or more.
        // A score of 4, for example, fails the first test and passes the second, so it gets the
        // middle label. Each branch writes the label to both tv_status and status.
        if (FragmentPAQ.point<3){
            tv_status.setText("อยู่ในเกณฑ์ทำกิจกรรมน้อย");
            status="อยู่ในเกณฑ์ทำกิจกรรมน้อย";
            tv_detail.setText("  คุณอยู่ในเกณฑ์ทำกิจกรรมน้อย หากสุขภาพแข็งแรงดี อาจเพิ่มระยะเวลาทำกิจกรรมให้นานขึ้นหรือเพิ่มกิจกรรมอื่นๆระหว่างสัปดาห์ " +
                    "ระวังกิจกรรมที่หนักเกินไป สังเกตุอาการเหนื่อยหอบ อ่อนเพลีย ");
        }
        else if (FragmentPAQ.point>=3&&FragmentPAQ.point<6){
            tv_status.setText("อยู่ในเกณฑ์ทำกิจกรรมปานกลาง");
            status="อยู่ในเกณฑ์ทำกิจกรรมปานกลาง";
            tv_detail.setText("  คุณอยู่ในเกณฑ์ทำกิจกรรมปานกลาง ซึ่งเหมาะสำหรับผู้สูงอายุทั่วไป " +
                    "หากมีอาการเหนื่อยหอบ อ่อนเพลีย ควรลดเวลาทำกิจกรรมลง หรือหลีกเลี่ยงกิจกรรมที่เหนื่อยเกินไป");
        }
        else if (FragmentPAQ.point>=6){
            tv_status.setText("อยู่ในเกณฑ์ทำกิจกรรมมาก");
            status="อยู่ในเกณฑ์ทำกิจกรรมมาก";
            tv_detail.setText("  คุณอยู่ในเกณฑ์ทำกิจกรรมมาก เหมาะสำหรับผู้สูงอายุที่สุขภาพแข็งแรง " +
                    "ควรพักผ่อนให้เพียงพอ ทานอาหารให้ครบหมู่ ดื่มน้ำให้เพียงพอ ในผู้สูงอายุ หากมีอาการเหนื่อยหอบ อ่อนเพลีย ควรลดเวลาทำกิจกรรมลง หรือหลีกเลี่ยงกิจกรรมที่เหนื่อยเกินไป");
        }

        // The post is sent from onCreateView only for a first view: a view rebuilt from saved state
        // (for example after a rotation) has posted the result already. status holds the band label
        // text, not the numeric score, under the "point" key.
        if (savedInstanceState != null) {
            return view;
        }
        // A new ServiceConnection is made for each post and kept in the field, which pushNoti also
        // overwrites.
        serviceConnection=new ServiceConnection(context);
        Map<String,Object> maps=new HashMap<>();
        // The result is filed under the id stored through UtilApps, not under any argument given
        // to this fragment.
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("point", status);
        maps.put("test_name", "แบบประเมินกิจกรรมทางกายสำหรับผู้สูงอายุ 65 ปีขึ้นไป");
        maps.put("api_key", "YOUR_API_KEY");


        // A successful reply is ignored and a failure is only logged, so the screen shows the same
        // result whether or not the post succeeds.
        serviceConnection.post(false,Constants.URL_TEST_OLDMAN,maps,new ServiceConnection.CallBackListener() {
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
     * Swaps frag into the R.id.frame container; commit only schedules the change, which runs after
     * the current callback returns.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume(){
        super.onResume();

        // The root view must be focusable and focused to receive key events, otherwise the
        // listener below never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ){

                // Only ACTION_UP is handled, so one press gives one replace; returning true
                // consumes the key so the activity's own back handling does not also run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    replaceFragment(new FragmentTest());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The reply is ignored and failures are only logged. It relies on context, which onCreateView
     * sets.
     */
    public void pushNoti(String values){
        serviceConnection=new ServiceConnection(context);
        Map<String,Object> maps=new HashMap<>();
        maps.put("tel", UtilApps.getTel(context));
        maps.put("values", values);
        maps.put("api_key", "YOUR_API_KEY");


        serviceConnection.post(false,Constants.URL_PUSH_NOTI,maps,new ServiceConnection.CallBackListener() {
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
