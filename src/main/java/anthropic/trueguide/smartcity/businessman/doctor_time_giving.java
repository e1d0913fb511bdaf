/*
 * Lets the user pick a time and writes it as allocatedtime on the trueguide.tpatienttbl row whose
 * patientid matches hm.glbObj.patientid_cur. The picker listener turns the 24-hour reading into
 * the 12-hour fields hr, min and am_pm1, and AsyncTaskRunnerallot reads them after the allot
 * button starts it. The task runs the update on a worker thread and checks hm.log.error_code. On
 * success it reopens doctor_appointment_details as a fresh task. If the shared hm state is
 * missing, onCreate schedules a splash_screen relaunch and exits.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class doctor_time_giving extends AppCompatActivity {
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public HotelManagerLib hm = splash_screen.hm;
    ListView listfollowups;
    SimpleAdapter adapter1;
    List data = new ArrayList();
    Button allot;
    TimePicker tm1;
    /**
     * hr holds 1 to 12 and min holds 0 to 59, filled by the listener, which onCreate also calls
     * directly.
     */
    public int hr,min;
    /**
     * Shared across runs of the task: it is created the first time and reused after that.
     */
    ProgressDialog progressDialog;
    public String am_pm1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_time_giving);

        if (hm != null && hm.glbObj != null) {


            tm1 = (TimePicker) findViewById(R.id.timepicker1);
            allot=(Button)findViewById(R.id.alottime);

            TimePicker.OnTimeChangedListener timeChanged = new TimePicker.OnTimeChangedListener() {

                @Override
                public void onTimeChanged(TimePicker view, int mhr, int mmin) {
                    // Reads the picker itself; getHour and getMinute need API 23 (M), and older
                    // releases use the deprecated getCurrent variants.
                    int hh = 0,mm = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        hh = tm1.getHour();
                        mm = tm1.getMinute();

                    } else {
                        hh = tm1.getCurrentHour();
                        mm = tm1.getCurrentMinute();
                    }


                    // 18:45 becomes hr 6, min 45, "PM"; 12:00 becomes 12 PM; 0:10 becomes 12 AM.
                    if(hh >= 12) {
                        am_pm1="PM";
                        hh -= 12;

                    } else {
                        am_pm1="AM";
                    }
                    if (hh == 0) hh = 12; // noon is 12 PM, midnight 12 AM

                    hr=hh;
                    min=mm;
                    // Uses the callback arguments, so the toast appears only at exactly 00:00.
                    if (mhr == 0&&mmin == 0)
                    {
                        Toast.makeText(doctor_time_giving.this,"please select proper end time",Toast.LENGTH_SHORT).show();
                    }



                }


            };
            tm1.setOnTimeChangedListener(timeChanged);
            // the time the picker shows at first stands until the user turns it
            timeChanged.onTimeChanged(tm1, tm1.getCurrentHour(), tm1.getCurrentMinute());
            allot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The offline toast only warns; the task starts anyway and reports any failure
                    // afterwards.
                    if (hm.log.error_code == 2) {
                        Toast.makeText(doctor_time_giving.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                    hm.log.async_on = true;
                    new AsyncTaskRunnerallot().execute();

                }
            });

        } else {
            // app state lost: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mainActivity = new Intent(this, splash_screen.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainActivity, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

            this.finish();

            System.exit(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Raises the dont_disconnect flag on the shared hm.log, then replaces the whole task with
        // doctor_appointment_details.
        hm.log.dont_disconnect = true;
        Intent i = new Intent(doctor_time_giving.this, doctor_appointment_details.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    class AsyncTaskRunnerallot extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);

            // Called on the worker thread before the update.
            hm.set_system_date_and_time();

            // A pick of 14:07 is stored as '2:7:PM', because minutes are not zero-padded.
            hm.glbObj.tlvStr2 = "update trueguide.tpatienttbl set allocatedtime='"+ hr +":"+min+":"+am_pm1+"' where patientid='"+ hm.glbObj.patientid_cur+"' ";

             hm.non_select(hm.glbObj.tlvStr2);

            // 101 means no connection, 2 means no data, and any other non-zero code is a generic
            // failure; only 0 continues to the success path.
            if (hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            } else if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Data Found:";
                return "Error";
            } else if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }


            // Reached only after a successful update; it copies whatever genMap holds under key
            // "1".
            hm.glbObj.count_followup_lst = hm.glbObj.genMap.get("1");

            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            hm.log.async_on = false;
            if (s.equalsIgnoreCase("Error")) {
                hm.error.handleError(doctor_time_giving.this);
            }
            if (s.equalsIgnoreCase("Success"))
            {
                // The list is cleared only on success, just before the activity is left.
                aList.clear();
            }


            if (s.equalsIgnoreCase("Success")) {
                // A successful allot goes back to doctor_appointment_details with the task
                // cleared, so this screen does not stay on the back stack.
                Toast.makeText(doctor_time_giving.this,"Time Sucessfully alloted",Toast.LENGTH_SHORT).show();
                Intent i = new Intent(doctor_time_giving.this, doctor_appointment_details.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows hm.log.busyMsg when it is non-empty and a fixed default message otherwise.
            String pdMsg = !hm.log.busyMsg.isEmpty() ? hm.log.busyMsg : "Please wait , fetching Processes...";
            if (progressDialog == null)
                progressDialog = new ProgressDialog(doctor_time_giving.this);
            progressDialog.setMessage(pdMsg);
            progressDialog.show();
        }
    }
}
