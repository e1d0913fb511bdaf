/*
 * Reports the delivery orders of one chosen delivery boy between two picked dates. On start,
 * AsyncTaskRunnerReport runs in delivery-boy mode to load the agent's boys into the spinner; the
 * button reruns it in report mode to query that boy's orders and list them. The deliveryboy flag
 * tells doInBackground which query to run and tells onPostExecute how to use the result. The date
 * pickers write from_date1 and To_date1 into hm.glbObj, where the report query reads them. Spinner
 * position 0 is a placeholder, so position p refers to entry p - 1 of the loaded boy lists.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Dboy_reports extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Static, so it takes splash_screen.hm's value once, when the class is initialized, not each
     * time the activity is created.
     */
    public static HotelManagerLib hm=splash_screen.hm;
    Spinner Dboys_spn;
    TextView chooser_from,chooser_to;
    ArrayAdapter<String> adapter3;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    SimpleAdapter adapter1;
    Button addappoint_button;
    public CharSequence[] builder_Strings;
    ListView listdbreports;
    Button online;
    String[] from;
    int[] to;

    String docid = "";
    String docname = "";
    String doc_id = "";

    ArrayList<String> listitem = new ArrayList<String>();
    String screen_id = (this.getClass().getName());
    /**
     * True while the task should load the boy list and false when it should run the report.
     * onCreate sets it true for the first run, and onPostExecute clears it once that load
     * succeeds.
     */
    boolean deliveryboy=false;
    /**
     * Backing list of the spinner. It starts with the placeholder, then gets boy names appended in
     * the same order as hm.glbObj.dbusrid_m.
     */
    List ls1 = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dboy_reports);
        if(hm!=null && hm.glbObj!=null) {
            Dboys_spn=findViewById(R.id.spndboys);
            chooser_from=findViewById(R.id.fromdate1);
            chooser_to=findViewById(R.id.todate1);
            addappoint_button=findViewById(R.id.add_dbdetails);
            listdbreports=findViewById(R.id.listdbreports);
            addappoint_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before each run, so the task takes the report branch even if the
                    // first boy load failed and left the flag true.
                    deliveryboy=false;
                    new AsyncTaskRunnerReport().execute();
                }
            });
            ls1.add("-Select-");
            Dboys_spn.setOnItemSelectedListener(this);
            // The ArrayAdapter works on ls1 itself, so names added to ls1 later appear once
            // notifyDataSetChanged is called.
            adapter3 = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, ls1);
            adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            Dboys_spn.setAdapter(adapter3);
            /** Calendar view for from date **/
            final Calendar myCalendar = Calendar.getInstance();
            // Stores the picked day as a yyyy-MM-dd string in hm.glbObj.from_date1, the lower
            // bound of the report query, and shows it in chooser_from.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    String myFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    Calendar dateselected = Calendar.getInstance();
                    // DatePicker's month is zero-based, like the month Calendar.set takes, so no
                    // adjustment is needed before formatting.
                    dateselected.set(year, monthOfYear, dayOfMonth);
                    hm.glbObj.from_date1 = sdf.format(dateselected.getTime());
                    System.out.println("cur_date====" + hm.glbObj.from_date1);
                    chooser_from.setText(hm.glbObj.from_date1);

                }

            };

            chooser_from.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens on the day captured when onCreate ran, not on a previously picked
                    // date.
                    new DatePickerDialog(Dboy_reports.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            /** CalendarView ends for from**/

            /** Calendar view for To date **/

            final Calendar myCalendar1 = Calendar.getInstance();
            // Same as the from-date listener, but writes To_date1, the report's upper bound, and
            // shows it in chooser_to.
            final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    String myFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    Calendar dateselected1 = Calendar.getInstance();
                    dateselected1.set(year, monthOfYear, dayOfMonth);
                    hm.glbObj.To_date1 = sdf.format(dateselected1.getTime());
                    System.out.println("cur_date====" + hm.glbObj.To_date1);
                    chooser_to.setText(hm.glbObj.To_date1);

                }

            };

            chooser_to.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new DatePickerDialog(Dboy_reports.this, date1, myCalendar1
                            .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                            myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            deliveryboy=true;
            // Marks a task in flight in the shared library; onPostExecute resets it to false.
            hm.log.async_on =true;
            AsyncTaskRunnerReport task= new AsyncTaskRunnerReport();
            task.execute();

        }else {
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
     * One task class serves both loads; the caller sets deliveryboy before execute to choose the
     * query.
     */
    class AsyncTaskRunnerReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... arg0) {
            // A positive value lowers this thread's scheduling priority below the default.
            android.os.Process.setThreadPriority(9);
            if (deliveryboy == true) {
                // Selects dbid, usrid and usrname, which the success branch reads as columns 1, 2
                // and 3.
                hm.glbObj.tlvStr2 =" select dbid,tdboytbl.usrid,tusertbl.usrname "+
                        " from trueguide.tdboytbl,trueguide.tusertbl where tusertbl.usrid=tdboytbl.usrid"+
                        " and agentid='" + hm.glbObj.hmid + "' ";

                hm.get_generic_ex("");
            } else {
                // the chosen boy's delivery orders between the two dates
                int pos = Dboys_spn.getSelectedItemPosition();
                // Bind values fill the three placeholders in order. Spinner position 0 binds null
                // as the user id; position 2, for example, binds dbusrid_m entry 1 parsed as an
                // Integer. BETWEEN includes both end dates.
                hm.get_generic_ex("select hotelname,darea,status,pickuptime,deliverytime from trueguide.tdotbl where dbusrid=? and dodate between ? and ? order by dodate,pickuptime",
                        pos > 0 ? Integer.valueOf(hm.glbObj.dbusrid_m.get(pos - 1).toString()) : null, hm.glbObj.from_date1, hm.glbObj.To_date1);
            }

            // Each failure sets toastBox and toastMsg in the library and returns "Error" for
            // onPostExecute. Code 101 means no connection and 2 means an empty result.
            if (hm.log.error_code == 101) {
                hm .log.toastBox    = true;
                hm.log.toastMsg   = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            } else if (hm.log.error_code == 2) {
                hm.log.toastBox   = true;
                hm.log.toastMsg   = "No Data Found:" ;
                return "Error";
            } else if (hm.log.error_code != 0) {
                hm.log.toastBox   = true;
                hm.log.toastMsg   = "Something went wrong:" + hm.log.error_code;
                return "Error";
            } else if (deliveryboy == true) {
                // All three lists come from the same result, so they share one index per boy.
                hm.glbObj.dbid_m    = hm.get_list("1");
                hm.glbObj.dbusrid_m    = hm.get_list("2");
                hm.glbObj.dbname_m= hm.get_list("3");
            } else {
                // Overwrites the shared order lists that onPostExecute turns into rows.
                hm.glbObj.hotel_name_lst = hm.get_list("1");
                hm.glbObj.delivery_area_lst = hm.get_list("2");
                hm.glbObj.db_status_lst = hm.get_list("3");
                hm.glbObj.db_pickup_lst = hm.get_list("4");
                hm.glbObj.db_delivery_lst = hm.get_list("5");
            }

            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            hm.log.async_on = false;
            int i = 0;
            // In report mode the rows are cleared and the adapter replaced on every run. The loop
            // also requires Success, so after an error the screen shows an empty list instead of
            // older rows.
            if (deliveryboy == false) {
                aList.clear();
                for (int j = 0; result.equalsIgnoreCase("Success") && j < hm.glbObj.hotel_name_lst.size(); j++) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    row.put("ORDER FROM", "ORDER FROM : " + hm.glbObj.hotel_name_lst.get(j));
                    row.put("DELIVERY", "DELIVERY : " + hm.glbObj.delivery_area_lst.get(j));
                    row.put("STATUS", "STATUS : " + hm.glbObj.db_status_lst.get(j));
                    row.put("PICKUP TIME", "PICKUP TIME : " + hm.glbObj.db_pickup_lst.get(j));
                    row.put("DELIVERY TIME", "DELIVERY TIME : " + hm.glbObj.db_delivery_lst.get(j));
                    aList.add(row);
                }
                from = new String[]{"ORDER FROM", "DELIVERY", "STATUS", "PICKUP TIME", "DELIVERY TIME"};
                to = new int[]{R.id.first33, R.id.second33, R.id.third33, R.id.fourth33, R.id.fifth33};
                adapter1 = new SimpleAdapter(Dboy_reports.this, aList, R.layout.dbdetails, from, to);
                listdbreports.setAdapter(adapter1);
            }
            // Errors from either mode reach here, after the report branch above has already
            // emptied the list.
            if (result.equalsIgnoreCase("Error")) {
                hm.error.handleError(Dboy_reports.this);
                Toast.makeText(Dboy_reports.this, "something went wrong",
                        Toast.LENGTH_SHORT).show();
            }

            if (result.equalsIgnoreCase("Success")) {

                if(deliveryboy == true) {
                    // Names are appended after the placeholder, which keeps spinner position i+1
                    // aligned with dbusrid_m entry i. The bound uses dbusrid_m while the loop
                    // reads dbname_m, but both come from one query.
                    int n = hm.glbObj.dbusrid_m.size();
                    while (i < n) {
                        ls1.add(hm.glbObj.dbname_m.get(i).toString());
                        i = i + 1;
                    }
                    adapter3.notifyDataSetChanged();
                    // Switches to report mode only after a successful boy load.
                    deliveryboy = false;
                }}
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Dboy_reports.this, "ProgressDialog", "loading.. ");
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the back stack with Welcome as the only activity in a new task.
        super.onBackPressed();

        Intent intent = new Intent(Dboy_reports.this, Welcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
