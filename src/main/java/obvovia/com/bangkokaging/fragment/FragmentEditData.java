/*
 * Offers the account-editing menu; what it shows and where it leads depend on the user type
 * returned by UtilApps.getType. For "Oldman" users btn_3 and btn_5 are shown and back returns to
 * FragmentProfile; for "Relative" users those two are hidden and back defers to the activity's
 * onBackPressed. Buttons either start a profile or people activity or swap a fragment into
 * R.id.frame through replaceFragment. Any other type string matches no branch, so btn_3 and btn_5
 * keep their layout visibility and back does nothing.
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
import android.widget.Button;
import android.widget.LinearLayout;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityChangeProfile;
import obvovia.com.bangkokaging.activity.ActivityChangeProfile1;
import obvovia.com.bangkokaging.activity.ActivityPeoPle;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentEditData extends Fragment {
    LinearLayout btnBack;
    Context context;
    Button btn_1, btn_2, btn_3, btn_4, btn_5;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentEditData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_data, container,
                false);
        btnBack = view.findViewById(R.id.btnBack);
        context = getActivity();
        btn_1 = view.findViewById(R.id.btn_1);
        btn_2 = view.findViewById(R.id.btn_2);
        btn_3 = view.findViewById(R.id.btn_3);
        btn_4 = view.findViewById(R.id.btn_4);
        btn_5 = view.findViewById(R.id.btn_5);

        // Target fragments are created once per view, and the same instances are handed to
        // replaceFragment on every click.
        FragmentProfile fragmentProfile = new FragmentProfile();
        new FragmentChangeProfile();
        FragmentChangeTel fragmentChangeTel = new FragmentChangeTel();
        FragmentChangePassword fragmentChangePassword = new FragmentChangePassword();
        FragmentOldAddRelative fragmentOldAddRelative = new FragmentOldAddRelative();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again on each click rather than cached, so the choice follows
                // what UtilApps.getType returns at that moment.
                if (UtilApps.getType(context).equals("Oldman")) {
                    replaceFragment(fragmentProfile);
                } else if (UtilApps.getType(context).equals("Relative")) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Only the visibility of btn_3 and btn_5 depends on the type; their click listeners below
        // are attached either way.
        if (UtilApps.getType(context).equals("Oldman")) {
            btn_3.setVisibility(View.VISIBLE);
            btn_5.setVisibility(View.VISIBLE);
        } else if (UtilApps.getType(context).equals("Relative")) {
            btn_3.setVisibility(View.GONE);
            btn_5.setVisibility(View.GONE);
        }

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Oldman users edit their profile in ActivityChangeProfile and Relative users in
                // ActivityChangeProfile1; any other type makes this button do nothing.
                if (UtilApps.getType(context).equals("Oldman")) {
                    Intent intent = new Intent(context, ActivityChangeProfile.class);
                    startActivity(intent);
                } else if (UtilApps.getType(context).equals("Relative")) {
                    Intent intent = new Intent(context, ActivityChangeProfile1.class);
                    startActivity(intent);
                }
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentChangeTel);
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentChangePassword);
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentOldAddRelative);
            }
        });

        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityPeoPle.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Replaces the contents of R.id.frame without using the back stack, so the system back action
     * does not return to this menu.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();

    }

    /**
     * Refocuses the root view on every resume so it receives key events. On release, the back key
     * follows the same type rules as btnBack and is consumed even for an unknown type, where
     * nothing happens.
     */
    public void onResume() {
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (UtilApps.getType(context).equals("Oldman")) {
                        FragmentProfile fragmentProfile = new FragmentProfile();
                        replaceFragment(fragmentProfile);
                    } else if (UtilApps.getType(context).equals("Relative")) {
                        getActivity().onBackPressed();
                    }

                    return true;
                }
                return false;
            }
        });
    }
}
