/*
 * Moves a doctor's follow-ups from one date to a date picked on screen. Tapping chooser_2 opens a
 * date picker starting at today, and the chosen day is stored in glbObj.new_followup_date as
 * yyyy-MM-dd and shown in chooser_2. Tapping reschedule1 starts an AsyncTask that sends a
 * parameterised update moving every follow-up of this doctor on glbObj.main_date_cur to that new
 * date. On success the task is cleared and the all-appointments screen opens; on failure the
 * shared error handler is called after a message is set in the log. async_on marks the update as
 * running from the click until onPostExecute.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class doctors_resehedule extends AppCompatActivity {
    TextView   chooser_2;
    Button reschedule1;
    /**
     * Kept on the activity so the task reuses one dialog across repeated reschedule taps.
     */
    ProgressDialog progressDialog;
    ListView listfollowups;
    SearchView my_search;
    ArrayList<String> listitem = new ArrayList<String>();
    SimpleAdapter adapter1;
    public HotelManagerLib hm = splash_screen.hm; // global variable of singleton class
    List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
    List data = new ArrayList();

    public CharSequence[] builder_Strings;
    String [] from;
    int [] to;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_resehedule);
        if (hm == null || hm.glbObj == null) {
            // session lost: restart the app from the splash screen
            ServiceTools.isServiceRunning(this.getApplicationContext());
            Intent i = new Intent(this, splash_screen.class);
            PendingIntent intent = PendingIntent.getActivity(this.getApplicationContext(), 0, i, 0);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, intent);
            this.finish();
            System.exit(2);
            return;
        }

        reschedule1=(Button) findViewById(R.id.reschedule1);


        chooser_2 = (TextView) findViewById(R.id.chooserfollowup1);

        // Taken once here, so the picker always opens on the day this screen was created, not on
        // the last pick.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's, so a January pick arrives as 0 and MM
                // formats it as 01.
                c.set(year, monthOfYear, dayOfMonth);
                String ret = sdf.format(c.getTime());
                // The update binds this field, so the date sent is whichever was picked last.
                hm.glbObj.new_followup_date = ret;


                System.out.println("cur_date====" + hm.glbObj.meet_date);
                chooser_2.setText(hm.glbObj.new_followup_date);

            }

        };


        chooser_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                new DatePickerDialog(doctors_resehedule.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });




        reschedule1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only warns from the previous call's error_code, and the update below starts
                // either way.
                if (hm.log.error_code == 2) {
                    Toast.makeText(doctors_resehedule.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                // Set before the task starts and cleared in onPostExecute.
                hm.log.async_on = true;


                AsyncTaskRunnerreschedule runner = new AsyncTaskRunnerreschedule();
                runner.execute();


            }
        });

    }
    public void onBackPressed() {

        super.onBackPressed();
        // dont_disconnect is set only on this back path, not on the success path that opens the
        // same screen.
        hm.log.dont_disconnect = true;
        Intent intent = new Intent(this, doctors_all_appointments.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class AsyncTaskRunnerreschedule extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            String com = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait , fetching Processes...";

            // Created on the first run and reused afterwards, with only the message changed.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(doctors_resehedule.this);
            progressDialog.setMessage(com);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // A positive nice value, so the update thread runs below default priority.
            android.os.Process.setThreadPriority(9);

            hm.set_system_date_and_time();


            // this doctor's follow-ups of that date move to the new date
            hm.glbObj.tlvStr2="update trueguide.tpatienttbl set followupdate=?,visitdate=? where followupdate=? and doctorid=? ";

            // Binds in the order of the ? marks: the new date for followupdate and visitdate, then
            // the old date main_date_cur and the doctor hmid to select the rows.
            hm.non_select(hm.glbObj.tlvStr2, hm.glbObj.new_followup_date, hm.glbObj.new_followup_date, hm.glbObj.main_date_cur, hm.glbObj.hmid);

            // Checks 101, then 2, then any other nonzero code; each sets toastBox and toastMsg and
            // returns Error, so code 7 gives Something went wrong:7.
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
            } else {
                // On success genMap key 1 is read into count_followup_lst.
                hm.glbObj.count_followup_lst = hm.glbObj.genMap.get("1");

            }


            return "Success";
        }


        @Override
        protected void onPostExecute(String result) {


            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Cleared before the result branches, so the flag is off after both success and error.
            hm.log.async_on = false;

            // doInBackground returns only Error or Success, so exactly one of the branches below
            // acts.
            if (result.equalsIgnoreCase("Error")) {
                hm.error.handleError(doctors_resehedule.this);
            }
            if (result.equalsIgnoreCase("Success")) {

                aList.clear();

            }

            if (result.equalsIgnoreCase("Success")) {
                Toast.makeText(doctors_resehedule.this, "re-scheduling done ", Toast.LENGTH_SHORT).show();

                // NEW_TASK with CLEAR_TASK removes this screen, so back from the appointments list
                // cannot return to it.
                Intent intent = new Intent(doctors_resehedule.this, doctors_all_appointments.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }





        }



    }







}
