/*
 * Lists three self-care topics from parallel arrays and opens a detail activity for the tapped
 * one, with its id, title and picture URL as extras. A second button opens the walking activity.
 * Both the on-screen back button and the hardware back key put FragmentProfile into R.id.frame.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivitySelfCare;
import obvovia.com.bangkokaging.activity.ActivityWalking;
import obvovia.com.bangkokaging.adapter.AdapterItem;
import obvovia.com.bangkokaging.model.Item;
import obvovia.com.bangkokaging.utils.Constants;

/**
 * Self-care menu: each topic opens its picture in ActivitySelfCare, the button opens the walk
 * counter. Back returns to FragmentProfile.
 */
public class FragmentTakeCare extends Fragment {
    LinearLayout btnBack;
    Button btn_walking;
    Context context;
    ListView listView;
    private AdapterItem mAdapter;

    /**
     * Parallel arrays, indexed by row. The pictures are served under Constants.URL_IMAGE3.
     */
    int[] id = {1, 2, 3};
    /**
     * The loop below runs over title.length, so id and image must have at least as many entries as
     * title.
     */
    String[] title = {"การออกกำลังกาย", "อาหารสำหรับผู้สูงอายุ", "การป้องกันการหกล้ม"};
    String[] image = {"care1.jpg", "care2.jpg", "care3.jpg"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_care, container, false);
        context = getActivity();

        btnBack = view.findViewById(R.id.btnBack);
        btn_walking = view.findViewById(R.id.btn_walking);
        listView = view.findViewById(R.id.list);

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replaceFragment(new FragmentProfile());
            }
        });

        btn_walking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityWalking.class);
                startActivity(intent);
            }
        });

        mAdapter = new AdapterItem(context);
        listView.setAdapter(mAdapter);
        for (int x = 0; x < title.length; x++) {
            Item item = new Item();
            item.id = id[x];
            // Every row gets the same icon. Only the title and id differ between rows.
            item.img = R.drawable.icn_profile_healthbook_other;
            item.title = title[x];
            mAdapter.add(item);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(context, ActivitySelfCare.class);
                // Rows were added in array order, so the list position indexes id, title and image
                // directly. Tapping the second row sends id 2.
                intent.putExtra("id", id[position]);
                intent.putExtra("title", title[position]);
                // For the first row this gives URL_IMAGE3 followed by "care1.jpg".
                intent.putExtra("image", Constants.URL_IMAGE3 + image[position]);
                startActivity(intent);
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
        getView().setFocusableInTouchMode(true);
        // The view is made focusable and focused so the key listener below can receive the
        // hardware back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on key release and consumed. Every other key event returns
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
