/*
 * Lists the businesses whose agentid equals the currently selected hid, and opens
 * MyExistingMenuCategories for the business that is tapped. onCreate takes hid from hid_lst at
 * h_pos and starts AsyncTaskRunnerbusinesses. Its background step calls businesses(), which puts
 * the query in tlvStr2, calls get_generic_ex and copies the result columns into the shared *_lst2
 * lists. onPostExecute passes a status string to AfterDoInBackground, which turns those lists into
 * list rows. All of this state lives on the shared hm object from splash_screen, and glbObj.hid is
 * overwritten twice: first with the agent being listed, then with the business that is tapped.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class buiseness_verticle_list extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Read from splash_screen's static field when the activity is constructed; if it is null,
     * onCreate takes the restart branch instead of loading.
     */
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * One map per list row, keyed "Name" and "Address", handed to the SimpleAdapter;
     * AfterDoInBackground appends to it and never clears it.
     */
    List<HashMap<String, String>> aList = new ArrayList<>();
    List data = new ArrayList();
    ListView listverticle;
    File path = null;
    public CharSequence[] builder_Strings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buiseness_verticle_list);
        if(hm !=null && hm.glbObj !=null) {
            hm.glbObj.vtype_var=1;
            // hid must be set before the task starts, because businesses() filters agentid by it;
            // with h_pos 2 it becomes the third entry of hid_lst.
            hm.glbObj.hid = hm.glbObj.hid_lst.get(hm.glbObj.h_pos).toString();
            listverticle = (ListView) findViewById(R.id.listviewverticle);
            listverticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes hid_lst2 directly, which works because AfterDoInBackground
                    // builds row i from index i of the same lists; the tapped business id replaces
                    // hid for the next screen.
                    hm.glbObj.hid = hm.glbObj.hid_lst2.get(position).toString();

                    Intent aboutintent = new Intent(buiseness_verticle_list.this, MyExistingMenuCategories.class);
                    // CLEAR_TASK empties the back stack, so this list is not returned to from the
                    // next screen.
                    aboutintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(aboutintent);

                }
            });

            new AsyncTaskRunnerbusinesses().execute();
          } else {
            // Shared state is gone: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC with now+10 ms fires almost at once, relaunching splash_screen after System.exit
            // ends the process below.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10,
                    pendingIntent);
            finish();
            System.exit(2);
        }
    }

    class AsyncTaskRunnerbusinesses extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected String doInBackground(String... params) {

            String resp = businesses();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is checked before dismissing, since onPreExecute may not have left one
            // showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // An empty busyMsg falls back to the default text.
            String buzz_msg = (hm.log.busyMsg.isEmpty()) ? "Please wait while we load from network" : hm.log.busyMsg;
            progressDialog = ProgressDialog.show(buiseness_verticle_list.this, buzz_msg, "loading.. ");
        }
    }

    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->" + result);
        // "NODATA" and "ERROR" are the only sentinels businesses() returns; any other string means
        // the lists were filled.
        if (result.equalsIgnoreCase("NODATA")) {
            // hm is passed as the Context here, so HotelManagerLib must be a Context subclass.
            Toast.makeText(hm, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;
        } else if (result.equalsIgnoreCase("ERROR")) {
            int ecode = 0;
            if (hm != null && hm.log != null)
                ecode = hm.log.error_code;
            String msg = "Error Code=" + ecode;
            // Code 101 replaces the generic "Error Code=n" text, e.g. code 5 shows "Error Code=5".
            if (ecode == 101)
                msg = "No Internet ";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if(hm !=null && hm.glbObj !=null) {
            // Bound by hid_lst2, while names and landmarks are read at the same index; all three
            // are columns of one result, so they are assumed to have equal length.
            for (int i = 0; i < hm.glbObj.hid_lst2.size(); i++) {
                HashMap<String, String> hm1 = new HashMap<String, String>();
                hm1.put("Name", "Name: " + hm.glbObj.hname_lst2.get(i).toString());
                hm1.put("Address", "Address: " + hm.glbObj.landmark_lst2.get(i).toString());
                aList.add(hm1);
            }

            String[] from = {"Name", "Address"};
            int[] to = {R.id.textViewName, R.id.textViewaddress};
            // from and to pair by position: "Name" fills textViewName and "Address" fills
            // textViewaddress in each delivery_verticle row.
            SimpleAdapter simpleAdapterVerticle = new SimpleAdapter(getBaseContext(), aList, R.layout.delivery_verticle, from, to);
            listverticle.setAdapter(simpleAdapterVerticle);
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

    public String businesses() {
        hm.set_system_date_and_time();
        hm.glbObj.tlvStr2 = "select hid,hname,cityid,vtype,landmark from trueguide.photeltbl where agentid='" + hm.glbObj.hid + "'";
        hm.get_generic_ex("");
        // error_code 2 maps to "NODATA", any other non-zero code to "ERROR", and only 0 reaches
        // the copying below.
        if (hm.log.error_code == 2)
            return "NODATA";
        else if(hm.log.error_code !=0) {
            return "ERROR";

        }

        // genMap keys are 1-based column positions as strings in select order: "1" hid, "2" hname,
        // "3" cityid, "4" vtype, "5" landmark; changing the select means changing these keys.
        hm.glbObj.hid_lst2 = hm.glbObj.genMap.get("1");
        hm.glbObj.hname_lst2 = hm.glbObj.genMap.get("2");
        hm.glbObj.city_id = hm.glbObj.genMap.get("3");
        hm.glbObj.vtype_lst2 = hm.glbObj.genMap.get("4");
        hm.glbObj.landmark_lst2 = hm.glbObj.genMap.get("5");


        // Any value other than the two sentinels would do; AfterDoInBackground checks only for
        // those.
        return "Hotel";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then Welcome starts with the task cleared.
        super.onBackPressed();
        Intent intent = new Intent(buiseness_verticle_list.this, Welcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        }
}
