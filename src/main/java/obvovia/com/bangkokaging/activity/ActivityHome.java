/*
 * Main screen with a five-tab bar, each tab made of an icon, a label and a clickable container. A
 * tap calls setBtn and setTv to reset every tab, then highlights the chosen one and swaps its
 * fragment into R.id.frame. On start it enables the OneSignal subscription, tags the device with
 * the stored user id and opens the news tab. It then asks for camera, storage and location
 * permissions if any is missing. If the first result is a denial, each permission still missing
 * gets its own dialog, and that dialog's OK asks again.
 */
package obvovia.com.bangkokaging.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.fragment.FragmentMedia;
import obvovia.com.bangkokaging.fragment.FragmentNews;
import obvovia.com.bangkokaging.fragment.FragmentNoti;
import obvovia.com.bangkokaging.fragment.FragmentProfile;
import obvovia.com.bangkokaging.fragment.FragmentQrcodeGen;
import obvovia.com.bangkokaging.model.SadReturn;
import obvovia.com.bangkokaging.utils.UtilApps;

public class ActivityHome extends AppCompatActivity {
    /**
     * Public static so they can be reached without an instance; they point at the views of the
     * most recently created instance.
     */
    public static ImageView btn_news, btn_media, btn_qrcode, btn_noti, btn_profile;
    public static LinearLayout layout_news, layout_media, layout_qrcode, layout_noti, layout_profile;
    public static TextView tv_news, tv_media, tv_qrcode, tv_noti, tv_profile;
    public static List<SadReturn> sadReturns = new ArrayList<>();
    public static int NewsID = 0;
    public static String UserName = "";
    public static int point = 0;
    public static int point1 = 0;
    public static int point2 = 0;
    public static int time1 = 0;
    public static boolean answer1 = false;
    public static boolean answer2 = false;
    public static boolean answer3 = false;
    public static boolean answer4 = false;
    public static String answer5 = "";
    public static String answer6 = "";
    public static String answer7 = "";
    public static int que1 = 17;
    public static int que2 = 14;
    public static int que3 = 11;
    /**
     * Set to 0 when the notification tab is opened and to 1 when the profile tab is opened; the
     * other tabs leave it unchanged.
     */
    public static int notiOpenedFrom = 0;
    public static List<Integer> paqAnswers = new ArrayList<>();

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        btn_news = findViewById(R.id.btn_news);
        btn_media = findViewById(R.id.btn_media);
        btn_qrcode = findViewById(R.id.btn_qrcode);
        btn_noti = findViewById(R.id.btn_noti);
        btn_profile = findViewById(R.id.btn_profile);

        layout_news = findViewById(R.id.layout_news);
        layout_media = findViewById(R.id.layout_media);
        layout_qrcode = findViewById(R.id.layout_qrcode);
        layout_noti = findViewById(R.id.layout_noti);
        layout_profile = findViewById(R.id.layout_profile);

        tv_news = findViewById(R.id.tv_news);
        tv_media = findViewById(R.id.tv_media);
        tv_qrcode = findViewById(R.id.tv_qrcode);
        tv_noti = findViewById(R.id.tv_noti);
        tv_profile = findViewById(R.id.tv_profile);


        // Each fragment is created once per onCreate and reused on every tap, so going back to a
        // tab puts the same instance back into the frame.
        final Fragment fragmentNews = new FragmentNews();
        final Fragment fragmentMedia = new FragmentMedia();
        final Fragment fragmentQrcode = new FragmentQrcodeGen();
        final Fragment fragmentNoti = new FragmentNoti();
        final Fragment fragmentProfile = new FragmentProfile();

        // The start-up state matches a tap on the news tab: reset all tabs, then highlight news
        // and show its fragment.
        setBtn();
        setTv();
        // Enables push subscription and sends the tag "Oldman" with the stored user id as its
        // value.
        OneSignal.setSubscription(true);
        OneSignal.sendTag("Oldman",UtilApps.getID(context));
        btn_news.setImageResource(R.drawable.tab_news_active);
        tv_news.setTextColor(getResources().getColor(R.color.green));
        replaceFragment(fragmentNews);

        layout_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtn();
                setTv();
                btn_news.setImageResource(R.drawable.tab_news_active);
                tv_news.setTextColor(getResources().getColor(R.color.green));
                replaceFragment(fragmentNews);
            }
        });
        layout_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtn();
                setTv();
                btn_media.setImageResource(R.drawable.tab_media_active);
                tv_media.setTextColor(getResources().getColor(R.color.green));
                replaceFragment(fragmentMedia);
            }
        });
        layout_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtn();
                setTv();
                notiOpenedFrom = 0;
                btn_noti.setImageResource(R.drawable.tab_noti_active);
                tv_noti.setTextColor(getResources().getColor(R.color.green));
                replaceFragment(fragmentNoti);
            }
        });
        layout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtn();
                setTv();
                notiOpenedFrom = 1;
                btn_profile.setImageResource(R.drawable.tab_profile_active);
                tv_profile.setTextColor(getResources().getColor(R.color.green));
                replaceFragment(fragmentProfile);
            }
        });
        layout_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtn();
                setTv();
                btn_qrcode.setImageResource(R.drawable.tab_qrcode_active);
                tv_qrcode.setTextColor(getResources().getColor(R.color.green));
                replaceFragment(fragmentQrcode);
            }
        });
        // Asks for all four permissions together when even one is missing.
        if (!checkPermission()) {
            requestPermission();
        }

    }

    private boolean checkPermission() {
        // True only when all four permissions are granted; camera, storage and both location
        // permissions are each checked.
        return ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Shared by requestPermission and the switch in onRequestPermissionsResult, which ignores
     * results under any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked. Given the order in requestPermission, that
                // result is the camera permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // process the normal flow
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    // On API 21 and up, each permission still missing opens its own dialog. For
                    // example, with storage and fine location both missing, two dialogs are
                    // stacked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel("You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The OK button asks again only on API 23 and up, the
                                            // level where runtime permission requests apply.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermission();
                                            }
                                        }
                                    });

                            /*Does not have permissions*/
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                showMessageOKCancel("You need to allow access permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermission();
                                                }
                                            }
                                        });

                                /*Does not have permissions*/
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                showMessageOKCancel("You need to allow access permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermission();
                                                }
                                            }
                                        });

                                /*Does not have permissions*/
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                showMessageOKCancel("You need to allow access permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermission();
                                                }
                                            }
                                        });

                                /*Does not have permissions*/
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Cancel has a null listener, so it only dismisses the dialog and asks for nothing.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The transaction is not added to the back stack, so Back does not step through earlier tabs.
     */
    public void replaceFragment(Fragment frag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, frag);
        fragmentTransaction.commit();
    }

    /**
     * Sets all five icons to inactive. Callers must run it before activating the chosen icon, or
     * the reset would undo the highlight.
     */
    public void setBtn() {
        btn_news.setImageResource(R.drawable.tab_news_inactive);
        btn_media.setImageResource(R.drawable.tab_media_inactive);
        btn_qrcode.setImageResource(R.drawable.tab_qrcode_inactive);
        btn_noti.setImageResource(R.drawable.tab_noti_inactive);
        btn_profile.setImageResource(R.drawable.tab_profile_inactive);
    }

    /**
     * Sets all five labels to black1; as with setBtn, it runs before the chosen label is turned
     * green.
     */
    public void setTv() {
        tv_news.setTextColor(getResources().getColor(R.color.black1));
        tv_media.setTextColor(getResources().getColor(R.color.black1));
        tv_qrcode.setTextColor(getResources().getColor(R.color.black1));
        tv_noti.setTextColor(getResources().getColor(R.color.black1));
        tv_profile.setTextColor(getResources().getColor(R.color.black1));
    }
}
