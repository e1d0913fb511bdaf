/*
 * Loads the current hotel's delivery boys, joining each with its user row for name, mobile,
 * address and adhar. DeliveryBoyAdapter shows them with status 1 as Active and any other value as
 * Inactive. The add button sets vtype_car to 1 before opening Delivery_Boy_Reg, the same value
 * Create_staff's first button stores. The query runs on a background task; the rows are then built
 * on the UI thread from the column lists it leaves in hm.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import hotel_manager.HotelManagerLib;

/** The business's delivery boys, and the way to register another. */
public class DeliveryBoyList extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_boy_list);
        listView = (ListView) findViewById(R.id.dboylist);
        findViewById(R.id.adddboy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hm.glbObj.vtype_car = 1;
                Intent i = new Intent(DeliveryBoyList.this, Delivery_Boy_Reg.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        new GetBoys().execute();
    }

    class GetBoys extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            hm.get_generic_ex("select usrname,mobno,address,adhar,d.status from trueguide.tdboytbl d,trueguide.tusertbl u "
                    + "where d.usrid=u.usrid and d.hid=? order by dbid", Integer.parseInt(hm.glbObj.hid));
            // Code 2 gets its own message and leaves the list empty. Other non-zero codes keep
            // whatever message hm.log already holds.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No deliveryboys found!!";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(DeliveryBoyList.this);
            ArrayList<DeliveryBoyModel> boys = new ArrayList<>();
            // The Success test sits in the loop condition, so no column lists are read after a
            // failed query; an empty adapter is still set, which clears old rows. Rows follow dbid
            // order from the query, and index i in each column list belongs to the same boy.
            for (int i = 0; result.equals("Success") && i < hm.get_list("1").size(); i++)
                boys.add(new DeliveryBoyModel(hm.get_list("1").get(i).toString(), hm.get_list("2").get(i).toString(), hm.get_list("3").get(i).toString(),
                        hm.get_list("4").get(i).toString(), hm.get_list("5").get(i).equals("1") ? "Active" : "Inactive"));
            listView.setAdapter(new DeliveryBoyAdapter(DeliveryBoyList.this, R.layout.deliveryboy_item, boys));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
