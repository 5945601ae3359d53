/*
 * Entry screen that routes by the saved session. With a stored id and type "Oldman" it opens
 * ActivityHome, and with "Relative" it opens ActivityHome2, finishing itself either way. Otherwise
 * it shows two buttons that open ActivityLogin1 or ActivityLogin2 on top of it.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.utils.UtilApps;

/**
 * Launcher: the user picks the elder or the relative login. A device that is still signed in goes
 * straight to the home screen of its saved type.
 */
public class ActivitySelectLogin extends AppCompatActivity {

    Button btn_oldman, btn_relative;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // A stored id with any other type falls through to the login buttons.
        if (!UtilApps.getID(context).equals("")) {
            if (UtilApps.getType(context).equals("Oldman")) {
                startActivity(new Intent(context, ActivityHome.class));
                // finish drops this screen from the back stack, and the return skips
                // setContentView so the layout is never inflated.
                finish();
                return;
            } else if (UtilApps.getType(context).equals("Relative")) {
                startActivity(new Intent(context, ActivityHome2.class));
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_select_login);
        btn_oldman = findViewById(R.id.btn_oldman);
        btn_relative = findViewById(R.id.btn_relative);

        btn_oldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so back from either login screen returns to
                // the choice.
                Intent intent = new Intent(context, ActivityLogin1.class);
                startActivity(intent);
            }
        });

        btn_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityLogin2.class);
                startActivity(intent);
            }
        });
    }
}
