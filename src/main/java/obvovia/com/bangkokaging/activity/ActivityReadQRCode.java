/*
 * Shows the record behind a scanned code. The "id" extra from the launching intent is posted with
 * an api_key to Constants.URL_READ_QRCODE through ServiceConnection, and the callback fills one
 * TextView and a round image. A reply header of 200 shows the server message in a dialog, while
 * 201 carries the person record in "data" and the emergency contact text in "data1". Without
 * extras no request is sent and the views keep their layout defaults.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityReadQRCode extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous listeners and the network callback can build
     * dialogs and Picasso requests.
     */
    Context context;
    ServiceConnection serviceConnection;
    LinearLayout btnBack;
    CircleImageView img;
    TextView tv_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_qrcode);
        context=this;
        serviceConnection=new ServiceConnection(context);

        img=findViewById(R.id.img);
        btnBack=findViewById(R.id.btnBack);
        tv_data=findViewById(R.id.tv_data);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getExtras() returns null when the intent was started with no extras; then nothing is
        // requested.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String id = bundle.getString("id");
            Map<String, Object> maps = new HashMap<>();
            maps.put("id", id);
            maps.put("api_key", "YOUR_API_KEY");
            serviceConnection.post(true, Constants.URL_READ_QRCODE, maps, new ServiceConnection.CallBackListener() {
                @Override
                public void callback(String result) {
                    Log.v("REGISTERAAAAAAAA1",result);
                    try {
                        JSONObject json0=new JSONObject(result);
                        // Every reply must carry both "header" and "message"; if either is
                        // missing, the JSON getters throw into the catch below and the views stay
                        // untouched.
                        int header=json0.getInt("header");
                        String message=json0.getString("message");
                        if (header == 200) {
                            UtilApps.alerDialog(context,message);
                        } else if (header == 201) {
                            final String data=json0.getString("data");
                            final String data1=json0.getString("data1");
                            // "data" is read as text and parsed into a second JSONObject that
                            // holds the person fields used below.
                            JSONObject obj=new JSONObject(data);
                            String name = "ชื่อ  "+obj.getString("name")+" นามสกุล "+obj.getString("lastname");
                            String address = "ที่อยู่  : "+obj.getString("address");
                            String blame = "ตำหนิ  : "+obj.getString("blame");
                            String history_sick = "ประวัติการเจ็บป่วย  : "+obj.getString("history_sick");
                            String disease = "โรคประจำตัว  : "+obj.getString("disease");
                            String be_allergic = "การแพ้ยา  : "+obj.getString("be_allergic");
                            // The birthday is split as year/month/day. For "1950/07/15" the year
                            // becomes 1950+543 = "2493", the offset between the Gregorian and Thai
                            // Buddhist calendars, and "07" is passed to UtilApps.getMonth.
                            String[] arr_birthday = obj.getString("birthday").split("/");
                            String year = (Integer.parseInt(arr_birthday[0])+543)+"";
                            String month = arr_birthday[1];
                            String day = arr_birthday[2];
                            String sex="";
                            String birthday = "วันเกิด  : "+day+"  "+ UtilApps.getMonth(month)+"  "+year;
                            // Only the exact string "male" picks the first label; any other value,
                            // including other letter case, gets the second.
                            if(obj.getString("sex").equals("male"))
                                sex = "เพศ  : ชาย";
                            else
                                sex = "เพศ  : หญิง";

                            String emergencyContact = "บุคคลติดต่อฉุกเฉิน"+data1;
                            // Nine labelled lines are joined with newlines in this fixed order
                            // into the single text view.
                            tv_data.setText(name+"\n"+sex+"\n"+birthday+"\n"+
                                    address+"\n"+blame+"\n"+history_sick+"\n"+disease+"\n"+be_allergic+"\n"+emergencyContact);

                            // The image URL is Constants.URL_IMAGE1 with the "Picture" field
                            // appended; Picasso fills the view once loading finishes.
                            Picasso.with(context).load(Constants.URL_IMAGE1+obj.getString("Picture"))
                                    .into(img);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void fail(String result) {
                    // A failed request is only logged and the screen stays unchanged.
                    Log.v("REGISTERAAAAAAAA",result);
                }
            });
        }
    }
}
