/*
 * Shows the current hotel's menu categories with the number of items in each. AddOrRemoveMenuCats
 * loads category ids and names sorted by name, then a grouped item count per category, all into
 * hm.glbObj lists. onPostExecute joins the two result sets by category id into rows for a
 * SimpleAdapter. Tapping a row stores that category's id and name in glbObj and offers a
 * one-option dialog that opens MyExistingMenuItem. The add button leads to PrepopMenuCategories.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExistingMenuCategories extends AppCompatActivity {
    /**
     * Taken from splash_screen.hm; this shared object carries the hotel id and result lists
     * between screens.
     */
    public HotelManagerLib hm = splash_screen.hm;
    ListView listView;
    /**
     * One map per category, with keys first, second and third bound to R.id.one, two and three.
     */
    List<HashMap<String, String>> aList = new ArrayList();
    Button add_cat;
    String[] selection;
    ArrayAdapter<String> adapter;
    AlertDialog.Builder dialog;
    AlertDialog alertDialog;
    List data = new ArrayList();
    static TextView ordertxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_existing_menu_categories);
        listView = (ListView) findViewById(R.id.categories);
        add_cat = (Button) findViewById(R.id.add_cat);
        add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyExistingMenuCategories.this, PrepopMenuCategories.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        // Dialog choices; index 0 is the only option and maps to Manage Items.
        selection = new String[1];
        selection[0] = "Manage Items";



        adapter = new ArrayAdapter<String>(this, R.layout.listviewhotels, selection);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row position indexes the category lists directly because rows were built in that
                // same order.
                hm.glbObj.menu_catid_cur = hm.glbObj.exist_categoryids_lst.get(i).toString();

                hm.glbObj.menu_category = hm.glbObj.exist_category_lst.get(i).toString();

                dialog = new AlertDialog.Builder(MyExistingMenuCategories.this);

               // Here i is the dialog option index, which shadows the row position.
               dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                       System.out.println("in onclick"+selection.length);
                       if(i == 0) {

                           Intent mainIntent = new Intent(MyExistingMenuCategories.this, MyExistingMenuItem.class);
                           mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                   Intent.FLAG_ACTIVITY_CLEAR_TASK);
                           startActivity(mainIntent);
                       }
                   }
               });

                alertDialog = dialog.create();
                alertDialog.show();

            }


        });

        // Categories are reloaded each time the activity is created.
        new AddOrRemoveMenuCats().execute();
    }


    public void onBackPressed() {
        super.onBackPressed();
        // vtype_cur "9" returns to buiseness_verticle_list; any other value returns to Welcome.
        if (hm.glbObj.vtype_cur.equals("9")) {
            Intent i = new Intent(this, buiseness_verticle_list.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            Intent i = new Intent(this, Welcome.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    class AddOrRemoveMenuCats extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            // A non-empty busyMsg from the library replaces the default title.
            String loadingMsg =
                    !hm.log.busyMsg.isEmpty() ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(MyExistingMenuCategories.this, loadingMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... strings) {

            // screen and uid are set only for these queries and cleared to "" before returning
            // Success.
            hm.glbObj.screen = "AddItems";
            hm.glbObj.uid = hm.glbObj.hid;


            hm.glbObj.tlvStr2 = "select categoryid,category from trueguide.thotelcategorytbl where hid='"+ hm.glbObj.hid +"' " +
                    " order by category ASC";
            hm.get_generic_ex("");
            // Code 2 means no categories: the lists are set to null and NODATA skips building
            // rows.
            if (hm.log.error_code==2) {
                hm.glbObj.exist_categoryids_lst =null;
                hm.glbObj.exist_category_lst =null;
                return "NODATA";
            }
            if (hm.log.error_code !=0) return "Error";

            // Column "1" holds category ids and column "2" holds names, in the same sorted order.
            hm.glbObj.exist_categoryids_lst = hm.get_list("1");
            hm.glbObj.exist_category_lst = hm.get_list("2");

            /*get number of items for each category*/
            hm.glbObj.uid="22";
            // The inner join counts only categories that have items, so empty categories are
            // missing from this result.
            hm.glbObj.tlvStr2 = "select thotelcategorytbl.categoryid,count(titemtbl.itemid) " +
                    "from trueguide.thotelcategorytbl,trueguide.titemtbl where " +
                    "thotelcategorytbl.hid='"+ hm.glbObj.hid +"' and thotelcategorytbl.hid=titemtbl.hid " +
                    " and thotelcategorytbl.categoryid=titemtbl.categoryid group by category," +
                    "thotelcategorytbl.categoryid";
            hm.get_generic_ex("");
            hm.glbObj.categoryids_count = hm.get_list("1");
            hm.glbObj.cat_count = hm.get_list("2");

            hm.glbObj.screen = "";
            hm.glbObj.uid = "";

            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any branch so the dialog never outlives the task.
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {
                // hm is passed as the Toast context, so HotelManagerLib must be a Context.
                Toast.makeText(hm, "Something went wrong", Toast.LENGTH_SHORT).show();

            }

            if (result.equalsIgnoreCase("NODATA")) {
                Toast.makeText(hm, "No Existing Categories Found", Toast.LENGTH_SHORT).show();

            }
            if (result.equalsIgnoreCase("Success")) {
                String cat_itr="";
                String count_itr="";
                int ind=0;
                String cat_name_itr="";
                HashMap<String, String> hashMap;

                // Every category starts at "0" and takes a count only when its id appears in the
                // count result; if its id sits at index 2 there, cat_count index 2 is used.
                for (int j = 0; j < hm.glbObj.exist_categoryids_lst.size(); j++) {
                    count_itr = "0";

                        cat_itr = hm.glbObj.exist_categoryids_lst.get(j).toString();
                        cat_name_itr = hm.glbObj.exist_category_lst.get(j).toString();

                        System.out.println("catid_cur itr===" + cat_itr);
                        System.out.println("hm.glbObj.categoryids_count====" + hm.glbObj.categoryids_count);
                        // The count lists can be null when the count query returned no rows.
                        if (hm.glbObj.categoryids_count != null) {

                            ind = hm.glbObj.categoryids_count.indexOf(cat_itr);
                            System.out.println("ind=======" + ind);
                            if (ind != -1) {
                                count_itr = hm.glbObj.cat_count.get(ind).toString();
                            }
                        }
                        hashMap = new HashMap<String, String>();
                        // Display numbering starts at 1 while the list index starts at 0.
                        hashMap.put("first", "CATEGORY NO:" + (j + 1));
                        hashMap.put("second", "CATEGORY:" + cat_name_itr);
                        hashMap.put("third", "TOTAL ITEMS:" + count_itr);
                        aList.add(hashMap);

                }


                String[] from = {"first", "second","third"};
                int[] to = {R.id.one, R.id.two, R.id.three};

                // SimpleAdapter copies each map's first, second and third values into the matching
                // views of category_listitems.
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.category_listitems, from, to);

                // Setting the adapter to the listView
                listView.setAdapter(adapter);


            }

        }
    }




}
