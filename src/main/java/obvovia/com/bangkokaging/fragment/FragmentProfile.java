/*
 * Shows a person's name, sex, age and picture, fetched from the server by getProfile, with buttons
 * that swap other fragments into the R.id.frame container. The person is the logged-in user from
 * values stored through UtilApps, unless the static ActivityProfile.id is non-zero. In that case
 * ActivityProfile.tel and id are used, the edit, logout and layout views are hidden, and a back
 * button is shown. getProfile runs from onCreateView and again from onResume, so a first display
 * sends two requests. Logout clears the stored login values, turns off OneSignal push and restarts
 * at ActivitySelectLogin.
 */
package obvovia.com.bangkokaging.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.activity.ActivityHome;
import obvovia.com.bangkokaging.activity.ActivityProfile;
import obvovia.com.bangkokaging.activity.ActivitySelectLogin;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentProfile extends Fragment {
    ServiceConnection serviceConnection;
    Context context;
    LinearLayout btn_take_care;
    LinearLayout btn_test;
    LinearLayout btn_health_record;
    LinearLayout btn_history;
    LinearLayout btnBack;
    Button btn_edit;
    Button btn_logout;
    CircleImageView img;
    TextView tv_name,tv_sex,tv_age;
    /**
     * Hidden together with the edit and logout buttons when another person's profile is shown.
     */
    LinearLayout layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        context=getActivity();
        // Created and all views found before getProfile below, because its reply writes through
        // this field into tv_name, tv_sex, tv_age and img.
        serviceConnection=new ServiceConnection(context);
        btn_take_care = view.findViewById(R.id.btn_take_care);
        btn_test = view.findViewById(R.id.btn_test);
        btn_health_record = view.findViewById(R.id.btn_health_record);
        btn_history = view.findViewById(R.id.btn_history);
        img = view.findViewById(R.id.img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_sex = view.findViewById(R.id.tv_sex);
        tv_age = view.findViewById(R.id.tv_age);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_logout = view.findViewById(R.id.btn_logout);
        layout = view.findViewById(R.id.layout);
        btnBack =  view.findViewById(R.id.btnBack);

        // onResume calls getProfile again right after this, and whichever reply arrives last sets
        // the views.
        getProfile();

        btn_health_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentHealthRecord fragmentHealthRecord = new FragmentHealthRecord();
                replaceFragment(fragmentHealthRecord);
            }
        });

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTest fragmentTest = new FragmentTest();
                replaceFragment(fragmentTest);
            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new FragmentNoti());
            }
        });

        btn_take_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTakeCare fragmentTakeCare = new FragmentTakeCare();
                replaceFragment(fragmentTakeCare);
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentEditData fragmentEditData = new FragmentEditData();
                replaceFragment(fragmentEditData);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilApps.clearID(context);
                UtilApps.clearPassword(context);
                UtilApps.clearTel(context);
                UtilApps.clearType(context);
                // Turns off this device's OneSignal subscription and removes its "Oldman" tag, so
                // pushes selected by that tag no longer reach it.
                OneSignal.setSubscription(false);
                OneSignal.deleteTag("Oldman");
                Intent intent = new Intent(context,ActivitySelectLogin.class);
                // NEW_TASK with CLEAR_TASK removes the whole current task, so pressing back from
                // the login screen cannot return to this profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // A non-zero ActivityProfile.id means another person's profile is shown, so editing and
        // logout are removed and a back button appears instead.
        if (ActivityProfile.id!=0){
            btn_edit.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the type "Relative" goes back. For "Oldman" or any other type the press
                    // does nothing.
                    if (UtilApps.getType(context).equals("Oldman")){

                    }
                    else if (UtilApps.getType(context).equals("Relative")){
                        getActivity().onBackPressed();
                    }

                }
            });

        }
        else {
            btnBack.setVisibility(View.GONE);
        }

        return view;
    }

    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetched on every resume, so the shown data is renewed each time the screen returns to
        // the front.
        getProfile();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ){

                // A back key-up is consumed in every case. For "Relative" it calls the activity's
                // onBackPressed, and for "Oldman" or any other type nothing happens, so the user
                // stays on this screen.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (UtilApps.getType(context).equals("Oldman")){

                    }
                    else if (UtilApps.getType(context).equals("Relative")){
                        getActivity().onBackPressed();
                    }

                    return true;
                }
                return false;
            }
        });

    }

    public void getProfile() {
        Map<String, Object> maps = new HashMap<>();
        // Uses the static ActivityProfile values when set, otherwise the stored login; tel and id
        // are sent either way.
        if (ActivityProfile.id!=0){
            maps.put("tel",ActivityProfile.tel);
            maps.put("id",ActivityProfile.id);
        }
        else {
            maps.put("tel", UtilApps.getTel(context));
            maps.put("id", UtilApps.getID(context));
        }

        maps.put("api_key", "YOUR_API_KEY");

        serviceConnection.post(false, Constants.URL_GET_PROFILE_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    // Header 200 carries a message shown as a dialog, 201 carries the profile in
                    // data, and any other header changes nothing.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // data is a JSON string parsed again into its own object. A missing field
                        // makes getString throw, which the outer catch turns into the error
                        // dialog.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        tv_name.setText(jsonObject1.getString("name")+"   "+jsonObject1.getString("lastname"));
                        // ActivityHome.UserName is a shared static that each successful fetch
                        // overwrites with the same name, three spaces and last-name text shown in
                        // tv_name.
                        ActivityHome.UserName=jsonObject1.getString("name")+"   "+jsonObject1.getString("lastname");

                        // Any sex value other than exactly "male" shows the second label.
                        if (jsonObject1.getString("sex").equals("male")){
                            tv_sex.setText("ชาย");
                        }
                        else {
                            tv_sex.setText("หญิง");
                        }
                        try {
                            // The birthday must be in yyyy/MM/dd form. A ParseException is only
                            // printed, which leaves tv_age as it was, and the picture below still
                            // loads.
                            DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                            Date birthDate = format.parse(jsonObject1.getString("birthday"));
                            Date c = Calendar.getInstance().getTime();
                            tv_age.setText(getDateDiff(c,birthDate));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The picture URL is Constants.URL_IMAGE1 with the Picture field appended;
                        // Picasso loads it asynchronously into img.
                        Picasso.with(getContext())
                                .load(Constants.URL_IMAGE1 + jsonObject1.getString("Picture"))
                                .into(img);
                    }
                } catch (Exception e) {
                    // A reply that comes after the fragment has left the screen needs no message.
                    if (isAdded())
                        UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }


            @Override
            public void fail(String result) {
                // A failed request is only logged, and the views keep whatever they showed before.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    // Age as whole years and remaining months between now and birthDate
    public static String getDateDiff(Date now, Date birthDate){
        String year = "";
        String month = "";

        Calendar nowCalendar = new GregorianCalendar();

        nowCalendar.setTime(now);
        Calendar birthCalendar = new GregorianCalendar();
        birthCalendar.setTime(birthDate);

        // Calendar.MONTH counts from zero for both dates, so the difference is unaffected.
        int diffYear = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        int diffMonth = nowCalendar.get(Calendar.MONTH)- birthCalendar.get(Calendar.MONTH);
        // Example: born on day 20 of the third month, now day 10 of the fifth month seventy years
        // later. That gives diffYear 70, diffMonth 2 and totalMonths 842, which drops to 841
        // because 10 is less than 20.
        long totalMonths = diffYear * 12 + diffMonth;
        // A month not yet completed, because its day of month has not come yet, does not count.
        if (nowCalendar.get(Calendar.DATE) < birthCalendar.get(Calendar.DATE))
            totalMonths--;


        // reverseYear, reverseMonth and reverseDay do not affect the returned text.
        int reverseYear = birthCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR);
        int reverseMonth = birthCalendar.get(Calendar.MONTH) - nowCalendar.get(Calendar.MONTH);
        int reverseDay = birthCalendar.get(Calendar.DATE) - nowCalendar.get(Calendar.DATE);


        // A birth date later than now makes totalMonths negative. Java's % and / then give negative
        // months and years.
        long months = totalMonths%12;
        month = months+"";

        int wholeYears = (int) (totalMonths/12);
        year = wholeYears+"";
        return year+"  ปี  "+month+"  เดือน  ";

    }
}
