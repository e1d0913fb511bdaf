/*
 * Signs a business user in by mobile number, then routes to Welcome, to Register or to an error
 * toast. The click handler checks that both fields are filled, then a background task runs login.
 * login fetches the user row, compares the typed password with the stored one, fills user fields
 * in hm.glbObj and hm.loginobj, and calls load_businesses. load_businesses is static and takes hm
 * as a parameter, so it needs no Login instance; it fills sixteen parallel lists, one per selected
 * column, in hmid order. The string it returns picks the next screen, opened in a fresh task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

public class Login extends AppCompatActivity {
    /**
     * Static, and taken from splash_screen when this class initializes. Each screen that copies
     * Login.hm shares this one instance.
     */
    public static HotelManagerLib hm = splash_screen.hm;
    EditText mobile, password;
    String mobno, passwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = (EditText) findViewById(R.id.loginmobno);
        password = (EditText) findViewById(R.id.loginpass);
        Button login = (Button) findViewById(R.id.loginbtn);
        TextView signup = (TextView) findViewById(R.id.signuplink);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are kept in fields because login runs later on a background
                // thread and reads mobno and passwd from there.
                mobno = mobile.getText().toString().trim();
                passwd = password.getText().toString().trim();
                if (mobno.isEmpty() || passwd.isEmpty()) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Enter Mobile Number and Password";
                    hm.error.handleError(Login.this);
                    return;
                }
                new AsyncTaskRunnerLogin().execute();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, Signup.class));
            }
        });
    }

    /** Checks the user and loads the user's businesses into the lists Welcome reads. */
    public String login() {
        hm.get_generic_ex("select usrid,status,password,usrname from trueguide.tusertbl where mobno=?", mobno);
        // Code 2 is read as no user with this number. It is checked before the general failure
        // case so that it gets its own message.
        if (hm.log.error_code == 2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "This Number Is Not Registered, Please Sign Up";
            return "Error";
        }
        if (hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
            return "Error";
        }
        // genMap keys are positions in the select list: "1" is usrid, "2" status, "3" password and
        // "4" usrname. Only the first row is used.
        if (!passwd.equals(hm.glbObj.genMap.get("3").get(0).toString())) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Wrong Password";
            return "Error";
        }
        // The chained assignments store the same id and status in both glbObj and loginobj.
        hm.glbObj.userid = hm.loginobj.userid = hm.glbObj.genMap.get("1").get(0).toString();
        hm.glbObj.status = hm.loginobj.status = hm.glbObj.genMap.get("2").get(0).toString();
        hm.glbObj.username = hm.glbObj.genMap.get("4").get(0).toString();
        hm.glbObj.contactno = hm.loginobj.mobno = mobno;
        return load_businesses(hm);
    }

    /** The user's businesses, one entry per list for Welcome's selector: "Welcome", or "Reg" when there is none. */
    public static String load_businesses(HotelManagerLib hm) {
        hm.get_generic_ex("select hmid,thmtbl.status,thmtbl.hid,thmtbl.vtype,hname,adm,acntdesc,acntholdername,email,businessname,"
                + "btype,acntno,ifsccode,beneficiary,acnttype,opay from trueguide.thmtbl,trueguide.photeltbl "
                + "where usrid=? and thmtbl.hid=photeltbl.hid order by hmid", Integer.parseInt(hm.glbObj.userid));
        // No business rows, code 2, returns Reg so the user is sent to Register. Any other failure
        // returns Error.
        if (hm.log.error_code != 0)
            return hm.log.error_code == 2 ? "Reg" : "Error";
        // Each list matches one selected column by position, so index i across all sixteen lists
        // describes the same hmid row.
        hm.glbObj.hmid_lst = hm.get_list("1");
        hm.glbObj.hmstatus_lst = hm.get_list("2");
        hm.glbObj.hid_lst = hm.get_list("3");
        hm.glbObj.vtype_lst = hm.get_list("4");
        hm.glbObj.hname_lst = hm.get_list("5");
        hm.glbObj.adm_lst = hm.get_list("6");
        hm.glbObj.acnt_desc_lst = hm.get_list("7");
        hm.glbObj.accntname_lst = hm.get_list("8");
        hm.glbObj.emailtxt_lst = hm.get_list("9");
        hm.glbObj.businessname_lst = hm.get_list("10");
        hm.glbObj.businesstype_lst = hm.get_list("11");
        hm.glbObj.acnt_lst = hm.get_list("12");
        hm.glbObj.ifsccode_lst = hm.get_list("13");
        hm.glbObj.beneficiary_lst = hm.get_list("14");
        hm.glbObj.acctype_cur_lst = hm.get_list("15");
        hm.glbObj.opay_lst = hm.get_list("16");
        return "Welcome";
    }

    class AsyncTaskRunnerLogin extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Login.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            return login();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {
                hm.error.handleError(Login.this);
                return;
            }
            // login can return only Error, Reg or Welcome, so any result other than Reg opens
            // Welcome.
            Intent intent = new Intent(Login.this, result.equals("Reg") ? Register.class : Welcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
