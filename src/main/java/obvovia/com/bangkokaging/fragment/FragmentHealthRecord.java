/*
 * Builds a list of eight health-record rows from three parallel arrays and opens a separate chart
 * activity for the row tapped. onCreateView inflates the layout, fills an AdapterItem, and wires
 * the row clicks. The back button and, from onResume, the hardware back key both put a
 * FragmentProfile in place of this fragment inside the R.id.frame container through
 * replaceFragment. The key listener is attached in onResume, after onCreateView has produced the
 * view that getView returns.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityShowChart;
import obvovia.com.bangkokaging.activity.ActivityShowChart1;
import obvovia.com.bangkokaging.activity.ActivityShowChart2;
import obvovia.com.bangkokaging.activity.ActivityShowChart3;
import obvovia.com.bangkokaging.activity.ActivityShowChart4;
import obvovia.com.bangkokaging.activity.ActivityShowChart5;
import obvovia.com.bangkokaging.activity.ActivityShowChart6;
import obvovia.com.bangkokaging.activity.ActivityShowChart7;
import obvovia.com.bangkokaging.adapter.AdapterItem;
import obvovia.com.bangkokaging.model.Item;

public class FragmentHealthRecord extends Fragment {
    LinearLayout btnBack;
    Context context;
    ListView listView;
    private AdapterItem mAdapter;

    /**
     * id, image and title are parallel arrays read by index in the fill loop, so entry x of each
     * describes row x; the loop runs to image.length, so title and id need at least that many
     * entries.
     */
    int[]id={0,1,2,3,4,5,6,7};
    int[]image={R.drawable.icn_profile_healthbook_weight,R.drawable.icn_profile_healthbook_height,R.drawable.icn_profile_healthbook_sugarlevel,R.drawable.icn_profile_healthbook_bloodpresure,R.drawable.icn_profile_healthbook_cholesterol,R.drawable.icn_profile_healthbook_kidney,R.drawable.icn_profile_healthbook_egfr,R.drawable.icn_profile_healthbook_other};
    String[]title={"น้ำหนัก","ส่วนสูง","ระดับน้ำตาลในเลือด","ค่าความดันโลหิต","ระดับไขมันในเลือด","ผลการตรวจหน้าที่การทำงานของไต","eGFR","อื่นๆ"};
    List<Item> listData = new ArrayList<Item>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_health_record, container, false);

        btnBack=view.findViewById(R.id.btnBack);
        // Created once per view, so every press of the button commits this same FragmentProfile
        // instance.
        final Fragment fragmentProfile = new FragmentProfile();
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(fragmentProfile);
            }
        });

        // The hosting activity serves as the Context both for the adapter and for the chart
        // intents started on click.
        context=getActivity();
        listView=view.findViewById(R.id.list);
        mAdapter=new AdapterItem(context);
        listView.setAdapter(mAdapter);

        // Rows are added in array order, so a row's adapter position equals its index here, and
        // the click handler relies on that.
        for(int x=0;x<image.length;x++) {
            Item item = new Item();

            item.img = image[x];
            item.title = title[x];
            item.id = id[x];

            mAdapter.add(item);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Maps list position to a chart activity, and the mapping is not in numeric order: for
            // example, position 3 opens ActivityShowChart7 and position 6 opens
            // ActivityShowChart4. Each branch is a separate if, and at most one can match; a
            // position outside 0 to 7 starts nothing.
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

                if(positon== 0){
                    Intent intent = new Intent(context, ActivityShowChart.class);
                    startActivity(intent);
                }
                if(positon== 1){
                    Intent intent = new Intent(context, ActivityShowChart1.class);
                    startActivity(intent);
                }
                if(positon== 2){
                    Intent intent = new Intent(context, ActivityShowChart2.class);
                    startActivity(intent);
                }
                if(positon== 3){
                    Intent intent = new Intent(context, ActivityShowChart7.class);
                    startActivity(intent);
                }
                if(positon== 4){
                    Intent intent = new Intent(context, ActivityShowChart3.class);
                    startActivity(intent);
                }
                if(positon== 5){
                    Intent intent = new Intent(context, ActivityShowChart5.class);
                    startActivity(intent);
                }
                if(positon== 6){
                    Intent intent = new Intent(context, ActivityShowChart4.class);
                    startActivity(intent);
                }
                if(positon== 7){
                    Intent intent = new Intent(context, ActivityShowChart6.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Replaces whatever fragment occupies R.id.frame with frag. The transaction is not added to
     * the back stack, so the system back action cannot return here, and back is handled by hand
     * instead.
     */
    public void replaceFragment(Fragment frag){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view receives key events only while it holds focus, so it is made focusable and
        // focused before the listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press triggers one replacement;
                // returning true consumes the event so the activity does not also act on back.
                if (event.getAction() == event.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    Fragment fragmentProfile = new FragmentProfile();
                    replaceFragment(fragmentProfile);
                    return true;
                }
                return false;
            }
        });
    }
}
