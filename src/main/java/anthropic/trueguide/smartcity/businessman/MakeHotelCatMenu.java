/*
 * Loads the full category list and the hotel's existing category ids through
 * hm.get_existing_hotel_category_ids into hm.glbObj. It then shows one row per category saying
 * whether that category is on the menu. The rows are handed, with this activity, to
 * makehotelmenurecycler_Adapter5. Back returns to Welcome in a fresh task.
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

/** The vertical's categories, each present on the menu or not, with add / remove / add items / manage items. */
public class MakeHotelCatMenu extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_hotel_cat_menu);
        recyclerView = (RecyclerView) findViewById(R.id.catmenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new GetExisting().execute();
    }

    class GetExisting extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                hm.get_existing_hotel_category_ids();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Code 2 is accepted alongside 0, so a load that ends with that code still counts as
            // Success. An IOException is printed rather than thrown.
            return hm.log.error_code == 0 || hm.log.error_code == 2 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            List<DataNew> data = new ArrayList<>();
            // Rows follow prepop_categoryids_lst, and prepop_category_lst is read at the same
            // index, so it must be at least as long. A category shows as present when its id is
            // found in exist_categoryids_lst by equals: if the hotel holds ids 2 and 4, the
            // category with id 4 is present and the one with id 3 is not.
            for (int i = 0; i < hm.glbObj.prepop_categoryids_lst.size(); i++)
                data.add(new DataNew(hm.glbObj.prepop_category_lst.get(i).toString(),
                        hm.glbObj.exist_categoryids_lst.contains(hm.glbObj.prepop_categoryids_lst.get(i))
                                ? "Category Present" : "This Category Is Not Present In Your Hotel Menu"));
            // A new adapter is built on every load, with this activity passed in alongside the
            // rows.
            recyclerView.setAdapter(new makehotelmenurecycler_Adapter5(data, MakeHotelCatMenu.this));
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
