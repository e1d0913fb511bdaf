/*
 * Shows one patient's medicines for one visit as a list. onCreate checks the shared
 * HotelManagerLib session and then starts an AsyncTask, whose background step medical_history
 * queries the diagnosis table. The query uses patientid_cur and visitdatecur, which the patients
 * history screen wrote into glbObj before opening this one. The result columns land in parallel
 * glbObj lists, and AfterDoInBackground turns each row index into one map for a SimpleAdapter on
 * the main thread. Back returns to the patients history screen as a fresh task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class doctors_medical_history extends AppCompatActivity {
   TextView desc;
    ListView listdept;
    ImageView head_img;
    /**
     * Read once when this activity object is built, so it stays null here if the splash screen has
     * not set its static field.
     */
    public HotelManagerLib hm = splash_screen.hm; // global variable of singleton class
    List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
    List data = new ArrayList();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    File path = null;
    String screen_id=this.getClass( ).getName( );



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_medical_history);
        // Without the session there is nothing to query, so an alarm 10 ms ahead relaunches the
        // splash screen, then the activity finishes and the process exits.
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

        listdept = (ListView) findViewById(R.id.listdatamain);
        AsyncTaskRunnermedicalhistory runner = new AsyncTaskRunnermedicalhistory();
        runner.execute();
    }

    class  AsyncTaskRunnermedicalhistory extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // An empty busyMsg falls back to the default text, which is used as the dialog title,
            // with loading.. as its message.
            String com = (!hm.log.busyMsg.isEmpty())?hm.log.busyMsg:"Please wait while we load from network";
            // show is static on ProgressDialog, so calling it through the still-null field works,
            // and its return fills the field for onPostExecute to dismiss.
            progressDialog = progressDialog.show(doctors_medical_history.this,com,"loading.. ");
        }
        @Override
        protected String doInBackground(String... params) {

            String	res = medical_history();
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

        // medical_history returns NODATA, ERROR or Hotel, and anything other than the first two
        // falls through to build the list.
        if (result.equalsIgnoreCase("NODATA")) {
            Toast.makeText( hm ,"SORRY NO DATA FOUND",Toast.LENGTH_SHORT).show();
            return;
        } else if (result.equalsIgnoreCase("ERROR")) {
            // Falls back to 0 when the session is gone; error_code 5 shows Error Code=5, while 101
            // becomes No Internet.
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


        // date, doctorname, medicine and dossage are read at the same index as patientid_lst,
        // since all five were filled from one result in medical_history.
        for (int i = 0; i < hm.glbObj.patientid_lst.size(); i++)
        {
            HashMap<String, String> hm1 = new HashMap<String, String>();
            hm1.put("DATE","DATE: " + hm.glbObj.date.get(i).toString());

            hm1.put("DOCTOR","DOCTOR: " + hm.glbObj.doctorname.get(i).toString());
            // Medicine goes under the empty key, which from lists third, so SimpleAdapter puts it
            // unlabelled into R.id.Medicine; from and to pair by position.
            hm1.put("",  " " + hm.glbObj.medicine .get(i).toString());
            hm1.put("DOSSAGE","DOSSAGE: " + hm.glbObj.dossage.get(i).toString());

            System.out.println("hm==="+hm1);
            aList.add(hm1);
        }

        String [] from = { "DATE", "DOCTOR", "","DOSSAGE"};
        int [] to = { R.id.date, R.id.doctor,   R.id.Medicine, R.id.dossage};
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.doctors_medicine, from, to);
        listdept.setAdapter(adapter);
    }
    public String medical_history() {

        hm.set_system_date_and_time();
        // single quotes in values are doubled so they stay inside the SQL literals
        hm.glbObj.tlvStr2 = "select date,doctorname,medicine,dossage,patientusrid from trueguide.tdiagnosistbl where dossage='3' and patientusrid='"+String.valueOf(hm.glbObj.patientid_cur).replace("'", "''")+"'  and date='"+String.valueOf(hm.glbObj.visitdatecur).replace("'", "''")+"'";
        // Runs the query in tlvStr2, which keeps only rows with dossage 3 for the chosen patient
        // and date; error_code 2 is reported as NODATA and any other nonzero code as ERROR.
        hm.get_generic_ex("");
        if (hm.log.error_code==2)
            return "NODATA";
        else if (hm.log.error_code!=0)
            return "ERROR";
        // genMap keys follow the select's column order: 1 date, 2 doctorname, 3 medicine, 4
        // dossage, 5 patientusrid.
        hm.glbObj.date = hm.glbObj.genMap.get("1");
        hm.glbObj.doctorname= hm.glbObj.genMap.get("2");
        hm.glbObj.medicine = hm.glbObj.genMap.get("3");
        hm.glbObj.dossage = hm.glbObj.genMap.get("4");
        hm.glbObj.patientid_lst = hm.glbObj.genMap.get("5");

        return ("Hotel");
    }
    public void onBackPressed() {

        super.onBackPressed();
        // NEW_TASK with CLEAR_TASK drops the whole task, so the patients history screen starts
        // fresh and reruns its own query.
        Intent intent = new Intent(this, doctors_patients_history.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
