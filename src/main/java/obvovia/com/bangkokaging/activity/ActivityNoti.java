/*
 * Lists the notification log of the signed-in relative. onCreate wires the list and the back
 * button, then getAllNoti posts the stored id as id_relative and adds one row to the adapter for
 * each entry in the returned data array. The list is loaded only once, each time the screen is
 * created.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.adapter.AdapterNoti;
import obvovia.com.bangkokaging.model.Noti;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityNoti extends AppCompatActivity {

    private Context context;
    ServiceConnection serviceConnection;
    ListView listView;
    /**
     * Receives each parsed Noti as it is read from the reply; the list view draws from it.
     */
    private AdapterNoti mAdapter;
    List<Noti> listData = new ArrayList<>();
    LinearLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        context = this;
        serviceConnection = new ServiceConnection(context);

        listView = findViewById(R.id.list);
        mAdapter = new AdapterNoti(context);
        listView.setAdapter(mAdapter);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen returns to whatever screen opened it.
                finish();
            }
        });

        getAllNoti();
    }

    /**
     * Header 200 shows the server's message; header 201 carries the data array; any other header
     * leaves the list empty.
     */
    public void getAllNoti() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("id_relative", UtilApps.getID(context));
        serviceConnection.post(false, Constants.URL_LOG_NOTI, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if (header == 200) {
                        UtilApps.alerDialog(context, message);
                    } else if (header == 201) {
                        // If one entry fails to parse, rows added before it stay in the list and
                        // the error is dropped by the empty catch with no message.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Noti noti = new Noti();
                            noti.id = jsonObject1.getInt("id");
                            // The regex ^null$ empties the text only when the whole value is
                            // "null", so a value such as "null x" is kept unchanged.
                            noti.title = jsonObject1.getString("massage").replaceAll("^null$", "");
                            mAdapter.add(noti);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged, leaving the list empty.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

}
