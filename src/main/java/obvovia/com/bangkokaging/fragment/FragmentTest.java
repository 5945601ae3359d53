/*
 * Menu of the assessments, built from parallel arrays into an AdapterItem list. A tap replaces the
 * content of R.id.frame with the screen picked by the row position. The depression screen also
 * gets an argument bundle. Both the back button and the hardware back key lead to FragmentProfile.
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

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.adapter.AdapterItem;
import obvovia.com.bangkokaging.model.Item;

/**
 * Menu of the assessments; each row opens its questionnaire in R.id.frame, back returns to
 * FragmentProfile.
 */
public class FragmentTest extends Fragment {
    LinearLayout btnBack;
    Context context;
    ListView listView;
    private AdapterItem mAdapter;

    /**
     * Parallel arrays; the click handler below opens a screen by the row position, so the order
     * here and there must match.
     */
    int[] id = {0, 1, 2, 3, 4, 5, 6};
    int[] image = {R.drawable.icn_profile_evaluation_screening, R.drawable.icn_profile_evaluation_screening,
            R.drawable.icn_profile_evaluation_screening, R.drawable.icn_profile_evaluation_screening,
            R.drawable.icn_profile_evaluation_screening, R.drawable.icn_profile_evaluation_screening,
            R.drawable.icn_profile_evaluation_screening};
    String[] title = {"แบบประเมินผู้สูงอายุตามศักยภาพ (ADL)", "แบบคัดกรองโรคสมองเสื่อม",
            "แบบคัดกรองภาวะซึมเศร้า", "แบบคัดกรองภาวะทุพโภชนาการในผู้สูงอายุ", "แบบประเมินความเสี่ยงต่อการพลัดตกหกล้มในผู้สูงอายุ",
            "แบบประเมินกิจกรรมทางกายสำหรับผู้สูงอายุ 65 ปีขึ้นไป", "แบบคัดกรองอื่นๆ"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        context = getActivity();

        btnBack = view.findViewById(R.id.btnBack);
        // One FragmentProfile is made per view creation and reused by the button. The hardware
        // back handler makes a new one each time instead.
        final Fragment fragmentProfile = new FragmentProfile();
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(fragmentProfile);
            }
        });

        listView = view.findViewById(R.id.list);
        mAdapter = new AdapterItem(context);
        listView.setAdapter(mAdapter);

        // The bound is image.length, so title and id need at least as many entries. All seven
        // icons are the same drawable.
        for (int x = 0; x < image.length; x++) {
            Item item = new Item();
            item.img = image[x];
            item.title = title[x];
            item.id = id[x];
            mAdapter.add(item);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Inside this method the long id parameter hides the int[] id field. The screen is
            // chosen by position, not by either id.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6 each match exactly one branch below. Any other position opens
                // nothing.
                if (position == 0) {
                    replaceFragment(new FragmentADL());
                }
                if (position == 1) {
                    replaceFragment(new FragmentAlzheimerMenu());
                }
                if (position == 2) {
                    // The depression screening starts with the first survey, "MDD"; its result
                    // screen chains the follow-up surveys itself.
                    FragmentDepression fragmentDepression = new FragmentDepression();
                    // The arguments are attached before the fragment goes into the transaction,
                    // since a fragment's arguments must be set before it is added.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "MDD");
                    fragmentDepression.setArguments(bundle);
                    replaceFragment(fragmentDepression);
                }
                if (position == 3) {
                    replaceFragment(new FragmentNutrition());
                }
                if (position == 4) {
                    replaceFragment(new FragmentMorseFallScale());
                }
                if (position == 5) {
                    replaceFragment(new FragmentPAQ());
                }
                if (position == 6) {
                    replaceFragment(new FragmentListTest());
                }
            }
        });
        return view;
    }

    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken so the key listener can receive the hardware back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is acted on when the key is released, and is consumed. Other events return
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentProfile());
                    return true;
                }
                return false;
            }
        });
    }
}
