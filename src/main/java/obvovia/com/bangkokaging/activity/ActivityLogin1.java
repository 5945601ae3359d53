/*
 * Signs in an elderly user with phone number and password. Clicking btn_next posts both fields to
 * the elderly login endpoint. On success it stores the returned id, the typed password and phone,
 * and the type "Oldman" through UtilApps, then restarts the task at ActivityHome. The other two
 * controls open registration and password recovery.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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

public class ActivityLogin1 extends AppCompatActivity {

    LinearLayout btn_register, btn_next;
    ServiceConnection serviceConnection;
    Context context;
    EditText edt_password, edt_tel;
    TextView tv_forgot_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        context = this;

        btn_register = findViewById(R.id.btn_register);
        btn_next = findViewById(R.id.btn_next);
        edt_tel = findViewById(R.id.edt_tel);
        edt_password = findViewById(R.id.edt_password);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);

        // Must exist before login can run, so it is created in onCreate before any click listener
        // can fire.
        serviceConnection = new ServiceConnection(context);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityRegister1.class);
                startActivity(intent);
            }
        });

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityForgotPassword.class);
                startActivity(intent);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

    }

    /**
     * The typed phone and password are sent as they are, so empty fields still reach the server
     * and its reply decides the outcome.
     */
    public void login() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("tel", edt_tel.getText().toString());
        maps.put("password", edt_password.getText().toString());
        serviceConnection.post(true, Constants.URL_LOGIN_OLDMAN, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                     int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // Header 200 shows the server's message in a dialog and stays on this screen;
                    // 201 is the success path; any other header does nothing.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // The data field is a JSON string that is parsed again to read the account
                        // id.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        UtilApps.saveID(context, jsonObject1.getString("id"));
                        // Password and phone are taken from the fields when the reply arrives, not
                        // from the server, so text changed while the request is pending is what
                        // gets saved.
                        UtilApps.savePassword(context, edt_password.getText().toString());
                        UtilApps.saveTel(context, edt_tel.getText().toString());
                        // The stored type "Oldman" records which kind of account is signed in,
                        // next to the saved id, password and phone.
                        UtilApps.saveType(context, "Oldman");
                        Intent intent = new Intent(context, ActivityHome.class);
                        // Clearing the task removes the login screens, so Back from the home
                        // screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key shows a fixed error message.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // A network failure is only logged, leaving the user on this screen with no
                // feedback.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
