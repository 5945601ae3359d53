package obvovia.com.bangkokaging.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.fragment.FragmentProfile;

/**
 * A relative's view of one linked elder. While it is open, id and tel name that elder for the
 * profile, chart, add and notification screens; 0 means the signed-in elder's own data. Back
 * finishes it, returning to ActivityHome2 which opened it.
 */
public class ActivityProfile extends AppCompatActivity {

    /**
     * Static so the fragments can read them without being handed the values; only one elder can be
     * shown at a time.
     */
    public static int id = 0;
    public static String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        id = getIntent().getIntExtra("id", 0);
        // Null, not "", when the extra is missing.
        tel = getIntent().getStringExtra("tel");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new FragmentProfile())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so screens opened later see the signed-in elder's own data again.
        id = 0;
        tel = "";
    }
}
