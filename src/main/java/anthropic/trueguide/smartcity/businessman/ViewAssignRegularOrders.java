/*
 * Shows assigned regular orders as cards, built once in onCreate from the aro_* lists in the
 * HotelManagerLib instance shared through splash_screen. Nothing here loads that data, so the
 * lists must be filled before this screen opens. fill_with_data turns each index of the lists into
 * one Data13 row. The adapter, a linear layout manager and a 1000 ms animator are attached to
 * recyclerview13. Back navigation restarts Welcome as the only activity in a fresh task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class ViewAssignRegularOrders extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assign_regular_orders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Null when aroid_lst is null, after handleError has shown the message; the adapter then
        // receives null.
        List<Data13> data2 = fill_with_data();
        RecyclerView recyclerview13 = (RecyclerView) findViewById(R.id.recyclerview13);
        Recycler_View_Adapter13 adapter13 = new Recycler_View_Adapter13(data2,getApplication());
        recyclerview13.setAdapter(adapter13);
        recyclerview13.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerview13.setItemAnimator(itemAnimator);
    }
    /**
     * Walks aroid_lst by index and reads the same index from seven other aro_* lists, so each must
     * be at least as long as aroid_lst. Every field after the first begins with a newline so it
     * sits on its own line; table 4 gives "\nTable No:4".
     */
    public List<Data13> fill_with_data() {
        // A null list means no orders were loaded; the message goes through the shared log flags
        // and handleError, and null is returned.
        if(hm.glbObj.aroid_lst==null){
            hm.log.toastBox=true;
            hm.log.toastMsg="FATAL:No delivery order found  ";
            hm.error.handleError(this);
            return null;
        }
        List<Data13> data2 = new ArrayList<Data13>();

        for (int i = 0; i < hm.glbObj.aroid_lst.size(); i++) {
            Data13 current2 = new Data13("Block:" + hm.glbObj.aro_blockdesc_lst.get(i), "\nTable No:" + hm.glbObj.aro_tableno_lst.get(i),
                    "\nToken:" + hm.glbObj.aro_token_lst.get(i),
                    "\nCheff:" + hm.glbObj.aro_chusrname_lst.get(i),
                    "\nWaiter:" + hm.glbObj.aro_wusrname_lst.get(i),
                    "\nHotel Manager:" + hm.glbObj.aro_hmusrname_lst.get(i),
                    "\nBill:" + hm.glbObj.aro_rocost_lst.get(i),
                    "\nStatus:" + hm.glbObj.aro_status_lst.get(i).toString());


            data2.add(current2);

        }



        return data2;
    }
    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK drops every activity in the current task so Welcome becomes the
        // root; super then finishes this screen.
        Intent ss=new Intent(ViewAssignRegularOrders.this,Welcome.class);
        ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(ss);
        super.onBackPressed();
    }
}
