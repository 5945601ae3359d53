/*
 * Shows the forgot-password layout with two buttons, and each one only closes the screen; it reads
 * no input and sends no request.
 */
package obvovia.com.bangkokaging.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import obvovia.com.bangkokaging.R;

public class ActivityForgotPassword extends AppCompatActivity {
    Button btn_ok,btn_can;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        btn_ok = findViewById(R.id.btn_ok);
        btn_can = findViewById(R.id.btn_can);
        // Confirm does exactly what cancel does, so nothing is submitted from this screen.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
