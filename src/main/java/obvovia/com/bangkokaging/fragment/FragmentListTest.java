/*
 * Lists two assessment forms and opens the chosen one as a fragment in place of this one.
 * onCreateView fills an AdapterItem from the parallel id, image and title arrays and maps row
 * clicks to FragmentOsteoarthritis or FragmentEye. The back button and the hardware back key
 * return to FragmentTest. Every navigation goes through replaceFragment, which swaps the fragment
 * in R.id.frame without a back stack entry.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import obvovia.com.bangkokaging.adapter.AdapterItem;
import obvovia.com.bangkokaging.model.Item;

public class FragmentListTest extends Fragment {
    LinearLayout btnBack;
    Context context;
    ListView listView;
    private AdapterItem mAdapter;

    /**
     * Parallel arrays read together by index; both rows use the same icon.
     */
    int[]id={0,1};
    int[]image={R.drawable.icn_profile_evaluation_screening,R.drawable.icn_profile_evaluation_screening};
    String[]title={"แบบประเมินข้อเข่าเสื่อม","แบบคัดกรองสุขภาวะทางตา"};
    List<Item> listData = new ArrayList<Item>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_list_test, container, false);

        btnBack=view.findViewById(R.id.btnBack);
        final Fragment fragmentTest = new FragmentTest();
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(fragmentTest);
            }
        });

        context=getActivity();
        listView=view.findViewById(R.id.list);
        mAdapter=new AdapterItem(context);
        listView.setAdapter(mAdapter);

        // Rows follow array order, so position 0 shows the first title and position 1 the second.
        for(int x=0;x<image.length;x++) {
            Item item = new Item();

            item.img = image[x];
            item.title = title[x];
            item.id = id[x];

            mAdapter.add(item);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap creates a new fragment instance; any position other than 0 or 1 does
                // nothing.
                if(position == 0) {
                    replaceFragment(new FragmentOsteoarthritis());
                }
                if(position == 1) {
                    replaceFragment(new FragmentEye());
                }
            }
        });


        return view;
    }


    /**
     * commit only schedules the replacement, which then runs later on the main thread rather than
     * within this call.
     */
    public void replaceFragment(Fragment frag){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled and consumed, so one press navigates
                // once, to a new FragmentTest.
                if (event.getAction() == event.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    replaceFragment(new FragmentTest());
                    return true;
                }
                return false;
            }
        });
    }
}
