/*
 * Builds a customer-wise khata report for the business hm.glbObj.hid as an HTML file and shows it
 * in a WebView. A background task runs two queries through the shared hm. One gets each customer's
 * total paid (negative amounts, negated) and the other gets their total payable (positive
 * amounts). Both results merge by customer name into a TreeMap, so rows come out sorted by name.
 * The HTML is written by hm.createReport, and the file path goes to onPostExecute, which loads it
 * only when it is non-empty. A query error sets a toast message in hm.log and yields an empty
 * path.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import trueguidelibrary.TrueGuideLibrary;

public class transaction_reports extends AppCompatActivity     {

    /**
     * Copied from splash_screen.hm when the activity is constructed, so it is null if the splash
     * screen never ran.
     */
    public HotelManagerLib hm = splash_screen.hm;
    WebView view;
    public String htmlPath="",filepath="";
    /**
     * Keyed by usrname, so rows with equal names share one entry. Iteration follows name order.
     */
    Map<String,khataObj> repObj = new TreeMap<String,khataObj>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_reports);

        view = (WebView)findViewById(R.id.webvew3);

        new AsyncTaskRunnerReport().execute();
    }

    // the report's query runs off the main thread; the page loads once it is written
    class AsyncTaskRunnerReport extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            return transaction_reports_main();
        }

        @Override
        protected void onPostExecute(String result) {
            htmlPath = result;
            // handleError runs before the empty-path check, so it is called on both failure and
            // success.
            filepath = Environment.getExternalStorageDirectory()+"//TrueGuide//Reports//reports//" + hm.glbObj.hid +"//";
            hm.error.handleError(transaction_reports.this);

            System.out.println("htmlPath="+htmlPath+"  view="+view);

            if(!htmlPath.isEmpty()) {
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setBuiltInZoomControls(true);
                view.getSettings().setDisplayZoomControls(false);

                view.loadUrl("file://"+htmlPath);
            }
        }
    }

    public String transaction_reports_main() {
        String tlvStr2;
        TrueGuideLibrary.getRandomNum(2);
        filepath = Environment.getExternalStorageDirectory()+
                "//TrueGuide//Reports//reports//" + hm.glbObj.hid +"//";
        File file = new File(filepath);

        // mkdirs creates the whole folder chain, which must exist before createReport writes into
        // it.
        if (!file.exists()) {
            file.mkdirs();
        }
        // every customer of this business, with what each has paid (0 if nothing yet)
        tlvStr2="  select usrname,coalesce(sum(amount*(-1)) filter (where amount < 0),0) from trueguide.userkhatatbl,trueguide.tusertbl where hid=? and tusertbl.usrid=userkhatatbl.usrid group by userkhatatbl.usrid,usrname ";
        hm.glbObj.tlvStr2 = tlvStr2;

        // Binds hid to the single ? placeholder. Afterwards genMap holds column lists under "1"
        // (names) and "2" (sums), parallel by index.
        hm.get_generic_ex(tlvStr2, hm.glbObj.hid);
        if(hm.log.error_code == 101) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        }
        // Code 2 (no rows) stops the whole report, even though the second query could still return
        // rows.
        if(hm.log.error_code == 2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No Orders Found";
            return "";
        }
        if(hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }


        List lst = hm.glbObj.genMap.get("1");
        List lst2 = hm.glbObj.genMap.get("2");

        khataObj repObjVal;
        int i ;
        // Example: the row ("Ravi", "150") sets Ravi's paid_amt to 150.0.
        for(i = 0; i < lst.size(); i++) {
            repObjVal = repObj.get(lst.get(i).toString());
            if(repObjVal == null) {
                repObjVal = new khataObj();
            }
            repObjVal.paid_amt = Double.parseDouble(lst2.get(i).toString());
            repObj.put(lst.get(i).toString(),repObjVal);
        }

        // Only positive amounts are counted here. A customer who has only payments gets no
        // payable_amt, and their remaining_amt is never set by this method.
        tlvStr2="  select usrname,sum(amount) from trueguide.userkhatatbl,trueguide.tusertbl where hid=? and tusertbl.usrid=userkhatatbl.usrid and amount > 0 group by userkhatatbl.usrid,usrname ";
        hm.glbObj.tlvStr2 = tlvStr2;
        hm.get_generic_ex(tlvStr2, hm.glbObj.hid);
        if(hm.log.error_code == 101) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        }
        if(hm.log.error_code == 2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No Orders Found";
            return "";
        }
        if(hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }
        lst = hm.glbObj.genMap.get("1");
        lst2 = hm.glbObj.genMap.get("2");
        for(i = 0; i < lst.size(); i++) {
            repObjVal = repObj.get(lst.get(i).toString());
            if(repObjVal == null) {
                repObjVal = new khataObj();
            }
            repObjVal.payable_amt = Double.parseDouble(lst2.get(i).toString());
            // Relies on paid_amt from the first loop, so the queries must run in this order.
            // Example: payable 500 and paid 150 give a balance of 350.0.
            repObjVal.remaining_amt = repObjVal.payable_amt - repObjVal.paid_amt;
            repObj.put(lst.get(i).toString(),repObjVal);
        }


        String str;
        String tstr = "";
        int sl = 0;

        for(Map.Entry<String, khataObj> entry : repObj.entrySet()) {
            String key = entry.getKey();
            khataObj value = entry.getValue();
            sl++;
            // htmlEncode escapes names so characters like < or & cannot break the table markup.
            str= "<tr><td>"+sl+"</td><td>"+TextUtils.htmlEncode(key)+"</td><td>"+ value.payable_amt +"</td><td>"+ value.paid_amt +"</td><td>"+ value.remaining_amt +"</td></tr>";
            tstr = tstr + str;
        }

        str= "<br><br><center> <h1> Customerwise Khata Report </h1> </center><br><center><tr><td>Between  "+hm.glbObj.from_reports+" to "+hm.glbObj.to_reports+" </td></tr> <br><br><br><table border=\"1\"><h2> <tr><td>Sl.No</td><td>CUSTOMER NAME</td><td>TOTAL PAYBLE </td><td>TOTAL PAID</td><td>BALANCE AMOUNT</td></h2></tr>";
        str = str+tstr+"</table>";
        htmlPath = filepath+"orderwise.html";

        // centername is saved and restored around createReport, so whatever that call does to it
        // does not outlast the call.
        String vblCntName = hm.glbObj.centername;

        hm.createReport(str, htmlPath);
        hm.glbObj.centername = vblCntName;

        return htmlPath;
    }


    /**
     * Creates the folder, then returns null if htmlPath already exists. Otherwise it returns a
     * UTF-8 PrintWriter, or null if opening fails, and the caller owns and must close the writer.
     */
    public PrintWriter get_writer_stream() {
        PrintWriter writer = null;
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(htmlPath);

        System.out.println("filepath="+filepath+"  htmlPath="+htmlPath);
        if (file.exists()) {
            System.out.println("File exists ");
            return null;
        }



        try {
            writer = new PrintWriter(htmlPath, "utf-8");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return writer;
    }





    @Override
    public void onBackPressed() {
        // The flag is set before leaving, so it is already in place when onPause calls
        // disconnect_connection.
        hm.log.dont_disconnect = true;
        Intent intn = new Intent(this, Reports.class);
        intn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intn);
        finish();
    }


    @Override
    protected void onPause() {
        System.out.println("Activity paused");
        // Runs on every pause, including when the screen goes to the background.
        hm.log.disconnect_connection();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }








}
