/*
 * Shows a fixed list of medicine history entries grouped under date headers. onCreateView builds
 * History objects in listData. It then gives AdapterHistory a header row for each date, followed
 * by that date's entries, and only after that attaches the adapter to the ListView. Back
 * navigation, through either the button or the hardware back key, replaces this fragment with
 * FragmentProfile in the R.id.frame container.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.adapter.AdapterHistory;
import obvovia.com.bangkokaging.model.History;

public class FragmentHistory extends Fragment {
    LinearLayout btnBack;
    Context context;
    ListView listView;
    private AdapterHistory mAdapter;
    List<History> listData = new ArrayList<History>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        btnBack=view.findViewById(R.id.btnBack);
        final Fragment fragmentProfile = new FragmentProfile();
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(fragmentProfile);
            }
        });

        context=getActivity();
        listView=view.findViewById(R.id.list);
        mAdapter=new AdapterHistory(context);

        // Entries that share a date are listed next to each other, and the grouping loop below
        // depends on that order.
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่1","กลางวัน","14 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่1","เช้า","14 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่2","ก่อนนอน","14 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่2","กลางวัน","14 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่2","เช้า","12 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่1","กลางวัน","12 ตุลาคม 2560"));
        listData.add(new History(R.drawable.icn_profile_history_medicine,"ยาที่1","เช้า","12 ตุลาคม 2560"));

        // Add a section header whenever the date changes, followed by all entries with that date
        for(int x=0;x<listData.size();x++){
            // A header is emitted at the first entry and wherever an entry's date differs from the
            // one before it. The header takes that entry, and the inner loop then adds every entry
            // in listData with the same date. With the seven entries here, x=0 adds a header plus
            // four entries and x=4 adds a header plus three, giving nine adapter rows. A date that
            // appeared again after a different date would get a second header, and its entries
            // would be added again.
            if(x==0) {

                mAdapter.addSectionHeaderItem(listData.get(x));

                for (int y = 0; y <listData.size(); y++) {
                    // Calling equals on date requires each History date to be non-null.
                    if(listData.get(x).date .equals(listData.get(y).date)){
                        mAdapter.addItem(listData.get(y));
                    }
                }
            }
            else if (!(listData.get(x - 1).date.equals(listData.get(x).date))) {
                mAdapter.addSectionHeaderItem(listData.get(x));

                for(int y=0;y<listData.size();y++) {
                    if(listData.get(x).date .equals(listData.get(y).date)){
                        mAdapter.addItem(listData.get(y));
                    }
                }
            }
        }

        // The adapter is attached only after every header and entry row has been added.
        listView.setAdapter(mAdapter);

        return view;
    }

    public void replaceFragment(Fragment frag){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view needs focus to receive key events, so it is made focusable and focused before
        // the listener is attached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release and consumes the back key, putting a fresh
                // FragmentProfile in place of this fragment.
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
