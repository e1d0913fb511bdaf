/*
 * Doctor home screen: shows the logged-in username and opens doctor_main_screen2 when the
 * appointments panel is tapped. If the shared hm object or its glbObj is missing, it schedules a
 * relaunch of splash_screen through AlarmManager and exits the process.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

public class doctor_main_screen extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * Static, so each onCreate reassigns them to the views of the newest instance.
     */
    static TextView wel, teach_name;
    RelativeLayout appointments, main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_main_screen);
        appointments = (RelativeLayout) findViewById(R.id.rlt1);
        main = (RelativeLayout) findViewById(R.id.rlt2);
        teach_name = (TextView) findViewById(R.id.facutly_name1);
        // The listener is attached only when shared state exists, so the restart branch leaves the
        // panel inactive.
        if (hm != null && hm.glbObj != null) {
            teach_name.setText(hm.glbObj.username);
            appointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aboutintent = new Intent(doctor_main_screen.this, doctor_main_screen2.class);
                    // CLEAR_TASK removes this screen from the back stack when doctor_main_screen2
                    // opens.
                    aboutintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(aboutintent);
                }
            });
        }else {
            // Shared state is gone: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm fires about 10 ms later, relaunching splash_screen after System.exit(2)
            // has ended the process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10,
                    pendingIntent);
            finish();
            System.exit(2);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then Welcome starts in a cleared task.
        super.onBackPressed();

        Intent intent = new Intent(doctor_main_screen.this, Welcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
