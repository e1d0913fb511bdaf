/*
 * Shows the item names of the menu category chosen earlier and links to the screen that adds
 * prepopulated items. The shared HotelManagerLib instance must already hold hm.glbObj.hid and
 * menu_catid_cur when this screen opens. onCreate wires the add button and starts GetItems.
 * GetItems queries the business's items for that category on a background thread, keeps their ids
 * in hm.glbObj and fills the list with the names on the UI thread.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** The items of the chosen menu category, and the way to add prepopulated ones. */
public class MyExistingMenuItem extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_existing_menu_item);
        ((TextView) findViewById(R.id.itemscat)).setText(hm.glbObj.menu_category);
        listView = (ListView) findViewById(R.id.existitems);
        Button add = (Button) findViewById(R.id.additems);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyExistingMenuItem.this, PrepopMenuItems.class);
                // These flags clear the task, so this screen is not kept underneath; that is why
                // back navigation is written out in onBackPressed.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        new GetItems().execute();
    }

    class GetItems extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(MyExistingMenuItem.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // hid and menu_catid_cur are parsed to int here, so a non-numeric value throws
            // NumberFormatException on the background thread.
            hm.get_generic_ex("select pitemid,itemname from trueguide.titemtbl where hid=? and categoryid=? order by itemname",
                    Integer.parseInt(hm.glbObj.hid), Integer.parseInt(hm.glbObj.menu_catid_cur));
            // The ids are kept in the same itemname order as the names shown later, so position k
            // in the list matches exist_itemid_lst index k.
            hm.glbObj.exist_itemid_lst = hm.get_list("1");
            // Error code 2 is the empty-category case: it gets its own toast and still counts as
            // an error, so no adapter is set.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Items In This Category";
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!result.equals("Success"))
                hm.error.handleError(MyExistingMenuItem.this);
            // The names are read from hm's last result here on the UI thread, so they line up with
            // the ids stored in doInBackground only while no other query through hm has run in
            // between.
            if (result.equals("Success"))
                listView.setAdapter(new ArrayAdapter<String>(MyExistingMenuItem.this, R.layout.listviewhotels, hm.get_list("2")));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled explicitly because the task was cleared on the way in, leaving no
        // previous screen to return to.
        Intent i = new Intent(this, MyExistingMenuCategories.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
