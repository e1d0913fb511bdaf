/*
 * Lists today's assigned delivery orders as cards in a RecyclerView, reading all order data from
 * the HotelManagerLib instance shared through Login. onCreate fills the list once from whatever
 * hm.glbObj already holds. It then starts a background task whose doInBackground calls assign() to
 * refresh that state from the library. When the task finishes, onPostExecute rebuilds the rows
 * with fill_with_data() and replaces the adapter on the stored recyclerView field. The progress
 * dialog opened in onPreExecute is closed in onPostExecute, so the two must stay paired.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewAssignDeliveryOrder extends AppCompatActivity {
    /**
     * Shared library instance; assign() and fill_with_data() exchange data only through its glbObj
     * lists and log fields.
     */
    public HotelManagerLib hm = Login.hm;

    private List<Data12> data;
    /**
     * Set in onCreate and read by the task's onPostExecute to swap in the refreshed adapter.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assign_delivery_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // This first pass uses lists loaded before this screen opened; if adoid_lst is still null,
        // this returns null and the adapter receives null.
        List<Data12> data13 = fill_with_data();
        RecyclerView recyclerview12 = (RecyclerView) findViewById(R.id.recyclerview12);
        Recycler_View_Adapter12 adapter12 = new Recycler_View_Adapter12(data13,getApplication());
        recyclerview12.setAdapter(adapter12);
        recyclerview12.setLayoutManager(new LinearLayoutManager(this));

        // Looks up the same view as recyclerview12, so these settings apply to that one list.
        RecyclerView recyclerView22 = (RecyclerView) findViewById(R.id.recyclerview12);
        recyclerView22.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView22.setItemAnimator(itemAnimator);
        // Must be assigned before the task starts, because onPostExecute sets its adapter on this
        // field.
        recyclerView = recyclerView22;
new AsyncTaskRunnerssignDeliveryOrder().execute();
    }
    /**
     * Runs on the background thread; refreshes today's assigned delivery orders into hm.glbObj and
     * reports the outcome as a string that onPostExecute does not inspect.
     */
    public String assign()
    {

        try
        {
            hm.view_todays_assigned_delivery_order_status();
        }
        catch (IOException ex)
        {
            // An IOException is only logged; the error code check below still decides the result.
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(hm.log.error_code!=0)
        {
            // Code 2 arms a toast with a message; any other nonzero code returns "Error" with no
            // message set.
            if(hm.log.error_code==2)
            {
                // error code 2 means no data
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Delivery Found";
            }
            return "Error";
        }
        System.out.println("itemid============"+hm.glbObj.itr_do_itemid);
        if(hm.log.error_code!=0){
            return  "Error";
        }

        // Only this success value differs from "Error"; the caller treats both the same way.
        return "orderitem";

    }

    /**
     * Builds one Data12 row per entry of adoid_lst, taking the value at the same index from
     * do_fid_lst, ado_chid_lst and ado_fname_lst, so each of those must be at least as long as
     * adoid_lst. Example: fid 7, chid 3 and fname Tea at index 0 give "Fid:7", "Chid:3",
     * "Fname:Tea".
     */
    public List<Data12> fill_with_data() {
        // Null means nothing was loaded; the user is told through the shared log flags and
        // handleError, and callers must check for null.
        if(hm.glbObj.adoid_lst==null){
            hm.log.toastBox=true;
            hm.log.toastMsg="FATAL:No assign delivery order found  ";
            hm.error.handleError(this);
            return null;
        }
        List<Data12> data = new ArrayList<Data12>();

        for (int i = 0; i < hm.glbObj.adoid_lst.size(); i++) {

            Data12 current = new Data12("Fid:" + hm.glbObj.do_fid_lst.get(i).toString(),
                    "Chid:" + hm.glbObj.ado_chid_lst.get(i).toString(),
                    "Fname:" + hm.glbObj.ado_fname_lst.get(i).toString());

            data.add(current);
        }
        return data;
    }

    /**
     * Starts Home before the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent ve=new Intent(ViewAssignDeliveryOrder.this,Home.class);
        startActivity(ve);
        super.onBackPressed();
    }

    class AsyncTaskRunnerssignDeliveryOrder extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return assign();
        }


        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread; the rows are rebuilt from shared state whatever result
            // assign() returned.
            progressDialog.dismiss();

            List<Data12> data13 = fill_with_data();

            // A null list leaves the adapter from onCreate in place.
            if(data13!=null)
            {
                Recycler_View_Adapter12 adapter12 = new Recycler_View_Adapter12(data13, getApplication());
                recyclerView.setAdapter(adapter12);
            }

        }


        @Override
        protected void onPreExecute() {
            String msg="";
            // The library's busy message becomes the dialog title when it is non-empty, else a
            // default is used; busyMsg must not be null.
            if(!hm.log.busyMsg.isEmpty())
                msg = hm.log.busyMsg;
            else

                msg="Please wait while we load from network";
            progressDialog = ProgressDialog.show(ViewAssignDeliveryOrder.this,
                    msg,"loading.. ");
        }
    }
}
