/*
 * Links an elderly person's account to the signed-in relative. The user types the elder's phone
 * number and a code, and addOldman posts them to Constants.URL_ADD_OLDMAN_RELATIVE with the
 * relative's id and phone read through UtilApps. Header 200 shows the server message and keeps the
 * screen open for another try. Header 201 shows the message in a dialog whose only button closes
 * the activity, and the back button finishes without sending.
 */
package obvovia.com.bangkokaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.fragment.FragmentEditData;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityRelativeAddOldman extends AppCompatActivity {
    Context context;
    ServiceConnection serviceConnection;
    Button btn_ok;
    LinearLayout btnBack;
    TextView tv_title;
    EditText edt_tel,edt_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relative_add_oldman);
        context=this;
        serviceConnection=new ServiceConnection(context);

        btnBack=findViewById(R.id.btnBack);
        tv_title=findViewById(R.id.tv_title);

        edt_tel=findViewById(R.id.edt_tel);
        btn_ok=findViewById(R.id.btn_ok);
        edt_code=findViewById(R.id.edt_code);


        final FragmentEditData fragmentEditData=new FragmentEditData();
        // The title is set in code rather than in the layout.
        tv_title.setText("เพิ่มผู้สูงอายุ");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOldman();
            }
        });
    }

    /**
     * Sends the add-elderly request and does no local validation, so empty fields are posted as
     * they are.
     */
    public void addOldman() {
        closeKeyboard();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key","YOUR_API_KEY");
        maps.put("tel_oldman", edt_tel.getText().toString());
        // The relative's id and phone are fetched from UtilApps on each call, so they reflect
        // whatever it holds at the moment of sending.
        maps.put("id", UtilApps.getID(context));
        maps.put("tel_relative", UtilApps.getTel(context));
        maps.put("code", edt_code.getText().toString());
        serviceConnection.post(true, Constants.URL_ADD_OLDMAN_RELATIVE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1",result);
                try {
                    // The reply must contain "header" and "message". Otherwise the getters throw
                    // into the catch below, and nothing is shown.
                    JSONObject json0=new JSONObject(result);
                    int header=json0.getInt("header");
                    String message=json0.getString("message");
                    if (header == 200) {
                        UtilApps.alerDialog(context,message);
                    } else if (header == 201) {
                        String data=json0.getString("data");
                        JSONObject obj=new JSONObject(data);
                        // The dialog is not cancelable, so the activity closes only through its
                        // button, which finishes before dismissing the dialog.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(message);
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "ตกลง",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        dialog.cancel();
                                    }
                                });
                        builder1.create().show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String message) {
                // A failed request is only logged and the entered values stay in place for a
                // retry.
                Log.v("REGISTERAAAAAAAA",message);
            }
        });
    }


    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's token instead of the focused view means no null check is needed,
        // and the keyboard attached to this window is hidden whichever field had focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
