/*
 * Introductory page of the screening flow, shown in the host's R.id.frame. Every way out replaces
 * this fragment rather than stacking on it: the start button loads FragmentAlzheimer, while the
 * back bar and the hardware back key both load FragmentTest.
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
import android.widget.LinearLayout;

import obvovia.com.bangkokaging.R;

/**
 * Start page of the dementia screening: explains the three steps (remember three pictures, draw a
 * clock, pick the pictures again); the start button opens FragmentAlzheimer, back FragmentTest.
 */
public class FragmentAlzheimerMenu extends Fragment {
    Context context;
    LinearLayout btnBack, btn_start;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alzheimer_menu, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        btn_start = view.findViewById(R.id.btn_start);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentTest());
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentAlzheimer());
            }
        });
        return view;
    }

    /**
     * No addToBackStack call, so system back has no fragment to pop; the key listener set in
     * onResume handles back instead.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; doing it in onResume
        // restores that each time the fragment is shown again.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one press cause one replacement, and returning
                // true consumes the key so the activity does not also handle back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentTest());
                    return true;
                }
                return false;
            }
        });
    }
}
