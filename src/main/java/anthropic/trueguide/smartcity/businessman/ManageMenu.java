/*
 * Loads the selected category's items through hm.get_all_items_for_category into the mng_ lists of
 * hm.glbObj. It shows one row per item, with name, cost and daystat, through
 * Recycler_View_Adapter6. Back returns to MakeHotelCatMenu in a fresh task.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** The category's items: delete one, or mark it over for today. */
public class ManageMenu extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_menu);
        recyclerView = (RecyclerView) findViewById(R.id.manageitems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new GetItems().execute();
    }

    class GetItems extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // An IOException is printed, and the rows are still built from whatever the mng_ lists
            // hold.
            try {
                hm.get_all_items_for_category();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            List<Data6> data = new ArrayList<>();
            // mng_itemid sets the row count. mng_itemname, mng_itemcost and mng_daystat are read
            // at the same index, so each must be at least as long. The cost gets its label here:
            // 25 becomes Cost: 25.
            for (int i = 0; i < hm.glbObj.mng_itemid.size(); i++)
                data.add(new Data6(hm.glbObj.mng_itemname.get(i).toString(), "Cost: " + hm.glbObj.mng_itemcost.get(i),
                        hm.glbObj.mng_daystat.get(i).toString()));
            recyclerView.setAdapter(new Recycler_View_Adapter6(data, ManageMenu.this));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MakeHotelCatMenu.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
