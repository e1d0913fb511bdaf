/*
 * Shows the packages offered for the currently selected hotel item and lets the user open one for
 * details. onCreate checks the shared session object hm, builds the local image folder path and
 * starts AddOrRemovePackages. Its background query fills four parallel package lists in hm.glbObj
 * (cost, description, status, id), and onPostExecute turns them into list rows. When the order
 * already holds items, each package is matched against the ordered package ids so its row can show
 * cart status. Tapping a row copies that package's values into hm.glbObj current-selection fields
 * before opening ItemDetails; the options menu leads to order management.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hotel_manager.HotelManagerGlobal;
import hotel_manager.HotelManagerLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddViewItemPackageshotel extends AppCompatActivity {

    /**
     * Static, so it copies Login.hm once, when this class is first loaded; later reassignments of
     * Login.hm are not seen here.
     */
    public static HotelManagerLib hm = Login.hm;
    ListView listView;
    List<HashMap<String, String>> aList = new ArrayList<>();
    List data = new ArrayList();
    /**
     * total_placed_items is the o_itemids count taken in onCreate and picks which row-building
     * branch onPostExecute uses; tot_pkgs is the o_pkgids count taken just before matching
     * packages.
     */
    public int total_placed_items = 0, tot_pkgs;
    /**
     * Set by isExists to the matching position in o_pkgids and kept from the last match, so it is
     * meaningful only right after isExists returns 1.
     */
    int order_index = -1;
    /**
     * Replaced in onCreate by the external-storage folder for the current vertype and category;
     * image lookups append the item id and img.anth to it.
     */
    public File path = new File("");
    String screen_id = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_view_item_packageshotel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Counted once, before the async load, so items added while this screen is open do not
        // change the row layout already chosen.
        if (hm != null && hm.glbObj != null)
            total_placed_items = hm.glbObj.o_itemids.size();
        listView = (ListView) findViewById(R.id.packages);
        if (hm != null && hm.glbObj != null && hm.log != null) {
            System.out.println(" in packge activitu hm.glbObj.o_pkgids========" + hm.glbObj.o_pkgids);
            // Example: vertype V and category 5 give /TrueGuide/.Dcity/V/5 under the external
            // storage directory.
            String path_str = "/TrueGuide/.Dcity/" + hm.glbObj.vertype + "/" + hm.glbObj.selected_categoryid;
            path = new File(Environment.getExternalStorageDirectory(), path_str);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the four package lists directly, which holds because
                    // onPostExecute adds exactly one row per pkgid_lst entry, in list order.
                    hm.glbObj.cat_itemcost_lst_cur = hm.glbObj.pkg_itmcost_lst.get(position).toString();
                    hm.glbObj.cat_itemrating_lst_cur = hm.glbObj.pkg_desc_lst.get(position).toString();
                    hm.glbObj.cate_pkgid_lst_cur = hm.glbObj.pkgid_lst.get(position).toString();

                    // Orders are keyed by package id and item id joined with a dash, e.g. package
                    // 7 of item 12 is "7-12"; -1 means this package is not ordered, so the current
                    // fields are reset to "-".
                    int index = hm.glbObj.o_pkgids_bind_itmid.indexOf(hm.glbObj.cate_pkgid_lst_cur + "-" + hm.glbObj.cat_itemid_lst_cur);
                    if (index == -1) {
                        hm.glbObj.position = -1;
                        hm.glbObj.o_quantitity_cur = "-";
                        hm.glbObj.item_stat = "-";
                        hm.glbObj.o_itotcost_cur = "-";
                    } else {
                        hm.glbObj.position = index;
                        hm.glbObj.o_itotcost_cur = hm.glbObj.o_itotcost.get(index).toString();
                        hm.glbObj.o_quantitity_cur= hm.glbObj.o_quantitity.get(index).toString();
                        hm.glbObj.item_stat="Added";
                    }
                    Intent i = new Intent(AddViewItemPackageshotel.this, ItemDetails.class);
                    // ItemDetails starts as a fresh task, clearing this activity from the back
                    // stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
            // The load starts only after session state is confirmed, since the task reads hm.log
            // and hm.glbObj throughout.
            new AddOrRemovePackages().execute();

        } else {
            // Session state is gone: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());

            Intent i = new Intent(this, splash_screen.class);
            // The alarm fires a few milliseconds later, after System.exit has ended the process,
            // and relaunches the splash screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
        }

    }

    /**
     * Scans o_pkgids linearly, parsing each entry as an int; returns 1 and records order_index on
     * the first match, otherwise returns 0 and leaves order_index unchanged. A non-numeric id
     * throws NumberFormatException.
     */
    public int isExists(int order_item) {
        for (int i = 0; i < hm.glbObj.o_pkgids.size(); i++) {
            int id = Integer.parseInt(hm.glbObj.o_pkgids.get(i).toString());
            System.out.println("order itm id==" + id);
            if (id == order_item) {
                order_index = i;
                return 1;
            }

        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.man:
                manage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens order management only when at least one item is in the order, stamping the current
     * system date and time first; otherwise it only shows a toast.
     */
    public void manage() {
        if (hm.glbObj.o_itemids.size() > 0) {
            hm.set_system_date_and_time();
            startActivity(new Intent(this, Manage_Order_New.class));
        } else Toast.makeText(this, "No item selected to order", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the package list for the current item off the main thread, then builds the ListView
     * rows on the main thread.
     */
    class AddOrRemovePackages extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            String msg = "Please wait while we load from network";
            // A non-empty busy message from the library replaces the default progress title.
            if (!hm.log.busyMsg.isEmpty())
                msg = hm.log.busyMsg;
            progressDialog = ProgressDialog.show(AddViewItemPackageshotel.this, msg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // uid joins hotel id and item id; it and the screen name are set on HotelManagerGlobal
            // around the query, and only the success path resets them to empty.
            String uid = hm.glbObj.hid + "-" + hm.glbObj.cat_itemid_lst_cur;
            HotelManagerGlobal.screen = screen_id;
            HotelManagerGlobal.uid = uid;

            // Fetches active (status 1) packages of the current item in this hotel; columns 1 to 4
            // are cost, description, status and package id, read back below by get_list.
            hm.glbObj.tlvStr2 = "select itemcost,descrption,status,pkgid from trueguide.titempackagetbl where hid='" + hm.glbObj.hid + "' and pitemid='" + hm.glbObj.cat_itemid_lst_cur + "' and status='1'";
            hm.get_generic_ex("");
            // error code 2: no rows found
            if (hm.log.error_code == 2) {
                // Clearing the lists keeps packages of a previously viewed item from being shown
                // or indexed.
                hm.glbObj.pkg_itmcost_lst = null;
                hm.glbObj.pkg_desc_lst = null;
                hm.glbObj.pkg_stat_lst = null;
                hm.glbObj.pkgid_lst = null;
                return "NODATA";
            } else if (hm.log.error_code != 0) {
                return "Error";
            } else {

                HotelManagerGlobal.screen = screen_id;
                HotelManagerGlobal.uid = uid;
                // cat_itemcost_lst_all and pkg_itmcost_lst end up referring to the same list
                // object.
                hm.glbObj.cat_itemcost_lst_all = hm.glbObj.pkg_itmcost_lst = hm.get_list("1");
                hm.glbObj.pkg_desc_lst = hm.get_list("2");
                hm.glbObj.pkg_stat_lst = hm.get_list("3");
                hm.glbObj.pkgid_lst = hm.get_list("4");

                HotelManagerGlobal.screen = "";
                HotelManagerGlobal.uid = "";
            }

            return "Success";
        }

        @Override
        protected void onPostExecute(String file_url) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // If the session was lost while loading, this goes back to the splash screen instead
            // of reading null state.
            if (hm == null || hm.glbObj == null) {
                Intent i = new Intent(AddViewItemPackageshotel.this, splash_screen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return;
            }
            if (file_url.equalsIgnoreCase("Error")) {
                Toast.makeText(hm, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            if (file_url.equalsIgnoreCase("NODATA")) {
                Toast.makeText(hm, "No Existing Packages For the item Found", Toast.LENGTH_SHORT).show();

            }

            if (file_url.equalsIgnoreCase("Success")) {
                // With nothing ordered yet, every package gets a plain row with an empty fifth
                // field.
                if (total_placed_items == 0) {
                    System.out.println("in here========================");
                    for (int k = 0; hm.glbObj.pkgid_lst != null && k < hm.glbObj.pkgid_lst.size(); k++) {
                        // Status decides the third field; a value other than "1" or "0" leaves the
                        // key unset, and SimpleAdapter then shows that view blank.
                        String status = hm.glbObj.pkg_stat_lst.get(k).toString();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("first", "PACKAGE NO:" + (k + 1));
                        map.put("second", "PACKAGE: " + hm.glbObj.pkg_desc_lst.get(k).toString());
                        if (status.equals("1"))
                            map.put("third", "STATUS:AVAILABLE");
                        if (status.equals("0"))
                            map.put("third", "STATUS: UNAVAILABLE");
                        map.put("fourth", "COST:" + hm.glbObj.pkg_itmcost_lst.get(k).toString());
                        map.put("fifth", "");

                        // Every package row of this item uses the same item-level image file,
                        // because the path contains only the item id.
                        String photopath = path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth";
                        File photo = new File(photopath);

                        if (photo.exists())
                            map.put("flag", path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth");
                        else {
                            // fall back to the bundled default image
                            Uri uri = Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165297");
                            map.put("flag", String.valueOf(uri));
                        }
                        aList.add(map);
                    }
                } else if (total_placed_items > 0) {
                    // Otherwise each package is checked against the ordered package ids: a match
                    // adds an IN CART field taken from o_stat, a miss adds the plain row.
                    tot_pkgs = hm.glbObj.o_pkgids.size();

                    for (int k = 0; hm.glbObj.pkgid_lst != null && k < hm.glbObj.pkgid_lst.size(); k++) {
                        int cat_itm_id = Integer.parseInt(hm.glbObj.pkgid_lst.get(k).toString());
                        String status = hm.glbObj.pkg_stat_lst.get(k).toString();

                        int Skip = isExists(cat_itm_id);
                        System.out.println("Skip=" + Skip + "--- catitmid=" + cat_itm_id);
                        if (Skip == 1) {
                            // isExists has just set order_index, so o_stat is read at the same
                            // position as the matching o_pkgids entry.
                            String iscart = hm.glbObj.o_stat.get(order_index).toString();

                            if (tot_pkgs < order_index || order_index < 0) {

                                System.out.println("Buggy Code something is not right total orders cant be more than order_index");
                                return;
                            }

                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("first", "PACKAGE NO:" + (k + 1));
                            map2.put("second", "PACKAGE:" + hm.glbObj.pkg_desc_lst.get(k).toString());
                            if (status.equals("1"))
                                map2.put("third", "STATUS:AVAILABLE");
                            if (status.equals("0"))
                                map2.put("third", "STATUS:UNAVAILABLE");
                            map2.put("fourth", "COST:" + hm.glbObj.pkg_itmcost_lst.get(k).toString());
                            map2.put("fifth", "IN CART:" + iscart);

                            String photopath = path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth";
                            File photo = new File(photopath);

                            if (photo.exists())
                                map2.put("flag", path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth");
                            else {
                                Uri uri = Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165297");
                                map2.put("flag", String.valueOf(uri));

                            }
                            aList.add(map2);

                        } else if (Skip == 0) {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("first", "PACKAGE NO:" + (k + 1));
                            map2.put("second", "PACKAGE : " + hm.glbObj.pkg_desc_lst.get(k).toString());
                            if (status.equals("1"))
                                map2.put("third", "STATUS:AVAILABLE");
                            if (status.equals("0"))
                                map2.put("third", "STATUS:UNAVAILABLE");
                            map2.put("fourth", "COST:" + hm.glbObj.pkg_itmcost_lst.get(k).toString());
                            map2.put("fifth", "");
                            String photopath = path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth";
                            File photo = new File(photopath);
                            if (photo.exists())
                                map2.put("flag", path + "/" + hm.glbObj.cat_itemid_lst_cur + "/" + "img.anth");
                            else {
                                Uri uri = Uri.parse("android.resource://anthropic.trueguide.smartcity.businessman/2131165297");
                                map2.put("flag", String.valueOf(uri));
                            }

                            aList.add(map2);

                        }
                    }

                }

                System.out.println("aList=====" + aList.size() + "======== aList===" + aList);
                // from and to pair by position: each map key fills the view at the same index in
                // pkg_lstitems, and flag holds either a file path or a resource URI for the image.
                String[] from = {"flag", "first", "second", "third", "fourth", "fifth"};

                int[] to = {R.id.imageView, R.id.o1, R.id.t2, R.id.th3, R.id.f4, R.id.fv5};

                // The adapter is set only on Success, so after NODATA or Error the list stays
                // empty and no row can be clicked.
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.pkg_lstitems, from, to);

                listView.setAdapter(adapter);


            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; FoodItemList then starts as a new cleared task, so back
        // always lands there.
        super.onBackPressed();
        Intent i = new Intent(this, FoodItemList.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

}
