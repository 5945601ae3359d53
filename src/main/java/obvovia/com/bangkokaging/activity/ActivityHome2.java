/*
 * Home screen for a signed-in relative: it shows the relative's name and photo and a list of
 * linked elderly people, both loaded from the server by getProfile and getData. Both requests run
 * in onCreate and again in onResume, so the screen reloads whenever the user returns from the add,
 * edit, notification or profile screens started here. The id and phone number stored through
 * UtilApps identify the user in every request. Logout clears those stored values and the push
 * subscription, then restarts the app at the login selection screen.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.adapter.AdapterRelativeGetOldman;
import obvovia.com.bangkokaging.model.RelativeGetOldman;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityHome2 extends AppCompatActivity {

    Button btn_logout, btn_edit;
    ServiceConnection serviceConnection;
    Context context;
    TextView tv_name;
    CircleImageView img;
    ListView listView;
    /**
     * Holds the rows of the list; getData empties and refills it, and the item click handler reads
     * rows from it by position.
     */
    AdapterRelativeGetOldman mAdapterOldman;
    FrameLayout btn_add;
    ImageView btn_noti;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        context = this;
        serviceConnection = new ServiceConnection(context);

        btn_edit = findViewById(R.id.btn_edit);
        tv_name = findViewById(R.id.tv_name);
        img = findViewById(R.id.img);
        btn_logout = findViewById(R.id.btn_logout);
        btn_add = findViewById(R.id.btn_add);
        btn_noti = findViewById(R.id.btn_noti);

        // Opts this device in to OneSignal push and tags it with the relative's stored id under
        // the key "Relative", the same key that logout deletes.
        OneSignal.setSubscription(true);
        OneSignal.sendTag("Relative", UtilApps.getID(context));
        listView = findViewById(R.id.list);
        mAdapterOldman = new AdapterRelativeGetOldman(context);
        listView.setAdapter(mAdapterOldman);

        btn_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityNoti.class);
                startActivity(intent);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears each of the four stored login values, so screens that read them
                // afterwards no longer find the signed-in user.
                UtilApps.clearID(context);
                UtilApps.clearPassword(context);
                UtilApps.clearTel(context);
                UtilApps.clearType(context);

                // Turning off the subscription and deleting the tag stops pushes aimed at this
                // relative from reaching the device after sign-out.
                OneSignal.setSubscription(false);
                OneSignal.deleteTag("Relative");


                Intent intent = new Intent(context, ActivitySelectLogin.class);
                // NEW_TASK together with CLEAR_TASK drops this screen and everything under it, so
                // Back from the login selection screen cannot return to the signed-in home.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityRelativeAddOldman.class);
                startActivity(intent);
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityEditData.class);
                startActivity(intent);
            }
        });
        getProfile();
        getData();
    }

    public void onResume() {
        super.onResume();
        getProfile();
        getData();
    }

    /**
     * Asks for the profile by stored phone and id. Header 200 shows the server's message in a
     * dialog, header 201 is the success path, and any other header leaves the name and photo as
     * they were.
     */
    public void getProfile() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("tel", UtilApps.getTel(context));
        maps.put("id", UtilApps.getID(context));
        maps.put("api_key", "YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_PROFILE_RELATIVE, maps, new ServiceConnection.CallBackListener() {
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
                        // The data field is itself a JSON string, so it has to be parsed a second
                        // time before its keys can be read.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Name and last name are joined with three spaces, e.g. name "A" and
                        // lastname "B" give "A   B".
                        tv_name.setText(jsonObject1.getString("name") + "   " + jsonObject1.getString("lastname"));
                        // The Picture value is appended to the image base URL before Picasso loads
                        // it into the round image view.
                        Picasso.with(context).load(Constants.URL_IMAGE2 + jsonObject1.getString("Picture")).into(img);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends up here and shows a fixed error
                    // message.
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged; nothing is shown to the user.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }

    /**
     * Loads the elderly people linked to this relative, identified only by the stored id.
     */
    public void getData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key", "YOUR_API_KEY");
        maps.put("id", UtilApps.getID(context));
        serviceConnection.post(true, Constants.URL_GET_OLDMAN_RELATIVE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);

                // Clearing before parsing keeps the repeated calls from onCreate and onResume from
                // stacking duplicate rows; it also means a non-201 reply or a parse error leaves
                // the list empty.
                mAdapterOldman.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    jsonObject.getString("message");
                    if (header == 201) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            RelativeGetOldman oldman = new RelativeGetOldman();
                            oldman.id = jsonObject1.getInt("id_oldman");
                            // Each field has the text "null" removed, so a JSON null lastname
                            // gives "A   " instead of "A   null".
                            oldman.name = jsonObject1.getString("name").replace("null", "") + "   " + jsonObject1.getString("lastname").replace("null", "");
                            oldman.tel = jsonObject1.getString("tel_oldman").replace("null", "");

                            mAdapterOldman.add(oldman);
                        }
                        // Set after the rows are added; a click sends that row's id_oldman and
                        // phone number to the profile screen as the extras "id" and "tel".
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(context, ActivityProfile.class);
                                intent.putExtra("id", mAdapterOldman.getItem(position).id);
                                intent.putExtra("tel", mAdapterOldman.getItem(position).tel);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context, "เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }

            }

            @Override
            public void fail(String result) {
                // A failed request is only logged, and the list keeps whatever it showed before.
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
