/*
 * Registers a delivery person or staff member for the current hotel record from a four-field form.
 * The click handler checks the fields on the UI thread, copies them into activity fields and
 * starts Insert_delivery_boy. Its background step looks up a user by mobile number in
 * trueguide.tusertbl, inserts one when the lookup leaves error code 2, and then links that usrid
 * to hm.glbObj.hid in tdboytbl or tstafftbl, chosen by hm.glbObj.vtype_car. All database work goes
 * through the HotelManagerLib instance taken from Login: its glbObj carries query text, results
 * and ids, and its log carries error codes. The task's result string (Success, EXIST or DUP) picks
 * what the screen does next; success and back both open DeliveryBoyList as a fresh task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import trueguidelibrary.TrueGuideLibrary;

public class Delivery_Boy_Reg extends AppCompatActivity {
/**
 * Read from the static Login.hm when the activity object is built, so it can be null here;
 * onCreate checks it (and its glbObj) before wiring the button.
 */
public HotelManagerLib hm=Login.hm;
    private EditText name;
    private EditText phone;
    private EditText address;
    private EditText aadhar;
    private Button reg;
    private String name1;
    private String phone1;
    private String address1;
    private  String aadhar1;
    /**
     * Login password for a newly inserted tusertbl row; onCreate sets it once, so every submit
     * from the same screen instance sends the same value.
     */
    public String password="";

    // Doubles single quotes so user input stays inside SQL string literals
    private static String esc(String value){
        return value.replace("'","''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__boy__reg);

        // The flag is set back to true only just before handing off to DeliveryBoyList, on back
        // press and on a successful insert.
        hm.log.dont_disconnect=false;
        // Six-character random string from TrueGuideLibrary; it goes into the insert without
        // passing through esc.
        password= TrueGuideLibrary.getRandomString(6);

        name=(EditText)findViewById(R.id.deliveryboynameedt);
        phone=(EditText)findViewById(R.id.deliveryboynoedt);
        address=(EditText)findViewById(R.id.deliveryboyaddressedt);
        aadhar=(EditText)findViewById(R.id.deliveryboyaadharedt);
        reg=(Button)findViewById(R.id.button);

        // Without the shared session object the screen cannot run any query, so instead of wiring
        // the button it schedules a relaunch and ends the process.
        if(hm== null || hm.glbObj==null){

            ServiceTools.isServiceRunning(getApplicationContext());
            Intent restartService = new Intent(this,
                    splash_screen.class);

            PendingIntent restartServicePI = PendingIntent.getActivity(getApplicationContext(),
                    0, restartService, 0);

            AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC fires the PendingIntent about 10 ms from now, which opens splash_screen after
            // the process below has exited.
            alarmService.set(AlarmManager.RTC, System.currentTimeMillis() + 10, restartServicePI);
            finish();
            // Exit status 2 ends the whole process, not just this activity; the alarm set above is
            // what brings the app back.
            System.exit(2);
        }else
        {
            reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task reads these fields from its background thread, so they must be
                    // filled in here, before execute is called.
                    name1=name.getText().toString();
                    phone1=phone.getText().toString();
                    address1=address.getText().toString();
                    aadhar1=aadhar.getText().toString();

                    // Checks run in this order and only the first failing field is reported. Empty
                    // text fails each field except phone, which must be exactly 10 characters
                    // long, for example "98765" (5) fails and "9876543210" passes.
                    if(name1.length()==0){
                        Toast.makeText(Delivery_Boy_Reg.this, "Please enter a valid name",Toast.LENGTH_LONG).show();
                    }else if(phone1.length()!=10){
                        Toast.makeText(Delivery_Boy_Reg.this, "Please enter a valid number",Toast.LENGTH_LONG).show();
                    }else if(address1.length()==0){
                        Toast.makeText(Delivery_Boy_Reg.this, "Please enter a valid address",Toast.LENGTH_LONG).show();
                    }else if(aadhar1.length()==0){
                        Toast.makeText(Delivery_Boy_Reg.this, "Please enter a valid aadhar no.",Toast.LENGTH_LONG).show();
                    }
                    else {
                        // A new task object is built per click, since an AsyncTask instance can be
                        // executed only once; a second click while one is running starts a second
                        // insert.
                        Insert_delivery_boy edb=new Insert_delivery_boy();
                        edb.execute();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling closes this screen, the list is reopened with NEW_TASK
        // and CLEAR_TASK, which empties the existing back stack.
        super.onBackPressed();
        hm.log.dont_disconnect=true;
        Intent most_recent=new Intent(Delivery_Boy_Reg.this,DeliveryBoyList.class);
        most_recent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(most_recent);
    }

    /**
     * Runs the lookup and inserts off the UI thread and reports one of "Success", "EXIST" or "DUP"
     * to onPostExecute.
     */
    class Insert_delivery_boy extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // vtype_car picks the target table: 1 writes tdboytbl, 2 to 5 write tstafftbl with lvl
            // 4, 2, 1 and 3 in that order. Any other value runs no query and still returns
            // "Success".
            if(hm.glbObj.vtype_car==1)
            {
                // Only when vtype_cur is the string "9" does the tdboytbl row also carry agentid,
                // taken from hm.glbObj.hmid; the else branch below is the same insert without that
                // column.
                if(hm.glbObj.vtype_cur.equals("9"))
                {
                    // The query is handed to get_generic_ex through the shared tlvStr2 field, not
                    // as an argument. esc doubles quotes, so a number typed as 98'76 is sent as
                    // '98''76'.
                    hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                    hm.get_generic_ex("");
                    // Error code 2 leads to creating a new user; any other code is taken as a
                    // match, and the else branch reads the existing usrid from the lookup result.
                    if(hm.log.error_code==2){

                        // mobno and contactno both receive the same phone text; "returning usrid"
                        // makes non_select hand back the new row's id as a string.
                        String sq="insert into trueguide.tusertbl"+
                                "(usrname,contactno,address,adhar,mobno,password) "+
                                "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                                ",'"+esc(phone1)+"','"+password+"') returning usrid";
                        String usrid=hm.non_select(sq);

                        // Error code 9 from the user insert ends the task as "EXIST" before any
                        // link row is written, so no tdboytbl row is attempted.
                        if(hm.log.error_code==9){
                            return "EXIST";
                        }

                        //*********************************insert to Delivery boy table*************************************

                       String key=usrid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                        // The key joins usrid, hotel id and vehicle type with underscores, for
                        // example usrid 57, hid 12 and vtype_cur "9" give "57_12_9".
                        String sq2="insert into trueguide.tdboytbl"+
                                "(usrid,hid,status,vtype,key,agentid) "+
                                "values ('"+usrid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','"+hm.glbObj.vtype_cur+"','"+key+"','"+hm.glbObj.hmid+"')";
                        hm.non_select(sq2);

                        // Error code 9 from the link insert is reported as "DUP"; the user row
                        // inserted just above remains in tusertbl.
                        if(hm.log.error_code==9){
                            return "DUP";
                        }

                    }else {
                        // Takes the first value stored under key "1" in genMap by the lookup
                        // above; this throws if that entry is missing or empty.
                        String usrid=hm.glbObj.genMap.get("1").get(0).toString();
                        String key=usrid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                        String sq2="insert into trueguide.tdboytbl"+
                                "(usrid,hid,status,vtype,key,agentid) "+
                                "values ('"+usrid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','"+hm.glbObj.vtype_cur+"','"+key+"','"+hm.glbObj.hmid+"')";
                        hm.non_select(sq2);

                        if(hm.log.error_code==9){
                            return "DUP";
                        }

                    }



                }else
                {
                    // Same flow as the vtype_cur "9" branch above, except the tdboytbl inserts
                    // below have no agentid column.
                    hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                    hm.get_generic_ex("");
                    if(hm.log.error_code==2){

                        String sq="insert into trueguide.tusertbl"+
                                "(usrname,contactno,address,adhar,mobno,password) "+
                                "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                                ",'"+esc(phone1)+"','"+password+"') returning usrid";
                        String usrid=hm.non_select(sq);

                        if(hm.log.error_code==9){
                            return "EXIST";
                        }

                        //*********************************insert to Delivery boy table*************************************

                        String key=usrid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                        String sq2="insert into trueguide.tdboytbl"+
                                "(usrid,hid,status,vtype,key) "+
                                "values ('"+usrid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','"+hm.glbObj.vtype_cur+"','"+key+"')";
                        hm.non_select(sq2);

                        if(hm.log.error_code==9){
                            return "DUP";
                        }

                    }else {
                        String usrid=hm.glbObj.genMap.get("1").get(0).toString();
                        String key=usrid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                        String sq2="insert into trueguide.tdboytbl"+
                                "(usrid,hid,status,vtype,key) "+
                                "values ('"+usrid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','"+hm.glbObj.vtype_cur+"','"+key+"')";
                        hm.non_select(sq2);

                        if(hm.log.error_code==9){
                            return "DUP";
                        }

                    }


                }
            }else if(hm.glbObj.vtype_car==2)
            {
                // vtype_car 2 to 5 repeat the same lookup and user insert; they differ only in the
                // lvl written to tstafftbl.
                hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                hm.get_generic_ex("");
                if(hm.log.error_code==2){

                    String sq="insert into trueguide.tusertbl"+
                            "(usrname,contactno,address,adhar,mobno,password) "+
                            "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                            ",'"+esc(phone1)+"','"+password+"') returning usrid";
                    String userid=hm.non_select(sq);

                    if(hm.log.error_code==9){
                        return "EXIST";
                    }

                    //*********************************insert to tStaff table*************************************

                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    // tstafftbl rows carry no vehicle type or key column; lvl is the constant '4'
                    // for vtype_car 2.
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','4')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }else
                {
                    // Existing user path: the usrid comes from the lookup result and only the
                    // tstafftbl row is inserted.
                    String userid=hm.glbObj.genMap.get("1").get(0).toString();
                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','4')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }

            }else if(hm.glbObj.vtype_car==3)
            {
                hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                hm.get_generic_ex("");
                if(hm.log.error_code==2){

                    String sq="insert into trueguide.tusertbl"+
                            "(usrname,contactno,address,adhar,mobno,password) "+
                            "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                            ",'"+esc(phone1)+"','"+password+"') returning usrid";
                    String userid=hm.non_select(sq);

                    if(hm.log.error_code==9){
                        return "EXIST";
                    }

                    //*********************************insert to tStaff table*************************************

                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    // lvl is the constant '2' for vtype_car 3.
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','2')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }else
                {
                    String userid=hm.glbObj.genMap.get("1").get(0).toString();
                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','2')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }
            }else if(hm.glbObj.vtype_car==4)
            {
                hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                hm.get_generic_ex("");
                if(hm.log.error_code==2){

                    String sq="insert into trueguide.tusertbl"+
                            "(usrname,contactno,address,adhar,mobno,password) "+
                            "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                            ",'"+esc(phone1)+"','"+password+"') returning usrid";
                    String userid=hm.non_select(sq);

                    if(hm.log.error_code==9){
                        return "EXIST";
                    }

                    //*********************************insert to tStaff table*************************************

                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    // lvl is the constant '1' for vtype_car 4.
                    String sq2="insert into trueguide.tstafftbl"+

                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','1')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }else
                {
                    String userid=hm.glbObj.genMap.get("1").get(0).toString();
                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','1')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }

            }else if(hm.glbObj.vtype_car==5){
                hm.glbObj.tlvStr2="select usrid from trueguide.tusertbl where mobno='"+esc(phone1)+"'";
                hm.get_generic_ex("");
                if(hm.log.error_code==2){

                    String sq="insert into trueguide.tusertbl"+
                            "(usrname,contactno,address,adhar,mobno,password) "+
                            "values('"+esc(name1)+"','"+esc(phone1)+"','"+esc(address1)+"','"+esc(aadhar1)+"'"+
                            ",'"+esc(phone1)+"','"+password+"') returning usrid";
                    String userid=hm.non_select(sq);

                    if(hm.log.error_code==9){
                        return "EXIST";
                    }

                    //*********************************insert to tStaff table*************************************

                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    // lvl is the constant '3' for vtype_car 5.
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','3')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }else
                {
                    String userid=hm.glbObj.genMap.get("1").get(0).toString();
                    String key=userid+"_"+hm.glbObj.hid+"_"+hm.glbObj.vtype_cur;
                    String sq2="insert into trueguide.tstafftbl"+
                            "(usrid,hid,status,lvl) "+
                            "values ('"+userid+"','"+hm.glbObj.hid+"','"+hm.glbObj.status+"','3')";
                    hm.non_select(sq2);

                    if(hm.log.error_code==9){
                        return "DUP";
                    }



                }
            }

            // Reached when every insert that ran left an error code other than 9, or when
            // vtype_car matched no branch.
            return "Success";
        }
        @Override
        protected void onPreExecute() {
            String busyMsg;
            // Shows the shared busy message if the session has set one; otherwise it falls back to
            // a default text.
            if(!hm.log.busyMsg.isEmpty())
                busyMsg=hm.log.busyMsg;
            else
                busyMsg="Please wait while we load from network";

            progressDialog = ProgressDialog.show(Delivery_Boy_Reg.this, busyMsg,
                    "loading.. ");

        }

        @Override
        protected void onPostExecute(String n) {
            // The dialog is dismissed whatever the result, so a result other than the three known
            // strings just leaves the form as it was.
            progressDialog.dismiss();
            // On success the list opens as a new task with the old stack cleared, so back from the
            // list does not return to this form.
            if(n.equalsIgnoreCase("Success"))
            {
                hm.log.dont_disconnect=true;
                Intent most_recent=new Intent(Delivery_Boy_Reg.this,DeliveryBoyList.class);
                most_recent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(most_recent);
            }
            // EXIST means the new user row could not be inserted; DUP means the user exists but
            // the tdboytbl or tstafftbl link failed with code 9.
            if(n.equalsIgnoreCase("EXIST")){
                Toast.makeText(Delivery_Boy_Reg.this, "User Already Exists",Toast.LENGTH_LONG).show();

            }
            if(n.equalsIgnoreCase("DUP")){
                Toast.makeText(Delivery_Boy_Reg.this, "Delivery Boy Already Exists",Toast.LENGTH_LONG).show();
            }


        }
    }



}
