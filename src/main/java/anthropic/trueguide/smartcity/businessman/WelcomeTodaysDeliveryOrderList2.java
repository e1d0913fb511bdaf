/*
 * Shows an agent today's orders from every business whose photeltbl row names the agent, and has a
 * button to the delivery-boy assignment screen. onCreate wires the button and starts GetOrders.
 * Its background step stamps today's date into the shared state and runs one query, whose four
 * columns land in hm's genMap. onPostExecute turns those columns into one text row per order for
 * the list. Leaving by the button or by Back clears the task before the next screen starts.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** An agent's view: today's orders of the agent's businesses, and the way to the delivery boys. */
public class WelcomeTodaysDeliveryOrderList2 extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_todays_delivery_order_list2);
        listView = (ListView) findViewById(R.id.agentorders);
        findViewById(R.id.dboys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WelcomeTodaysDeliveryOrderList2.this, Delivery_assign.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        // The query runs off the UI thread, so the list stays empty until onPostExecute sets the
        // adapter.
        new GetOrders().execute();
    }

    class GetOrders extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // This must come before the query, because sysDate is the dodate value it filters on.
            hm.set_system_date_and_time();
            // Here hid holds the agent's id and must be a decimal integer, since Integer.parseInt
            // throws otherwise.
            hm.get_generic_ex("select hotelname,darea,status,fdboy from trueguide.tdotbl where dodate=? and hid in "
                    + "(select hid from trueguide.photeltbl where agentid=?) order by doid", hm.glbObj.sysDate, Integer.parseInt(hm.glbObj.hid));
            // Error code 2 is treated as an empty result: a toast text is queued for handleError
            // to show.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No orders found";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(WelcomeTodaysDeliveryOrderList2.this);
            List<String> rows = new ArrayList<>();
            // On error the loop runs zero times, so the adapter below gets an empty list and
            // clears what was shown. Row i joins element i of all four columns, so two orders give
            // two rows.
            for (int i = 0; result.equals("Success") && i < hm.get_list("1").size(); i++)
                rows.add("ORDER FROM : " + hm.get_list("1").get(i) + "\nDELIVERY : " + hm.get_list("2").get(i)
                        + "\nSTATUS : " + hm.get_list("3").get(i) + "\nDELIVERY BOY : " + hm.get_list("4").get(i));
            listView.setAdapter(new ArrayAdapter<>(WelcomeTodaysDeliveryOrderList2.this, R.layout.listviewhotels, rows));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
