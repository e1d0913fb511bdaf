/*
 * Shows the line items of the delivery order whose id is in hm.glbObj.sel_doid. onCreate prepares
 * the RecyclerView and starts a background task whose doInBackground runs orderitem(). That method
 * queries the item table and stores each result column as a list in hm.glbObj. On the UI thread,
 * onPostExecute either shows a "No Data Found" toast or builds Data17 rows with fill_with_data and
 * sets the adapter. The HotelManagerLib instance comes from Login, and sel_doid must be set before
 * this screen starts.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class ViewOrderItems extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_items);
        // Stored in a field so onPostExecute can set the adapter once the items arrive.
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview19);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);

        new AsyncTaskRunnerorderitem().execute();

    }

    public String orderitem() {

        // Reset so a code left from an earlier call is not read as this query's result.
        hm.log.error_code = 0;

        // The query filters by the selected order id and selects six columns; it is placed in
        // tlvStr2 before get_generic_ex is called.
        hm.glbObj.tlvStr2 = "select quantity,itemcost,itemname,descrption,doitemid,pkgid from trueguide.tdoitemtbl where doid='" + hm.glbObj.sel_doid + "'";
        hm.get_generic_ex("");
        // Code 2 is treated as an empty result; other nonzero codes fall through and the lists are
        // still read from genMap.
        if (hm.log.error_code == 2) {
            return "NODATA";
        }

        // genMap is read by the 1-based position of each selected column, from "1" for quantity to
        // "6" for pkgid.
        hm.glbObj.do_quantity = hm.glbObj.genMap.get("1");
        hm.glbObj.do_itemcost = hm.glbObj.genMap.get("2");
        hm.glbObj.do_itemname = hm.glbObj.genMap.get("3");
        hm.glbObj.do_description = hm.glbObj.genMap.get("4");
        hm.glbObj.do_itemid_lst = hm.glbObj.genMap.get("5");
        hm.glbObj.do_pkgid_lst = hm.glbObj.genMap.get("6");




        return  "orderitem";

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Produces one Data17 per item id, reading the same index from the name, cost, quantity and
     * description lists. Total cost is quantity parsed as an int times cost parsed as a float:
     * quantity "3" and cost "12.5" give "Total Cost:37.5". A non-integer quantity throws
     * NumberFormatException.
     */
    public List<Data17> fill_with_data() {
        if(hm.glbObj.do_itemid_lst==null){
            hm.log.toastBox=true;
            hm.log.toastMsg="FATAL:No delivery order found  ";
            hm.error.handleError(this);
            return null;
        }
        List<Data17> data17 = new ArrayList<Data17>();

        for (int i = 0; i < hm.glbObj.do_itemid_lst.size(); i++) {

            Data17 items = new Data17("Item Name:" + hm.glbObj.do_itemname.get(i).toString(),
                    "Unit Cost: " + hm.glbObj.do_itemcost.get(i).toString(),hm.glbObj.do_quantity.get(i).toString(),
                    "Total Cost:"+(Integer.parseInt(hm.glbObj.do_quantity.get(i).toString())*Float.parseFloat(hm.glbObj.do_itemcost.get(i).toString())) ,
                    "Package:" + hm.glbObj.do_description.get(i).toString());

            data17.add(items);

        }



        return data17;
    }

    @Override
    public void onBackPressed() {


        // The default handling finishes this screen first; changes then picks the screen to
        // restart: today's delivery list when true, the order details otherwise, each as root of a
        // cleared task.
        super.onBackPressed();
        if(hm.glbObj.changes ) {
            Intent aa = new Intent(ViewOrderItems.this, WelComeTodaysDeliveryOrderList.class);
            aa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(aa);}
else{            Intent aa=new Intent(ViewOrderItems.this,Foody_Order_Details.class);
            aa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(aa);}
    }


    class AsyncTaskRunnerorderitem extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread, so orderitem() must not touch views.
            return orderitem();
        }


        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            // orderitem() returns only "NODATA" or "orderitem", so one of these two branches
            // always runs.
            if(result.equalsIgnoreCase("NODATA"))
            {
                Toast.makeText(hm,"No Data Found",Toast.LENGTH_SHORT).show();
            }
            else if(result.equalsIgnoreCase("orderitem"))
            {
                List<Data17> data13 = fill_with_data();

                // Null comes back after handleError when no item ids were loaded; the list is then
                // left empty.
                if(data13!=null)
                {

                    Recycler_View_Adapter17 adapter12 = new Recycler_View_Adapter17(data13, getApplication());
                    recyclerView.setAdapter(adapter12);
                }

            }


        }


        @Override
        protected void onPreExecute() {
            String msg="";
            // The library's busy message becomes the dialog title when non-empty, else a default
            // is used; busyMsg must not be null.
            if(!hm.log.busyMsg.isEmpty())
                msg = hm.log.busyMsg;
            else

                msg="Please wait while we load from network";
            progressDialog = ProgressDialog.show(ViewOrderItems.this,
                    msg,"loading.. ");
        }
    }
}
