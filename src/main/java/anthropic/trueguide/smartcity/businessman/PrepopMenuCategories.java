/*
 * Lists the food categories of the current vertical, hm.glbObj.vtype_cur, that the business hid
 * has not yet added, and adds one on tap. GetCategories fills two parallel lists, ids and names,
 * and the adapter shows the names. A tap records the position and the chosen id and name, then
 * AddCategory inserts it through hm.insert_cat_into_hotel_cats. On success the row is dropped from
 * both the id list and the adapter at that position, so later taps still map to the right id.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** The vertical's categories that are not yet on the menu; a tap adds one. */
public class PrepopMenuCategories extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;
    ArrayAdapter<String> adapter;
    /**
     * pos is the row last tapped, read again in AddCategory's onPostExecute to remove it; another
     * tap before that task ends replaces it.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepop_menu_categories);
        listView = (ListView) findViewById(R.id.pcategories);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                // The chosen id and name are stored in hm.glbObj before AddCategory starts, so
                // they are in place for the background insert.
                hm.glbObj.prepop_categoryids_lst_cur = hm.glbObj.prepop_categoryids_lst.get(position).toString();
                hm.glbObj.prepop_category_lst_cur = hm.glbObj.prepop_category_lst.get(position).toString();
                new AddCategory().execute();
            }
        });
        new GetCategories().execute();
    }

    class GetCategories extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The subquery leaves out categories already in thotelcategorytbl for this hid, so a
            // category is offered only until it has been added.
            hm.get_generic_ex("select categoryid,category from trueguide.pfoodcategorytbl where vtype=? and categoryid not in "
                    + "(select categoryid from trueguide.thotelcategorytbl where hid=?) order by category", hm.glbObj.vtype_cur, Integer.parseInt(hm.glbObj.hid));
            hm.glbObj.prepop_categoryids_lst = hm.get_list("1");
            hm.glbObj.prepop_category_lst = hm.get_list("2");
            // Error code 2 means every category of the vertical is already on the menu; it still
            // counts as an error.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "All Categories Are On Your Menu";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("Success"))
                hm.error.handleError(PrepopMenuCategories.this);
            // The adapter is built even after an error, over whatever prepop_category_lst then
            // holds.
            adapter = new ArrayAdapter<String>(PrepopMenuCategories.this, R.layout.listviewhotels, hm.glbObj.prepop_category_lst);
            listView.setAdapter(adapter);
        }
    }

    class AddCategory extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(PrepopMenuCategories.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                hm.insert_cat_into_hotel_cats();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // A toast is prepared for both outcomes, so handleError in onPostExecute always
            // reports the result of the insert.
            hm.log.toastBox = true;
            hm.log.toastMsg = hm.log.error_code == 0 ? "category Successfully added to ur hotel menu" : "Something went wrong:" + hm.log.error_code;
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            hm.error.handleError(PrepopMenuCategories.this);
            if (result.equals("Success")) {
                // The id and the displayed name are removed at the same position, which keeps
                // position k of the adapter matching index k of the id list for the next tap.
                hm.glbObj.prepop_categoryids_lst.remove(pos);
                adapter.remove(adapter.getItem(pos));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the business's existing categories explicitly, since the task was cleared
        // on the way in.
        Intent i = new Intent(this, MyExistingMenuCategories.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
