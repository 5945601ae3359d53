/*
 * Collects a relative's sign-up details and posts them to Constants.URL_REGISTER_RELATIVE. Both
 * the photo and the change link open the ImagePicker screen with request code PICK_IMAGE, and
 * onActivityResult resizes the chosen file and keeps it in the bitmap field, which click_register
 * requires before sending. click_register hides the keyboard, checks the fields in a fixed order,
 * then builds the request map and acts on the header-coded JSON reply. The cancel button asks for
 * confirmation before finishing.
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
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.Constants;
import obvovia.com.bangkokaging.utils.ServiceConnection;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityRegister2 extends AppCompatActivity {

    Context context;
    Button btn_register,btn_cancel;
    ServiceConnection serviceConnection;
    ImageView image_profile;
    TextView btn_change_img;
    /**
     * Request code passed to ImagePicker.start and compared in onActivityResult; both sides must
     * use this same value for the pick to be recognised.
     */
    int PICK_IMAGE=1234;
    EditText edt_tel,edt_name,edt_lastname,edt_password,edt_repassword;
    /**
     * Null until a picture is picked; it is set only in onActivityResult, and while null it blocks
     * registration.
     */
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        context=this;
        serviceConnection=new ServiceConnection(context);
        btn_register=findViewById(R.id.btn_register);
        btn_cancel=findViewById(R.id.btn_cancel);
        image_profile=findViewById(R.id.image_profile);
        btn_change_img=findViewById(R.id.btn_change_img);

        edt_tel=findViewById(R.id.edt_tel);
        edt_name=findViewById(R.id.edt_name);
        edt_lastname=findViewById(R.id.edt_lastname);
        edt_password=findViewById(R.id.edt_password);
        edt_repassword=findViewById(R.id.edt_repassword);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("คุณต้องการยกเลิกหรือไม่ ?");
                // Because the dialog is not cancelable, the back key or a touch outside will not
                // dismiss it; the user must choose one of the two buttons.
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "ตกลง",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The keyboard is hidden before finish() while the activity still
                                // has a focused view to take the window token from.
                                closeKeyboard();
                                finish();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "ยกเลิก",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder1.create().show();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_register();
            }
        });

        btn_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single() limits the pick to one image and showCamera adds a capture option; the
                // result comes back through onActivityResult with PICK_IMAGE.
                ImagePicker.create(ActivityRegister2.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);
            }
        });

        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker settings as the change link, so tapping the photo itself behaves the
                // same way.
                ImagePicker.create(ActivityRegister2.this)
                        .folderMode(true)
                        .folderTitle("Folder")
                        .imageTitle("Tap to select")
                        .single()
                        .showCamera(true)
                        .imageDirectory("Camera")
                        .start(PICK_IMAGE);
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for another request code, a cancelled pick, or missing data all leave the
        // current picture and the bitmap field unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // "selectedImages" is the extra the picker fills; with single() only the first entry
            // is used.
            ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");
            if (!images.isEmpty()) {
                //use the picked image as the profile picture
                Bitmap bitmap = serviceConnection.resizeImageForImageView(images.get(0).getPath());
                this.image_profile.setImageBitmap(bitmap);
                // The local variable shadows the field, so this assignment is what lets
                // click_register's null check see the picture.
                this.bitmap=bitmap;
            }
        }
    }

    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and then there is no keyboard to
        // hide.
        if (this.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void click_register() {
        closeKeyboard();
        // The checks run top to bottom and return at the first failure, so only one dialog
        // appears. For example, a 9-character phone with an empty password reports only the phone
        // length.
        if(edt_tel.getText().toString().isEmpty()) {
            UtilApps.alerDialog(context,"กรุณากรอกเบอร์โทรศัพท์");
            return;
        } else if(edt_tel.getText().toString().length()<10) {
            UtilApps.alerDialog(context,"กรุณากรอกเบอร์โทรศัพท์ให้ครบ 10 หลัก");
            return;
        } else if(edt_password.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกรหัสผ่าน");
            return;
        }else if(edt_password.getText().toString().length()<8){
            UtilApps.alerDialog(context,"กรุณากรอกรหัสผ่านให้ครบ 8 หลัก");
            return;
        }else if(edt_repassword.getText().toString().isEmpty()){
            UtilApps.alerDialog(context,"กรุณากรอกยืนยันรหัสผ่าน");
            return;
        }else if(!edt_repassword.getText().toString().equals(edt_password.getText().toString())){
            UtilApps.alerDialog(context,"รหัสผ่านและการยืนยันรหัสผ่านไม่ตรงกัน");
            return;
        }

        else if(edt_name.getText().toString().isEmpty()) {
            UtilApps.alerDialog(context,"กรุณากรอกชื่อ");
            return;
        }
        else if(edt_lastname.getText().toString().isEmpty()) {
            UtilApps.alerDialog(context,"กรุณากรอกนามสกุล");
            return;
        }
        else if(bitmap==null) {
            UtilApps.alerDialog(context,"กรุณาเพิ่มรูป");
            return;
        }

        // The password goes into the map as typed. "Picture" holds the Bitmap object itself, and
        // how it is encoded is left to ServiceConnection.post.
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_key","YOUR_API_KEY");
        maps.put("tel", edt_tel.getText().toString());
        maps.put("name", edt_name.getText().toString());
        maps.put("lastname", edt_lastname.getText().toString());
        maps.put("password", edt_password.getText().toString());
        if (this.bitmap!=null)
            maps.put("Picture",bitmap);

            serviceConnection.post(true, Constants.URL_REGISTER_RELATIVE, maps, new ServiceConnection.CallBackListener() {
                @Override
                public void callback(String result) {
                    Log.v("REGISTERAAAAAAAA1",result);
                    try {
                        JSONObject json0=new JSONObject(result);
                        int header=json0.getInt("header");
                        String message=json0.getString("message");
                        // Header 200 shows the server message and keeps the form open for
                        // correction; 201 is treated as success.
                        if (header == 200) {
                            UtilApps.alerDialog(context,message);
                        } else if (header == 201) {
                            // Not cancelable, so the activity finishes only after the user taps
                            // the button and has read the message.
                            new AlertDialog.Builder(context)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        // Any JSON parsing problem or missing key shows a generic retry message
                        // instead of leaving the user with no feedback.
                        UtilApps.alerDialog(context,"เกิดข้อผิดพลาด กรุณาลองใหม่อีกครั้ง");
                    }
                }
                @Override
                public void fail(String result) {
                    // A transport failure is only logged; no dialog is shown.
                    Log.v("REGISTERAAAAAAAA",result);
                }
            });
    }
}
