/*
 * Verifies the mobile number in hm.loginobj.mobno with a code sent by SMS. onCreate makes the code
 * and sends it once, and the button runs AsyncTaskRunnerOtp only when the typed text matches. When
 * hm.glbObj.otp_for_password is set, that task texts the stored password and returns to Login.
 * Otherwise it marks the user active in tusertbl and goes on to Register.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import hotel_manager.HotelManagerLib;
import trueguidelibrary.TrueGuideLibrary;

/** Sends a code by SMS to the number being signed up; the right code activates the user, or sends the stored password. */
public class Otp extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * The code lives only in this activity instance, so a recreated screen makes and sends a new
     * one.
     */
    String code;
    EditText otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otp = (EditText) findViewById(R.id.otpedt);
        Button btn = (Button) findViewById(R.id.otpbtn);
        code = TrueGuideLibrary.getRandomNum(4);
        sms("Your OTP is " + code);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed and then compared as an exact string, so surrounding spaces
                // are accepted but any other difference fails.
                if (!otp.getText().toString().trim().equals(code)) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Wrong OTP, Please Enter The Code Sent To " + hm.loginobj.mobno;
                    hm.error.handleError(Otp.this);
                    return;
                }
                new AsyncTaskRunnerOtp().execute();
            }
        });
    }

    void sms(String msg) {
        // send_sms is given the recipient and the text through cnt and msg on hm.loginobj, so both
        // are set right before each call.
        hm.loginobj.cnt = hm.loginobj.mobno;
        hm.loginobj.msg = msg;
        try {
            hm.loginobj.send_sms();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class AsyncTaskRunnerOtp extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Otp.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // In the password case the SMS is sent from this background thread and no database row
            // is changed.
            if (hm.glbObj.otp_for_password) {
                sms("Your password is " + hm.loginobj.rcv_passwd);
                return "Login";
            }
            // Status '1' marks the user active; on success the same value is copied into both
            // glbObj and loginobj so later screens see it without reloading.
            hm.non_select("update trueguide.tusertbl set status='1' where usrid=?", Integer.parseInt(hm.loginobj.userid));
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }
            hm.glbObj.status = hm.loginobj.status = "1";
            return "Register";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equals("Error")) {
                hm.error.handleError(Otp.this);
                return;
            }
            // The "Login" and "Register" results decide the next screen; "Error" has already
            // returned above.
            Intent intent = new Intent(Otp.this, result.equals("Login") ? Login.class : Register.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Login, clearing the task, whichever case brought the user here.
        Intent intent = new Intent(Otp.this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
