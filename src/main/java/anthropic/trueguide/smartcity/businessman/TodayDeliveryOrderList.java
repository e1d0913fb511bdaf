/*
 * Lists today's delivery orders from lists already held in hm.glbObj, one row per order, and opens
 * the detail screen for a tapped row. The lists are parallel: index i in doid_lst, status_lst,
 * do_fid_lst, usrid_lst and the others all describe the same order, so the row position is used
 * directly as the index into each one. When hm or its glbObj is absent, the activity schedules a
 * restart from splash_screen and ends the process instead of building the list.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayDeliveryOrderList extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;
    static TextView ordertxt;
    /**
     * One map per row, with keys "first" and "second" that the SimpleAdapter binds to R.id.first
     * and R.id.second.
     */
    List<HashMap<String,String>> aList = new ArrayList<>();
    List data = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_delivery_order_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With no hm or glbObj there are no order lists to read, so the screen cannot be built.
        if(hm==null || hm.glbObj==null) {
            ServiceTools.isServiceRunning(getApplicationContext());

            // restart the app from the splash screen
            Intent intent = new Intent(this,splash_screen.class);
            // The alarm fires the splash_screen intent 10 ms after the current time; System.exit
            // then ends this process, so the app starts again from the splash screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
            AlarmManager mgr =(AlarmManager)getSystemService(ALARM_SERVICE);
            mgr.set(AlarmManager.RTC,System.currentTimeMillis()+10,pendingIntent);

            TodayDeliveryOrderList.this.finish();
            System.exit(2);
        }
        else {
            listView = findViewById(R.id.orders);
            String status="";
            // The row count comes from doid_lst, and status_lst is read at the same index, so it
            // must be at least as long.
            for (int i=0;i<hm.glbObj.doid_lst.size();i++)
            {
                int i1=  Integer.parseInt(hm.glbObj.status_lst.get(i).toString());
                // For example code 3 shows "Status : ready" and an unknown code 7 shows "Status :
                // 7"; rows are labelled by position from 1, so the first row reads "Order : 1".
                if(i1==0){status="Pending";}
                else if(i1==1){status="Assigned";}
                else if(i1==2){status="progress";}
                else if(i1==3){status="ready";}
                else if(i1==4){status="on the way";}
                else if(i1==5){status="paid";}
                else {status=String.valueOf(i1);}
                HashMap<String,String> item = new HashMap<>();
                item.put("first", "Order : " + (i+1));
                item.put("second","Status : " + status);
                aList.add(item);
            }
            String[] from = {"first","second"};

            int[] to = {R.id.first,R.id.second};

            SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listitem2, from, to);
            listView.setAdapter(simpleAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Copies index i from each parallel list into the single-order fields on
                    // glbObj before Foody_Order_Details is opened; the clicked position matches
                    // the list index because the rows were built in the same order.
                    hm.glbObj.selected_fid=hm.glbObj.do_fid_lst.get(i).toString();
                    hm.glbObj.selected_fusrid=hm.glbObj.usrid_lst.get(i).toString();
                    hm.glbObj.selected_doid=hm.glbObj.sel_doid=hm.glbObj.doid_lst.get(i).toString();
                    hm.glbObj.selected_docost=hm.glbObj.fcost_lst_cur=hm.glbObj.docost_lst.get(i).toString();
                    hm.glbObj.fsts_lst_cur=hm.glbObj.status_lst.get(i).toString();
                    hm.glbObj.fusrname_lst_cur=hm.glbObj.name_lst.get(i).toString();
                    hm.glbObj.fmobno_lst_cur=hm.glbObj.contact_lst.get(i).toString();
                    hm.glbObj.fstreet_lst_cur=hm.glbObj.dstreet_lst.get(i).toString();
                    hm.glbObj.flmarkk_lst_cur=hm.glbObj.dlandmark_lst.get(i).toString();
                    hm.glbObj.farea1_lst_cur=hm.glbObj.darea_lst.get(i).toString();
                    hm.glbObj.do_city_lst_cur=hm.glbObj.do_city_lst.get(i).toString();
                    hm.glbObj.do_lat_lst_cur=hm.glbObj.do_lat_lst.get(i).toString();
                    hm.glbObj.do_lg_lst_cur=hm.glbObj.do_lg_lst.get(i).toString();
                    // The chef and delivery-person lists are read only for the
                    // "AssignDeliveryorder" feature, so for other features they are never indexed.
                    if (hm.glbObj.feature.equals("AssignDeliveryorder")){

                        hm.glbObj.assigned_cheff = hm.glbObj.ado_cheff_lst.get(i).toString();
                        hm.glbObj.assigned_dboy=hm.glbObj.ado_db_lst.get(i).toString();

                    }
                    System.out.println("hm.glbObj.selected_fid-----------------------------"+hm.glbObj.selected_fid);
                    Intent intent=new Intent(TodayDeliveryOrderList.this,Foody_Order_Details.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * After the default Back handling, Welcome is started as the only screen in a cleared task.
     */
    public void onBackPressed() {
        super.onBackPressed();

        Intent intentNext = new Intent(this,Welcome.class);
        intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentNext);

    }
}
