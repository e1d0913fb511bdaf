/*
 * A hub screen whose three tiles each open one appointment screen, with Back going to
 * doctor_main_screen. Every move clears the task first, so the new screen is the only one left on
 * the back stack.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The doctor's appointments hub: today's appointments, all appointments, settings. */
public class doctor_main_screen2 extends AppCompatActivity {
    /**
     * TILES and SCREENS are parallel: the tile at index k opens the screen at index k, so both
     * arrays must keep the same length and order.
     */
    static final int[] TILES = {R.id.todayappt, R.id.allappt, R.id.docsettings};
    static final Class[] SCREENS = {doctors_todays_appoinments.class, doctors_all_appointments.class, doctor_settings.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_main_screen2);
        for (int k = 0; k < TILES.length; k++) {
            // Copied into a final local so each listener keeps its own screen rather than the loop
            // variable.
            final Class screen = SCREENS[k];
            findViewById(TILES[k]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(screen);
                }
            });
        }
    }

    void open(Class screen) {
        Intent i = new Intent(this, screen);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        open(doctor_main_screen.class);
    }
}
