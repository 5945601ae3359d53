/*
 * Shows the outcome of a depression screening, taken from the first entry of
 * ActivityHome.sadReturns. It fills the result texts, picks a picture from dangerLevel and the
 * detail title, sets remarks by questionnaire type, and shows a next button when a follow-up
 * survey is set. A dangerLevel other than "1", "2" or "3" instead plays an animated picture, sends
 * a push message through pushNoti and makes the picture open showHotlineDialog. Navigation swaps
 * fragments in the host's R.id.frame container through replaceFragment, and both the back button
 * and the device back key lead to FragmentTest.
 */
package obvovia.com.bangkokaging.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class FragmentDepressionDone extends Fragment {
    LinearLayout btnBack;
    Context context;
    TextView tv_main,tv_title;
    /**
     * Holds the dialog most recently built by showHotlineDialog so that its button listeners can
     * dismiss it.
     */
    private Dialog dialogItem;
    /**
     * Replaced by a new instance on every pushNoti call.
     */
    ServiceConnection serviceConnection;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentDepressionDone() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depression_done, container,
                false);
        btnBack = view.findViewById(R.id.btnBack);
        tv_main = view.findViewById(R.id.tv_main);
        tv_title = view.findViewById(R.id.tv_title);
        context = getActivity();
        final ImageView imageView = view.findViewById(R.id.image);
        LinearLayout btn_next = view.findViewById(R.id.btn_next);
        final TextView tv_next = view.findViewById(R.id.tv_next);
        final TextView remark = view.findViewById(R.id.remark);
        final TextView remark2 = view.findViewById(R.id.remark2);

        // Every value on this screen comes from ActivityHome.sadReturns.get(0), so the list must
        // hold at least one result before this fragment is shown; an empty list throws
        // IndexOutOfBoundsException here.
        tv_main.setText(ActivityHome.sadReturns.get(0).mddResult);
        tv_title.setText(ActivityHome.sadReturns.get(0).mddResultDetail);

        // The picture choice compares the detail title against fixed Thai strings, which works
        // only because tv_title was filled from mddResultDetail just above; moving that setText
        // below this block would always take the else branches. Example: dangerLevel "2" with a
        // title other than the risk text shows result_strain.
        if (ActivityHome.sadReturns.get(0).dangerLevel.equals("1")) {
            if (tv_title.getText().toString().equals("ไม่เป็นโรคซึมเศร้า")) {
                Picasso.with(context).load(R.drawable.result_happy).into(imageView);
            } else {
                Picasso.with(context).load(R.drawable.result_normal).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (ActivityHome.sadReturns.get(0).dangerLevel.equals("2")) {
            if (tv_title.getText().toString().equals("เป็นผู้มีความเสี่ยง")) {
                Picasso.with(context).load(R.drawable.result_risk).into(imageView);
            } else {
                Picasso.with(context).load(R.drawable.result_strain).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (ActivityHome.sadReturns.get(0).dangerLevel.equals("3")) {
            if (tv_title.getText().toString().equals("มีแนวโน้มที่จะเป็นโรคซึมเศร้า")) {
                Picasso.with(context).load(R.drawable.result_risk).into(imageView);
            } else {
                Picasso.with(context).load(R.drawable.result_sad).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            // Sent the first time this view is created for such a result; a view rebuilt from saved
            // state (e.g. after a rotation) does not send it again.
            if (savedInstanceState == null) {
                pushNoti(ActivityHome.UserName + " ทำแบบคัดกรองภาวะซึมเศร้า อยู่ในเกณฑ์ที่ไม่ดี กรุณาติดต่อกับญาติของท่าน");
            }
            // setBackground exists only from API 16 (Jelly Bean), so older devices set the same
            // animation-list drawable through the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.animation_list_emptying));
            } else {
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.animation_list_emptying));
            }
            // The animation is started in a posted Runnable so that it runs after the view is
            // attached to a window; the cast assumes animation_list_emptying inflates to an
            // AnimationDrawable, otherwise a ClassCastException is thrown.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
                    frameAnimation.start();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHotlineDialog();
                }
            });
        }


        tv_next.setText(ActivityHome.sadReturns.get(0).note);

        // MDD9Q and MDD8Q each pick their own remark string and hide the second remark; any other
        // type leaves both remarks as the layout defines them.
        if(ActivityHome.sadReturns.get(0).currentType.equals("MDD9Q")){
            remark.setText(getString(R.string.have2));
            remark2.setVisibility(View.GONE);
        }else if(ActivityHome.sadReturns.get(0).currentType.equals("MDD8Q")){
            remark.setText(getString(R.string.have3));
            remark2.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new FragmentTest());
            }
        });

        // An empty surveyType means there is no follow-up questionnaire, so the next button is
        // hidden.
        if(ActivityHome.sadReturns.get(0).surveyType.isEmpty()){
            btn_next.setVisibility(View.GONE);
        }else {
            btn_next.setVisibility(View.VISIBLE);
        }


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow-up survey type is read when the button is clicked, not when the view
                // was built, and handed to FragmentDepression under the key "type".
                Bundle b = new Bundle();
                b.putString("type",ActivityHome.sadReturns.get(0).surveyType);
                FragmentDepression depression = new FragmentDepression();
                depression.setArguments(b);
                replaceFragment(depression);
            }
        });

        return view;
    }

    /**
     * Swaps the fragment shown in R.id.frame without adding the transaction to the back stack, so
     * the system back action would not return here; onResume therefore handles the back key
     * itself. commit() applies the change asynchronously and throws if called after the activity
     * has saved its state.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();

    }

    /**
     * Requests focus for the root view each time the fragment resumes so its key listener receives
     * the back key; on key up the listener returns to FragmentTest and consumes the event, while
     * key down and other keys fall through with false.
     */
    public void onResume() {
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentTest());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a fresh title-less dialog on each call and stores it in dialogItem; either of its two
     * buttons dismisses it, and setCancelable(true) also lets the back key close it.
     */
    public void showHotlineDialog() {
        dialogItem = new Dialog(context);
        dialogItem.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogItem.setContentView(R.layout.dialog);
        dialogItem.setCancelable(true);

        TextView button_save = dialogItem.findViewById(R.id.button_save);
        TextView button_cancel = dialogItem.findViewById(R.id.button_cancel);

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves the user to
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1667"));
                startActivity(intent);
                dialogItem.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogItem.dismiss();
            }
        });

        dialogItem.show();
    }


    /**
     * Posts the message, the phone number from UtilApps.getTel and the key to
     * Constants.URL_PUSH_NOTI. A successful response is ignored and a failure is only logged, so
     * the screen neither waits on nor reacts to the result.
     */
    public void pushNoti(String values) {
        serviceConnection = new ServiceConnection(context);
        Map<String, Object> maps = new HashMap<>();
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
