/*
 * Lets the signed-in user change the password. The OK button checks the form on the device (all
 * three fields filled, the new password equal to its confirmation), then chooses the endpoint from
 * the stored user type. changePassword posts the stored id with both passwords and reads the JSON
 * reply. On 201 the new password is saved on the device and a dialog that cannot be dismissed any
 * other way leads to FragmentEditData; the back bar and the back key also go there without
 * posting.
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

/**
 * Screen for changing the password: the old one, the new one twice. Posts to the endpoint of the
 * stored user type and goes back to FragmentEditData once the server has changed it.
 */
public class FragmentChangePassword extends Fragment {

    LinearLayout btnBack;
    EditText edt_password, edt_new_password, edt_confirm_password;
    Button btn_ok;
    /**
     * The host activity, set in onCreateView and used for dialogs, the type and id lookups and the
     * keyboard service.
     */
    Context context;
    ServiceConnection serviceConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        context = getActivity();
        serviceConnection = new ServiceConnection(context);
        btnBack = view.findViewById(R.id.btnBack);
        edt_password = view.findViewById(R.id.edt_password);
        edt_new_password = view.findViewById(R.id.edt_new_password);
        edt_confirm_password = view.findViewById(R.id.edt_confirm_password);
        btn_ok = view.findViewById(R.id.btn_ok);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new FragmentEditData());
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are read exactly as typed, without trimming, so a password made of spaces
                // passes the filled check.
                String password = edt_password.getText().toString();
                String newPassword = edt_new_password.getText().toString();
                // The filled check runs before the match check, so a blank confirmation gets the
                // fill-in message rather than the mismatch message.
                if (password.equals("") || newPassword.equals("") || edt_confirm_password.getText().toString().equals("")) {
                    UtilApps.alerDialog(context, "กรุณากรอกข้อมูลให้ครบ");
                } else if (!newPassword.equals(edt_confirm_password.getText().toString())) {
                    UtilApps.alerDialog(context, "รหัสผ่านใหม่และการยืนยันรหัสผ่านไม่ตรงกัน");
                } else if (UtilApps.getType(context).equals("Oldman")) {
                    changePassword(Constants.URL_CHANGE_PASSWORD_OLDMAN, password, newPassword);
                } else if (UtilApps.getType(context).equals("Relative")) {
                    changePassword(Constants.URL_CHANGE_PASSWORD_RELATIVE, password, newPassword);
                }
            }
        });
        return view;
    }

    /**
     * No addToBackStack call, so moving between these screens never builds a fragment back stack.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame, frag);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for the back-key listener below to receive
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key on ACTION_UP so the activity does not finish while this
                // form is open.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    replaceFragment(new FragmentEditData());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the old and the new password; on 201 the new one is saved on the device.
     */
    public void changePassword(String url, String password, final String newPassword) {
        // Hides the soft keyboard left open by the password fields before the request goes out.
        closeKeyboard();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("id", UtilApps.getID(context));
        maps.put("password", password);
        maps.put("new_password", newPassword);
        serviceConnection.post(true, url, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // A 200 reply shows the server's message and leaves the fields as typed; other
                    // headers, and bodies that fail to parse, change nothing.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // Saved only after the server reports 201, so the stored copy is updated
                        // only on a reported success.
                        UtilApps.savePassword(context, newPassword);
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        // Cannot be cancelled, so OK is the only way out of the dialog and it
                        // always leads to FragmentEditData.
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
                } catch (Exception e) {
                }
            }

            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * getCurrentFocus returns null when no view in the activity has focus; then there is no window
     * token to pass and nothing is hidden.
     */
    private void closeKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it explicitly.
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
