/*
 * Shows the package picked on the previous screen and edits the cart, which is held in parallel o_
 * lists under hm.glbObj. When position is -1, a quantity appends a new line to every o_ list and
 * raises tot_items. Otherwise it rewrites the quantity, line total and o_stat at that index.
 * tot_cost is kept equal to the sum of line totals by removing the old line before adding the new
 * one. Either way the screen then returns to AddViewItemPackageshotel.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** The chosen package: a quantity puts it into the cart, or changes its line there. */
public class ItemDetails extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    EditText qty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        ((TextView) findViewById(R.id.detitem)).setText(hm.glbObj.cat_itemname_lst_cur);
        ((TextView) findViewById(R.id.detpkg)).setText("PACKAGE: " + hm.glbObj.cat_itemrating_lst_cur);
        ((TextView) findViewById(R.id.detcost)).setText("COST: " + hm.glbObj.cat_itemcost_lst_cur);
        qty = (EditText) findViewById(R.id.detqty);
        Button btn = (Button) findViewById(R.id.detbtn);
        // A position other than -1 means the package is already in the cart at that index, so its
        // quantity is prefilled and the button is relabelled.
        if (hm.glbObj.position != -1) {
            qty.setText(hm.glbObj.o_quantitity_cur);
            btn.setText("Update Cart");
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or non-numeric text becomes 0, so it gets the same message as a zero or
                // negative quantity.
                int q;
                try {
                    q = Integer.parseInt(qty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    q = 0;
                }
                if (q <= 0) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Enter The Quantity";
                    hm.error.handleError(ItemDetails.this);
                    return;
                }
                // Line total is quantity times unit cost: 3 at "40.5" gives 121.5. The cost string
                // must parse as a float.
                float line = q * Float.parseFloat(hm.glbObj.cat_itemcost_lst_cur);
                int i = hm.glbObj.position;
                if (i == -1) {
                    // Every o_ list gets exactly one entry here, so all stay the same length and
                    // index i names one cart line. The bind entry joins package and item as
                    // pkgid-itemid, so package 7 of item 12 gives "7-12". o_stat also starts as
                    // the quantity.
                    hm.glbObj.o_itemids.add(hm.glbObj.cat_itemid_lst_cur);
                    hm.glbObj.o_pkgids.add(hm.glbObj.cate_pkgid_lst_cur);
                    hm.glbObj.o_pkgids_bind_itmid.add(hm.glbObj.cate_pkgid_lst_cur + "-" + hm.glbObj.cat_itemid_lst_cur);
                    hm.glbObj.o_itemname.add(hm.glbObj.cat_itemname_lst_cur);
                    hm.glbObj.o_pkg_desc.add(hm.glbObj.cat_itemrating_lst_cur);
                    hm.glbObj.o_itemcost.add(hm.glbObj.cat_itemcost_lst_cur);
                    hm.glbObj.o_quantitity.add(String.valueOf(q));
                    hm.glbObj.o_itotcost.add(String.valueOf(line));
                    hm.glbObj.o_stat.add(String.valueOf(q));
                    hm.glbObj.tot_items++;
                } else {
                    // Subtracting the old line total first means the += below changes tot_cost
                    // only by the difference: going from 2 to 5 at cost 10 moves it from 20 to 50.
                    // tot_items is left as is on an update.
                    hm.glbObj.tot_cost -= Float.parseFloat(hm.glbObj.o_itotcost.get(i).toString());
                    hm.glbObj.o_quantitity.set(i, String.valueOf(q));
                    hm.glbObj.o_itotcost.set(i, String.valueOf(line));
                    hm.glbObj.o_stat.set(i, String.valueOf(q));
                }
                hm.glbObj.tot_cost += line;
                // Leaves through onBackPressed, so it navigates exactly as the back key does.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, AddViewItemPackageshotel.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
