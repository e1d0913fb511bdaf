/*
 * Lists delivery orders, one card per entry of doid_lst, from the HotelManagerLib instance shared
 * through splash_screen. onCreate builds the rows once with fill_with_data and attaches them to
 * recyclerview2, together with a layout manager and a 1000 ms animator. It does no loading of its
 * own, so the lists must already be filled. Back navigation restarts Welcome as the root of a
 * cleared task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class ViewDeliveryOrder extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_delivery_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        List<Data12> data13 = fill_with_data();
        RecyclerView recyclerView12 = (RecyclerView) findViewById(R.id.recyclerview2);
        Recycler_View_Adapter12 adapter12 = new Recycler_View_Adapter12(data13,getApplication());
        recyclerView12.setAdapter(adapter12);
        recyclerView12.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView12.setItemAnimator(itemAnimator);

    }

    /**
     * Each row reads index i of ado_cost_lst and the f* customer lists, so each must be at least
     * as long as doid_lst; a null doid_lst yields null after handleError.
     */
    public List<Data12> fill_with_data() {
        if(hm.glbObj.doid_lst==null){
            hm.log.toastBox=true;
            hm.log.toastMsg="FATAL:No delivery order found  ";
            hm.error.handleError(this);
            return null;
        }
        List<Data12> data = new ArrayList<Data12>();

        for (int i = 0; i < hm.glbObj.doid_lst.size(); i++) {

            // Writes the full order to standard output before it is added to the list.
            System.out.println("Order:"+ (i + 1) + "-order cost:" + hm.glbObj.ado_cost_lst.get(i).toString()+"-name:"+hm.glbObj.fusrname_lst.get(i)
            +"-mob:"+hm.glbObj.fmobno_lst.get(i)+"-city:"+hm.glbObj.fcity_lst.get(i)+"-area"+hm.glbObj.farea_lst.get(i)
                +"-street:"+hm.glbObj.fstreet_lst.get(i)+"-landmark:"+hm.glbObj.flandmark_lst.get(i));
            // The first field numbers orders from 1 (i = 0 gives "Order:1"), the second joins
            // street, landmark, area and city with ", ", and the third is left empty.
            data.add(new Data12("Order:" + (i + 1) + " " + hm.glbObj.fusrname_lst.get(i) + " Mob:" + hm.glbObj.fmobno_lst.get(i) + " Bill:" + hm.glbObj.ado_cost_lst.get(i),
                    hm.glbObj.fstreet_lst.get(i) + ", " + hm.glbObj.flandmark_lst.get(i) + ", " + hm.glbObj.farea_lst.get(i) + ", " + hm.glbObj.fcity_lst.get(i), ""));

        }



        return data;
    }

    @Override
    public void onBackPressed() {
        // Clearing the task makes Welcome the only activity before this one finishes.
        Intent ww=new Intent(ViewDeliveryOrder.this,Welcome.class);
        ww.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(ww);
        super.onBackPressed();
    }
}
