/*
 * Lists a patient's earlier appointments with the current doctor and opens the medicines of
 * whichever visit is tapped. onCreate checks the shared session, wires the list's click handler
 * and starts an AsyncTask. Its background step, patients_history, queries the appointment table
 * and stores the columns as parallel glbObj lists, and AfterDoInBackground builds one row per
 * index. A tap writes the chosen patient id and visit date into glbObj as patientid_cur and
 * visitdatecur, the two values doctors_medical_history reads for its query, and only then starts
 * that screen.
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

public class doctors_patients_history extends AppCompatActivity {
    TextView desc;
    ListView listhistory;
    ImageView head_img;
    public HotelManagerLib hm = splash_screen.hm; // global variable of singleton class
    List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
    List data = new ArrayList();


    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    File path = null;

    public CharSequence[] builder_Strings;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_patients_history);
        // With no glbObj there are no lists to query or read, so the splash screen is scheduled 10
        // ms out and the process ends.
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
        listhistory = (ListView) findViewById(R.id.listhistory);
        listhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // position matches the list index because AfterDoInBackground adds rows in
                // att_userid_lst order; every id equals patientid_cur, since the query filters on
                // it, but the visit date differs per row.
                hm.glbObj.patientid_cur = hm.glbObj.att_userid_lst.get(position).toString();
                hm.glbObj.visitdatecur= hm.glbObj.att_visitdate_lst.get(position).toString();


                // The two writes above must come before this start, because
                // doctors_medical_history's background query reads them.
                Intent intent = new Intent(doctors_patients_history.this,doctors_medical_history.class);
                // Clearing the task leaves only the medicines screen, and its back handler
                // recreates this one, which queries again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        AsyncTaskRunnerpatientshistory runner = new AsyncTaskRunnerpatientshistory();
        runner.execute();
    }

    class  AsyncTaskRunnerpatientshistory extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String com = (!hm.log.busyMsg.isEmpty())?hm.log.busyMsg:"Please wait while we load from network";
            // show is static on ProgressDialog, so the call works through the null field and its
            // return is kept for dismissal.
            progressDialog = progressDialog.show(doctors_patients_history.this,com,"loading.. ");
        }
        @Override
        protected String doInBackground(String... params) {

            String	res = patients_history();
            return res;
        }
        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AfterDoInBackground(result);

        } }// end Async task


    public void AfterDoInBackground(String result) {


        System.out.println(" Result in post exeute-->"+ result);

        if (result.equalsIgnoreCase("NODATA")) {
            Toast.makeText( hm ,"SORRY NO DATA FOUND",Toast.LENGTH_SHORT).show();
            return;
        } else if (result.equalsIgnoreCase("ERROR")) {
            // Falls back to 0 without a session; error_code 5 shows Error Code=5, and 101 shows No
            // Internet.
            int ec = ((hm!=null) && (hm.log!=null))?hm.log.error_code:0;
            result = "Error Code=" + ec;
            if (ec== 101)
                result = "No Internet ";
            Toast.makeText( this,result,Toast.LENGTH_SHORT).show();
            return;

        }

        if (hm == null || hm.glbObj == null) {
            // session lost: restart the app from the splash screen
            ServiceTools.isServiceRunning(this.getApplicationContext());
            Intent i = new Intent(this, splash_screen.class);
            PendingIntent intent = PendingIntent.getActivity(this.getApplicationContext(), 0, i, 0);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, intent);
            this.finish();
            System.exit(0);
            return;
        }


        // One row per patient id, with name and visit date read at the same index, since genMap
        // filled all three lists from one result.
        for (int i = 0; i < hm.glbObj.att_userid_lst.size(); i++)
        {
            HashMap<String, String> hm1 = new HashMap<String, String>();
            hm1.put("Patientname","Patientname: " + hm.glbObj.att_name_lst.get(i).toString());

            hm1.put("Patientid","Patientid: " + hm.glbObj.att_userid_lst.get(i).toString());
            // The visited date shown is appointmentdate from the query, the same value the click
            // handler passes on as visitdatecur.
            hm1.put("Visited date",  "Visited date: " + hm.glbObj.att_visitdate_lst .get(i).toString());


            aList.add(hm1);
        }

        String [] from = { "Patientname", "Patientid", "Visited date"};
        int [] to = { R.id.textViewName, R.id.textViewid,   R.id.textvisitdate};
        // SimpleAdapter pairs from and to by position, so each key's text fills the view id at the
        // same index in the patient_history row.
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.patient_history, from, to);
        listhistory.setAdapter(adapter);
    }

    public String patients_history() {

        // Called before the query text is built, which reads glbObj.sysDate as the cut-off for
        // past appointments.
        hm.set_system_date_and_time();
        // single quotes in values are doubled so they stay inside the SQL literals
        hm.glbObj.tlvStr2 = " select patientusrid,patientname,appointmentdate from trueguide.tappointmenttbl where hospid='" +String.valueOf(hm.glbObj.patient_hospid_cur).replace("'", "''") + "' and doctorid='" + String.valueOf(hm.glbObj.hmid_cur).replace("'", "''") + "' and patientusrid='" +String.valueOf(hm.glbObj.patientid_cur).replace("'", "''") + "' and (status='1' or status='2' or status='3' or status='4')  and appointmentdate < '" + String.valueOf(hm.glbObj.sysDate).replace("'", "''")  + "' order by appointmentdate DESC";
        // Keeps rows for this hospital, doctor hmid_cur and patient with status 1 to 4 and
        // appointmentdate before sysDate, newest first; error_code 2 becomes NODATA and any other
        // nonzero code ERROR.
        hm.get_generic_ex("");
        if (hm.log.error_code==2)
            return "NODATA";
        else if (hm.log.error_code!=0)
            return "ERROR";

        // genMap keys are the select's column positions: 1 patientusrid, 2 patientname, 3
        // appointmentdate.
        hm.glbObj.att_userid_lst= hm.glbObj.genMap.get("1");
        hm.glbObj.att_name_lst= hm.glbObj.genMap.get("2");
        hm.glbObj.att_visitdate_lst= hm.glbObj.genMap.get("3");

        return ("Hotel");
    }
    public void onBackPressed() {

        super.onBackPressed();
        // CLEAR_TASK with NEW_TASK leaves only the appointment details screen in the task.
        Intent intent = new Intent(this, doctor_appointment_details.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
