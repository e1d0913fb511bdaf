/*
 * Builds an HTML orderwise report for one hotel and shows it in a WebView. onCreate starts an
 * AsyncTask whose background step queries orders for the date range, hotel and user held in
 * hm.glbObj, turns each row into a table row, and writes the page through hm.createReport. The
 * path, or "" on any error, returns to onPostExecute, which calls hm.error.handleError and loads
 * the file only for a non-empty path. Back returns to Reports, and each pause calls
 * disconnect_connection.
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

import trueguidelibrary.TrueGuideLibrary;

public class orderwise_reports extends AppCompatActivity {
    public HotelManagerLib hm;
   WebView view;
      public String htmlPath,filepath;
   
    public orderwise_reports() {
        hm=splash_screen.hm;
        htmlPath="";
        filepath="";
      }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderwise_reports);
        view=(WebView)findViewById(R.id.webvew2);
        new AsyncTaskRunnerReport().execute();
    }

    // the report's query runs off the main thread; the page loads once it is written
    class AsyncTaskRunnerReport extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            return orderwise_reports_main();
        }

        @Override
        protected void onPostExecute(String result) {
            htmlPath=result;
            filepath=Environment.getExternalStorageDirectory() + "//TrueGuide//Reports//reports//" + hm.glbObj.hid + "//";
            // handleError gets the activity after every run, whether or not the background step
            // set a toast.
            hm.error.handleError(orderwise_reports.this);

            System.out.println("htmlPath="+htmlPath+"  view="+view);
            // An empty path is how the background step signals an error, so nothing loads then.
            if(!htmlPath.isEmpty())
            {
                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setBuiltInZoomControls(true);
                view.getSettings().setDisplayZoomControls(false);
                view.loadUrl("file://"+htmlPath);
            }
        }
    }
    public String orderwise_reports_main(){
        TrueGuideLibrary.getRandomNum(2);
        // One folder per hotel id under external storage, created with its parents if absent.
        filepath= Environment.getExternalStorageDirectory() + "//TrueGuide//Reports//reports//" + hm.glbObj.hid + "//";
        File f=new File(filepath);
        if(!f.exists())
            f.mkdirs();
        //Get details from database
        hm.get_generic_ex("  select tdotbl.doid,tdotbl.hid,sum(tdoitemtbl.quantity*tdoitemtbl.itemcost),dodate,tdotbl.status,name,hotelname from trueguide.tdotbl,trueguide.thmtbl,trueguide.tdoitemtbl where   dodate >= ?"
                + " and dodate <= ? and thmtbl.hid=?"
                + " and hmusrid=? and thmtbl.status='1' and thmtbl.hmid=tdotbl.hmid and tdoitemtbl.doid=tdotbl.doid group by tdotbl.doid,tdotbl.hid,dodate,tdotbl.status,name,hotelname  ",
                hm.glbObj.from_reports, hm.glbObj.to_reports, hm.glbObj.hid, hm.glbObj.userid);
        // get_generic_ex binds from_reports, to_reports, hid and userid to the four placeholders
        // in that order; each result row is one order, its amount the sum of quantity times
        // itemcost. Codes 101 and 2 get their own toasts, any other nonzero code a generic one,
        // and each returns "".
        if (hm.log.error_code == 101) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        }
        if (hm.log.error_code == 2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No Orders Found";
            return "";
        }
        if (hm.log.error_code != 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }
        
        //Make report based on Orders count
         List doiidlst =hm.glbObj.genMap.get("1");
         // Keys 1 to 7 follow the seven selected columns in order, and each list is indexed by row
         // i, so all must be at least as long as doiidlst.
         List hid =hm.glbObj.genMap.get("2");
         List orderamountlst =hm.glbObj.genMap.get("3");
         List dodate =hm.glbObj.genMap.get("4");
         List orderstatus =hm.glbObj.genMap.get("5");
         List ordercustomer =hm.glbObj.genMap.get("6");
         List hotel =hm.glbObj.genMap.get("7");
        

        String HTMLTABLE="";
        String s=""; 
                HTMLTABLE +=  "<br><br><center> <h1> ORDERWISE REPORT </h1> </center><br><center><tr><td>Between  " + hm.glbObj.from_reports + " to "
                        +   hm.glbObj.to_reports + " </td></tr>"+
                        " <br><table border=\"1\">"  +
                        " <tr>" +
                        "<td>" + "Sl.No" + "</td>" +
                        "<td>" + "Order Date" + "</td>" +
                        "<td>" + "Customer Nmae" + "</td>" +
                        "<td>" + "Order Status" + "</td>" +
                        "<td>" + "Order Ammount" + "</td>" +
                        "<td>" + "Hotel Name" + "</td>" +
                        " </tr>";
        for (int i=0;i<doiidlst.size();i++) 
        {
           
            // Status "0" to "4" map to Pending through Delivery Confirmed and "-1" to Rejected;
            // status "3" shows Delivered.
            if(orderstatus.get(i).toString().equalsIgnoreCase("0"))
                s="Pending";
            if(orderstatus.get(i).toString().equalsIgnoreCase("1"))
                s="Assigned";
            if(orderstatus.get(i).toString().equalsIgnoreCase("2"))
                s="On the way";
            if(orderstatus.get(i).toString().equalsIgnoreCase("3"))
                s="Delivered";
            if(orderstatus.get(i).toString().equalsIgnoreCase("4"))
                s="Delivery Confirmed";
              if(orderstatus.get(i).toString().equalsIgnoreCase("-1"))
                s="Rejected";
            // Sl.No counts from 1 (i = 0 gives 1); only customer and hotel names are HTML-encoded.
            HTMLTABLE +="<tr>" +
                        "<td>" + (i+1) + "</td>" +
                        "<td>" + dodate.get(i).toString() + "</td>" +
                        "<td>" + TextUtils.htmlEncode(ordercustomer.get(i).toString()) + "</td>" +
                        "<td>" + s + "</td>" +
                        "<td>" + orderamountlst.get(i).toString() + "</td>" +
                        "<td>" + TextUtils.htmlEncode(hotel.get(i).toString()) + "</td>" +
                        "</tr>";
        }
        HTMLTABLE += "</table>";
        htmlPath=filepath+"orderwise.html";
        // centername is saved before createReport and restored after, so any change createReport
        // makes to it does not last.
        String temp=hm.glbObj.centername;
        hm.createReport(HTMLTABLE, htmlPath);
        hm.glbObj.centername=temp;
         return htmlPath;   
    }
    
    /**
     * Opens htmlPath for UTF-8 writing, creating the folder first. Returns null if the file
     * already exists or cannot be opened, so callers must check for null and close what they get.
     */
    public PrintWriter get_writer_stream(){
        File f=new File(filepath);
        if(!f.exists())
            f.mkdirs();
        File f1=new File(htmlPath);
        PrintWriter pw_Stream = null;
        System.out.println("filepath="+filepath+"  htmlPath="+htmlPath);
        if (f1.exists())
        {

            System.out.println("File exists ");
            return null;
        }
        try {
            pw_Stream = new PrintWriter(htmlPath, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return pw_Stream;
    }
    /**
     * The flags clear the current task so Reports starts as its only activity.
     */
    public void onBackPressed() {
        hm.log.dont_disconnect = true;
        Intent intent= new Intent(orderwise_reports.this,Reports.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    
    
    
    
    /**
     * Runs on every pause, including the one that follows onBackPressed, which sets
     * dont_disconnect first.
     */
    protected void onPause() {
        System.out.println("Activity paused");
        hm.log.disconnect_connection();
        super.onPause();
    }

    protected void onResume() {
        

        super.onResume();
    }
    
}
