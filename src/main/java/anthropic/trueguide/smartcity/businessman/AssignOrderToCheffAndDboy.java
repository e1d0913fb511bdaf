/*
 * Lets the user attach a chef and a delivery boy to the order in hm.glbObj.selected_doid and
 * writes that choice to the order row. onCreate checks the shared HotelManagerLib session, wires
 * two spinners and two buttons, then starts get_dboys_and_cheffs. That task fills parallel name,
 * user-id and id lists in hm.glbObj and the spinner item lists, with "Select" at position 0. A
 * button maps the spinner position minus one into those lists, stores the chosen values in
 * hm.glbObj and starts an update task, which on success opens WelComeTodaysDeliveryOrderList as a
 * fresh task.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class AssignOrderToCheffAndDboy extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Taken from the static Login.hm, so it is shared with other screens and can be null after the
     * process restarts; onCreate checks for that before touching anything else.
     */
    public HotelManagerLib hm=Login.hm;
    Button btn;
    Button btn1;
    Spinner sp;
    Spinner sp1;
    /**
     * ls backs the chef spinner and ls1 the delivery boy spinner; entry i of either maps to index
     * i-1 of the matching hm.glbObj lists because index 0 is "Select".
     */
    List<String> ls = new ArrayList<String>();
    List<String> ls1 = new ArrayList<String>();
    ArrayAdapter adapter;
    ArrayAdapter adapter1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_order_to_cheff_and_dboy);
        if ((hm==null)||(hm.glbObj==null))
        {
            // Session lost: schedule a restart from the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId=0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId,    mStartActivity,
                    0);
            AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // RTC with a 10 ms delay fires the splash_screen PendingIntent almost at once, after
            // the process has been ended below.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

            finish();
            // Ending the process means nothing after this runs; the alarm set above is what brings
            // the app back.
            System.exit(2);
        }
        else {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            sp = findViewById(R.id.spinnercheff);
            btn = findViewById(R.id.assignoreder);
            btn1 = findViewById(R.id.assignoreder1);
            sp1 = findViewById(R.id.spinnerdeliveryboy);


            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            });
            sp.setOnItemSelectedListener(this);
            sp1.setOnItemSelectedListener(this);

            adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, ls);
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            adapter1 = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, ls1);
            adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

            // The chef spinner is usable only when vtype_cur is "1". When disabled it stays at
            // position 0, or at -1 if it has no adapter, so the chef button then writes
            // selected_chid "-1".
            if (!hm.glbObj.vtype_cur.equals("1")) {
                sp.setEnabled(false);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is -1 when the spinner has no adapter, which happens when no
                    // chefs were loaded. Both 0 and -1 take the else branch, yet the update below
                    // still runs. Example: the third item, position 2, reads chid_lst.get(1).
                    int index = sp.getSelectedItemPosition();
                    if ((index != 0) && (index != -1)) {
                        // If chid_lst is null, the selected_chid, fchef_lst_cur and sel_ch_usrid
                        // values already in hm.glbObj are left as they are.
                        if (hm.glbObj.chid_lst != null) {
                            // Position 0 is the "Select" placeholder
                            hm.glbObj.selected_chid = hm.glbObj.chid_lst.get(index - 1).toString();
                            hm.glbObj.fchef_lst_cur = hm.glbObj.ch_username.get(index - 1).toString();
                            hm.glbObj.sel_ch_usrid = hm.glbObj.ch_usrid_lst.get(index - 1).toString();

                        }
                    } else {
                        hm.glbObj.selected_chid = "-1";
                        hm.glbObj.fchef_lst_cur = "-";
                        hm.glbObj.sel_ch_usrid = "-1";
                    }

                    hm.set_system_date_and_time();
                    new Assigned_to_Cheff().execute();


                }
            });


            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = sp1.getSelectedItemPosition();
                    // Unlike the chef button, this one runs its update only for a real selection;
                    // otherwise it resets the delivery boy fields and shows a toast.
                    if ((index != 0) && (index != -1)) {
                        if (hm.glbObj.dbid_lst != null) {
                            hm.glbObj.selected_dbid = hm.glbObj.dbid_lst.get(index - 1).toString();
                            hm.glbObj.fdboy_lst_cur = hm.glbObj.db_username.get(index - 1).toString();
                            hm.glbObj.sel_db_usrid = hm.glbObj.db_usrid_lst.get(index - 1).toString();

                        }


                        hm.set_system_date_and_time();
                        new Assigned_to_Cheff_And_Db().execute();
                    } else {
                        hm.glbObj.fdboy_lst_cur = "-";
                        hm.glbObj.selected_dbid = "-1";
                        hm.glbObj.sel_db_usrid = "-1";
                        Toast.makeText(hm, "Its compulsory to assign a delivery boy", Toast.LENGTH_SHORT).show();

                    }


                }
            });

            new get_dboys_and_cheffs().execute();
        }
    }


    public void load(){

    }
    public void assignordr(){

    }

    /**
     * Both spinners register this listener, but selections are read only when a button is clicked,
     * so these callbacks do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets status '1' and the chef columns on the tdotbl row for selected_doid, with hmusrid set
     * to the current userid. The bind arguments follow the placeholder order.
     */
    class Assigned_to_Cheff extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {

            // non_select reports failure only through a nonzero error_code, so it is cleared
            // first; a leftover value would turn a successful update into "Error".
            hm.log.error_code=0;

            String str = "update trueguide.tdotbl set status='1' , chid=?"+
                    " , hmid=? , fchef=? ,cheffusrid=?,hmusrid=? where doid=?" ;
            hm.non_select(str, hm.glbObj.selected_chid, hm.glbObj.hmid, hm.glbObj.fchef_lst_cur, hm.glbObj.sel_ch_usrid, hm.glbObj.userid, hm.glbObj.selected_doid);

            if (hm.log.error_code != 0) {

                return "Error";
            }
            else{
                return "Success";

            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog was created in onPreExecute on the UI thread and is closed here before
            // either outcome is shown.
            progressDialog.dismiss();
            if (result.equals("Error")) {

                Toast.makeText(AssignOrderToCheffAndDboy.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else{

                Toast.makeText(AssignOrderToCheffAndDboy.this, "Delivery order Assigned Successfully!!", Toast.LENGTH_SHORT).show();
                Intent it = new Intent(AssignOrderToCheffAndDboy.this, WelComeTodaysDeliveryOrderList.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the order
                // list does not return to this screen.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);

            }


        }

        @Override
        protected void onPreExecute() {
            String prmsg="Please wait while we load from network";
            // A non-empty hm.log.busyMsg replaces the default dialog title.
            if (!hm.log.busyMsg.isEmpty()) {
                prmsg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(AssignOrderToCheffAndDboy.this,
                    prmsg,
                    "loading.. ");
        }

    }
    /**
     * Same flow as Assigned_to_Cheff, but it sets the delivery boy columns (dbid, fdboy, dbusrid)
     * and is started only after a real delivery boy selection.
     */
    class Assigned_to_Cheff_And_Db extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {

            hm.log.error_code=0;
            String str = "update trueguide.tdotbl set status='1' ,dbid=?"+
                    " , hmid=? , fdboy=?,dbusrid=?,hmusrid=? where doid=?" ;
            hm.non_select(str, hm.glbObj.selected_dbid, hm.glbObj.hmid, hm.glbObj.fdboy_lst_cur, hm.glbObj.sel_db_usrid, hm.glbObj.userid, hm.glbObj.selected_doid);

            if (hm.log.error_code != 0) {

                return "Error";
            }
            else{

                return "Success";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equals("Error")) {

                Toast.makeText(AssignOrderToCheffAndDboy.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else{

                Toast.makeText(AssignOrderToCheffAndDboy.this, "Delivery order Assigned Successfully!!", Toast.LENGTH_SHORT).show();
                Intent it = new Intent(AssignOrderToCheffAndDboy.this, WelComeTodaysDeliveryOrderList.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);

            }


        }

        @Override
        protected void onPreExecute() {
            String prmsg="Please wait while we load from network";
            if (!hm.log.busyMsg.isEmpty()) {
                prmsg = hm.log.busyMsg;
            }


            progressDialog = ProgressDialog.show(AssignOrderToCheffAndDboy.this,
                    prmsg,
                    "loading.. ");
        }

    }

    /**
     * Runs two lookups for the current hid, first level-2 staff as chefs and then delivery boys.
     * Each result's genMap columns "1", "2" and "3" are copied into parallel lists in hm.glbObj,
     * and onPostExecute rebuilds the spinners from them.
     */
    class get_dboys_and_cheffs extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {

            hm.log.error_code=0;
            // The query is handed over through hm.glbObj.tlvStr2 rather than the argument of
            // get_generic_ex, so it must be set before each call.
            hm.glbObj.tlvStr2="select usrname,tstafftbl.usrid,staffid from trueguide.tstafftbl,trueguide.tusertbl where hid='"+hm.glbObj.hid+"' and tstafftbl.usrid=tusertbl.usrid and lvl='2' ";

            hm.get_generic_ex("");
            // Code 2 is not a failure here: the chef lists are set to null and loading goes on to
            // the delivery boys. Any other nonzero code stops the task with "Error".
            if (hm.log.error_code == 2) {
                hm.glbObj.ch_username=null;
                hm.glbObj.ch_usrid_lst=null;
                hm.glbObj.chid_lst=null;
            }
            else if (hm.log.error_code != 0) {
                return "Error";
            }
            else{
                // The keys follow the select order: "1" is usrname, "2" is usrid and "3" is
                // staffid, which becomes chid_lst. The three lists line up by index.
                hm.glbObj.ch_username=hm.glbObj.genMap.get("1");
                hm.glbObj.ch_usrid_lst=hm.glbObj.genMap.get("2");
                hm.glbObj.chid_lst=hm.glbObj.genMap.get("3");
            }



            hm.glbObj.tlvStr2="select usrname,tdboytbl.usrid,dbid from trueguide.tdboytbl,trueguide.tusertbl where hid='"+hm.glbObj.hid+"' and tdboytbl.usrid=tusertbl.usrid";


            hm.get_generic_ex("");
            // Handled like the chef lookup; a chef lookup failure has already returned before this
            // point, so a partial load is never shown.
            if (hm.log.error_code == 2) {
                hm.glbObj.db_username=null;
                hm.glbObj.db_usrid_lst=null;
                hm.glbObj.dbid_lst=null;
            }
            else if (hm.log.error_code != 0) {
                return "Error";
            }
            else{
                hm.glbObj.db_username=hm.glbObj.genMap.get("1");
                hm.glbObj.db_usrid_lst=hm.glbObj.genMap.get("2");
                hm.glbObj.dbid_lst=hm.glbObj.genMap.get("3");

            }




            return "Success";

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Example: two chefs A and B give ls = [Select, cheff name:A, cheff name:B]. With no
            // chefs, ls stays empty and the spinner gets no adapter.
            if (result.equals("Success")) {
                ls.clear();
                if (hm.glbObj.ch_usrid_lst!=null){
                    ls.add("Select");
                    for (int i=0; i<hm.glbObj.ch_usrid_lst.size();i++)
                        ls.add("cheff name:" + hm.glbObj.ch_username.get(i).toString());
                    sp.setAdapter(adapter);
                }
                ls1.clear();

                // "Select" is always added, but the adapter is attached only when delivery boys
                // exist. With none, sp1 stays at position -1 and the delivery boy button shows its
                // toast.
                ls1.add("Select");
                if (hm.glbObj.db_usrid_lst!=null){
                    for (int i=0; i<hm.glbObj.db_usrid_lst.size();i++)
                        ls1.add("dboy name:" + hm.glbObj.db_username.get(i).toString());
                    sp1.setAdapter(adapter1);

                }

            }
            else {
                Toast.makeText(AssignOrderToCheffAndDboy.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected void onPreExecute() {
            String prmsg="Please wait while we load from network";
            if (!hm.log.busyMsg.isEmpty()) {
                prmsg = hm.log.busyMsg;
            }


            progressDialog = ProgressDialog.show(AssignOrderToCheffAndDboy.this,
                    prmsg,
                    "loading.. ");
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. Order details then opens as a new task with
        // the back stack cleared.
        super.onBackPressed();

        Intent it = new Intent(AssignOrderToCheffAndDboy.this, Foody_Order_Details.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }
}
