/*
 * Builds an HTML receipt for the current order from hm.glbObj fields and shows it in a WebView.
 * bill_reports lays out one table row per ordered package, followed by total, paid, remaining, old
 * and overall balance. It has hm.createReport write the markup into a per-hotel folder on external
 * storage, and onCreate loads the returned path. Every pause closes the hm connection, while back
 * sets dont_disconnect and returns to Manage_Order_New.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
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

import trueguidelibrary.TrueGuideLibrary;

public class Generate_bill extends AppCompatActivity {
    WebView view;
    /**
     * Taken from splash_screen.hm each time an instance is created.
     */
    public HotelManagerLib hm = splash_screen.hm;
    public String htmlPath = "";
    public String filepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_bill);
        this.view = (WebView) findViewById(R.id.webvew7);
        // bill_reports also sets filepath and htmlPath, so the assignment below writes the same
        // folder again.
        this.htmlPath = bill_reports();

        filepath=Environment.getExternalStorageDirectory()
                + "//TrueGuide//Reports//reports//"+hm.glbObj.hid+"//";

        System.out.println("htmlPath=" + htmlPath + "  view=" + view);
        if (!this.htmlPath.isEmpty()) {
            this.view.getSettings().setJavaScriptEnabled(true);
            this.view.getSettings().setBuiltInZoomControls(true);
            this.view.getSettings().setDisplayZoomControls(false);
            this.view.loadUrl("file://" + this.htmlPath);
        }

    }


    /**
     * Writes the receipt for the current order and returns its path, filepath + "Recipt.html". The
     * per-hotel folder is created first if it is missing.
     */
    public String bill_reports() {

        String name = "";

        TrueGuideLibrary.getRandomNum(2);

        filepath=Environment.getExternalStorageDirectory()
                + "//TrueGuide//Reports//reports//"+hm.glbObj.hid+"//";

        File dir  =  new File( filepath );

        if (!dir.exists())
        {
            // mkdirs also creates any missing parents under /TrueGuide/Reports.
            dir.mkdirs();
        }
        // Customer-supplied text goes through htmlEncode, so characters such as < or & appear as
        // text and do not change the markup.
        String reports = "<br><br><center> <h1>  RECEIPT </h1> </center>"+
                "<br><tr><td>Date :  "+TextUtils.htmlEncode(String.valueOf(this.hm.glbObj.dodate))+" </td>"+
                "<center><td> Customer Name : "+TextUtils.htmlEncode(String.valueOf(this.hm.glbObj.usrname1))+" </td></center></tr> "+
                "<br><table border=\"1\"> "+
                "<tr><td>Sl.No</td><td>Item Name</td><td>Quantity</td><td>Item Cost</td><td>Total Cost</td>";


        // Remaining equals the order amount minus the paid amount, e.g. amt 500 and Paidamt "300"
        // give 200.0; a non-numeric Paidamt makes parseDouble throw.
        double remaing=this.hm.glbObj.amt -Double.parseDouble(this.hm.glbObj.Paidamt);

        // The row count follows o_pkg_desc, so o_itemname, o_quantitity and o_itemcost must each
        // have at least that many entries.
        for (int i = 0; i < this.hm.glbObj.o_pkg_desc.size(); i++){
            // The line total is quantity times unit cost, e.g. "2" and "45.5" give 91.0.
            double total_cost=Double.parseDouble(this.hm.glbObj.o_quantitity.get(i).toString())*Double.parseDouble(this.hm.glbObj.o_itemcost.get(i).toString());
            reports+="<tr><td>"+(i+1)+"</td><td>"+TextUtils.htmlEncode(this.hm.glbObj.o_itemname.get(i).toString())+" - "+TextUtils.htmlEncode(this.hm.glbObj.o_pkg_desc.get(i).toString())+"</td><td>"+TextUtils.htmlEncode(this.hm.glbObj.o_quantitity.get(i).toString())+"</td><td>"+TextUtils.htmlEncode(this.hm.glbObj.o_itemcost.get(i).toString())+"</td><td>"+total_cost+"</td></tr>";
        }
        // Overall balance adds earlier dues, e.g. old_rem 150 plus remaining 200.0 gives 350.0.
        double total_balance=this.hm.glbObj.old_rem+remaing;

        reports+="<tr> "+ "<td colspan=\"4\"><center>Total Amount<center></td> <td> "+ this.hm.glbObj.amt +" </td></tr>" +
                "<tr><td colspan=\"4\"> <center>Paid Amount<center></td>  <td>"+this.hm.glbObj.Paidamt + " </td></tr>"
                +"<tr><td colspan=\"4\"> <center>Remaining Amount<center></td> <td>"+ remaing+ " </td></tr>"
                 + "<tr><td colspan=\"4\"> <center>Old Balance <center></td> <td>"+ this.hm.glbObj.old_rem + " </td></tr>"

                +"<tr><td colspan=\"4\"> <center>Total Balance <center></td> <td>"+ total_balance + " </td></tr>";

        reports+="</table><br><br><br><p style=text-align:left>Seal and Sign</p>";

        htmlPath = filepath + "Recipt.html";
        // centername is saved before createReport and written back afterwards, so it keeps its
        // value from before the call.
        name  = this.hm.glbObj.centername;

        this.hm.createReport(reports,htmlPath);
        this.hm.glbObj.centername = name;

        return htmlPath;
    }

    /**
     * Returns null if htmlPath already exists or cannot be opened; otherwise returns a UTF-8
     * PrintWriter on it, which the caller must close.
     */
    public PrintWriter get_writer_stream() {


        File dir  =  new File( filepath );

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        PrintWriter writer = null;

        File file = new File( htmlPath );

        System.out.println(
                "filepath=" +filepath +"  htmlPath="+htmlPath);
        if (file.exists()) {
            System.out.println("File exists ");

            return null;
        }

        {
            try {
                writer = new PrintWriter(htmlPath, "utf-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return writer;
    }

    @Override
    public void onBackPressed() {
        // Set before leaving, because onPause runs next and calls hm.log.disconnect_connection.
        this.hm.log.dont_disconnect = true;
        Intent intent = new Intent(Generate_bill.this, Manage_Order_New.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Generate_bill.this.startActivity(intent);
        Generate_bill.this.finish();
    }

    @Override
    protected void onPause() {
        System.out.println("Activity paused");
        // Runs on every pause, including when the back button leads to Manage_Order_New.
        this.hm.log.disconnect_connection();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
