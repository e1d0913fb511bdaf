/*
 * Shows an admin the business managers registered in the current city and lets them activate,
 * deactivate or text login details to one of them. onCreate first checks the shared
 * HotelManagerLib from splash_screen and restarts the app if that state is missing; otherwise it
 * wires the list and the action dialog and starts GetRegManagers. That task runs a joined query
 * through hm, stores each result column in its own parallel list and builds the rows shown.
 * Tapping a row copies that index from every list into the current-row fields, which
 * Update_options and SendSms then read, and a successful update relaunches this screen so the list
 * reloads.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewRegisteredManagersList extends AppCompatActivity {
    /**
     * Shared library object created by splash_screen; a null value or a null glbObj means the
     * process no longer holds that state.
     */
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;
    TextView txt;
    /**
     * Row maps fed to the SimpleAdapter; entry i lines up with index i of every *_lst list, which
     * the click handler relies on.
     */
    List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
    public String contact_cur ="";
    public String usrid_cur = "";
    public String name_cur ="";
    public String loginid ="";
    public String passwd ="";
    public String stat ="";
    public String hid ="";
    public String hmid ="";
    /**
     * Parallel column lists filled by GetRegManagers; they stay null until a load succeeds.
     */
    public List usrid_lst =null;
    public List usrname_lst=null;
    public List hmid_lst=null;
    public List hid_lst=null;
    public List status_lst=null;
    public List contactno_lst=null;
    public List hname_lst=null;
    public List loginid_lst=null;
    public List password_lst=null;
    public List vtype_lst=null;
     String[] selection;
    /**
     * Action picked in the dialog; Update_options compares it against the same spellings set in
     * onClick ("ACTIVATE", "DEACTIVTE"), so both places must change together.
     */
    public String op="";
    AlertDialog alertDialog;
    ArrayAdapter<String> adapter;
    AlertDialog.Builder dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registered_managers_list);
        // Nothing below can run without the shared state, so a restart of splash_screen is
        // scheduled 10 ms ahead through AlarmManager and the process exits with status 2.
        if(hm == null || hm.glbObj == null ){
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+10 , mPendingIntent);
            finish();
            System.exit(2);
        }
        else {


            listView = (ListView) findViewById(R.id.mngs);
            txt = (TextView) findViewById(R.id.TgtextView);
            String s1 = "REGISTERED MANAGERS (" + hm.glbObj.reg_city + ")";
            txt.setText(s1);

            // Order matters: the dialog's which index 0, 1 or 2 is matched to these entries in
            // onClick.
            selection = new String[]{"ACTIVATE", "DEACTIVATE", "SEND LOGIN CREDENTIALS"};
            adapter = new ArrayAdapter<String>(this, R.layout.listviewhotels, selection);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Row position i indexes every parallel list; for example, tapping the third
                    // row reads element 2 of each one.
                    contact_cur = contactno_lst.get(i).toString();
                    usrid_cur = usrid_lst.get(i).toString();
                    name_cur = usrname_lst.get(i).toString();
                    loginid = loginid_lst.get(i).toString();
                    passwd = password_lst.get(i).toString();
                    stat = status_lst.get(i).toString();
                    hid = hid_lst.get(i).toString();
                    hmid = hmid_lst.get(i).toString();
                    dialog = new AlertDialog.Builder(NewRegisteredManagersList.this);
                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("in onclick" + selection.length);
                            if (which == 0) {
                                op = "ACTIVATE";
                                new Update_options().execute();
                            } else if (which == 1) {
                                op = "DEACTIVTE";
                                new Update_options().execute();
                            } else if (which == 2) {//Send smS
                                op = "SMS";
                                String contact = contact_cur;
                                // A contact is rejected when it is "None", "NA", empty or shorter
                                // than 10 characters; for example, "98765" fails the length check.
                                if (contact.equals("None") || contact.equals("NA")) {
                                    Toast.makeText(NewRegisteredManagersList.this, "Invalid contact no.", Toast.LENGTH_SHORT).show();
                                } else if (!contact.matches("NA") && contact.length() == 0) {
                                    Toast.makeText(NewRegisteredManagersList.this, "Invalid contact no.", Toast.LENGTH_SHORT).show();
                                } else if (!contact.matches("NA") && contact.length() < 10) {
                                    Toast.makeText(NewRegisteredManagersList.this, "Invalid contact no.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only active managers (status "1") get their credentials; the
                                    // message and number are placed on hm.loginobj before SendSms
                                    // runs.
                                    if (stat.equalsIgnoreCase("1")) {
                                        String msg = "Dear " + name_cur + " Ur LoginId is " + loginid + " and Password is " + passwd + " Download App @: " + hm.log.app_link;
                                        hm.loginobj.msg = msg;
                                        hm.loginobj.cnt = contact_cur;
                                        new SendSms().execute();
                                    } else {
                                        Toast.makeText(NewRegisteredManagersList.this, "sms cannot be sent to inactive delivery boy", Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }
                        }
                    });
                    alertDialog = dialog.create();
                    alertDialog.show();

                }
            });
            // Loading starts after the click listener is set, and rows appear only after a
            // successful load, so the lists are already filled by the time a row can be clicked.
            new GetRegManagers().execute();
        }

    }
    /**
     * Returns to AdminSettings in a fresh task, so this screen is not left on the back stack.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, AdminSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class GetRegManagers extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        protected String doInBackground(String... aurl) {
            // Joins user, hotel and manager rows for the registered city; the select order fixes
            // the genMap keys read below, from "1" for usrid up to "10" for hmid.
            hm.glbObj.tlvStr2 = "select tusertbl.usrid,usrname,contactno,hname,mobno,password,thmtbl.vtype,thmtbl.status,thmtbl.hid,thmtbl.hmid from trueguide.tusertbl,trueguide.photeltbl,trueguide.thmtbl where " +
                    "tusertbl.cityid='" + hm.glbObj.reg_cityid + "' and tusertbl.usrid=thmtbl.usrid and photeltbl.hid=thmtbl.hid and tusertbl.cityid=photeltbl.cityid order by usrname ASC";
            hm.get_generic_ex("");
            // error_code 2 means the query returned no rows; any other non-zero value is treated
            // as a failure.
            if(hm.log.error_code == 2)
                return "NODATA";
            if(hm.log.error_code != 0)
            {
                return "Error";
            }
            else
            {
                usrid_lst=hm.glbObj.genMap.get("1");
                usrname_lst=hm.glbObj.genMap.get("2");
                contactno_lst=hm.glbObj.genMap.get("3");
                hname_lst=hm.glbObj.genMap.get("4");
                // Column 5 is mobno, so the mobile number is what serves as the login id in the
                // SMS.
                loginid_lst=hm.glbObj.genMap.get("5");
                password_lst=hm.glbObj.genMap.get("6");
                vtype_lst=hm.glbObj.genMap.get("7");
                status_lst=hm.glbObj.genMap.get("8");
                hid_lst=hm.glbObj.genMap.get("9");
                hmid_lst=hm.glbObj.genMap.get("10");
                return "Success";
            }

        }

        protected void onPreExecute() {
            String temp;
            // Falls back to a default title when the library has no busy message.
            if(!(hm.log.busyMsg.isEmpty()))
                temp = hm.log.busyMsg;
            else
                temp = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(NewRegisteredManagersList.this, temp,"loading.. ");
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            progressDialog.dismiss();
            if(strFromDoInBg.equalsIgnoreCase("Error")){
                Toast.makeText(hm,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
            else if(strFromDoInBg.equalsIgnoreCase("NODATA")){
                Toast.makeText(hm,"No Managers Found from "+hm.glbObj.reg_city,Toast.LENGTH_SHORT).show();
            }
            else if(strFromDoInBg.equalsIgnoreCase("Success")){
                // Each row turns the vertical code and the status code into labels; for example,
                // vtype "3" with status "0" shows VEGETABLES SHOP and INACTIVE, while codes with
                // no match are shown as they are.
                for(int i=0;i<usrid_lst.size();i++)
                {
                    String usrname = usrname_lst.get(i).toString();
                    String contact = contactno_lst.get(i).toString();
                    String hname = hname_lst.get(i).toString();
                    String v = vtype_lst.get(i).toString();
                    if(v.equals("1"))
                        v="HOTEL";
                    if(v.equals("2"))
                        v="GROCERY SHOP";
                    if(v.equals("3"))
                        v="VEGETABLES SHOP";
                    if(v.equals("4"))
                        v="FRUITES SHOP";
                    if(v.equals("5"))
                        v="MEAT SHOP";
                    if(v.equals("6"))
                        v="MESS";
                    if(v.equals("7"))
                        v="BAKERY";
                    if(v.equals("8"))
                        v="DAIRY";
                    String status = status_lst.get(i).toString();
                    if(status.equals("0"))
                        status="INACTIVE";
                    if(status.equals("1"))
                        status="ACTIVE";
                    // This local map named hm shadows the library field until the loop ends.
                    HashMap<String, String> hm = new HashMap<String,String>();
                    hm.put("first","SR.NO:"+(i+1));
                    hm.put("second","NAME:"+usrname);
                    hm.put("third","CONTACT:"+contact);
                    hm.put("fourth","FIRM:"+hname);
                    hm.put("fifth","VERTICAL:"+v);
                    hm.put("sixth","STATUS:"+status);
                    aList.add(hm);
                }
                String[] from = { "first","second","third", "fourth", "fifth", "sixth"};
                int[] to = { R.id.one1,R.id.two2,R.id.three3, R.id.four4, R.id.five5, R.id.six6};
                // The from keys map in order onto the six TextViews in manager_lst_items.
                SimpleAdapter simpleAdapter = new SimpleAdapter(NewRegisteredManagersList.this.getBaseContext(), aList, R.layout.manager_lst_items, from, to);
                listView.setAdapter(simpleAdapter);

            }
        }
    }
    class Update_options extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        protected String doInBackground(String... aurl) {
            // Activating or deactivating writes the same status to both the manager row (by hmid)
            // and its hotel row (by hid).
            if(op.equalsIgnoreCase("ACTIVATE"))
            {
                String qry ="update trueguide.thmtbl set status='1' where hmid='"+hmid+"'";
                hm.non_select(qry);
                String qry2 ="update trueguide.photeltbl set status='1' where hid='"+hid+"'";
                hm.non_select(qry2);

            }
            if(op.equalsIgnoreCase("DEACTIVTE")){

                String qry ="update trueguide.thmtbl set status='0' where hmid='"+hmid+"'";
                hm.non_select(qry);
                String qry2 ="update trueguide.photeltbl set status='0' where hid='"+hid+"'";
                hm.non_select(qry2);
            }


            // The result depends only on the error_code left by the last non_select call; an op
            // that matches neither branch runs no query and just reads the current code.
            if(hm.log.error_code != 0)
            {
                return "Error";
            }
            else
                return "Success";

        }

        protected void onPreExecute() {
            String temp;
            if(!(hm.log.busyMsg.isEmpty()))
                temp = hm.log.busyMsg;
            else
                temp = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(NewRegisteredManagersList.this, temp,"loading.. ");
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            progressDialog.dismiss();
            if(strFromDoInBg.equalsIgnoreCase("Error")){
                Toast.makeText(hm,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
            if(strFromDoInBg.equalsIgnoreCase("Success")){
                // Relaunching this activity with a cleared task rebuilds the list from the
                // database, so the new status shows.
                Intent intent = new Intent(NewRegisteredManagersList.this,NewRegisteredManagersList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
    }
    class SendSms extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        protected String doInBackground(String... aurl) {
            try {
                // Sends the text using the msg and cnt values placed on hm.loginobj by the dialog
                // handler; an IOException is reported as Error.
                hm.loginobj.send_sms();
            } catch (IOException e) {
                e.printStackTrace();
                return "Error";
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Any result other than Success shows the generic failure toast.
            progressDialog.dismiss();
            if (strFromDoInBg.equalsIgnoreCase("Success")) {
                Toast.makeText(hm, "sms sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(hm, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }

        protected void onPreExecute() {
            String temp;
            if (!(hm.log.busyMsg.isEmpty()))
                temp = hm.log.busyMsg;
            else
                temp = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(NewRegisteredManagersList.this, temp, "loading.. ");
        }
    }

}
