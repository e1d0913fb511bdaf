/*
 * Shows today's delivery orders as cards in a RecyclerView. onCreate clears hm.glbObj.changes and
 * starts GetOrders. GetOrders sets hm's date and time and fetches the day's orders into parallel
 * lists in hm.glbObj. On the UI thread it then builds one Data2 per order for
 * Recycler_View_Adapter2.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** Today's delivery orders as cards: customer, address, bill, the items and "Assign Order". */
public class WelComeTodaysDeliveryOrderList extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_todays_delivery_order_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hm.glbObj.changes = false;
        new GetOrders().execute();
    }

    class GetOrders extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(WelComeTodaysDeliveryOrderList.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // The date and time are set before the fetch, which runs against them.
            hm.set_system_date_and_time();
            try {
                hm.get_today_delivery_orders();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Error code 2 means no orders today; it gets its own toast and still counts as an
            // error, so no cards are built.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No orders found";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!result.equals("Success"))
                hm.error.handleError(WelComeTodaysDeliveryOrderList.this);
            List<Data2> data = new ArrayList<>();
            // Cards are built only on success; index i reads the same position from every list,
            // bounded by doid_lst's size, and labels are 1-based, so the first card reads
            // "Order:1".
            for (int i = 0; result.equals("Success") && i < hm.glbObj.doid_lst.size(); i++)
                data.add(new Data2("Order:" + (i + 1), "Name:" + hm.glbObj.name_lst.get(i), "City:" + hm.glbObj.do_city_lst.get(i),
                        "Area:" + hm.glbObj.darea_lst.get(i), "Street:" + hm.glbObj.dstreet_lst.get(i), "Landmark:" + hm.glbObj.dlandmark_lst.get(i),
                        "Mobile:" + hm.glbObj.contact_lst.get(i), "Bill:" + hm.glbObj.docost_lst.get(i)));
            // The adapter is set even after an error, with an empty list, so the screen then shows
            // no cards.
            recyclerView.setAdapter(new Recycler_View_Adapter2(data, WelComeTodaysDeliveryOrderList.this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to Welcome explicitly, since the task was cleared when this screen opened.
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
