/*
 * Builds an HTML consumption report for business hid between from_reports and to_reports, saves it
 * under external storage and shows it in a WebView. onCreate starts AsyncTaskRunnerReport, whose
 * background step runs orderwise_reports_main. That method makes the report folder, runs a grouped
 * query summing quantities per package, builds the table, hands it to hm.createReport and returns
 * the file path, or "" on failure. onPostExecute calls hm.error.handleError and loads the file
 * only for a non-empty path. get_writer_stream is a separate helper that opens a UTF-8 writer at
 * htmlPath only when no file exists there.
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

public class consumption_reports extends AppCompatActivity {
    public HotelManagerLib hm =  splash_screen.hm;
    WebView view;
    /**
     * Stays "" until a report is produced; onPostExecute uses emptiness to decide whether to load
     * the page.
     */
    public String htmlPath = "";
    public String filepath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_reports);
        view = (WebView) findViewById(R.id.webvew6);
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
            htmlPath = result;
            // Recomputed on the UI thread with the same expression used in orderwise_reports_main.
            consumption_reports.this.filepath = Environment.getExternalStorageDirectory() + "//TrueGuide//Reports//reports//"+hm.glbObj.hid+"//";
            // Runs before the emptiness check, so it sees both outcomes; the failure branches set
            // toastBox and toastMsg beforehand.
            hm.error.handleError(consumption_reports.this);
            System.out.println("htmlPath="+htmlPath+"  view="+view);
            if(!htmlPath.isEmpty()) {

                view.getSettings().setJavaScriptEnabled(true);

                // Built-in zoom with the on-screen buttons hidden lets the table be pinch-zoomed.
                view.getSettings().setBuiltInZoomControls(true);

                view.getSettings().setDisplayZoomControls(false);

                view.loadUrl("file://"+htmlPath);
            }
        }
    }

    public String orderwise_reports_main(){


        TrueGuideLibrary Log = hm.log;
        TrueGuideLibrary.getRandomNum(2);
        // The hid segment gives each business its own folder; mkdirs also creates missing parent
        // folders.
        this.filepath = Environment.getExternalStorageDirectory() + "//TrueGuide//Reports//reports//"+hm.glbObj.hid+"//";
        File reports = new File(filepath);
        if(!reports.exists())
        {
            reports.mkdirs();
        }
        // The three ? are bound in order hid, from_reports, to_reports, keeping orders whose
        // dodate lies in that inclusive range. Per package, the summed quantity is multiplied by
        // the package qty and then divided by unitmultiplier; for example, quantities 3 and 2 with
        // qty 500 and unitmultiplier 1000 give (5*500)/1000, followed by '-' and the unit.
        hm.get_generic_ex("select concat(itemname,'-',titempackagetbl.descrption),concat((sum(tdoitemtbl.quantity)*(titempackagetbl.qty)/unitmultiplier),'-',unit),tdoitemtbl.pkgid from trueguide.tdoitemtbl,trueguide.titempackagetbl where tdoitemtbl.doid in(select doid from trueguide.tdotbl where hid=? and dodate >= ? and dodate <= ? order by doid) and tdoitemtbl.pkgid=titempackagetbl.pkgid group by tdoitemtbl.pkgid,titempackagetbl.qty,unitmultiplier,unit,itemname,titempackagetbl.descrption ",
                hm.glbObj.hid, hm.glbObj.from_reports, hm.glbObj.to_reports);
        // Each failure sets a toast message and returns "", so onPostExecute loads nothing.
        if(hm.log.error_code==101) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "NO INTERNET Connection";
            return "";
        } else if(hm.log.error_code==2) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "No Orders Found";
            return "";
        }
        else if(hm.log.error_code !=0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "Something Went Wrong";
            return "";
        }
        // orderid holds column 1 (item name and description) and custbuyrating holds column 2
        // (quantity and unit), despite their names.
        List<String> orderid=null,custbuyrating=null;
        if(hm.log.error_code==0) {
            orderid = hm.glbObj.genMap.get("1");
            custbuyrating = hm.glbObj.genMap.get("2");
        }
        String centername = "<br><br><center> <h1> Consumption Report </h1> </center><br><center><tr><td>Between  &nbsp;&nbsp;"+hm.glbObj.from_reports+" &nbsp;&nbsp;To&nbsp;&nbsp; "+hm.glbObj.to_reports+" </td></tr></center>";

        String query_res = centername + " <br><table border=\"1\"> ";

        query_res+="<tr><td>Sl.No</td><td>Item Name</td><td>Consumed Quantity</td>";
        // Serial numbers start at 1. Cell text is HTML-escaped, so a name containing < or & cannot
        // break the table.
        for (int  i=0;i<orderid.size();i++) {
            query_res+="<tr><td>"+(i+1)+"</td><td>"+TextUtils.htmlEncode(orderid.get(i).toString())+"</td>" + "<td>"+TextUtils.htmlEncode(custbuyrating.get(i).toString())+"</td></tr>";
        }

        query_res+="</table>";

        // The file name is fixed, so every date range for a given hid targets the same path.
        this.htmlPath = this.filepath+"orderwise.html";
        // createReport may change the center name, so it is restored afterwards
        centername = hm.glbObj.centername;
        hm.createReport(query_res, htmlPath);
        hm.glbObj.centername = centername;
        return this.htmlPath;
    }

    /**
     * Returns null when a file already exists at htmlPath or when opening fails; the exceptions
     * are only printed, so callers must handle null.
     */
    public PrintWriter get_writer_stream() {
        File reports = new File(filepath);
        if(!reports.exists())
        {
            reports.mkdirs();
        }
        File dir = new File(this.htmlPath);

        System.out.println("filepath=" + filepath + "  htmlPath=" + htmlPath);

        if (dir.exists()) {
            System.out.println("File exists ");
            return null;
        }

        PrintWriter out = null;
        try {
            out = new PrintWriter(this.htmlPath, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return out;

    }

    @Override
    public void onBackPressed() {
        // dont_disconnect is set before Reports starts; finish() then removes this screen, since
        // CLEAR_TASK affects only the new task.
        hm.log.dont_disconnect = true;
        Intent vntintent = new Intent(this, Reports.class);
        vntintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(vntintent);
        finish();
    }
    @Override
    protected void onPause() {
        System.out.println("Activity paused");
        // The connection held by hm.log is closed each time the screen is paused, before
        // super.onPause.
        hm.log.disconnect_connection();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
