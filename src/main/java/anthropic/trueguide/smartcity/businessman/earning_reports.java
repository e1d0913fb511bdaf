/*
 * Builds an item-wise sales report: per item, the quantity sold and its cost over orders dated
 * from hm.glbObj.from_reports to hm.glbObj.to_reports for hotel hid and user userid. The report is
 * written as an HTML file under external storage and shown in a WebView. onCreate sets the folder
 * path and starts the task. itemwise_reports_main runs the query in the background and returns the
 * file path, or an empty string after leaving a message in hm.log. onPostExecute calls
 * hm.error.handleError and loads the file. onPause always calls disconnect_connection; back
 * navigation sets hm.log.dont_disconnect first.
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

public class earning_reports extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * Empty means no report; onPostExecute overwrites it with the task's result.
     */
    public String htmlPath = "";
    public String filepath="";
    WebView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_reports);

        view = (WebView) this.findViewById(R.id.webvew1);
        // Must be set before the task starts, because itemwise_reports_main and get_writer_stream
        // build on it; the trailing separator lets a file name be appended directly.
        filepath=Environment.getExternalStorageDirectory()+"//TrueGuide//Reports//reports//"+hm.glbObj.hid+"//";




        new AsyncTaskRunnerReport().execute();
    }

    // the report's query runs off the main thread; the page loads once it is written
    class AsyncTaskRunnerReport extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            return itemwise_reports_main();
        }

        @Override
        protected void onPostExecute(String result) {
            htmlPath = result;
            // Called on the UI thread for every result, including failures whose message was left
            // in hm.log.toastMsg.
            hm.error.handleError(earning_reports.this);

            System.out.println("htmlPath="+htmlPath+"  view="+view);
            if(!htmlPath.isEmpty()) {
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setBuiltInZoomControls(true);
                view.getSettings().setDisplayZoomControls(false);
                view.loadUrl("file://" + htmlPath);
            }
        }
    }





    public  String itemwise_reports_main()
    {
        hm.log.getRandomNum(2);

        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();

        // The four ? placeholders are bound in order: from date, to date, hid, userid. The inner
        // select finds orders in range whose thmtbl row matches hid and the user with status '1'.
        // The outer query groups those orders' items into columns itemid, itemname, summed
        // quantity, unit cost and cost times quantity.
        hm.get_generic_ex("  select itemid,itemname,sum(quantity),itemcost,(itemcost*sum(quantity)) from trueguide.tdoitemtbl where doid in (select tdotbl.doid from trueguide.tdotbl,trueguide.thmtbl,trueguide.tdoitemtbl where   dodate >= ? and dodate <= ? and thmtbl.hid=? and hmusrid=? and thmtbl.status='1' and thmtbl.hmid=tdotbl.hmid and tdoitemtbl.doid=tdotbl.doid group by tdotbl.doid) group by itemid,itemname,itemcost ",
                hm.glbObj.from_reports, hm.glbObj.to_reports, hm.glbObj.hid, hm.glbObj.userid);


        // 101 and 2 are tested before the general non-zero case so each gets its own message; each
        // failure returns "" so no page is loaded.
        if(hm.log.error_code==101)
        {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        }


        if(hm.log.error_code==2)
        {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No Orders Found";
            return "";
        }

        if(hm.log.error_code!=0)
        {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }


        // genMap keys are 1-based column positions as strings, matching the five selected columns.
        List item_id=hm.glbObj.genMap.get("1");
        List item_name=hm.glbObj.genMap.get("2");
        List item_quantity=hm.glbObj.genMap.get("3");
        List item_cost=hm.glbObj.genMap.get("4");
        List item_total=hm.glbObj.genMap.get("5");



        String html="<br><br><center> <h1> ITEMWISE REPORT </h1> </center>" +
                "<br><center><tr><td>Between  "+hm.glbObj.from_reports+" to "+hm.glbObj.to_reports+" </td></tr> " +
                "<br><br><br><table border=\"1\"><h2> <tr><td>Sl.No</td><td>ITEM NAME</td><td>QUANTITY</td><td>Cost Per Item</td><td>Total Cost</td></h2></tr>";

        // Sums the fifth column; totals "120.0" and "45.5" give 165.5, and a non-numeric value
        // makes Double.parseDouble throw NumberFormatException.
        double Grand_total=0;

        int i=0;
        while(i<item_id.size())
        {
            // Only the item name is HTML-encoded; the numeric columns are inserted as returned.
            html+="<tr><td>"+(i+1)+"</td><td>"+TextUtils.htmlEncode(item_name.get(i).toString())+"</td><td>"+item_quantity.get(i).toString()+"</td><td>"+item_cost.get(i).toString()+"</td><td>"+item_total.get(i).toString()+"</td></tr>";
            Grand_total+=Double.parseDouble(item_total.get(i).toString());
            i++;
        }

        // colspan 4 places the sum under the Total Cost column.
        html+="<tr><td colspan=\"4\"><center>GRAND TOTAL</center></td><td>"+Grand_total+"</td><tr></table>";


        // The file name is fixed, so every run targets the same file in the hid folder.
        htmlPath=filepath+"itemwise.html";

        // createReport may change centername, so it is restored afterwards
        String cname=hm.glbObj.centername;

        hm.createReport(html,htmlPath);
        hm.glbObj.centername=cname;

        return htmlPath;

    }




    /**
     * Returns null when the report file already exists or when it cannot be opened; on success the
     * caller owns the writer and must close it.
     */
    public PrintWriter get_writer_stream()
    {

        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();


        File report_html = new File(htmlPath);

        System.out.println("filepath="+filepath+"  htmlPath="+htmlPath);


        if(report_html.exists()) {
            System.out.println("File exists ");
            return  null;
        }



        PrintWriter out=null;


        try {
            // This constructor creates or truncates the file with UTF-8 encoding; it throws
            // FileNotFoundException if the file cannot be created.
            out = new PrintWriter(htmlPath, "utf-8");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        return out;

    }


    @Override
    public void onBackPressed() {
        // Set before navigating away; onPause, which follows, calls disconnect_connection.
        hm.log.dont_disconnect=true;

        Intent myIntent = new Intent(earning_reports.this, Reports.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        finish();
    }



    @Override
    protected void onPause() {
        System.out.println("Activity paused");
        // Runs on every pause, including when the screen is left through back navigation.
        hm.log.disconnect_connection();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }



}
