/*
 * Lists the lines of the cart being built, read from the parallel lists in hm.glbObj, with the
 * item count and total cost below; back returns to Manage_Order_New.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** The cart's lines before the order is placed. */
public class View_Order_Items extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__order__items);
        List<String> lines = new ArrayList<>();
        // The loop runs over o_itemids' size and reads the same index from the other lists, so
        // each must be at least that long; a line reads, for example, "name - pack", then
        // "QUANTITY: 2 x 40 = 80".
        for (int i = 0; i < hm.glbObj.o_itemids.size(); i++)
            lines.add(hm.glbObj.o_itemname.get(i) + " - " + hm.glbObj.o_pkg_desc.get(i) + "\nQUANTITY: " + hm.glbObj.o_quantitity.get(i)
                    + " x " + hm.glbObj.o_itemcost.get(i) + " = " + hm.glbObj.o_itotcost.get(i));
        ((ListView) findViewById(R.id.cartitems)).setAdapter(new ArrayAdapter<>(this, R.layout.listviewhotels, lines));
        ((TextView) findViewById(R.id.carttotal)).setText("ITEMS: " + hm.glbObj.tot_items + "  TOTAL: " + hm.glbObj.tot_cost);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Manage_Order_New.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
