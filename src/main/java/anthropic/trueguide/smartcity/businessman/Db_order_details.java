/*
 * Shows the orders assigned to the current delivery boy for today's system date. onCreate starts
 * AsyncTaskRunnerdborders, whose background step calls dboy_orders. dboy_orders runs two queries
 * through the shared HotelManagerLib and stores the results in hm.glbObj. onPostExecute then
 * passes the status string to AfterDoInBackground, which turns those lists into SimpleAdapter
 * rows. If the shared session object is missing, either in onCreate or when results arrive, the
 * screen schedules a relaunch of splash_screen and ends the process.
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

public class Db_order_details extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Taken from splash_screen.hm when the activity object is constructed; onCreate and
     * AfterDoInBackground check it and glbObj for null before use.
     */
    public HotelManagerLib hm=splash_screen.hm;
    public CharSequence[] builder_Strings;
    TextView desc;
    ImageView head_img;
    ListView listcount;
    /**
     * Rows for the list, one map per order, keyed by the same strings as the from array in
     * AfterDoInBackground.
     */
    List<HashMap<String, String>> aList = new ArrayList<>();
    List data = new ArrayList();
    File path = null;
    String screen_id = (this.getClass().getName());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_order_details);
        if(hm!=null && hm.glbObj!=null) {
            listcount = findViewById(R.id.deliveryboydetails);
            // The list view must be found before the task starts, because AfterDoInBackground sets
            // its adapter when the task returns.
            new AsyncTaskRunnerdborders().execute();
        }else{
            // Session lost: schedule a restart from the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(2);
        }
    }

    /**
     * Index 0 of builder_Strings is "View Details" and index 1 is "Assign Order", so any index
     * into it depends on this order.
     */
    public void get_buider_strings_with_study_material_stats() {
        builder_Strings = new CharSequence[]{
                "View Details",
                "Assign Order"
        };

    }
    /**
     * Runs on the UI thread with the status from dboy_orders. "NODATA" and "ERROR" each end with a
     * toast and leave the list empty. Any other value, which dboy_orders gives as "Hotel", builds
     * one row per order. For ERROR the toast shows the library's error code, for example code 7
     * gives "Error Code=7", and code 101 is shown as no internet.
     */
    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->"+result);
        int e_code=0;
        String e_msg="";
        if(result.equalsIgnoreCase("NODATA")){
            Toast.makeText(hm, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;
        }else if(result.equalsIgnoreCase("ERROR")) {
            if (hm != null && hm.log != null) {
                e_code = hm.log.error_code;

            }
            e_msg = "Error Code=" + e_code;
            if (e_code == 101) {
                e_msg = "No Internet ";
            }
            Toast.makeText(this, e_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if(hm!=null && hm.glbObj!=null) {
            int i = 0;
            while (i < hm.glbObj.hotel_name_lst.size()) {
                // This local map shadows the hm field, so inside the loop the session library is
                // reached through this.hm.
                HashMap<String, String> hm = new HashMap<String, String>();
                // Every row gets the same name: the dbname entry at the index where dbid holds
                // dbid_cur. With three orders, all three rows show that one name.
                hm.put("DELIVERY BOY", "DELIVERY BOY : " + this.hm.glbObj.dbname.get(this.hm.glbObj.dbid.indexOf(this.hm.glbObj.dbid_cur)).toString());
                // All five lists are filled from the columns of the second query in dboy_orders,
                // so index i names one order in each.
                hm.put("ORDER FROM", "ORDER FROM : " + this.hm.glbObj.hotel_name_lst.get(i).toString());
                hm.put("DELIVERY", "DELIVERY : " + this.hm.glbObj.delivery_area_lst.get(i).toString());
                hm.put("PICKUP TIME", "PICKUP TIME : " + this.hm.glbObj.db_pickup_lst.get(i).toString());
                hm.put("DELIVERY TIME", "DELIVERY TIME : " + this.hm.glbObj.db_delivery_lst.get(i).toString());
                aList.add(hm);
                i++;
            }
            // from and to pair up by position, so the first key fills R.id.first33 and so on.
            // Reordering one array without the other puts text into the wrong view.
            String[] from = {"DELIVERY BOY", "ORDER FROM", "DELIVERY", "PICKUP TIME", "DELIVERY TIME"};

            int[] to = {R.id.first33, R.id.second33, R.id.third33, R.id.fourth33, R.id.fifth33};

            SimpleAdapter adapter2 = new SimpleAdapter(getBaseContext(), aList, R.layout.dbdetails, from, to);
            listcount.setAdapter(adapter2);
        }else {
            // Same restart path as in onCreate, but the process exits with status 0.
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }

    }
    /**
     * Wraps dboy_orders so the network queries run off the UI thread while a progress dialog is
     * shown.
     */
    class AsyncTaskRunnerdborders extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... arg0) {
            String resp=dboy_orders();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog is dismissed first, so the early returns in AfterDoInBackground never
            // leave it showing.
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = "Please wait while we load from network";
            // Uses the library's busy message when one is set, otherwise the fixed default text.
            if (!hm.log.busyMsg.isEmpty()) {
                message = hm.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(Db_order_details.this, message, "loading.. ");
        }

    }

    /**
     * Runs on the background thread. Returns "NODATA" when the library reports error code 2,
     * "ERROR" for any other nonzero code, and "Hotel" after both queries succeed. The first query
     * fills dbname and dbid with the names and user ids of the delivery boys under agent hmid. The
     * second fills five order lists for user dbid_cur on sysDate, sorted by pickup time.
     */
    public String dboy_orders() {
        hm.set_system_date_and_time();
        hm.glbObj.tlvStr2="select tusertbl.usrname,tusertbl.usrid from trueguide.tusertbl,trueguide.tdboytbl where tusertbl.usrid=tdboytbl.usrid and tdboytbl.agentid = '"+hm.glbObj.hmid+"' ";
        hm.get_generic_ex("");
        if(hm.log.error_code== 2){
            return "NODATA";
        } else if(hm.log.error_code!=0){
            return "ERROR";
        }

        // genMap keys are one-based column positions of the last query: "1" is usrname and "2" is
        // usrid.
        hm.glbObj.dbname=hm.glbObj.genMap.get("1");
        hm.glbObj.dbid=hm.glbObj.genMap.get("2");

        // Refreshed again right before the order query, whose dodate filter reads sysDate.
        hm.set_system_date_and_time();
        hm.glbObj.tlvStr2="select hotelname,darea,status,pickuptime,deliverytime from trueguide.tdotbl where dbusrid='"+hm.glbObj.dbid_cur +"'"+
                " and dodate='"+hm.glbObj.sysDate+"'"+
                " order by pickuptime";
        hm.get_generic_ex("");
        if(hm.log.error_code== 2){
            return "NODATA";
        } else if(hm.log.error_code!=0){
            return "ERROR";
        }
        // Columns map in select order: 1 hotelname, 2 darea, 3 status, 4 pickuptime, 5
        // deliverytime. Status is stored but not displayed on this screen.
        hm.glbObj.hotel_name_lst=hm.glbObj.genMap.get("1");
        hm.glbObj.delivery_area_lst=hm.glbObj.genMap.get("2");
        hm.glbObj.db_status_lst=hm.glbObj.genMap.get("3");
        hm.glbObj.db_pickup_lst=hm.glbObj.genMap.get("4");
        hm.glbObj.db_delivery_lst=hm.glbObj.genMap.get("5");

        return  "Hotel";

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(Db_order_details.this, Delivery_assign.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
