/*
 * Validates a form for one menu package, then on a background task finds the item by name within
 * the current hotel and selected category, inserting it if missing, and adds a package row with
 * cost, quantity and unit. The click handler reads the views on the UI thread into the item, pkg,
 * unitTxt, price and quantity fields before the task starts, so the task takes all its input from
 * those fields. Messages travel through hm.log and are shown by hm.error.handleError once the task
 * ends. On success the form is cleared for the next entry.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

import hotel_manager.HotelManagerLib;

/** Adds an item of the chosen category to the menu with a package: what the order screens sell and at what cost. */
public class AddMenuItems extends AppCompatActivity {
    /**
     * Copied from the static Login.hm when this activity object is created; every query and
     * message below goes through it.
     */
    public HotelManagerLib hm = Login.hm;
    EditText name, desc, cost, qty, unit;
    String item, pkg, unitTxt;
    BigDecimal price, quantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_menu_items);
        name = (EditText) findViewById(R.id.itemname);
        desc = (EditText) findViewById(R.id.pkgdesc);
        cost = (EditText) findViewById(R.id.pkgcost);
        qty = (EditText) findViewById(R.id.pkgqty);
        unit = (EditText) findViewById(R.id.pkgunit);
        Button add = (Button) findViewById(R.id.additem);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = name.getText().toString().trim();
                pkg = desc.getText().toString().trim();
                unitTxt = unit.getText().toString().trim();
                String msg = "";
                // The checks run in order and stop at the first failure, so only one message is
                // shown. The cost and quantity checks also store the parsed value as they test it:
                // cost "12.50" sets price to 12.50, while cost "abc" gives Please Enter The Cost.
                if (item.isEmpty())
                    msg = "Please Enter The Item Name";
                else if (pkg.isEmpty())
                    msg = "Please Enter The Package";
                else if ((price = number(cost)) == null)
                    msg = "Please Enter The Cost";
                else if ((quantity = number(qty)) == null || unitTxt.isEmpty())
                    msg = "Please Enter The Quantity And Unit";
                // A non-empty message means a check failed: toastBox and toastMsg are set before
                // handleError so it has something to show, and the task is not started.
                if (!msg.isEmpty()) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = msg;
                    hm.error.handleError(AddMenuItems.this);
                    return;
                }
                new AddItem().execute();
            }
        });
    }

    /**
     * Returns the trimmed text as a BigDecimal, or null when the BigDecimal constructor throws
     * NumberFormatException on text that is not a number. Zero and negative values pass.
     */
    static BigDecimal number(EditText e) {
        try {
            return new BigDecimal(e.getText().toString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    class AddItem extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // A non-empty hm.log.busyMsg replaces the default title of the blocking dialog.
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(AddMenuItems.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // hid and sel_categoryid are held as text and must parse as integers here, or parseInt
            // throws on the background thread.
            int hid = Integer.parseInt(hm.glbObj.hid), catid = Integer.parseInt(hm.glbObj.sel_categoryid);
            // an item already on the menu gets the new package; another is added, its id taken from the items' catalogue
            hm.get_generic_ex("select pitemid from trueguide.titemtbl where hid=? and categoryid=? and upper(itemname)=upper(?)", hid, catid, item);
            String pitemid;
            // Code 0 after the lookup means a row matched, and its first pitemid is reused. Any
            // other code sends the item to the insert, which takes a new id from the sequence.
            if (hm.log.error_code == 0) {
                pitemid = hm.get_list("1").get(0).toString();
                hm.log.toastMsg = "Package Added To " + item;
            } else {
                // The insert returns the new pitemid as a string. If the insert fails, error_code
                // stays non-zero and the package insert below is skipped.
                pitemid = hm.non_select("insert into trueguide.titemtbl(hid,itemname,categoryid,pitemid,status) "
                        + "values (?,?,?,nextval('trueguide.pitemtbl_itemid_seq'),'1') returning pitemid", hid, item, catid);
                hm.log.toastMsg = "Item Added To The Menu";
            }
            // Runs only when the item was found or created; pitemid must be integer text for
            // parseInt.
            if (hm.log.error_code == 0)
                hm.non_select("insert into trueguide.titempackagetbl(hid,pitemid,itemcost,descrption,status,qty,unit) values (?,?,?,?,'1',?,?)",
                        hid, Integer.parseInt(pitemid), price, pkg, quantity, unitTxt);
            // The toast is requested on both outcomes. On failure its text is replaced with the
            // error code, overwriting the success message set above.
            hm.log.toastBox = true;
            if (hm.log.error_code != 0) {
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // handleError runs for both results, so the success message from doInBackground is
            // shown as well.
            hm.error.handleError(AddMenuItems.this);
            // Fields are cleared only on success, so a failed entry can be retried without
            // retyping.
            if (result.equals("Success")) {
                name.setText("");
                desc.setText("");
                cost.setText("");
                qty.setText("");
                unit.setText("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the category menu in a fresh task rather than finishing this screen.
        Intent i = new Intent(this, MakeHotelCatMenu.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
