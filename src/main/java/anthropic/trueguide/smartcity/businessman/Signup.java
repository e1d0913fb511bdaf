/*
 * Collects a new business user's sign-up details, checks them when the button is pressed, then
 * registers or recognises the account by mobile number through the shared HotelManagerLib instance
 * hm. onCreate starts GetCities to fill the city spinner, and onItemSelected keeps cityid_cur and
 * city_cur in step with the choice. The button handler then runs AsyncTaskRunnerSignup: its
 * background step calls Signup(), and its UI step passes the result string to AfterDoInBackground,
 * which picks the next screen. Queries and results go through shared state on hm: the SQL goes in
 * glbObj.tlvStr2, rows come back in glbObj.genMap keyed by column number from "1", and
 * hm.log.error_code reports the outcome, with code 2 handled as "nothing found".
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Signup extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Taken from splash_screen's static field when the activity is constructed, so every query and
     * every session value here goes through that one shared instance.
     */
    public HotelManagerLib hm = splash_screen.hm;
    Button btn;

    EditText nametxt,
            contact,
            password,
            cpassword,
            phint,
            hnotxt,
            lndmrktxt,
            streettxt;
    Spinner citysp;
    ArrayAdapter adapter;

    String uname,
            contct,
            passwd,
            confpswd,
            phinttxt,
            street,
            lndmrk,
            hno,
            address;
    /**
     * Backing list for the spinner adapter; index 0 holds the "Select" placeholder, so spinner
     * position p maps to entry p-1 of cityid_lst and cityname_lst.
     */
    List<String> cityNames = new ArrayList<>();
    /**
     * Parallel lists filled by GetCities from genMap columns "1" (ids) and "2" (names); they stay
     * null until that task has run.
     */
    List cityid_lst = null, cityname_lst = null;
    /**
     * Empty means no city is chosen; the button handler refuses to start sign-up while either one
     * is empty.
     */
    String cityid_cur = "", city_cur = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        nametxt = (EditText) findViewById(R.id.nametxt);

        contact = (EditText) findViewById(R.id.signupeditText);
        password = (EditText) findViewById(R.id.pass1);
        cpassword = (EditText) findViewById(R.id.cpass1);
        phint = (EditText) findViewById(R.id.hinttype);
        streettxt = (EditText) findViewById(R.id.streettxt);
        lndmrktxt = (EditText) findViewById(R.id.lndmrktxt);
        hnotxt = (EditText) findViewById(R.id.hnotxt);
        citysp = (Spinner) findViewById(R.id.cityspin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btn = (Button) findViewById(R.id.button2);
        citysp.setOnItemSelectedListener(this);
        // The adapter wraps cityNames itself, so names that GetCities adds later appear once the
        // adapter is attached to the spinner in onPostExecute.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, cityNames);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and the first empty one shows its toast and stops
                // the handler; values are not trimmed, so input made only of spaces passes.
                uname = nametxt.getText().toString();
                if (uname.length() == 0) {
                    Toast.makeText(hm, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                contct = contact.getText().toString();
                if (contct.length() == 0) {
                    Toast.makeText(hm, "Please Enter Contact", Toast.LENGTH_SHORT).show();
                    return;
                }
                passwd = password.getText().toString();
                if (passwd.length() == 0) {
                    Toast.makeText(hm, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                confpswd = cpassword.getText().toString();
                if (confpswd.length() == 0) {
                    Toast.makeText(hm, "Please Confirm Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                phinttxt = phint.getText().toString();
                if (phinttxt.length() == 0) {
                    Toast.makeText(hm, "Please Enter Password Hint", Toast.LENGTH_SHORT).show();
                    return;
                }
                street = streettxt.getText().toString();
                if (street.length() == 0) {
                    Toast.makeText(hm, "Please Enter Street", Toast.LENGTH_SHORT).show();
                    return;
                }
                lndmrk = lndmrktxt.getText().toString();
                if (lndmrk.length() == 0) {
                    Toast.makeText(hm, "Please Enter LandMark", Toast.LENGTH_SHORT).show();
                    return;
                }
                hno = hnotxt.getText().toString();
                if (hno.length() == 0) {
                    Toast.makeText(hm, "Please Enter House No", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The contact must then be exactly 10 characters, since both bounds are 10; for
                // example "98765" has length 5 and gets the 10-digit message. Only the length is
                // checked, not whether the characters are digits.
                if (passwd.equals(confpswd)) {
                    System.out.println(contct + "======" + contct.length());
                    if (contct.length() >= 10 && contct.length() <= 10) {
                        // The city is checked last, so a missing city is reported only after the
                        // passwords and the number have passed.
                        if (city_cur.length() == 0 || cityid_cur.length() == 0) {
                            Toast.makeText(Signup.this, "Please Select The City", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A fresh task object is needed on each press because an AsyncTask
                        // instance can be executed only once.
                        new AsyncTaskRunnerSignup().execute();
                    } else {
                        Toast.makeText(Signup.this, "Enter Valid Number,contact no should be 10 digit long", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Signup.this, "Password didnt match", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The city load runs alongside the form, so a press before it finishes is stopped by the
        // city check because nothing can be selected yet.
        new GetCities().execute();

    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
        // This activity is registered only on citysp, and the id comparison keeps the handler
        // limited to that spinner.
        if (((Spinner) a).getId() == citysp.getId()) {

            System.out.println("clicked vertical spinner");
            int itemposition = citysp.getSelectedItemPosition();
            System.out.println("Item position vertical:" + itemposition);
            System.out.println("vertical combo selected item" + citysp.getSelectedItem());
            // Position 0 is the placeholder, so it clears the selection; otherwise the lists are
            // read one place back, for example spinner position 3 reads index 2, the third city
            // the query returned.
            if (itemposition == 0) {

                cityid_cur = "";
                city_cur = "";

            } else {

                cityid_cur = cityid_lst.get(itemposition - 1).toString();
                city_cur = cityname_lst.get(itemposition - 1).toString();
            }
        }
    }

    class GetCities extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        /*
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            // The default text is used unless hm.log.busyMsg is non-empty.
            String busymsg = "Please wait while we load from network";
            if (hm.log.busyMsg.isEmpty() == false) {
                busymsg = hm.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(Signup.this, busymsg, "loading.. ");
        }


        /*
         *  return "NOCITY", "ERROR" or ""
         *  fetching data from db...etc
         * */
        protected String doInBackground(String... args) {


            String message="";
            // The query text is left on glbObj for get_generic_ex to run; the two selected columns
            // come back as genMap entries "1" and "2".
            hm.glbObj.tlvStr2 = "Select cityid,cityname from trueguide.pdscitytbl";

            hm.get_generic_ex("");
            cityid_lst =hm.glbObj.genMap.get("1");
            cityname_lst =hm.glbObj.genMap.get("2");

            // Code 2 is reset to 0 so the next check does not also turn it into "ERROR"; any other
            // non-zero code yields "ERROR".
            if(hm.log.error_code==2) {
                hm.log.error_code = 0; // no cities is not treated as an error
                message = "NOCITY";
            }
            if(hm.log.error_code!=0) {
                message = "ERROR";
            }

            return message;

        }

        /*
         *  after completing background task
         *  Dismiss the progress dialog
         * **/
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            // On either failure the spinner never gets its adapter, so no city can be picked and
            // the sign-up stays blocked at the city check.
            if(result.equalsIgnoreCase("NOCITY")) {
                Toast.makeText(Signup.this, "No Cities Found", Toast.LENGTH_SHORT).show();
                return;

            }else if(result.equalsIgnoreCase("ERROR")){

                Toast.makeText(Signup.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;

            }

            // The placeholder goes first so spinner positions run one ahead of the list indexes,
            // which onItemSelected relies on.
            cityNames.add("Select");

            // The loop length comes from the id list, and each name is read at the same index, so
            // the two lists are expected to be equally long.
            for(int i=0;i<cityid_lst.size();i++){

                cityNames.add(cityname_lst.get(i).toString());


            }
            citysp.setAdapter(adapter);
        }
    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // For example O'Neil becomes O''Neil; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs on the background thread and returns one of "Error", "Otp", "OtpPass", "Reg", "Welcome"
     * or "". It looks up the mobile number first: with no row found it inserts the user with
     * status '0' and returns "Otp", and with an existing row it decides from that row's stored
     * status and password.
     */
    public String Signup() {

        hm.glbObj.contactno = contct;
        hm.loginobj.mobno = contct;
        hm.glbObj.tlvStr2 = "select usrid,status,password from trueguide.tusertbl where mobno=" + "'" + escapeSql(hm.loginobj.mobno) + "'";
        hm.get_generic_ex("");
        if (hm.log.error_code == 2) {

            String query = "insert into trueguide.tusertbl (usrname,contactno,password,city,street,landmark,houseno,phint,status,mobno,cityid) values('" + escapeSql(uname) + "','" + escapeSql(contct) + "','" + escapeSql(passwd) + "','" + escapeSql(city_cur) + "','" + escapeSql(street) + "','" + escapeSql(lndmrk) + "','" + escapeSql(hno) + "','" + escapeSql(phinttxt) + "','0','" + escapeSql(contct) + "','" + escapeSql(cityid_cur) + "') returning usrid";
            // The insert ends with "returning usrid", so non_select hands back the new user's id,
            // which is stored as the session user id below.
            String res = hm.non_select(query);
            if (hm.log.error_code != 0) {
                // These toast settings on hm.log are left for hm.error.handleError, which
                // AfterDoInBackground calls on the UI thread for "Error".
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }
            hm.loginobj.rcv_passwd = passwd;
            hm.glbObj.userid = hm.loginobj.userid = res;
            hm.glbObj.status = hm.loginobj.status = "0";
            hm.glbObj.username = uname;
            return "Otp";

        } else if (hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
            return "Error";
        } else {

            // Only the first returned row is used; columns 1 to 3 follow the select order usrid,
            // status, password.
            hm.glbObj.userid = hm.loginobj.userid = hm.glbObj.genMap.get("1").get(0).toString();
            hm.glbObj.status = hm.loginobj.status = hm.glbObj.genMap.get("2").get(0).toString();
            hm.loginobj.rcv_passwd = hm.glbObj.genMap.get("3").get(0).toString();
            hm.glbObj.username = uname;

            // A typed password that differs from the stored one gives "OtpPass", which makes
            // AfterDoInBackground set otp_for_password to true.
            boolean passwordMatches = passwd.equals(hm.loginobj.rcv_passwd);
            // Status 0 leads to the Otp screen, and status 1 goes on to the hotel lookup; a user
            // id of 0 or less, or any other status, falls through to the final return of "".
            if (Integer.parseInt(hm.glbObj.userid) > 0 && Integer.parseInt(hm.glbObj.status) == 0) {
                if (!passwordMatches) {
                    //password does not match the one stored for this number
                    return "OtpPass";
                }
                //OTP send
                return "Otp";

            } else if ((Integer.parseInt(hm.glbObj.userid) > 0) && (Integer.parseInt(hm.glbObj.status) == 1)) {
                if (!passwordMatches) {
                    //password does not match the one stored for this number
                    return "OtpPass";
                }
                //subscribed user
                //Welcome Screen
                hm.glbObj.tlvStr2 = "select hmid,thmtbl.status,thmtbl.hid,thmtbl.vtype,hname from trueguide.thmtbl,trueguide.photeltbl where usrid= '" + hm.glbObj.userid + "' and thmtbl.hid = photeltbl.hid";
                hm.get_generic_ex("");
                if (hm.log.error_code == 2) {
                    // if user not in thmtbl then register tab
                    return "Reg";
                } else if (hm.log.error_code != 0) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                    return "Error";
                }

                // Columns 1 to 5 become parallel lists by position, and Login.load_businesses then
                // fills the remaining lists from the same hm.
                hm.glbObj.hmid_lst = hm.glbObj.genMap.get("1");//hmid
                hm.glbObj.hmstatus_lst = hm.glbObj.genMap.get("2");//status
                hm.glbObj.hid_lst = hm.glbObj.genMap.get("3");
                hm.glbObj.vtype_lst = hm.glbObj.genMap.get("4");
                hm.glbObj.hname_lst = hm.glbObj.genMap.get("5");
                Login.load_businesses(hm); // the rest of the lists Welcome reads

                System.out.println("hm.glbObj.hname_lst in login==" + hm.glbObj.hname_lst);
                System.out.println("hmid=======>" + hm.glbObj.hmid_lst);
                System.out.println("hmstatus===" + hm.glbObj.hmstatus_lst);
                return "Welcome";

            }
        }
        return "";
    }

    /**
     * Fetches the approved hotel names through hm; an IOException is logged under Register's
     * logger, and a non-zero error code returns before the size of glbObj.app_hid is printed.
     */
    public void loadhotel()
    {
        try {
            hm.reg_get_all_appr_hotel_names();
        } catch (IOException e) {
            Logger.getLogger(Register.class.getName()).log(Level.SEVERE, null, e);
        }
        if(hm.log.error_code!=0)
        {
            return;
        }
    System.out.println("hid list size===="+hm.glbObj.app_hid.size());
    }

    /**
     * Async Task to get and send data to My Server
     */
    class AsyncTaskRunnerSignup extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        /*
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            String busymsg = "Please wait while we load from network";
            if (hm.log.busyMsg.isEmpty() == false) {
                busymsg = hm.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(Signup.this, busymsg, "loading.. ");
        }

        /*
         *  return "Otp","OtpPass","Reg","Welcome" or ""
         *  fetching data from db...etc
         * */
        protected String doInBackground(String... args) {

            // Signup() touches no views, so it can run off the UI thread; anything it leaves on
            // hm.log is only shown later, on the UI thread.
            String flag = Signup();

             return flag;
        }

        /*
         *  after completing background task
         * open the respective page  acc. to below conditions
         *  Dismiss the progress dialog
         * **/
        protected void onPostExecute(String result) {

            // The dialog is closed before any navigation, so it does not outlive this activity.
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }
    }

    /*
    *  after completing background task
    * set proper data
    * open the respective page  acc. to below conditions
    * **/
    public void AfterDoInBackground(String result)
    {
        System.out.println(" Result in post exeute-->" + result);
        // An error shows its message through handleError with the application context and opens no
        // new screen.
        if (result.equalsIgnoreCase("Error"))
        {
            hm.error.handleError(getApplicationContext());
            return;
        }
        if (result.equalsIgnoreCase("Otp")||result.equalsIgnoreCase("OtpPass"))
        {
            // Both OTP results open the same Otp screen; the flag on glbObj records whether the
            // stored password did not match.
            if ((result.equalsIgnoreCase("OtpPass")))
            {
                hm.glbObj.otp_for_password=true;
            }
            else
            {
                hm.glbObj.otp_for_password=false;
            }
            Intent intentNext = new Intent(this,Otp.class);
            // NEW_TASK together with CLEAR_TASK makes the next screen the only one in the task, so
            // Back cannot return to this form.
            intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentNext);
        }
        else
        {
            // An empty result matches no branch, so the user stays on the form and no message is
            // shown.
            if (result.equalsIgnoreCase("Reg"))
            {
                Intent intentNext = new Intent(this, Register.class);
                intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentNext);
            }
            else if (result.equalsIgnoreCase("Welcome"))
            {
                Intent intentNext = new Intent(this, Welcome.class);
                intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentNext);
            }
        }
    }

}
