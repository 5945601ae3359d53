/*
 * Measures walking distance by sampling the GPS position every 100 ms and adding up the
 * calculator's great-circle distance between consecutive samples, showing the running total in
 * tv_status. The Timer ticks on its own thread and posts each sample to a Handler created on the
 * main thread, so the fields and the view are only touched there. The first available fix only
 * sets the starting point.
 */
package obvovia.com.bangkokaging.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import obvovia.com.bangkokaging.DistanceCalculator;
import obvovia.com.bangkokaging.GPSTracker;
import obvovia.com.bangkokaging.R;

public class ActivityWalking extends AppCompatActivity {
    Context context;
    TextView tv_status;
    GPSTracker gps;
    Location locationA, locationB;
    /**
     * 0 until the first fix is stored in locationA, then 1 for the rest of the activity.
     */
    int started=0;
    double distance=0;
    TimerTask scanTask;
    final Handler handler = new Handler();
    Timer t = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walking);
        context=this;
        tv_status=findViewById(R.id.tv_status);
        tv_status.setText("0.00 เมตร");
        gps = new GPSTracker(this);
        final DistanceCalculator calculator = new DistanceCalculator();
        scanTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if(gps.canGetLocation()){
                            if (started==0){
                                locationA=gps.getLocation();
                                started=1;
                            }else {
                                locationB=gps.getLocation();
                                // Each sample adds its distance from the previous one and then
                                // becomes the previous one, so the total is the length of the path
                                // through all samples.
                                distance=distance+calculator.greatCircleInMeters(locationA,locationB);
                                locationA=locationB;
                                if (locationA!=gps.getLocation()){
                                    tv_status.setText(distance+" เมตร");
                                }
                            }
                        }else{
                            // Called again on every tick while no location is available.
                            gps.showSettingsAlert();
                        }
                    }
                });
            }
        };
        t.schedule(scanTask, 100, 100);
    }

    /** The readings end with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops future ticks; a runnable already posted to the handler can still run once after
        // this.
        t.cancel();
    }
}
