/*
 * Confirmation screen for removing one drug. The id comes from the launching intent, OK posts it
 * to the remove endpoint through ServiceConnection, and Cancel just finishes. The reply is JSON
 * with header and message: 200 shows the message and keeps the screen open, and 201 closes it.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * Asks before removing the drug given by the "id" extra. After a removal it finishes, and the drug
 * list underneath (FragmentNoti) reloads in its onResume.
 */
public class ActivityRemove extends AppCompatActivity {

    Context context;
    ServiceConnection serviceConnection;
    Button btn_ok, btn_cancel;
    /**
     * Drug id from the "id" extra; 0 when the extra is absent, and that 0 is still sent if OK is
     * pressed.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove);
        context = this;
        serviceConnection = new ServiceConnection(context);
        id = getIntent().getIntExtra("id", 0);

        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeDrug();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void removeDrug() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", id);
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(true, Constants.URL_REMOVE_DRUG, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw when a key is missing or the body is not JSON;
                    // the catch swallows that, so the screen stays open with no message.
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    // Any header other than 200 or 201 does nothing, and 201 closes the screen
                    // without showing the server's message.
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged; the screen stays open so the user can try again
                // or cancel.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
