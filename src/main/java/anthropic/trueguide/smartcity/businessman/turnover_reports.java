/*
 * Builds a day-by-day turnover report for the business hm.glbObj.hid between from_reports and
 * to_reports, and shows it in a WebView. A background task runs two date-grouped queries through
 * the shared hm: daily positive sums (turnover) and daily negative sums (payments, still
 * negative). Their rows are paired by index. Each row shows turnover, the paid amount negated, and
 * the balance (turnover plus the negative sum), with a totals row at the end. hm.createReport
 * writes the HTML, and onPostExecute loads it only when the returned path is non-empty. Query
 * errors set a toast message in hm.log and return an empty path.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import trueguidelibrary.TrueGuideLibrary;

public class turnover_reports extends AppCompatActivity     {

    /**
     * Copied from splash_screen.hm when the activity is constructed, so it is null if the splash
     * screen never ran.
     */
    public HotelManagerLib hm = splash_screen.hm;

    WebView view;
    public String htmlPath="",filepath="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_reports);

        view = (WebView)findViewById(R.id.webvew5);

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
            filepath = Environment.getExternalStorageDirectory()+"//TrueGuide//Reports//reports//" + hm.glbObj.hid +"//";
            // handleError runs before the empty-path check, so it is called on both failure and
            // success.
            hm.error.handleError(turnover_reports.this);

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
        // both queries give every day of the range with a transaction, in order, so their rows pair by day
        tlvStr2="select tdate,coalesce(sum(amount) filter (where amount > 0),0) from trueguide.userkhatatbl where hid=? and tdate >= ? and tdate <= ? group by tdate order by tdate";
        hm.glbObj.tlvStr2 = tlvStr2;

        List ttempturnoverlist = null, turnoverlist = null, datelist = null;
        // Binds hid, from_reports and to_reports to the three ? placeholders, in that order.
        hm.get_generic_ex(tlvStr2, hm.glbObj.hid, hm.glbObj.from_reports, hm.glbObj.to_reports);
        if(hm.log.error_code == 101) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        }
        if(hm.log.error_code == 2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No data Found";
            return "";
        }
        if(hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }
        // Always true here, because every nonzero code has already returned.
        if(hm.log.error_code == 0) {
            datelist= hm.glbObj.genMap.get("1");
            turnoverlist= hm.glbObj.genMap.get("2");

            tlvStr2="select tdate,coalesce(sum(amount) filter (where amount < 0),0) from trueguide.userkhatatbl where hid=? and tdate >= ? and tdate <= ? group by tdate order by tdate ";
            hm.glbObj.tlvStr2 = tlvStr2;
            hm.get_generic_ex(tlvStr2, hm.glbObj.hid, hm.glbObj.from_reports, hm.glbObj.to_reports);
            if(hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "NO INTERNET Connection";
                return "";
            }
            if(hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No transaction Found";
                return "";
            }
            if(hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something Went Wrong";
                return "";
            }
            if(hm.log.error_code == 0) {
                // datelist is replaced by the second query's dates, and the pairing below relies
                // on them matching the first query's dates.
                datelist= hm.glbObj.genMap.get("1");
                ttempturnoverlist= hm.glbObj.genMap.get("2");
            }
        }




        String str;
        String tstr = "";
        String turnover ="", paidamt ="", balamt ="";
        double totalturnover = 0,totalpaidamt = 0, totalbalamt = 0;
        tstr= "<br><br><center> <h1> TurnOver Report </h1> </center><br><center><tr><td>Between  &nbsp;&nbsp;"+hm.glbObj.from_reports+" &nbsp;&nbsp;To&nbsp;&nbsp; "+hm.glbObj.to_reports+" </td></tr></center> <br><table border=\"1\"> <tr><td>Sl.No</td><td>Date</td><td>Turn Over</td><td>Paid Amount</td><td> Balance</td></tr>";
        for(int i = 0;i < datelist.size();i++) {

            // Example: turnover 1000 with a negative sum of -400 gives paid "400.0" and balance
            // 600.0.
            double turnoverToPrint = Double.parseDouble(turnoverlist.get(i).toString()) + Double.parseDouble(ttempturnoverlist.get(i).toString());
            // paidamt is built as a string for the cell and then parsed back to add to the total.
            paidamt =  0 - Double.parseDouble(ttempturnoverlist.get(i).toString()) + "";
            totalpaidamt=totalpaidamt+(Double.parseDouble(paidamt));
            turnover =  turnoverlist.get(i).toString();
            totalturnover = totalturnover + (Double.parseDouble(turnover));
            balamt =  turnoverToPrint  + "";
            totalbalamt=totalbalamt+(Double.parseDouble(balamt));
            // The Turn Over cell prints the query's raw string, while paid and balance print Java
            // double text such as "400.0".
            str= "<tr><td>"+(i+1)+"</td><td>"+datelist.get(i).toString()+"</td><td>"+ turnoverlist.get(i).toString() +"</td><td>"+ paidamt +"</td><td>"+balamt +"</td></tr>";
            tstr = tstr + str;
        }


        // The label spans the Sl.No and Date columns, so the three totals line up under their
        // columns.
        str = "<tr><td colspan=\"2\">Total</td><td>"+ totalturnover+"</td><td>"+ totalpaidamt+"</td><td>"+totalbalamt+"</td></tr>";
        tstr= tstr + str;
        str= "</table>";
        tstr= tstr + str;

        // Uses the same orderwise.html name and folder as the customer-wise report, so each run
        // overwrites the other's file.
        htmlPath = filepath+"orderwise.html";

        String vblCntName = hm.glbObj.centername;

        hm.createReport(tstr, htmlPath);
        hm.glbObj.centername = vblCntName;

        return htmlPath;
    }


    /**
     * Creates the folder, then returns null if htmlPath already exists. Otherwise it returns a
     * UTF-8 PrintWriter, or null if opening fails.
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
        hm.log.disconnect_connection();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }








}
