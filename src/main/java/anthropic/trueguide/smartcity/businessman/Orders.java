/*
 * Lists the business's menu categories for a counter order and passes a tapped category on to
 * FoodItemList. onCreate first resets the cart held in hm.glbObj if that cart's order was already
 * placed, which is known by doid being non-empty. It then wires the tap and runs GetCategories to
 * fetch and show the category names. The cart is a set of parallel lists, one entry per line, so
 * they are cleared together.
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

/** The business's menu categories to order from; the cart stays until its order is placed. */
public class Orders extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        listView = (ListView) findViewById(R.id.ordercats);
        hm.glbObj.del_chrg_cur = "0"; // counter orders carry no delivery charge
        if (!hm.glbObj.doid.isEmpty()) { // that cart's order was placed: start a new one
            // All nine parallel cart lists are cleared together so their indexes stay aligned;
            // clearing only some would pair new items with stale names, costs or quantities.
            for (java.util.List l : new java.util.List[]{hm.glbObj.o_itemids, hm.glbObj.o_pkgids, hm.glbObj.o_pkgids_bind_itmid, hm.glbObj.o_itemname,
                    hm.glbObj.o_pkg_desc, hm.glbObj.o_itemcost, hm.glbObj.o_quantitity, hm.glbObj.o_itotcost, hm.glbObj.o_stat})
                l.clear();
            hm.glbObj.tot_items = 0;
            hm.glbObj.tot_cost = 0;
            // Emptying doid marks the fresh cart as unplaced, so coming back to this screen later
            // keeps the cart being built instead of wiping it.
            hm.glbObj.doid = "";
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes exist_categoryids_lst, which holds the ids in the
                // same order as exist_category_lst, the names shown.
                hm.glbObj.selected_categoryid = hm.glbObj.exist_categoryids_lst.get(position).toString();
                // The category id and these flags are handed on to FoodItemList through the shared
                // hm.glbObj, not through Intent extras.
                hm.glbObj.srch_flag = 0;
                hm.glbObj.display_all = true;
                Intent i = new Intent(Orders.this, FoodItemList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        new GetCategories().execute();
    }

    class GetCategories extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException is only printed; the outcome then rests on hm.log.error_code as
                // the call left it.
                hm.get_food_categories();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // Error code 2 means the business has no menu categories yet; it gets its own toast
            // and still counts as an error, so no list is shown.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Please Ready ur hotel menu.... Monu Not Created yet!!!";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(Orders.this);
            if (result.equals("Success"))
                listView.setAdapter(new ArrayAdapter<String>(Orders.this, R.layout.listviewhotels, hm.glbObj.exist_category_lst));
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
