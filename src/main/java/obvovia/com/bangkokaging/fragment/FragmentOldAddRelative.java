/*
 * Lets the user register a relative's phone number as an emergency contact, reusing the
 * phone-change layout with its own title set in code. The OK button hides the keyboard and posts
 * the typed number together with the user's stored id and phone. The JSON reply either shows the
 * server message or, on header 201, a code for the relative in a dialog whose button returns to
 * FragmentEditData. The back button and the hardware back key also return to FragmentEditData
 * through replaceFragment.
 */
package obvovia.com.bangkokaging.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentOldAddRelative extends Fragment {

    LinearLayout btnBack;

    TextView tv_title;

    ServiceConnection serviceConnection;

    Context context;

    Button btn_ok;
    EditText edt_tel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_tel, container,
                false);

        context = getActivity();

        // Created once per view and used by every addRelative call.
        serviceConnection = new ServiceConnection(context);

        btnBack = view.findViewById(R.id.btnBack);

        tv_title = view.findViewById(R.id.tv_title);
        edt_tel = view.findViewById(R.id.edt_tel);


        btn_ok = view.findViewById(R.id.btn_ok);
        edt_tel = view.findViewById(R.id.edt_tel);

        // Reused by the back button, while the key handler and the code dialog each build a new
        // FragmentEditData.
        final FragmentEditData fragmentEditData = new FragmentEditData();

        tv_title.setText("เพิ่มญาติติดต่อฉุกเฉิน");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                replaceFragment(fragmentEditData);

            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                addRelative();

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
        getView().requestFocus();
        // Only ACTION_UP of the back key is handled, so one press gives one replacement, and
        // returning true keeps the activity from also going back.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    replaceFragment(new FragmentEditData());
                    return true;

                } else {
                    return false;
                }
            }
        });

    }


    /**
     * Closing the keyboard comes first so the dialogs that follow are not hidden behind it.
     */
    public void addRelative() {

        closeKeyboard();

        Map<String, Object> maps = new HashMap<>();

        maps.put("api_key", "YOUR_API_KEY");
        // The field text is sent as typed with no local check, so an empty field posts an empty
        // string.
        maps.put("tel_relative", edt_tel.getText().toString());
        maps.put("id_oldman", UtilApps.getID(context));
        maps.put("tel_oldman",  UtilApps.getTel(context));
        serviceConnection.post(true, Constants.URL_ADD_PEOPLE_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);

                // An unexpected header shows nothing; malformed JSON or missing keys show an error.
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    // Header 200 only shows the server message and stays on this screen.
                    if (header == 200) {
                        UtilApps.alerDialog(context,message);

                    } else if (header == 201) {


                        // getString coerces a nested object to its JSON text, so "data" parses
                        // whether the server sends it as an object or as a JSON string; the code
                        // is read from its "code" key.
                        String data = jsonObject.getString("data");

                        JSONObject jsonObject1 = new JSONObject(data);

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setTitle("รหัสยืนยันตัวตนให้แก่ญาติผู้ดูแล คือ ");
                        builder1.setMessage(jsonObject1.getString("code"));
                        // Not cancelable, so the code dialog can only be closed with its button,
                        // which also leaves this screen.
                        builder1.setCancelable(false);

                        builder1.setPositiveButton("ตกลง",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        replaceFragment(new FragmentEditData());

                                        dialog.cancel();
                                    }
                                });


                        builder1.create().show();


                    }

                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }

            }

            @Override
            public void fail(String result) {
                // A failed request is only logged and the user sees no message.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Uses the decor view's window token so the keyboard hides whichever field has focus;
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
