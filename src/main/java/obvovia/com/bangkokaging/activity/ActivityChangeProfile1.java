/*
 * Lets the user view and edit their first name, last name and profile picture. onCreate binds the
 * views and calls getProfile, which posts the stored tel and id and fills both text fields and the
 * image from the reply. Tapping the picture or the change-image link opens a single-image picker,
 * and onActivityResult keeps the resized pick in the bitmap field. changeProfile sends that field
 * only when it is set. Both requests read a JSON reply in which header 200 shows the server
 * message and header 201 carries a "data" object.
 */
package obvovia.com.bangkokaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityChangeProfile1 extends AppCompatActivity {
    LinearLayout btnBack;
    Button btn_ok;
    ImageView image_profile;
    TextView btn_change_img;
    ServiceConnection serviceConnection;
    Context context;
    /**
     * Request code passed to the picker, and matched in onActivityResult so only the picker's
     * result is handled there.
     */
    int PICK_IMAGE = 1234;
    EditText edt_name,edt_lastname;
    /**
     * Picture picked in this session; it stays null until the user picks one, so a save without
     * picking sends no Picture entry.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile1);
        context =this;
        serviceConnection = new ServiceConnection(context);
        btnBack=findViewById(R.id.btnBack);
        btn_ok = findViewById(R.id.btn_ok);
        image_profile = findViewById(R.id.image_profile);
        btn_change_img=findViewById(R.id.btn_change_img);
        edt_name=findViewById(R.id.edt_name);
        edt_lastname=findViewById(R.id.edt_lastname);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeProfile();
            }
        });
        btn_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker in folder mode for a single image with a camera option; the
                // result comes back to onActivityResult under PICK_IMAGE.
                ImagePicker.create(ActivityChangeProfile1.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);


            }
        });
        // Same picker as the link, so tapping the current picture also replaces it.
        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.create(ActivityChangeProfile1.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);
            }
        });
        // Called after every view is bound, because the reply callback writes into edt_name,
        // edt_lastname and image_profile.
        getProfile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled picker and a missing intent, which leaves the
        // previous bitmap in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
            if(!images.isEmpty()) {
                // Only the first image is read, which matches the single() mode; the resized
                // bitmap is both shown and kept for the next save.
                Bitmap bitmaps = serviceConnection.resizeImageForImageView(images.get(0).getPath());
                image_profile.setImageBitmap(bitmaps);
                bitmap = bitmaps;
            }
        }
    }
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and then there is no keyboard to
        // hide.
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Posts tel, id and api_key. On header 200 it shows only the message. On 201 it parses the
     * "data" string as its own JSON object, fills both names, and loads the Picture value appended
     * to URL_IMAGE2 through Picasso. Any other header leaves the screen unchanged.
     */
    public void getProfile(){
        Map<String, Object> maps = new HashMap<>();
        maps.put("tel", UtilApps.getTel(context));
        maps.put("id",UtilApps.getID(context));
        maps.put("api_key","YOUR_API_KEY");
        serviceConnection.post(false, Constants.URL_GET_PROFILE_RELATIVE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if(header == 200){
                        UtilApps.alerDialog(context,message);
                    }
                    else if(header == 201){
                        String data = jsonObject.getString("data");
                        final JSONObject jsonObject1 = new JSONObject(data);
                        edt_name.setText(jsonObject1.getString("name"));
                        edt_lastname.setText(jsonObject1.getString("lastname"));
                        Picasso.with(context).load(Constants.URL_IMAGE2+jsonObject1.getString("Picture")).into(image_profile);
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context,"เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            // A failed request is only logged, and the user sees nothing.
            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
    /**
     * Hides the keyboard, then posts the edited names with the same tel, id and api_key that
     * getProfile uses.
     */
    public void changeProfile(){
        closeKeyboard();
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key","YOUR_API_KEY");
        maps.put("tel", UtilApps.getTel(context));
        maps.put("id",UtilApps.getID(context));
        maps.put("name",edt_name.getText().toString());
        maps.put("lastname",edt_lastname.getText().toString());
        // The Picture entry is added only when a new image was picked, so a save with names only
        // leaves it out of the map.
        if(bitmap!=null) {
            maps.put("Picture", bitmap);
        }
        serviceConnection.post(true, Constants.URL_UPDATE_PROFILE_RELATIVE, maps, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.v("REGISTERAAAAAAAA1", result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    int header = jsonObject.getInt("header");
                    String message = jsonObject.getString("message");
                    if(header == 200){
                        UtilApps.alerDialog(context,message);
                    }
                    else if(header == 201){
                        String data = jsonObject.getString("data");
                        // validates that "data" holds a JSON object
                        new JSONObject(data);
                        // This dialog can't be dismissed by Back or an outside tap, so the screen
                        // closes only through its button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the screen and returns to the previous one, after the
                                // update was accepted.
                                finish();
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    UtilApps.alerDialog(context,"เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                }
            }
            @Override
            public void fail(String result) {
                Log.v("REGISTERAAAAAAAA", result);
            }
        });
    }
}
