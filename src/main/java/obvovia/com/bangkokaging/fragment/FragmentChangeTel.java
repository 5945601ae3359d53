/*
 * Lets the current user replace their stored phone number. The OK button hides the keyboard and
 * posts the typed number, with the id from UtilApps.getID, to one of two endpoints chosen by the
 * stored user type. A reply with header 201 saves the number locally and shows a dialog that
 * returns to FragmentEditData once confirmed, while header 200 only shows the server's message.
 * The back button and the hardware back key also return to FragmentEditData; the key listener is
 * attached to the root view on each onResume.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class FragmentChangeTel extends Fragment{

    LinearLayout btnBack;
    EditText edt_tel;
    Button btn_ok;
    /**
     * Host activity, captured in onCreateView and used for stored settings, dialogs and the input
     * method service; it stays null until onCreateView runs.
     */
    Context context;
    ServiceConnection serviceConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_tel, container, false);

        context = getActivity();
        serviceConnection = new ServiceConnection(context);
        btnBack = view.findViewById(R.id.btnBack);
        edt_tel = view.findViewById(R.id.edt_tel);
        btn_ok = view.findViewById(R.id.btn_ok);
        edt_tel = view.findViewById(R.id.edt_tel);
        // This single instance serves the back button, while the back key and the success dialog
        // each build a fresh FragmentEditData.
        FragmentEditData fragmentEditData = new FragmentEditData();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(fragmentEditData);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read from stored settings on every tap, and a type matching neither
                // string sends no request.
                if (UtilApps.getType(context).equals("Oldman")) {
                    changeTelOldman();
                }else if (UtilApps.getType(context).equals("Relative")) {
                    changeTelRelative();
                }
            }
        });
        return view;
    }

    /**
     * Swaps the fragment in the R.id.frame container without calling addToBackStack, so back
     * navigation from here comes from the key listener set in onResume.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or key events would not
        // reach the OnKeyListener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one press of back causes one replacement rather
                // than one for key down and another for key up; returning true consumes the event
                // so the activity does not also handle back.
                if( event.getAction() == KeyEvent.ACTION_UP  && keyCode == KeyEvent.KEYCODE_BACK ) {
                    replaceFragment(new FragmentEditData());
                    return true;
                }

                // Keys other than back return false and pass on to the default handling.
                return false;
            }
        } );
    }

    /**
     * Sends the new number for the "Oldman" user type; changeTelRelative is identical apart from
     * the URL.
     */
    public void changeTelOldman(){

        closeKeyboard();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        // The number is sent as typed, with no trimming or format check here, so an empty field is
        // posted as an empty string.
        maps.put("tel", edt_tel.getText().toString());
        maps.put("id", UtilApps.getID(context));
        serviceConnection.post(true, Constants.URL_CHANGE_TEL_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing, which ends
                    // in the catch below and its generic error dialog.
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    // Only header 201 saves the number; header 200 shows the message and leaves
                    // the stored number unchanged, and any other header shows nothing.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if(header == 201) {
                        String data = jsonObject.getString("data");
                        // The parsed object is thrown away; a "data" value that is not JSON throws
                        // and the catch below shows an error, so the number is not saved.
                        new JSONObject(data);
                        // The field is read again when the reply arrives, so the saved value is
                        // whatever the field holds at that moment.
                        UtilApps.saveTel(context, edt_tel.getText().toString());
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        // Not cancelable, so the user must press the button, and the button is the
                        // only way this dialog leads on to FragmentEditData.
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "ตกลง",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        replaceFragment(new FragmentEditData());
                                        dialog.cancel();
                                    }
                                });

                        builder1.create().show();
                    }
                }catch (Exception e){
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged and the user sees no dialog.
                Log.v("REGISTERAAAAAAAA",result);
            }
        });
    }
    /**
     * Same flow as changeTelOldman, posted to the "Relative" endpoint.
     */
    public void changeTelRelative(){

        closeKeyboard();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("tel", edt_tel.getText().toString());
        maps.put("id", UtilApps.getID(context));
        // The reply handling below matches changeTelOldman, so a change to one callback must be
        // made in both to keep the two user types consistent.
        serviceConnection.post(true, Constants.URL_CHANGE_TEL_RELATIVE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");

                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if(header == 201) {
                        String data = jsonObject.getString("data");
                        new JSONObject(data);
                        UtilApps.saveTel(context, edt_tel.getText().toString());
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "ตกลง",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        replaceFragment(new FragmentEditData());
                                        dialog.cancel();
                                    }
                                });

                        builder1.create().show();
                    }
                }catch (Exception e){
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA",result);
            }
        });
    }
    /**
     * Hides the soft keyboard through the window token of the view that currently has focus in the
     * activity; getCurrentFocus() returns null when no view has focus, so the call needs a focused
     * view.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
