/*
 * Runs a timed memory exercise: three pictures appear in turn, each under a four-second countdown,
 * while a ring progress bar refills every four seconds, and then the screen hands over to
 * FragmentAlzheimerTest1. Before anything starts it resets the shared answer fields on
 * ActivityHome, so each attempt begins blank. The three stages are chained CountDownTimers: each
 * stage's onFinish builds and starts the next one and stores it in the same timer field.
 * Cancelling through that field therefore stops whichever stage is running. The on-screen back
 * button, the hardware back key and onDestroyView all cancel it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.squareup.picasso.Picasso;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;

public class FragmentAlzheimer extends Fragment {
    Context context;
    LinearLayout btnBack;
    TextView tv_time, tv_status;
    /**
     * Always refers to the stage that is running now, because each onFinish replaces it before
     * starting the next stage.
     */
    CountDownTimer timer;
    ValueAnimator animator;

    private CircleProgressBar mLineProgressBar;
    ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alzheimer, container, false);
        context = getActivity();
        btnBack = view.findViewById(R.id.btnBack);
        tv_time = view.findViewById(R.id.tv_time);
        tv_status = view.findViewById(R.id.tv_status);
        mLineProgressBar = view.findViewById(R.id.mLineProgressBar);
        image = view.findViewById(R.id.image);
        // Built once up front and reused by the click listener, so repeated taps hand over this
        // same instance.
        FragmentAlzheimerMenu fragmentAlzheimerMenu = new FragmentAlzheimerMenu();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the pending onFinish, which would otherwise later swap in
                // the test screen over the menu the user chose.
                timer.cancel();
                replaceFragment(fragmentAlzheimerMenu);
            }
        });

        // The answers are reset to false and to empty strings rather than left unset, because
        // FragmentAlzheimerDone calls trim() on answer5-7 when it scores them.
        ActivityHome.time1 = 0;
        ActivityHome.answer1 = false;
        ActivityHome.answer2 = false;
        ActivityHome.answer3 = false;
        ActivityHome.answer4 = false;
        ActivityHome.answer5 = "";
        ActivityHome.answer6 = "";
        ActivityHome.answer7 = "";

        // Equal start and end colours draw a solid ring, and a transparent text colour hides the
        // bar's own label.
        mLineProgressBar.setProgressStartColor(getResources().getColor(R.color.colorAccent));
        mLineProgressBar.setProgressEndColor(getResources().getColor(R.color.colorAccent));
        mLineProgressBar.setProgressTextColor(getResources().getColor(R.color.transparent));
        // The ring starts together with the first stage and both last 4000 ms, so one sweep of the
        // ring lines up with one picture.
        simulateProgress();

        // Show three pictures, four seconds each, then move on to the first question
        timer = new CountDownTimer(4 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms shows 2. The last tick can therefore stop
                // above zero, which is why each onFinish writes "0" itself.
                tv_time.setText("" + millisUntilFinished / 1000);
                tv_status.setText("รูปที่ 1");
                // This reloads the same picture on every tick. Only the first load changes what is
                // shown.
                Picasso.with(context).load(R.drawable.icn_car).into(image);
            }

            public void onFinish() {
                try {
                    // closeKeyboard dereferences getActivity(), which is null once the fragment is
                    // detached; the catch lets the stage sequence carry on.
                    closeKeyboard();
                } catch (Exception e) {

                }
                tv_time.setText("0");
                // The label for picture 2 is set here, while the picture itself only changes on
                // the next stage's first tick.
                tv_status.setText("รูปที่ 2");

                // Reassigning the field here is what lets btnBack, the back key and onDestroyView
                // reach this stage rather than the finished one.
                timer = new CountDownTimer(4 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tv_time.setText("" + millisUntilFinished / 1000);
                        Picasso.with(context).load(R.drawable.icn_tiger).into(image);
                    }

                    public void onFinish() {

                        try {
                            closeKeyboard();
                        } catch (Exception e) {

                        }

                        tv_time.setText("0");
                        tv_status.setText("รูปที่ 3");
                        timer = new CountDownTimer(4 * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                tv_time.setText("" + millisUntilFinished / 1000);
                                Picasso.with(context).load(R.drawable.icn_chair).into(image);
                            }

                            public void onFinish() {

                                try {
                                    closeKeyboard();
                                    // Navigation sits inside the same try. If it throws, the user
                                    // stays on this screen with the count at 0; a commit after the
                                    // state is saved (app in the background) does not throw.
                                    replaceFragment(new FragmentAlzheimerTest1());
                                } catch (Exception e) {

                                }
                                // This runs on this fragment's own TextView even after the test
                                // screen has replaced it.
                                tv_time.setText("0");
                            }
                        }.start();
                    }
                }.start();
            }
        }.start();

        return view;
    }

    public void replaceFragment(Fragment frag) {
        // Swaps the fragment in the host's R.id.frame container. The replaced fragment's
        // onDestroyView then cancels its timer and animator.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commitAllowingStateLoss();
    }

    private void simulateProgress() {
        // Counts 0 to 100 over 4000 ms, so progress advances about 25 per second and restarts at 0
        // for each picture.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                mLineProgressBar.setProgress(progress);
            }
        });
        // The animation repeats until onDestroyView cancels it with the fragment's view.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4 * 1000);
        animator.start();
    }

    private void closeKeyboard() {
        // Hides the keyboard only when some view has focus; HIDE_NOT_ALWAYS leaves open a keyboard
        // that the user opened explicitly.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus to receive key events.
        // Doing this in onResume restores it each time the fragment returns.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back arrives as both a down and an up event. Acting only on up navigates once
                // per press, and returning false lets other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        replaceFragment(new FragmentAlzheimerMenu()); // replacing the fragment
                        timer.cancel();
                        return true;
                    }
                }
                return false;
            }
        });


    }

    /**
     * The picture timer and the ring end with the view, so neither runs on for a screen that is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        animator.cancel();
    }
}
