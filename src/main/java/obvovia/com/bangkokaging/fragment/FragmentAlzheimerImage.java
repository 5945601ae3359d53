/*
 * Runs a timed picture-recall screen: six tiles each toggle a selected flag and a highlight, while
 * a 61-second countdown and a looping progress ring run alongside. onCreateView finds the views,
 * starts the ring and the timer, and then calls the six setLayout methods. The done button turns
 * the chosen tiles into words appended to ActivityHome's static answer5, answer6 and answer7, then
 * shows FragmentAlzheimerDone. The back button, the back key and the countdown running out all
 * leave through replaceFragment, and each path that leaves early cancels the timer.
 */
package obvovia.com.bangkokaging.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentAlzheimerImage extends Fragment {
    /**
     * The btn views take the taps, and the matching layout views show the highlight. Each btnN and
     * layoutN pair is linked only through setLayoutN.
     */
    LinearLayout btnBack,btn_done,layout1,layout2,layout3,layout4,layout5,layout6,btn1,btn2,btn3,btn4,btn5,btn6;
    TextView tv_time;
    private CircleProgressBar mLineProgressBar;
    CountDownTimer timer;
    ValueAnimator animator;
    Context context;
    /**
     * Each tile flag is 0 for unselected and 1 for selected, and only the tile click listeners
     * change it. The done button reads all six flags to decide what to append.
     */
    int tile1Selected=0;
    int tile2Selected=0;
    int tile3Selected=0;
    int tile4Selected=0;
    int tile5Selected=0;
    int tile6Selected=0;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alzheimer_image, container,false);

        context = this.getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        tv_time = view.findViewById(R.id.tv_time);
        mLineProgressBar = view.findViewById(R.id.mLineProgressBar);

        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        btn3 = view.findViewById(R.id.btn3);
        btn4 = view.findViewById(R.id.btn4);
        btn5 = view.findViewById(R.id.btn5);
        btn6 = view.findViewById(R.id.btn6);


        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        layout3 = view.findViewById(R.id.layout3);
        layout4 = view.findViewById(R.id.layout4);
        layout5 = view.findViewById(R.id.layout5);
        layout6 = view.findViewById(R.id.layout6);

        // Start and end colours are the same, so the ring is one solid colour. A transparent text
        // colour hides the library's progress text, leaving tv_time as the only number shown.
        mLineProgressBar.setProgressStartColor(getResources().getColor(R.color.colorAccent));
        mLineProgressBar.setProgressEndColor(getResources().getColor(R.color.colorAccent));
        mLineProgressBar.setProgressTextColor(getResources().getColor(R.color.transparent));
        simulateProgress();
        // The countdown lasts 61000 ms with a tick every 1000 ms, which is the same length as the
        // ring animation.
        timer = new CountDownTimer(61000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds. For
                // example, 60500 ms shows 60 and 999 ms shows 0.
                tv_time.setText(millisUntilFinished / 1000+"");
            }

            // Running out of time goes to a new done screen without appending anything to the
            // ActivityHome answers, so tiles selected but not confirmed are not recorded.
            public void onFinish() {
                try {
                    // Any exception while hiding the keyboard is ignored, so the screen change
                    // below still happens.
                    FragmentAlzheimerImage.this.closeKeyboard();
                }catch (Exception ex){}
                tv_time.setText("0");

                replaceFragment(new FragmentAlzheimerDone());
            }
        }.start();
        // This menu fragment is created once per view and reused by the back button. The back key
        // in onResume builds its own new instance instead.
        FragmentAlzheimerMenu fragmentAlzheimerMenu = new FragmentAlzheimerMenu();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentAlzheimerImage.this.closeKeyboard();
                }catch (Exception ex){}
                // The replace is only queued by the commit, so cancelling the timer on the next
                // line still runs before this fragment's view is torn down.
                replaceFragment(fragmentAlzheimerMenu);
                timer.cancel();
            }
        });
        btn_done = view.findViewById(R.id.btn_done);
        // This done fragment is shared by the done button only. The timeout path creates a
        // separate one.
        final FragmentAlzheimerDone fragmentAlzheimerDone = new FragmentAlzheimerDone();
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    FragmentAlzheimerImage.this.closeKeyboard();
                }catch (Exception ex){}
                // With no tile selected, the screen shows an alert and stays open while the
                // countdown keeps running.
                if(tile1Selected==0&&tile2Selected==0&&tile3Selected==0&&tile4Selected==0
                        &&tile6Selected==0&&tile5Selected==0){
                    UtilApps.alerDialog(context,"กรุณากรอกข้อมูลให้ครบถ้วน");
                    return;
                }
                // Tiles 1 and 2 feed answer5, tiles 3 and 4 feed answer6, and tiles 5 and 6 feed
                // answer7. Each selected tile appends its word with no separator, in tile order.
                // If both tile 1 and tile 2 are selected, answer5 gets tile 1's word followed
                // directly by tile 2's. Text already in these static fields is kept and added to,
                // not replaced.
                if(tile1Selected==1){
                    ActivityHome.answer5 =  ActivityHome.answer5 + "เก้าอี้";
                }else{
                    // Appending an empty string leaves the answer unchanged. Each else branch of
                    // this kind is a no-op.
                    ActivityHome.answer5 =  ActivityHome.answer5 + "";
                }
                if(tile2Selected==1){
                    ActivityHome.answer5 =  ActivityHome.answer5 + "โต๊ะ";
                }else{
                    ActivityHome.answer5 =  ActivityHome.answer5 + "";
                }
                if(tile3Selected==1){
                    ActivityHome.answer6 =  ActivityHome.answer6 + "มอเตอร์ไซด์";
                }else{
                    ActivityHome.answer6 =  ActivityHome.answer6 + "";
                }
                if(tile4Selected==1){
                    ActivityHome.answer6 =  ActivityHome.answer6 + "รถ";
                }else{
                    ActivityHome.answer6 =  ActivityHome.answer6 + "";
                }
                if(tile5Selected==1){
                    ActivityHome.answer7 =  ActivityHome.answer7 + "แมว";
                }else{
                    ActivityHome.answer7 =  ActivityHome.answer7 + "";
                }
                if(tile6Selected==1){
                    ActivityHome.answer7 =  ActivityHome.answer7 + "เสือ";
                }else{
                    ActivityHome.answer7 =  ActivityHome.answer7 + "";
                }
                // The timer is cancelled before the replace so that onFinish cannot fire a second
                // replace to another done fragment.
                timer.cancel();
                replaceFragment(fragmentAlzheimerDone);
            }
        });

        // These calls must follow the findViewById lookups above, because each listener reads its
        // btn and layout fields.
        setLayout1();
        setLayout2();
        setLayout3();
        setLayout4();
        setLayout5();
        setLayout6();
        return view;
    }

    /**
     * Tapping btn1 flips tile1Selected between 0 and 1 and swaps the background of layout1.
     * Tapping twice returns both to their starting state. setLayout2 to setLayout6 do the same for
     * their own tile.
     */
    public void setLayout1(){
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile1Selected == 0) {
                    layout1.setBackgroundResource(R.drawable.bg_button16);
                    tile1Selected = 1;
                } else {
                    layout1.setBackgroundResource(R.drawable.bg_button8);
                    tile1Selected = 0;
                }
            }
        });
    }
    public void setLayout2(){
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile2Selected == 0) {
                    layout2.setBackgroundResource(R.drawable.bg_button16);
                    tile2Selected = 1;
                } else {
                    layout2.setBackgroundResource(R.drawable.bg_button8);
                    tile2Selected = 0;
                }
            }
        });
    }
    public void setLayout3(){
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile3Selected == 0) {
                    layout3.setBackgroundResource(R.drawable.bg_button16);
                    tile3Selected = 1;
                } else {
                    layout3.setBackgroundResource(R.drawable.bg_button8);
                    tile3Selected = 0;
                }
            }
        });
    }
    public void setLayout4(){
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile4Selected == 0) {
                    layout4.setBackgroundResource(R.drawable.bg_button16);
                    tile4Selected = 1;
                } else {
                    layout4.setBackgroundResource(R.drawable.bg_button8);
                    tile4Selected = 0;
                }
            }
        });
    }
    public void setLayout5(){
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile5Selected == 0) {
                    layout5.setBackgroundResource(R.drawable.bg_button16);
                    tile5Selected = 1;
                } else {
                    layout5.setBackgroundResource(R.drawable.bg_button8);
                    tile5Selected = 0;
                }
            }
        });
    }
    public void setLayout6(){
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tile6Selected == 0) {
                    layout6.setBackgroundResource(R.drawable.bg_button16);
                    tile6Selected = 1;
                } else {
                    layout6.setBackgroundResource(R.drawable.bg_button8);
                    tile6Selected = 0;
                }
            }
        });
    }
    /**
     * simulate assigning progress to CircleProgressBar by ValueAnimator
     */
    private void simulateProgress() {
        // The ring sweeps 0 to 100 over 61000 ms, the same length as the countdown, so it fills as
        // time runs out. It repeats until onDestroyView cancels it and is not tied to the timer,
        // so it keeps running after a cancel while the view lasts.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the boxed value is an Integer that runs
                // from 0 to 100.
                int progress = (int) animation.getAnimatedValue();
                mLineProgressBar.setProgress(progress);
            }
        });
        // The animator is kept in a field so that leaving the screen (onDestroyView) stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(61000);
        animator.start();
    }

    /**
     * Replaces whatever is in R.id.frame without adding to the back stack, so the system back key
     * cannot return to this quiz. The countdown may run out while the app is in the background,
     * after the state is saved, so the commit allows that state loss.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The back button, the done button and the timeout each call this before leaving, so the soft
     * keyboard does not stay on screen over the next fragment.
     */
    private void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = getActivity().getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager inputManager
                    = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and hold focus for its key listener to receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener acts only on the key release, so a single press triggers one
                // replace, not one for the press and one for the release. Returning true consumes
                // the back key, so the activity's default back handling does not run as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentAlzheimerMenu());
                    timer.cancel();
                    return true;
                }
                // Keys other than back are passed on untouched.
                return false;
            }
        });


    }

    /**
     * The countdown and the ring end with the view, so a timer cannot move on from a screen that
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling an already finished or already cancelled timer does nothing, so the earlier
        // cancels on the exit paths do not conflict with this one.
        timer.cancel();
        animator.cancel();
    }
}
