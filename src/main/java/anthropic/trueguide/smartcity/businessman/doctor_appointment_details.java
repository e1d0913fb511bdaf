/*
 * Shows the appointments of doctor hmid whose visit date or follow-up date equals sysDate, and
 * lets the doctor act on a chosen patient. onCreate wires the list and starts
 * AsyncTaskRunnerappointments. Its background step, appointments(), runs the query and stores ten
 * result columns in the shared att_* lists. AfterDoInBackground turns those lists into rows with
 * eight labelled fields. A tap stores that row's patient and hospital ids in glbObj, then shows a
 * two-item dialog leading to doctor_time_giving or doctors_patients_history; both screens read
 * those ids from the shared hm object.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class doctor_appointment_details extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * One map per appointment row, keyed by the eight labels in AfterDoInBackground; rows are
     * appended and never cleared.
     */
    List<HashMap<String, String>> aList = new ArrayList<>();
    List data = new ArrayList();
    ListView listappoint;
    File path = null;
    ImageView head_img;
    TextView  desc;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public CharSequence[] builder_Strings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_appointment_details);
        if(hm !=null && hm.glbObj !=null) {
            listappoint = (ListView) findViewById(R.id.listviewappoint);
            listappoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the att_* lists directly, because row i of the adapter was
                    // built from index i of those same lists.
                    hm.glbObj.patientid_cur = hm.glbObj.att_userid_lst.get(position).toString();
                    // The hospital id is kept with the patient id because the query joins on both,
                    // so one patient id can appear under different hospitals.
                    hm.glbObj.patient_hospid_cur = hm.glbObj.att_hospid_lst.get(position).toString();
                    // builder_Strings must be filled before setItems, since the dialog's items
                    // come from that array.
                    get_buider_strings_with_study_material_stats();

                    AlertDialog.Builder builder = new AlertDialog.Builder(doctor_appointment_details.this);

                    builder.setTitle("Click here for");
                    builder.setItems(builder_Strings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index in builder_Strings: 0 "Time Allotment" leads to
                            // doctor_time_giving and 1 "Patient's History" leads to
                            // doctors_patients_history.
                            switch (which) {
                                case 0: {

                                    // dont_disconnect is set on hm.log before each navigation.
                                    hm.log.dont_disconnect = true;
                                    Intent aboutintent = new Intent(doctor_appointment_details.this, doctor_time_giving.class);
                                    aboutintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(aboutintent);

                                    break;
                                }
                                case 1: {
                                    hm.log.dont_disconnect = true;
                                    Intent aboutintent = new Intent(doctor_appointment_details.this, doctors_patients_history.class);
                                    aboutintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(aboutintent);
                                    break;
                                }
                            }
                        }
                    });
                    builder.create().show();
                }
            });

            new AsyncTaskRunnerappointments().execute();
        } else {
            // Shared state is gone: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10,
                    pendingIntent);
            finish();
            System.exit(2);
        }
    }

    public void get_buider_strings_with_study_material_stats() {
        // The order here defines the dialog indexes used by the switch; a new entry needs a
        // matching case.
        builder_Strings = new CharSequence[]{"Time Allotment","Patient's History"};


    }

    class AsyncTaskRunnerappointments extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected String doInBackground(String... params) {

            String resp = appointments();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // An empty busyMsg falls back to the default text.
            String buzz_msg = (hm.log.busyMsg.isEmpty()) ? "Please wait while we load from network" : hm.log.busyMsg;
            progressDialog = ProgressDialog.show(doctor_appointment_details.this, buzz_msg, "loading.. ");
        }
    }

    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->" + result);
        // "NODATA" comes from error_code 2 and "ERROR" from any other non-zero code; both return
        // before the list is touched.
        if (result.equalsIgnoreCase("NODATA")) {
            Toast.makeText(hm, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;
        } else if (result.equalsIgnoreCase("ERROR")) {
            int ecode = 0;
            if (hm != null && hm.log != null)
                ecode = hm.log.error_code;
            String msg = "Error Code=" + ecode;
            // Code 101 shows "No Internet" instead of "Error Code=101".
            if (ecode == 101)
                msg = "No Internet ";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if(hm !=null && hm.glbObj !=null) {
            // The loop is bounded by att_userid_lst, and seven other lists are read at the same
            // index; all are columns of one result, so their lengths match.
            for (int i = 0; i < hm.glbObj.att_userid_lst.size(); i++) {
                HashMap<String, String> hm1 = new HashMap<String, String>();
                hm1.put("Patientname", "Patientname: " + hm.glbObj.att_name_lst.get(i).toString());
                hm1.put("Patientid", "Patientid: " + hm.glbObj.att_userid_lst.get(i).toString());
                hm1.put("Routine", "Routine: " + hm.glbObj.att_routine_lst.get(i).toString());
                hm1.put("Gender", "Gender: " + hm.glbObj.att_gender_lst.get(i).toString());
                hm1.put("Phoneno", "Phoneno: " + hm.glbObj.att_phone_lst.get(i).toString());
                hm1.put("Visited date", "Visited date: " + hm.glbObj.att_visitdate_lst.get(i).toString());
                hm1.put("Requested time", "Requested time: " + hm.glbObj.att_requesttime_lst.get(i).toString());
                hm1.put("Alloted time", "Alloted time: " + hm.glbObj.att_allotedtime_lst.get(i).toString());
                aList.add(hm1);
            }

            // Keys and view ids pair by position, e.g. "Requested time" fills R.id.requestedtime;
            // the two arrays must stay the same length and order.
            String[] from = {"Patientname", "Patientid", "Routine", "Gender", "Phoneno", "Visited date", "Requested time", "Alloted time"};
            int[] to = {R.id.textViewName, R.id.textViewid, R.id.textroutine, R.id.textgender, R.id.textphno, R.id.textvisitdate, R.id.requestedtime, R.id.allotedtime};
            SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.appoinment_details, from, to);
            listappoint.setAdapter(simpleAdapter);
        } else {
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10,
                    pendingIntent);
            finish();
            System.exit(0);
        }
    }

    public String appointments() {
        // The date is refreshed first, then sysDate is read into the query, so the list covers the
        // current day.
        hm.set_system_date_and_time();
        // Patient rows are joined to patient information on both patientusrid and hospid, filtered
        // by doctorid = hmid, and ordered by visitdate.
        hm.glbObj.tlvStr2 = "select tpatienttbl.patientusrid,tpatientinformationtbl.fname,tpatientinformationtbl.contactno,tpatientinformationtbl.gender,tpatientinformationtbl.dob,tpatienttbl.visitdate,tpatienttbl.requestedtime,tpatienttbl.allocatedtime,tpatienttbl.rout,tpatienttbl.hospid " +
                " from trueguide.tpatienttbl, trueguide.tpatientinformationtbl " +
                "where tpatienttbl.patientusrid=tpatientinformationtbl.patientusrid and tpatienttbl.hospid=tpatientinformationtbl.hospid and " +
                "(tpatienttbl.visitdate='" + hm.glbObj.sysDate + "' or tpatienttbl.followupdate='" + hm.glbObj.sysDate + "') " +
                "and tpatienttbl.doctorid = '" + hm.glbObj.hmid + "' order by visitdate";
        hm.get_generic_ex("");
        if (hm.log.error_code == 2)
            return "NODATA";
        else if(hm.log.error_code !=0) {
            return "ERROR";

        }

        // genMap keys are 1-based column positions in select order: 1 patientusrid, 2 fname, 3
        // contactno, 4 gender, 5 dob, 6 visitdate, 7 requestedtime, 8 allocatedtime, 9 rout, 10
        // hospid. Reordering the select means changing these keys.
        hm.glbObj.att_userid_lst = hm.glbObj.genMap.get("1");
        hm.glbObj.att_name_lst = hm.glbObj.genMap.get("2");
        hm.glbObj.att_phone_lst = hm.glbObj.genMap.get("3");
        hm.glbObj.att_gender_lst = hm.glbObj.genMap.get("4");
        hm.glbObj.att_dob_lst = hm.glbObj.genMap.get("5");
        hm.glbObj.att_visitdate_lst = hm.glbObj.genMap.get("6");
        hm.glbObj.att_requesttime_lst = hm.glbObj.genMap.get("7");
        hm.glbObj.att_allotedtime_lst = hm.glbObj.genMap.get("8");
        hm.glbObj.att_routine_lst = hm.glbObj.genMap.get("9");
        hm.glbObj.att_hospid_lst = hm.glbObj.genMap.get("10");



        // Any string other than the two sentinels means success to AfterDoInBackground.
        return "Hotel";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then doctors_todays_appoinments starts with
        // the task cleared.
        super.onBackPressed();

        Intent intent = new Intent(this, doctors_todays_appoinments.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
