/*
 * Shows one delivery order from *_cur values in hm.glbObj, which must be set before this screen
 * opens. The text lists customer, mobile, the address parts joined by commas, cost and status.
 * ViewOrderItems and AssignOrderToCheffAndDboy are started on top of this screen, while back
 * replaces the whole task with TodayDeliveryOrderList.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** The chosen delivery order: customer, address, cost and status, with its items and its assignment. */
public class Foody_Order_Details extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foody_order_details);
        ((TextView) findViewById(R.id.foodydetails)).setText("CUSTOMER: " + hm.glbObj.fusrname_lst_cur + "\nMOBILE: " + hm.glbObj.fmobno_lst_cur
                + "\nADDRESS: " + hm.glbObj.fstreet_lst_cur + ", " + hm.glbObj.flmarkk_lst_cur + ", " + hm.glbObj.farea1_lst_cur + ", " + hm.glbObj.do_city_lst_cur
                + "\nCOST: " + hm.glbObj.fcost_lst_cur + "\nSTATUS: " + hm.glbObj.fsts_lst_cur);
        findViewById(R.id.foodyitems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every open, so no earlier value of changes carries into ViewOrderItems.
                hm.glbObj.changes = false;
                startActivity(new Intent(Foody_Order_Details.this, ViewOrderItems.class));
            }
        });
        findViewById(R.id.foodyassign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Foody_Order_Details.this, AssignOrderToCheffAndDboy.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, TodayDeliveryOrderList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
