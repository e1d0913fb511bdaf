/*
 * Lists every appointment of the signed-in doctor and lets a tap pick one to reschedule.
 * GetAppointments runs one query in the background and keeps its three columns in the activity's
 * fields. onPostExecute builds one row per patient visit from those fields, and the item listener
 * later reads the follow-up list at the tapped position. The chosen follow-up date reaches the
 * reschedule screen through glbObj.main_date_cur.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** All of the doctor's appointments; a tap on one moves its follow-up date. */
public class doctors_all_appointments extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;
    /**
     * These are parallel columns of the last query: index i in each is the same appointment and
     * matches row i of the list.
     */
    List names, visits, followups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_all_appointments);
        listView = (ListView) findViewById(R.id.allappointments);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index followups directly because the rows were built in the same
                // order as the lists.
                hm.glbObj.main_date_cur = followups.get(position).toString();
                Intent i = new Intent(doctors_all_appointments.this, doctors_resehedule.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        new GetAppointments().execute();
    }

    class GetAppointments extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The left join keeps appointments that have no patient-information row, and coalesce
            // then shows 'Patient ' plus the user id. hmid must parse as an integer. Rows come
            // ordered by visit date, then patient id.
            hm.get_generic_ex("select coalesce(i.fname,'Patient '||p.patientusrid),p.visitdate,p.followupdate from trueguide.tpatienttbl p "
                    + "left join trueguide.tpatientinformationtbl i on i.patientusrid=p.patientusrid and i.hospid=p.hospid "
                    + "where p.doctorid=? order by p.visitdate,p.patientid", Integer.parseInt(hm.glbObj.hmid));
            names = hm.get_list("1");
            visits = hm.get_list("2");
            followups = hm.get_list("3");
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Appointments Found";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(doctors_all_appointments.this);
            List<String> rows = new ArrayList<>();
            // The row count comes from names. On error no rows are built, so the list is cleared.
            for (int i = 0; result.equals("Success") && i < names.size(); i++)
                rows.add(names.get(i) + "\nVISIT DATE: " + visits.get(i) + "\nFOLLOW UP: " + followups.get(i));
            listView.setAdapter(new ArrayAdapter<>(doctors_all_appointments.this, R.layout.listviewhotels, rows));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, doctor_main_screen2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
