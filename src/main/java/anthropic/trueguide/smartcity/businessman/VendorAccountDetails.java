/*
 * An activity that collects a vendor's bank account details for the current hotel, checks them on
 * submit, and registers them with a payment accounts endpoint. A background task builds a JSON
 * body from the fields and sends it with Basic authentication. It takes the returned id and writes
 * it, with the normalized fields, to the hotel's database row through hm. On success, the entries
 * at index h_pos in the shared per-hotel lists in hm.glbObj are replaced, and the activity
 * restarts. When glbObj already holds an account description other than "NA", the form opens
 * prefilled with submit hidden. The String fields are set on the UI thread before the task starts
 * and are read by sendPost on the worker thread.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorAccountDetails  extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * All shared state (glbObj lists and scalars, log.error_code, log.busyMsg) is reached through
     * this instance, which is taken from splash_screen when the activity is constructed.
     */
    public HotelManagerLib hm=splash_screen.hm;

    EditText frmname,email,bname,baccnt,ifsc,ben;
    Spinner btype,acttype;
    ArrayAdapter adapter1,adapter2;
    Button submit;

    /**
     * These hold the validated form values. The submit click fills them, sendPost reads them in
     * the background, and onPostExecute copies them into glbObj, so they must be set before the
     * task executes.
     */
    String accntname="";
    String emailtxt="";
    String businessname="";
    String businesstype="";
    String acnt="";
    String ifsccode="";
    String beneficiary="";
    String acctype_cur="";

    /**
     * These back the two spinners. Index 0 is the "Select" placeholder that submit rejects, and
     * the prefill code finds stored values with indexOf, so a stored value must equal an entry
     * exactly, including case.
     */
    List<String> ls1=new ArrayList<>();
    List<String> ls2=new ArrayList<>();

    /**
     * code keeps the last HTTP status seen by sendPost, and accnt_id keeps the id parsed from the
     * server reply, which sendPost clears at the start of each call.
     */
    public int code=0;
    String accnt_id="";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor_account_details);

        frmname=findViewById(R.id.frmname);
        email=findViewById(R.id.email);
        bname=findViewById(R.id.bname);
        baccnt=findViewById(R.id.baccnt);
        ifsc=findViewById(R.id.ifsc);
        ben=findViewById(R.id.ben);
        btype=findViewById(R.id.btype);
        acttype=findViewById(R.id.acttype);
        submit=findViewById(R.id.button2);

        ls1.clear();
        ls1.add("Select");
        ls1.add("private limited");
        ls1.add("proprietorship");
        ls1.add("partnership");
        ls1.add("individual");
        ls1.add("public limited");
        ls1.add("llp");
        ls1.add("trust");
        ls1.add("society");
        ls1.add("ngo");

        ls2.clear();
        ls2.add("Select");
        ls2.add("current");
        ls2.add("saving");

        // The listener callbacks do nothing, so selections are read directly from the spinners
        // when submit is tapped.
        btype.setOnItemSelectedListener(this);
        adapter1 = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,ls1);
        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        btype.setAdapter(adapter1);

        acttype.setOnItemSelectedListener(this);
        adapter2 = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,ls2);
        adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        acttype.setAdapter(adapter2);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run top to bottom and return at the first failure, so each tap shows
                // one toast. For example, a holder name of "Ann" (3 characters) stops here before
                // the email is looked at.
                accntname=frmname.getText().toString();
                if(accntname.length()<4)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter Account Holder Name, It cannot be less than 4 characters",Toast.LENGTH_SHORT).show();
                    return;
                }

                emailtxt=email.getText().toString();
                if(emailtxt.length()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the email addrss",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isValidEmailAddress(emailtxt))
                {
                    Toast.makeText(VendorAccountDetails.this,"Not A Valid Email Id",Toast.LENGTH_SHORT).show();
                    return;
                }

                businessname=bname.getText().toString();
                if(businessname.length()<4)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the Business Name, It cannot be less than 4 characters",Toast.LENGTH_SHORT).show();
                    return ;
                }

                // Position 0 is the placeholder, so it is refused before its text is read as the
                // business type.
                if(btype.getSelectedItemPosition()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Select the Business Type",Toast.LENGTH_SHORT).show();
                    return ;
                }
                businesstype=btype.getSelectedItem().toString();
                if(businesstype.length()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the Business Type",Toast.LENGTH_SHORT).show();
                    return ;
                }

                // The account number and IFSC code are only checked for being non-empty, and their
                // format is not validated here.
                acnt=baccnt.getText().toString();
                if(acnt.length()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the Acoount No",Toast.LENGTH_SHORT).show();
                    return ;
                }

                ifsccode=ifsc.getText().toString();
                if(ifsccode.length()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the ifsc code",Toast.LENGTH_SHORT).show();
                    return ;
                }

                beneficiary=ben.getText().toString();
                if(beneficiary.length()<4)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the baneficiary name, Cannot be less than 4 characters",Toast.LENGTH_SHORT).show();
                    return ;
                }

                if(acttype.getSelectedItemPosition()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Select the Account Type",Toast.LENGTH_SHORT).show();
                    return ;
                }
                acctype_cur=acttype.getSelectedItem().toString();
                if(acctype_cur.length()==0)
                {
                    Toast.makeText(VendorAccountDetails.this,"Please Enter the Account type",Toast.LENGTH_SHORT).show();
                    return ;
                }

                // The HTTP call and the database update run in an AsyncTask so they stay off the
                // UI thread.
                new Insert_Account_Details().execute();
            }
        });

        // "NA" in acnt_desc marks a hotel with no account yet. Any other value shows the stored
        // details with submit hidden, and the spinners are positioned by looking up the stored
        // strings in ls1 and ls2.
        if(!hm.glbObj.acnt_desc.equalsIgnoreCase("NA"))
        {
            submit.setVisibility(View.INVISIBLE);
            frmname.setText(hm.glbObj.accntname);
            email.setText(hm.glbObj.emailtxt);
            bname.setText(hm.glbObj.businessname);
            System.out.println("businesstype======="+businesstype);

            System.out.println("ls1========"+ls1);
            int ind=ls1.indexOf(hm.glbObj.businesstype);
            System.out.println("ind==========="+ind);
            btype.setSelection(ind);

            baccnt.setText(hm.glbObj.acnt);
            ifsc.setText(hm.glbObj.ifsccode);
            ben.setText(hm.glbObj.beneficiary);

            int ind1=ls2.indexOf(hm.glbObj.acctype_cur);
            acttype.setSelection(ind1);
        }
        else submit.setEnabled(true);

    }

    public boolean isValidEmailAddress(String s) {
        String regex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        return Pattern.compile(regex).matcher(s).matches();
    }

    // Escapes single quotes so a value can sit inside an SQL string literal
    private static String sqlEscape(String value) {
        // Doubling each quote keeps the value inside the literal, so "o'neil" becomes "o''neil".
        return value.replace("'", "''");
    }

    /**
     * Returns "BAD" for a non-200 status, "Success" or "Error" after the database update depending
     * on hm.log.error_code, and "" when any caught exception skips past those assignments. It runs
     * on the worker thread.
     */
    public String sendPost() {
        String retMsg="";
        String requestURL="";
        accnt_id="";
        // The error code is reset first so a failure left over from an earlier hm call cannot turn
        // this update into "Error".
        hm.log.error_code=0;

        try {
            // Setting the system property payment.url replaces the default endpoint, which lets
            // the same code post to another host.
            requestURL=System.getProperty("payment.url", "https://api.razorpay.com/v1/beta/accounts");

            URL url = new URL(requestURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/json");

            // Basic authentication sends key and pass joined by a colon and Base64-encoded.
            // NO_WRAP keeps the encoded value on one line, as a header value must be.
            String authorization = hm.glbObj.key + ":" + hm.glbObj.pass;
            conn.setRequestProperty("Authorization", "Basic "+new String(Base64.encode(authorization.getBytes(), Base64.NO_WRAP)));

            conn.setDoOutput(true);

            // Each value goes through JSONObject.quote, so quotes and backslashes in user text
            // stay inside their strings. Most values are lowercased and trimmed, but the IFSC code
            // is only trimmed so its case is kept. Parsing the text back into a JSONObject throws
            // JSONException for malformed text, and that leads to the "" result.
            JSONObject reqjson=new JSONObject("{\"name\": "+JSONObject.quote(accntname.toLowerCase().trim())+", \"email\": "+JSONObject.quote(emailtxt.toLowerCase().trim())+",\"tnc_accepted\":true, \"account_details\":{\"business_name\":"+JSONObject.quote(businessname.toLowerCase().trim())+",\"business_type\":"+JSONObject.quote(businesstype.toLowerCase().trim())+"},\"bank_account\":{\"ifsc_code\":"+JSONObject.quote(ifsccode.trim())+",\"beneficiary_name\":"+JSONObject.quote(beneficiary.toLowerCase().trim())+",\"account_type\":"+JSONObject.quote(acctype_cur.toLowerCase().trim())+",\"account_number\":"+JSONObject.quote(acnt.toLowerCase().trim())+"}}");
           System.out.println("object======"+reqjson.toString());

            Log.i("JSON", reqjson.toString());
            // writeBytes writes only the low eight bits of each char, so the body matches the text
            // only for characters up to U+00FF.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.writeBytes(reqjson.toString());

            os.flush();
            os.flush();
            os.close();

            Log.i("STATUS", String.valueOf(conn.getResponseCode()));
            Log.i("MSG" , conn.getResponseMessage());

            // HttpURLConnection caches the status after the first getResponseCode, so this repeat
            // call does not send the request again.
            this.code=conn.getResponseCode();

            String status=conn.getResponseMessage();
            System.out.println("Response status="+status);

            // Only exactly 200 counts as accepted; for example, a 201 reply is reported as "BAD"
            // and nothing is written to the database.
            if(this.code!=200)
            {
                retMsg="BAD";
            }
            else
            {

                BufferedReader in=new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer rsp = new StringBuffer();
                String inputLine;

                while ((inputLine = in.readLine()) != null)
                    rsp.append(inputLine);

                System.out.println("Reponse==========="+rsp.toString());

                // The reply must be a JSON object with a string "id". If it has none, getString
                // throws JSONException and the method returns "", because retMsg was never set.
                JSONObject json=new JSONObject(rsp.toString());
                this.accnt_id=json.getString("id");
                System.out.println("accnt_id==="+accnt_id);
                in.close();

                // The row for glbObj.hid receives the id as acntdesc plus the same normalized
                // values that were sent to the server, each passed through sqlEscape.
                String qry="update trueguide.photeltbl set acntdesc='"+sqlEscape(accnt_id)+"',acntholdername='"+sqlEscape(accntname.toLowerCase().trim())+"',email='"+sqlEscape(emailtxt.toLowerCase().trim())+"',businessname='"+sqlEscape(businessname.toLowerCase().trim())+"',btype='"+sqlEscape(businesstype.toLowerCase().trim())+"',acntno='"+sqlEscape(acnt.toLowerCase().trim())+"',ifsccode='"+sqlEscape(ifsccode.trim())+"',beneficiary='"+sqlEscape(beneficiary.toLowerCase().trim())+"',acnttype='"+sqlEscape(acctype_cur.toLowerCase().trim())+"' where hid='"+hm.glbObj.hid+"'";

                hm.non_select(qry);
                // hm.non_select reports failure through hm.log.error_code rather than by throwing,
                // so the code is checked right after the call.
                if(this.hm.log.error_code!=0)
                    retMsg="Error";
                if(this.hm.log.error_code==0)
                    retMsg="Success";

            }

            // The connection is disconnected only on the normal path, because an exception jumps
            // straight to its catch block.
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (ProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return retMsg;
    }


    /**
     * Shows a progress dialog while sendPost runs in the background, then turns its result string
     * into shared-state updates or a toast.
     */
    class Insert_Account_Details extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading;

        /** before starting background thread Shows progress Dialog **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String msg="";
            // The dialog title is hm.log.busyMsg when it is set, and a fixed loading text
            // otherwise.
            if(!hm.log.busyMsg.isEmpty())msg=hm.log.busyMsg;
            else msg="Please wait while we load from network";

            //this method will be running on UI thread
            pdLoading=ProgressDialog.show(VendorAccountDetails.this,msg,"loading...");

        }

        /** Send data to server **/
        @Override
        protected String doInBackground(String... args) {

            String got_svc_msg=sendPost();

            return got_svc_msg;

        }

        @Override
        protected void onPostExecute(String got_svc_msg) {

            //Remove the Progress Dialog
            pdLoading.dismiss();

             // Each list entry at h_pos is replaced by removing it and adding the new value at the
             // same index, so list lengths stay the same and the index still lines up across all
             // the parallel lists. The scalars are updated to match. glbObj receives the form text
             // as typed, while the database got the lowercased version.
             if(got_svc_msg.equalsIgnoreCase("Success"))
            {
                hm.glbObj.acnt_desc_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.acnt_desc_lst.add(hm.glbObj.h_pos,accnt_id);
                hm.glbObj.acnt_desc=accnt_id;

                hm.glbObj.accntname_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.accntname_lst.add(hm.glbObj.h_pos,accntname);
                hm.glbObj.accntname=accntname;

                hm.glbObj.emailtxt_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.emailtxt_lst.add(hm.glbObj.h_pos,emailtxt);
                hm.glbObj.emailtxt=emailtxt;

                hm.glbObj.businessname_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.businessname_lst.add(hm.glbObj.h_pos,businessname);
                hm.glbObj.businessname=businessname;

                hm.glbObj.businesstype_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.businesstype_lst.add(hm.glbObj.h_pos,businesstype);
                hm.glbObj.businesstype=businesstype;

                hm.glbObj.acnt_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.acnt_lst.add(hm.glbObj.h_pos,acnt);
                hm.glbObj.acnt=acnt;

                hm.glbObj.ifsccode_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.ifsccode_lst.add(hm.glbObj.h_pos,ifsccode);
                hm.glbObj.ifsccode=ifsccode;

                hm.glbObj.beneficiary_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.beneficiary_lst.add(hm.glbObj.h_pos,beneficiary);
                hm.glbObj.beneficiary=beneficiary;

                hm.glbObj.acctype_cur_lst.remove(hm.glbObj.h_pos);
                hm.glbObj.acctype_cur_lst.add(hm.glbObj.h_pos,acctype_cur);
                hm.glbObj.acctype_cur=acctype_cur;

                // Passing hm as the Context means HotelManagerLib must be a Context, so the toast
                // stays valid after this activity is replaced.
                Toast.makeText(hm,"Account Details Added Successful",Toast.LENGTH_SHORT).show();
                // The activity is restarted in a cleared task, and the new instance sees acnt_desc
                // set to the new id, so it shows the saved details with submit hidden.
                Intent booking = new Intent(VendorAccountDetails.this,VendorAccountDetails.class);
                booking.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(booking);

            }
            else if(got_svc_msg.equalsIgnoreCase("Error") || got_svc_msg.isEmpty())
                Toast.makeText(hm,"Something Wrong",Toast.LENGTH_SHORT).show();
            else if(got_svc_msg.equalsIgnoreCase("BAD"))
                Toast.makeText(hm,"BAD REQUEST",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads the hotel's stored account row through hm.get_generic_ex, which takes its query from
     * glbObj.tlvStr2. The columns come back in glbObj.genMap under keys "1" to "9" in select
     * order, and only the first row of each is used.
     */
    class Get_Account_Details extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading;

        /** before starting background thread Shows progress Dialog **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String msg="";
            if(!hm.log.busyMsg.isEmpty())msg=hm.log.busyMsg;
            else msg="Please wait while we load from network";

            //this method will be running on UI thread
            pdLoading=ProgressDialog.show(VendorAccountDetails.this,msg,"loading...");

        }

        /** Get data from server **/
        @Override
        protected String doInBackground(String... args) {

            String got_svc_msg="NODATA";

            hm.glbObj.tlvStr2="select acntdesc,acntholdername,email,businessname,btype,acntno,ifsccode,beneficiary,acnttype from trueguide.tvendoracntdtlstbl where hid='"+hm.glbObj.hid+"'";
            hm.get_generic_ex("");
            // An error code of 2 is treated as no row for this hotel, so "NODATA" is returned and
            // onPostExecute enables submit.
            if(hm.log.error_code==2)return got_svc_msg;


                hm.glbObj.genMap.get("1").get(0).toString();
                accntname=hm.glbObj.genMap.get("2").get(0).toString();
                emailtxt=hm.glbObj.genMap.get("3").get(0).toString();
                businessname=hm.glbObj.genMap.get("4").get(0).toString();
                businesstype=hm.glbObj.genMap.get("5").get(0).toString();
                acnt=hm.glbObj.genMap.get("6").get(0).toString();
                ifsccode=hm.glbObj.genMap.get("7").get(0).toString();
                beneficiary=hm.glbObj.genMap.get("8").get(0).toString();
                acctype_cur=hm.glbObj.genMap.get("9").get(0).toString();

                got_svc_msg="Success";

            return got_svc_msg;

        }

        @Override
        protected void onPostExecute(String got_svc_msg) {

            //Remove the Progress Dialog
            pdLoading.dismiss();

            // On success the form is filled the same way as the onCreate prefill, with submit
            // hidden.
            if(got_svc_msg.equalsIgnoreCase("Success"))
            {
                submit.setVisibility(View.INVISIBLE);
                frmname.setText(accntname);
                email.setText(emailtxt);
                bname.setText(businessname);
                System.out.println("businesstype======="+businesstype);

                System.out.println("ls1========"+ls1);
                int ind=ls1.indexOf(businesstype);
                System.out.println("ind==========="+ind);
                btype.setSelection(ind);

                baccnt.setText(acnt);
                ifsc.setText(ifsccode);
                ben.setText(beneficiary);

                int ind1=ls2.indexOf(acctype_cur);
                acttype.setSelection(ind1);
            }
                if(got_svc_msg.equalsIgnoreCase("NODATA"))
                    submit.setEnabled(true);


        }
    }

    /**
     * After the default back handling, Settings is started in a new cleared task, so leaving this
     * screen always lands on Settings.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent prof = new Intent(VendorAccountDetails.this, Settings.class);
        prof.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(prof);
    }

    /**
     * This is left empty because the interface requires it, and selections are only read at submit
     * time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
