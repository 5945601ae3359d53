/*
 * Lists the people returned for the signed-in elderly user, sending the stored id as id_oldman,
 * and shows each person's name, last name and phone. onCreate sets up the list and a back button
 * that closes the screen, then getAllPeople fetches and appends the rows. The data is loaded once
 * per creation of the screen.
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
import obvovia.com.bangkokaging.adapter.AdapterPeoPle;
import obvovia.com.bangkokaging.model.PeoPle;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityPeoPle extends AppCompatActivity {

    private Context context;
    ServiceConnection serviceConnection;
    ListView listView;
    /**
     * Receives each parsed PeoPle row in reply order; the list view draws from it.
     */
    private AdapterPeoPle mAdapter;
    List<PeoPle> listData = new ArrayList<>();
    LinearLayout btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peo_ple);
        context = this;
        serviceConnection = new ServiceConnection(context);

        listView = findViewById(R.id.list);
        mAdapter = new AdapterPeoPle(context);
        listView.setAdapter(mAdapter);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getAllPeople();
    }

    /**
     * Header 200 shows the server's message in a dialog; header 201 carries the data array; any
     * other header leaves the list empty.
     */
    public void getAllPeople() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("id_oldman", UtilApps.getID(context));
        serviceConnection.post(false, Constants.URL_PEOPLE, maps, new ServiceConnection.CallBackListener() {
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
                        // Each array entry must have id, name, lastname and tel; a missing key
                        // stops the loop, and rows already added stay on screen.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            PeoPle person = new PeoPle();
                            person.id = jsonObject1.getInt("id");
                            // replace removes the text "null" anywhere in the value, e.g. "nullx"
                            // becomes "x", whereas the notification screen uses ^null$ and only
                            // empties an exact "null".
                            person.name = jsonObject1.getString("name").replace("null", "");
                            person.lastname = jsonObject1.getString("lastname").replace("null", "");
                            person.tel = jsonObject1.getString("tel").replace("null", "");
                            // Rows are appended without clearing first, which works because
                            // getAllPeople runs only from onCreate.
                            mAdapter.add(person);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String result) {
                // Failures are only logged; the user sees an empty list with no message.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
