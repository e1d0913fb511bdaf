/*
 * Shows the items of one category of the current hotel, lets the user open an item or search by
 * name, and leads on to order management. onCreate checks the shared HotelManagerLib session,
 * works out the image folder on external storage and the cart totals, then starts
 * AsyncTaskRunnercatitem. That task runs catitems off the UI thread, which loads item ids and
 * names into hm.glbObj lists. It then hands the result tag to AfterDoInBackground, which builds
 * one list row per item. All state flows through the static hm: cat_itemid_lst_all and
 * cat_itemname_lst_all must be filled before rows are built or clicks are read, and o_itemids
 * marks items already in the cart.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import hotel_manager.HotelManagerLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodItemList extends AppCompatActivity {
    /**
     * Copied from Login.hm once, when this class is first initialised, and shared by every
     * instance of this screen.
     */
    public static HotelManagerLib hm = Login.hm;
    ListView listView;
    public int tot_orders;
    /**
     * Text used by the filtered query in catitems; it only holds a submitted query of three or
     * more characters, otherwise it is empty.
     */
    public String search_pattern = "";
    /**
     * Rows for the SimpleAdapter, each a map keyed by "flag", "one", "two", "three" and "four", in
     * the same order as cat_itemid_lst_all.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    /**
     * Set by isExists to the index in hm.glbObj.o_itemids of the item it matched; stays -1 until
     * the first match and is not reset on a miss.
     */
    int order_index = -1;
    /**
     * Cart size, copied in onCreate only when a delivery charge is set; it decides whether rows
     * show an "IN CART" status.
     */
    public int total_placed_items = 0;
    public String itemid = "";
    /**
     * Stays true until a query is submitted, so clearing the search box before any search does not
     * trigger a reload.
     */
    boolean first_time = true;
    /**
     * Base folder of the per-item image folders; in search mode AfterDoInBackground overwrites it
     * with each row's category folder.
     */
    public File path = new File("");
    /**
     * Class name, written to hm.glbObj.screen while a query runs so the library can tell which
     * screen issued it.
     */
    String screen_id = this.getClass().getName();
    /**
     * Static, so settext and other static code can reach the item count (txt) and the cost line
     * (txt1) of the current instance.
     */
    static TextView txt, txt1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_item_list);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        txt=(TextView) findViewById(R.id.textView30);
        txt1=(TextView) findViewById(R.id.textView14);
        listView = (ListView) findViewById(R.id.items);
        if (hm == null || hm.glbObj == null || hm.log == null) {
            // Session state is gone: schedule a restart through the splash screen and exit
            Context context = getApplicationContext();
            ServiceTools.isServiceRunning(context);
            Intent mainIntent = new Intent(FoodItemList.this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm 10 ms ahead lets the splash screen start after System.exit has ended
            // this process.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
            return;
        }
        System.out.println("fl.glbObj.selected_categoryid---->>>> " + hm.glbObj.selected_categoryid);
        // When srch_flag is 0, images sit under the selected category, e.g. vertype "food" and
        // category 7 give /TrueGuide/.Dcity/food/7. Otherwise only the vertical's folder is used
        // and each row adds its own category id later.
        String path1 = (hm.glbObj.srch_flag == 0) ? "/TrueGuide/.Dcity/" + hm.glbObj.vertype + "/" + hm.glbObj.selected_categoryid : "/TrueGuide/.Dcity/" + hm.glbObj.vertype + "/";
        this.path = new File(Environment.getExternalStorageDirectory(), path1);
        aList.clear();
        System.out.println("hm.glbObj.srch_flag-->>" + hm.glbObj.srch_flag);
        System.out.println("In item list----------" + hm.glbObj.o_pkgids);

        // Cart totals are shown only when a delivery charge string is set; the second line reads
        // cost+(charge)=sum. For example, tot_cost 200.0 and charge "30" show "200.0+(30)=230.0".
        // A non-numeric charge makes parseFloat throw.
        if (!hm.glbObj.del_chrg_cur.isEmpty()) {
            float f= Float.parseFloat(hm.glbObj.del_chrg_cur)+hm.glbObj.tot_cost;
            String tot=f+"";
            txt.setText(hm.glbObj.tot_items+"");
            String nline=hm.glbObj.tot_cost + "+"+"("+hm.glbObj.del_chrg_cur+")"+"="+tot;
            txt1.setText(nline);
            // Without a delivery charge this stays 0, so every row is then built without cart
            // status even if o_itemids holds items.
            total_placed_items = hm.glbObj.o_itemids.size();

    }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       System.out.println("Clicked List");
                                                       // Rows are added one per entry of
                                                       // cat_itemid_lst_all, in order, so the click
                                                       // position indexes the id and name lists directly.
                                                       hm.glbObj.cat_itemid_lst_cur = hm.glbObj.cat_itemid_lst_all.get(position).toString();
                                                       hm.glbObj.cat_itemname_lst_cur = hm.glbObj.cat_itemname_lst_all.get(position).toString();
                                                       // Makes the next load of this screen list the full
                                                       // category instead of the last search.
                                                       hm.glbObj.display_all = true;
                                                       Intent intent = new Intent(FoodItemList.this, AddViewItemPackageshotel.class);
                                                       // The target starts as the only activity in a new
                                                       // task, so this screen is removed from the back
                                                       // stack.
                                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                       startActivity(intent);
                                                   }
                                               }
        );
        System.out.println("++++++++++++++++++++++++++++++++++++++++");
        // Loads the list; doInBackground calls catitems and onPostExecute passes its tag to
        // AfterDoInBackground on the UI thread.
        new AsyncTaskRunnercatitem().execute();
    }

    /**
     * Handles each tag from catitems. "NODATA" shows an empty list and lets hm.error report the
     * problem. "Error" toasts hm.log.error_code, with 101 worded as no internet. "fooditems"
     * rebuilds aList from the glbObj lists. Any other tag leaves the screen unchanged.
     */
    public void AfterDoInBackground(String result1) {
        System.out.println(" Result in post exeute-->" + result1);
        if (hm == null || hm.glbObj == null) {
            // Session state is gone: schedule a restart through the splash screen and exit
            Context context = getApplicationContext();
            ServiceTools.isServiceRunning(context);
            Intent mainIntent = new Intent(FoodItemList.this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
        } else if (result1.equalsIgnoreCase("NODATA")) {
            aList.clear();
            String[] from = {"one", "two","three"};
            int[] to = {R.id.one, R.id.two, R.id.three};
            // An empty adapter replaces the rows from an earlier load, so a search with no match
            // shows nothing.
            SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(), aList, R.layout.listitem4, from, to);
            this.listView.setAdapter(adapter);
            hm.error.handleError(this);
        } else if (result1.equalsIgnoreCase("Error")) {
            int code = (hm != null || hm.log != null) ? hm.log.error_code : 0;
            String msg = "Error Code=" + code;
            if (code == 101) msg = "No Internet !!!! code=" + code;
            Toast.makeText(hm, msg, Toast.LENGTH_SHORT).show();
        } else if (result1.equalsIgnoreCase("fooditems")) {
            aList.clear();
            System.out.println("total_placed_items=" + total_placed_items);


            File inner_path = this.path;
            if (hm.glbObj.srch_flag != 0) {
                // the vertical's folder, as onCreate sets it in search mode: each row adds its category
                inner_path = new File(Environment.getExternalStorageDirectory(), "/TrueGuide/.Dcity/" + hm.glbObj.vertype + "/");
            }
            // hname, hid and this.path carry over between rows: if the search lists are too short
            // for index i, the row reuses the previous row's hotel label and folder.
            String hname = "";
            String hid = "-1";

            // With an empty cart, every item gets a row with its name, availability, hotel label
            // and image.
            if (this.total_placed_items == 0) {
                for (int i = 0; i < hm.glbObj.cat_itemid_lst_all.size(); i++) {
                    // In search mode, row i takes its category folder, hotel id and hotel name
                    // from the parallel *_ex lists. For example, catid 5 and hid 12 give the
                    // folder .../vertype/5 and the label "name:12".
                    if (hm.glbObj.srch_flag != 0 && hm.glbObj.hname_lst_ex != null && hm.glbObj.catid_lst_ex != null && hm.glbObj.catid_lst_ex.size() > i) {
                        this.path = new File(inner_path + "/" + hm.glbObj.catid_lst_ex.get(i).toString());
                        if (hm.glbObj.hid_lst_ex != null) hid = hm.glbObj.hid_lst_ex.get(i).toString();

                        if (hm.glbObj.hname_lst_ex != null)
                            hname = hm.glbObj.hname_lst_ex.get(i).toString() + ":" + hid;
                    }

                    // Item ids arrive as strings; a non-numeric id makes parseInt throw and stops
                    // the row build.
                    int catitmid = Integer.parseInt(hm.glbObj.cat_itemid_lst_all.get(i).toString());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("one", "ITEM: " + hm.glbObj.cat_itemname_lst_all.get(i).toString());
                    map.put("two", "STATUS:AVAILABLE");
                    map.put("four", hname);
                    // Each item's image lives at folder/itemid/img.anth, e.g. .../7/42/img.anth
                    // for item 42 in category 7.
                    String path = this.path + "/" + catitmid + "/img.anth";
                    File image_file = new File(path);
                    if (image_file.exists()) {
                        map.put("flag", this.path + "/" + catitmid + "/img.anth");
                    } else map.put("flag", String.valueOf(Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165306")));
                    aList.add(map);
                }


            } else if (this.total_placed_items > 0) {

                // Cart size used below to check order_index before reading the status list.
                this.tot_orders = hm.glbObj.o_itemids.size();
                String hname1="";
                for (int i = 0; i < hm.glbObj.cat_itemid_lst_all.size(); i++) {
                    if (hm.glbObj.srch_flag != 0 && hm.glbObj.hname_lst_ex != null && hm.glbObj.catid_lst_ex != null && hm.glbObj.catid_lst_ex.size() > i) {
                        this.path = new File(inner_path + "/" + hm.glbObj.catid_lst_ex.get(i).toString());
                        if (hm.glbObj.hid_lst_ex != null) hid = hm.glbObj.hid_lst_ex.get(i).toString();

                        if (hm.glbObj.hname_lst_ex != null)
                            hname1 = hm.glbObj.hname_lst_ex.get(i).toString() + ":" + hid;
                    }

                    int catitmid = Integer.parseInt(hm.glbObj.cat_itemid_lst_all.get(i).toString());
                    // isExists returns 1 and sets order_index when the item is already in the
                    // cart, otherwise 0.
                    int skip = isExists(catitmid);
                    System.out.println("Skip=" + skip + "--- catitmid=" + catitmid);
                    if (skip == 1) {
                        // The cart entry's status comes from o_stat at the matched index and is
                        // shown as "IN CART:<status>".
                        String order_status = hm.glbObj.o_stat.get(this.order_index).toString();
                        if (this.tot_orders >= this.order_index && this.order_index >= 0) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("one", "ITEM : " + hm.glbObj.cat_itemname_lst_all.get(i).toString());
                            map.put("two", "STATUS:AVAILABLE");
                            map.put("three", "IN CART:" + order_status);
                            map.put("four", hname1);
                            System.out.println("path======" + this.path);
                            String path = this.path + "/" + catitmid + "/img.anth";
                            File image_file = new File(path);

                            if (image_file.exists()) {
                                map.put("flag", this.path + "/" + catitmid + "/img.anth");
                            } else
                                map.put("flag", String.valueOf(Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165306")));

                            aList.add(map);
                        } else {
                            System.out.println("Buggy Code something is not right total orders cant be more than order_index");
                            // Returning here skips setAdapter, so the list keeps whatever rows it
                            // showed before.
                            return;
                        }

                    } else if (skip == 0) {
                        // Items not in the cart get empty "three" and "four" fields, so no cart
                        // status or hotel label is shown.
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("one", "Item : " + hm.glbObj.cat_itemname_lst_all.get(i).toString());
                        map1.put("two", "STATUS: AVAILABLE");
                        map1.put("three", "");
                        map1.put("four", "");
                        System.out.println("path======" + this.path);
                        String path = this.path + "/" + catitmid + "/img.anth";
                        File image_file = new File(path);
                        if (image_file.exists()) {
                            map1.put("flag", this.path + "/" + catitmid + "/img.anth");
                        } else
                            map1.put("flag", String.valueOf(Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165306")));

                        aList.add(map1);
                    }
                }
            }
            System.out.println("aList========" + aList);
            // SimpleAdapter turns the "flag" string into an image URI, either a file path or the
            // android.resource fallback, for R.id.imageView.
            String[] from = {"flag", "one", "two", "three","four"};
            int[] to = {R.id.imageView, R.id.one, R.id.two, R.id.three,R.id.four};
            SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(), aList, R.layout.listitem4, from, to);
            this.listView.setAdapter(adapter);
        }
    }

    class AsyncTaskRunnercatitem extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result1 = catitems();
            System.out.println("check===========" + result1);
            return result1;
        }

        @Override
        protected void onPostExecute(String result1) {
            // The dialog from onPreExecute is closed before the results are handled.
            if (progressDialog != null && this.progressDialog.isShowing())
                this.progressDialog.dismiss();
            AfterDoInBackground(result1);
        }

        @Override
        protected void onPreExecute() {
            // Shows the library's busy message when it has one, else a default text.
            String msg = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            this.progressDialog = ProgressDialog.show(FoodItemList.this, msg, "loading.. ");
        }
    }

    /**
     * Runs on the worker thread. With display_all set, it loads every item with status '1' in the
     * selected category of hotel hid, sorted by name. The exception is search mode with no
     * category chosen and the lists already filled, where those lists are reused. Otherwise it
     * filters by a case-insensitive substring of search_pattern. It returns "NODATA" for
     * error_code 2, "Error" for any other nonzero code, and "fooditems" otherwise.
     */
    public String catitems() {
        hm.set_system_date_and_time();



        if (hm.glbObj.display_all) {
            System.out.println("hm.glbObj.srch_flag==" + hm.glbObj.srch_flag);
            System.out.println("hm.glbObj.srch_flag==" + hm.glbObj.srch_flag);
            // Search mode with no category keeps the lists another screen already filled,
            // including catid_lst_ex, which gives each row's folder.
            if (hm.glbObj.srch_flag != 0 && hm.glbObj.selected_categoryid.isEmpty() && hm.glbObj.itemid_lst != null && hm.glbObj.cat_itemname_lst_all != null && hm.glbObj.catid_lst_ex != null) {
                return "fooditems";
            }
            // The uid "hid-category" and screen_id tag the request, e.g. "12-7"; both are cleared
            // once the columns are read.
            String uid = hm.glbObj.hid + "-" + hm.glbObj.selected_categoryid;

            hm.glbObj.screen = screen_id;
            hm.glbObj.uid = uid;

            hm.glbObj.tlvStr2 = "select pitemid,itemname from trueguide.titemtbl where hid='" + hm.glbObj.hid + "' and categoryid='" + hm.glbObj.selected_categoryid + "' and status='1' order by itemname ASC";
            hm.get_generic_ex("");
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No items Found In Menu";
                return "NODATA";
            } else if (hm.log.error_code != 0) {
                return "Error";
            }

            hm.glbObj.screen = screen_id;
            hm.glbObj.uid = uid;

            // Column "1" holds item ids and column "2" holds names; itemid_lst and
            // cat_itemid_lst_all end up as the same list object.
            hm.glbObj.itemid_lst = hm.glbObj.cat_itemid_lst_all = hm.get_list("1");
            hm.glbObj.cat_itemname_lst_all = hm.get_list("2");
            hm.glbObj.screen = "";
            hm.glbObj.uid = "";

        } else {
            hm.glbObj.screen = "";
            hm.glbObj.uid = "";
            // escape quotes so the search text cannot break out of the SQL literal
            String safe_pattern = this.search_pattern.replace("'", "''");
            // For example, search_pattern "pan" becomes LIKE UPPER('%pan%') and matches "Paneer
            // Tikka" in any case.
            hm.glbObj.tlvStr2 = "select pitemid,itemname from trueguide.titemtbl where UPPER(itemname) like UPPER('%" + safe_pattern + "%') and hid='" + hm.glbObj.hid + "' and categoryid='" + hm.glbObj.selected_categoryid + "' and status='1' order by itemname ASC ";
            hm.get_generic_ex("");
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No items Found In Menu";
                return "NODATA";
            } else if (hm.log.error_code != 0) {
                return "Error";
            }
            // This path reads the columns from genMap directly instead of through get_list.
            hm.glbObj.itemid_lst = hm.glbObj.cat_itemid_lst_all = hm.glbObj.genMap.get("1");
            hm.glbObj.cat_itemname_lst_all = hm.glbObj.genMap.get("2");
        }


        return "fooditems";
    }


    //method to check weather the item is already added to the order
    public int isExists(int catmid) {
        // Linear scan of the cart ids; the first match wins, so a duplicate id resolves to its
        // earliest index.
        for (int i = 0; i < hm.glbObj.o_itemids.size(); i++) {
            int catitmid = Integer.parseInt(hm.glbObj.o_itemids.get(i).toString());
            System.out.println("order itm id==" + catitmid);
            if (catitmid == catmid) {
                this.order_index = i;
                return 1;//if order_exists
            }
        }
        return 0;//order does not exists
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into one bar: the search action and the manage entry.
        getMenuInflater().inflate(R.menu.srchmenu, menu);
        getMenuInflater().inflate(R.menu.manage, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.search_action);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the box reloads the full list, but only after a query has been
                // submitted.
                if (query.length() == 0) {
                    search_pattern = "";
                    if (!first_time) {
                        hm.glbObj.display_all = true;
                        new AsyncTaskRunnercatitem().execute();
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("Query submitted");
                first_time = false;
                if (query.length() == 0) {
                    search_pattern = "";
                    hm.glbObj.display_all = true;
                }
                // Queries shorter than three characters clear the pattern and toast without
                // reloading; an empty query also sets display_all, which takes effect on a later
                // load.
                if (query.length() < 3) {
                    search_pattern = "";
                    Toast.makeText(FoodItemList.this, "Please Enter the item name more than three chars.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (query.length() >= 3) {
                    search_pattern = query;
                    hm.glbObj.display_all = false;
                }
                // With display_all false, catitems takes the filtered branch using search_pattern.
                new AsyncTaskRunnercatitem().execute();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.man) {
            manage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an android.resource URI for resourceId in the package of anthropic.trueguide.R.
     */
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + anthropic.trueguide.R.class.getPackage().getName() + "/" + resourceId).toString();

    }

    public void manage() {

        // Order management opens only when the cart holds at least one item id.
        if (hm.glbObj.o_itemids.size() > 0) {
            hm.set_system_date_and_time();
            startActivity(new Intent(this, Manage_Order_New.class));
        } else {
            Toast.makeText(this, "No item selected to order", Toast.LENGTH_SHORT).show();
        }
    }

    public static void settext(String order_id,String custid){
    }


    @Override
    public void onBackPressed() {

        // Resets display_all so the list loads in full next time, then starts Orders as the only
        // activity in a new task.
        hm.glbObj.display_all = true;
        System.out.println("fl.glbObj.srch_flag=" + hm.glbObj.srch_flag);
        Intent intent = hm.glbObj.srch_flag == 2? new Intent(this, Orders.class): new Intent(this, Orders.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.startActivity(intent);
    }

}
