/*
 * Shows today's patient counts for the doctor whose id is in hm.glbObj.hmid: all patients, those
 * with status '2', and those with status '0' or '1', each with a visit or follow-up date of today.
 * The shared hm object, taken from splash_screen.hm, carries both query input and results.
 * onCreate checks the session, wires the list click and starts the task. On a background thread,
 * todays_appointments runs three count queries and stores them in hm.glbObj lists. On the UI
 * thread, AfterDoInBackground turns the returned token into a toast or one list row per count.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class doctors_todays_appoinments extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    TextView desc;

    ImageView head_img;
    /**
     * Read once when the activity is constructed; if splash_screen.hm is null here, the onCreate
     * check catches it and restarts the app.
     */
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * One map per list row, keyed by the same strings as the from array, so SimpleAdapter can find
     * each text value.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

    List data = new ArrayList();
    ListView listdept;
    File path = null;
    String screen_id = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_todays_appoinments);

        // Without the shared session every later hm.glbObj access would fail, so the app is
        // relaunched from the splash screen instead.
        if (hm == null || hm.glbObj == null) {
            ServiceTools.isServiceRunning(getApplicationContext());

            // Session lost: schedule a restart from the splash screen and exit
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            // Request code 0 and flags 0; the intent only needs to reopen splash_screen once.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC with a 10 ms delay lets the alarm fire just after the process is killed by
            // System.exit below.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(2);
        } else {

            listdept = findViewById(R.id.todaysappoint);

            // The clicked position i is ignored, so every row opens the same details screen for
            // the current doctor.
            listdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    hm.glbObj.hmid_cur = hm.glbObj.hmid; // the row sums up the selected doctor's day
                    Intent myIntent = new Intent(doctors_todays_appoinments.this, doctor_appointment_details.class);
                    // NEW_TASK with CLEAR_TASK starts the details screen in a fresh task, so this
                    // screen is not left on the back stack.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);
                }
            });

            // onPreExecute shows the progress dialog on the UI thread before todays_appointments
            // runs in the background.
            new   AsyncTaskRunnertodaysappointments().execute();
        }
    }


    /**
     * Receives the token from todays_appointments: "NODATA" and "ERROR" end with a toast, and any
     * other value, such as "Hotel", counts as success and fills the list from the hm.glbObj count
     * lists.
     */
    public void AfterDoInBackground(String args) {


        System.out.println(" Result in post exeute-->" + args);

        if (args.equalsIgnoreCase("NODATA")) {

            Toast.makeText(hm, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;

        } else if (args.equalsIgnoreCase("ERROR")) {

            // Stays 0 when hm or its log is missing, which gives the toast "Error Code=0".
            int error_code = 0;
            if (hm != null && hm.log != null) {
                error_code = hm.log.error_code;
            }



            String escap = "Error Code=" + error_code;

            // Code 101 gets its own message; for example, error_code 500 shows "Error Code=500".
            if (error_code == 101) {
                escap = "No Internet ";
            }

            Toast.makeText(this,escap, Toast.LENGTH_SHORT).show();
            return;

        }

        if (hm == null || hm.glbObj == null) {
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        } else {



            // Rows are driven by count_appoint_lst, and the follow-up and new-patient lists are
            // read at the same index, so they must be at least as long. Each count query has no
            // GROUP BY, so each list is expected to hold one value.
            for (int i = 0; i < hm.glbObj.count_appoint_lst.size(); i++) {



                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Total No.", "Total No. : " + hm.glbObj.count_appoint_lst.get(i).toString());
                map.put("Follow up", "Follow up : " + hm.glbObj.count_followup_lst.get(i).toString());
                map.put("New patients", "New patients : " + hm.glbObj.count_newpatient_lst.get(i).toString());

                aList.add(map);

            }

            String[] from = {"Total No.", "Follow up", "New patients"};

            // Paired by position with from: "Total No." goes to textView12, "Follow up" to
            // textView14, "New patients" to textView13.
            int[] to = {R.id.textView12, R.id.textView14, R.id.textView13};

            SimpleAdapter listdept1 = new SimpleAdapter(this.getBaseContext(), aList, R.layout.today_lst, from, to);

            listdept.setAdapter(listdept1);


        }
    }



    class AsyncTaskRunnertodaysappointments extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute; the null check there covers a
         * dialog that never showed.
         */
        ProgressDialog progressDialog;




        @Override
        protected String doInBackground(String... params) {


            // Runs off the main thread, so the three network queries do not block the UI.
            String ret = todays_appointments();
            return ret;


        }


        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }

            // onPostExecute runs on the UI thread, which is why AfterDoInBackground may touch
            // views and show toasts.
            AfterDoInBackground(result);

        }

        @Override
        protected void onPreExecute() {

            String busyMsg = "Please wait while we load from network";

            // A non-empty hm.log.busyMsg replaces the default dialog title.
            if (!hm.log.busyMsg.isEmpty()) {
                busyMsg = hm.log.busyMsg;

            }


            progressDialog = ProgressDialog.show(doctors_todays_appoinments.this, busyMsg, "loading.. ");

        }

    }




    /**
     * Issues three queries in a fixed order. For each one it puts the SQL in hm.glbObj.tlvStr2,
     * calls get_generic_ex with an empty argument, and copies result column "1" from genMap. Error
     * code 2 returns "NODATA" and any other non-zero code returns "ERROR". An early return leaves
     * the later lists as they were.
     */
    public String todays_appointments() {


        // Called before each query that builds its date filter from hm.glbObj.sysDate.
        hm.set_system_date_and_time();

        // All of this doctor's patients whose visit date or follow-up date is today.
        hm.glbObj.tlvStr2 = "select count(patientid) From trueguide.tpatienttbl where doctorid='" + hm.glbObj.hmid + "' and (visitdate='" + hm.glbObj.sysDate + "' or followupdate='" + hm.glbObj.sysDate + "')  ";

        hm.get_generic_ex("");


        if (hm.log.error_code == 2) {
            return "NODATA";
        } else if (hm.log.error_code != 0) {

            return "ERROR";
        }


        hm.glbObj.count_appoint_lst = hm.glbObj.genMap.get("1");


        hm.set_system_date_and_time();

        // The same filter restricted to status '2'; its count becomes count_followup_lst.
        String msg = "select count(patientid) From trueguide.tpatienttbl where (visitdate='" + hm.glbObj.sysDate + "' or followupdate='" + hm.glbObj.sysDate + "') and doctorid='" + hm.glbObj.hmid + "' " +
                "and status='2'";


        hm.glbObj.tlvStr2 = msg;

        hm.get_generic_ex("");

        if (hm.log.error_code == 2) {
            return "NODATA";
        } else if (hm.log.error_code != 0) {

            return "ERROR";
        }

        hm.glbObj.count_followup_lst = hm.glbObj.genMap.get("1");


        hm.set_system_date_and_time();

        // The same filter restricted to status '0' or '1'; its count becomes count_newpatient_lst.
        String msg1 = "select count(patientid) From trueguide.tpatienttbl where (visitdate='" + hm.glbObj.sysDate + "' or followupdate='" + hm.glbObj.sysDate + "') and doctorid='" + hm.glbObj.hmid + "' " +
                "and (status='0' or status='1') ";


        hm.glbObj.tlvStr2 = msg1;

        hm.get_generic_ex("");

        if (hm.log.error_code == 2) {
            return "NODATA";
        } else if (hm.log.error_code != 0) {
            return "ERROR";
        }

        hm.glbObj.count_newpatient_lst = hm.glbObj.genMap.get("1");


        // Any string other than "NODATA" or "ERROR" is read as success by AfterDoInBackground.
        return "Hotel";
    }






    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this screen first, then doctor_main_screen2 starts in a
        // cleared task.
        super.onBackPressed();

        Intent myIntent = new Intent(doctors_todays_appoinments.this, doctor_main_screen2.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);

    }



}
