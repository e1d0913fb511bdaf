/*
 * Lists, by user name, the delivery boys tied to the current agent id, hm.glbObj.hmid. A tap
 * stores that boy's user id as dbid_cur and opens Db_order_details. The background query fills two
 * parallel global lists, dbusrid_m and dbname_m. The list view shows dbname_m, so a row's position
 * is also the index of the matching id. Back goes to WelcomeTodaysDeliveryOrderList2 in a fresh
 * task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** The agent's delivery boys; a tap shows that boy's orders of today. */
public class Delivery_assign extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_assign);
        listView = (ListView) findViewById(R.id.agentdboys);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into dbusrid_m because the adapter is built from
                // dbname_m, which the same query filled in the same order. dbid_cur receives the
                // usrid column value, not dbid.
                hm.glbObj.dbid_cur = hm.glbObj.dbusrid_m.get(position).toString();
                Intent i = new Intent(Delivery_assign.this, Db_order_details.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        new GetBoys().execute();
    }

    class GetBoys extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            hm.get_generic_ex("select u.usrid,u.usrname from trueguide.tdboytbl d,trueguide.tusertbl u where d.usrid=u.usrid and d.agentid=? order by dbid",
                    Integer.parseInt(hm.glbObj.hmid));
            // Both lists are stored whatever error_code is, before the result is checked, so they
            // always reflect this query.
            hm.glbObj.dbusrid_m = hm.get_list("1");
            hm.glbObj.dbname_m = hm.get_list("2");
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No deliveryboys found!!";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(Delivery_assign.this);
            // The adapter is set on both outcomes, from whatever dbname_m holds.
            listView.setAdapter(new ArrayAdapter<String>(Delivery_assign.this, R.layout.listviewhotels, hm.glbObj.dbname_m));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, WelcomeTodaysDeliveryOrderList2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
