package obvovia.com.bangkokaging.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.fragment.FragmentEditData;

/**
 * The relative's account settings: hosts FragmentEditData and the screens it opens in R.id.frame.
 * FragmentEditData's back finishes it.
 */
public class ActivityEditData extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);

        // This runs on every onCreate, so a recreated activity starts again at FragmentEditData.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new FragmentEditData())
                .commit();
    }
}
