/*
 * Hosts the hotel manager's home screen. It picks the current hotel from parallel lists held in
 * the shared HotelManagerLib object hm, then launches server work from buttons and the navigation
 * drawer. Choosing a hotel, either by default or from the dropdown, copies one index of
 * hm.glbObj's lists into its current-hotel fields, and checkStatus reads those fields before any
 * gated job starts. Each job runs in an AsyncTask whose doInBackground calls a method that issues
 * hm requests in a fixed order, checking hm.log.error_code after each and returning a result
 * string. onPostExecute dismisses the progress dialog, and AfterDoInBackground maps that string to
 * the next activity or to hm.error.handleError, which gets any message through hm.log.toastBox and
 * toastMsg.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Read once, when the class is initialized, from splash_screen.hm, so a later reassignment of
     * splash_screen.hm is not seen here. Every method below reads and writes this same object, so
     * the current hotel and the error fields are shared with any other code holding it.
     */
    public static HotelManagerLib hm = splash_screen.hm;
    private Toolbar toolbar;
    Button btn, btn1, btn2, btn3, btn4, btn5;
    /**
     * Rebuilt on every dropdown tap, so these fields hold only the latest builder and dialog.
     */
    AlertDialog.Builder dialog;
    ArrayAdapter<String> adapter;
    AlertDialog alertDialog;
    /**
     * Static so the badge can be reached outside this instance; onCreate hands it to OnlineAsync
     * and UpdateAsyncCount writes the pending count into it.
     */
    static TextView noti;
    static TextView wel;
    ImageView dropdown;
    String selected = "";
    String sel = "";
    /**
     * Holds one display string per entry of hm.glbObj.hname_lst, in the same order, so a row
     * position in the dropdown is also the index into hmid_lst, hid_lst, hmstatus_lst and
     * vtype_lst.
     */
    String[] selection;
    List<String> ls = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dropdown = (ImageView) findViewById(R.id.imgdrop);
        setSupportActionBar(toolbar);
        wel = (TextView) findViewById(R.id.wel);

        // Every step after this dereferences hm.glbObj, so a missing object ends the activity here
        // instead of failing further down.
        if (hm == null || hm.glbObj == null) {

            // Shared state is gone: schedule a restart from the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());


            Intent mStartActivity = new Intent(this, splash_screen.class);

            int mPendingIntentId = 0;

            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                    0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // The alarm is held by the system, so it still fires after System.exit below ends this
            // process; about 10 ms later splash_screen is launched again as the app's entry point.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

            finish();

            System.exit(2);
            return;

        }

        selection = new String[hm.glbObj.hname_lst.size()];
        System.out.println("hnames=" + hm.glbObj.hname_lst);
        // An element whose toString throws is skipped by the empty catch, leaving its slot in
        // selection null.
        for (int i = 0; i < hm.glbObj.hname_lst.size(); i++) {
            try {
                selection[i] = hm.glbObj.hname_lst.get(i).toString();

            } catch (Exception e) {
            }
        }
        System.out.println("selection=========" + Arrays.toString(selection));
        adapter = new ArrayAdapter<String>(this, R.layout.listviewhotels, selection);
        System.out.println("hm.glbObj.hmid=====" + hm.glbObj.hmid);
        // A non-empty hmid is taken as a hotel already chosen, and its stored name is shown; hmid
        // must not be null here.
        if (hm.glbObj.hmid.length() > 0) {
            wel.setText(hm.glbObj.hname);
        } else {
            wel.setText("Please Select An Option");
        }

        // with a single hotel, select it by default
        if (hm.glbObj.hmid_lst.size() == 1) {
            sel = selection[0];

            hm.glbObj.hmid = hm.glbObj.hmid_lst.get(0).toString();
            hm.glbObj.hid = hm.glbObj.hid_lst.get(0).toString();
            hm.glbObj.hmstatus = hm.glbObj.hmstatus_lst.get(0).toString();
            hm.glbObj.hname = hm.glbObj.hname_lst.get(0).toString();
            hm.glbObj.vtype_cur = hm.glbObj.vtype_lst.get(0).toString();

            wel.setText(sel);
        }


        dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new builder and dialog are made on every tap, all backed by the same adapter
                // built from selection in onCreate.
                dialog = new AlertDialog.Builder(Home.this);

                dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("in onclick" + selection.length);

                        // which is the tapped row. Because the lists are parallel, row 2 copies
                        // element 2 of hmid_lst, hid_lst, hmstatus_lst, hname_lst and vtype_lst
                        // into the current-hotel fields that checkStatus and the fetch methods
                        // read next; each list must be at least which+1 long.
                        sel = selection[which];
                        hm.glbObj.hmid = hm.glbObj.hmid_lst.get(which).toString();
                        hm.glbObj.hid = hm.glbObj.hid_lst.get(which).toString();
                        hm.glbObj.hmstatus = hm.glbObj.hmstatus_lst.get(which).toString();
                        hm.glbObj.hname = hm.glbObj.hname_lst.get(which).toString();
                        hm.glbObj.vtype_cur= hm.glbObj.vtype_lst.get(which).toString();
                        wel.setText(sel);
                    }
                });

                alertDialog = dialog.create();
                alertDialog.show();

            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        noti = (TextView) findViewById(R.id.badge_notification_1);

        btn = (Button) findViewById(R.id.button3);
        btn2 = (Button) findViewById(R.id.button5);
        btn3 = (Button) findViewById(R.id.button6);
        btn4 = (Button) findViewById(R.id.button7);
        btn5 = (Button) findViewById(R.id.button8);

        // All five buttons follow this pattern. checkStatus gives Success, popup or NoOp; only
        // Success starts the background job, and the other two put a message into hm.log for
        // hm.error.handleError. This button starts today's delivery orders.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Result;
                Result = checkStatus();
                if (Result.equalsIgnoreCase("Success")) {
                    new Home.AsyncTaskRunnertodaydeliveryordr().execute();
                } else if (Result.equalsIgnoreCase("popup")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "U r not yet approved!!!!!";
                    hm.error.handleError(Home.this);
                } else if (Result.equalsIgnoreCase("NoOp")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Select an Option from above";
                    hm.error.handleError(Home.this);
                }
            }
        });

        // Starts the assigned-delivery-order chain in assigndeliveryordr.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Result;
                Result = checkStatus();
                if (Result.equalsIgnoreCase("Success")) {
                    new Home.AsyncTaskRunnerassigndeliveryordr().execute();
                } else if (Result.equalsIgnoreCase("popup")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "U r not yet approved!!!!!";
                    hm.error.handleError(Home.this);
                } else if (Result.equalsIgnoreCase("NoOp")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Select an Option from above";
                    hm.error.handleError(Home.this);
                }
            }
        });

        // Starts the regular-order chain in viewAssignTodaysRegularOrders.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Result;
                Result = checkStatus();
                if (Result.equalsIgnoreCase("Success")) {
                    new Home.AsyncTaskRunnerviewAssignTodaysRegularOrders().execute();
                } else if (Result.equalsIgnoreCase("popup")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "U r not yet approved!!!!!";
                    hm.error.handleError(Home.this);
                } else if (Result.equalsIgnoreCase("NoOp")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Select an Option from above";
                    hm.error.handleError(Home.this);
                }
            }
        });

        // Starts the bill fetch, which on success opens ViewDeliveryOrder through the ViewBill
        // result.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Result;
                Result = checkStatus();
                if (Result.equalsIgnoreCase("Success")) {
                    new Home.AsyncTaskRunnerViewBill().execute();
                } else if (Result.equalsIgnoreCase("popup")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "U r not yet approved!!!!!";
                    hm.error.handleError(Home.this);
                } else if (Result.equalsIgnoreCase("NoOp")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Select an Option from above";
                    hm.error.handleError(Home.this);
                }
            }
        });

        // Starts the plans fetch; its success result, ViewPlans, has no branch in
        // AfterDoInBackground, so no screen opens after it.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Result;
                Result = checkStatus();
                if (Result.equalsIgnoreCase("Success")) {
                    new Home.AsyncTaskRunnerViewPlans().execute();
                } else if (Result.equalsIgnoreCase("popup")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "U r not yet approved!!!!!";
                    hm.error.handleError(Home.this);
                } else if (Result.equalsIgnoreCase("NoOp")) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Select an Option from above";
                    hm.error.handleError(Home.this);
                }
            }
        });


        // The flag lives in hm.log rather than in this activity, so OnlineAsync is started at most
        // once while that object lives, even when Home is recreated. It is set true whether or not
        // this call started the thread.
        if (!hm.log.OnlineAsyncCheck) {
            new OnlineAsync(Home.this, noti).start();
        }
        hm.log.OnlineAsyncCheck = true;


        sendNotification();
    }




    public void sendNotification() {


    }


    /**
     * popup and Error are tested before the selected field is compared, so those two statuses take
     * precedence. The final todays branch is reached only when selected matches neither viewassign
     * nor assigndelord.
     */
    public void afterwork(String status) {

        if (status.equalsIgnoreCase("popup")) {
            ShowNotApprovalPopUp();
        } else if (status.equalsIgnoreCase("Error")) {
            hm.error.handleError(Home.this);
        } else if (selected.equalsIgnoreCase("viewassign")) {
            new Home.AsyncTaskRunnerviewAssignTodaysRegularOrders().execute();
        } else if (selected.equalsIgnoreCase("assigndelord")) {
            new Home.AsyncTaskRunnerassigndeliveryordr().execute();
        } else if (status.equalsIgnoreCase("todays")) {
            new Home.AsyncTaskRunnertodaydeliveryordr().execute();
        }
    }

    /**
     * Touches a view, so it must run on the UI thread; MyTask calls it through runOnUiThread.
     */
    public void UpdateAsyncCount() {
        noti.setText(String.valueOf(hm.log.AsyncCount));
    }

    /**
     * Starts MyTask only while OnlineAsyncCheck is false, and sets the flag first so a second call
     * does nothing; onCreate leaves the flag true on its normal path.
     */
    public void RunOnlineAsync() {

        if (!hm.log.OnlineAsyncCheck) {
            hm.log.OnlineAsyncCheck = true;
            System.out.println(" Started thread..");
            new Home.MyTask(this).execute();
        }

    }

    /**
     * The superclass is never called, so Back only closes an open drawer and otherwise does
     * nothing; leaving the screen needs another route such as AlertBoxOpen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is reported as handled but triggers no action.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Gallery, registration and send items run the same checkStatus gate as the buttons.
        // Returning false on a failed gate skips the drawer close at the end, so the drawer stays
        // open behind the message. The delivery boy item opens DeliveryBoyList with no gate, and
        // the empty branches only close the drawer.
        int id = item.getItemId();
        String Result;
        if (id == R.id.nav_gallery) {
            Result = checkStatus();
            if (Result.equalsIgnoreCase("popup")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "U r not yet approved!!!!!";
                hm.error.handleError(Home.this);
                return false;
            } else if (Result.equalsIgnoreCase("NoOp")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Please Select an Option from above";
                hm.error.handleError(Home.this);
                return false;
            }
            // Shows a progress dialog while createHotelView fetches blocks and opens
            // CreatHotelView from the background thread.
            new AsyncTaskRunnercreateHotelView().execute();


        } else if (id == R.id.nav_manage) {

        } else if (id == R.id.reg) {
            Result = checkStatus();
            if (Result.equalsIgnoreCase("popup")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "U r not yet approved!!!!!";
                hm.error.handleError(Home.this);
                return false;
            } else if (Result.equalsIgnoreCase("NoOp")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Please Select an Option from above";
                hm.error.handleError(Home.this);
                return false;
            }

            hm.glbObj.new_reg = false; //new registration false
            Intent i = new Intent(this, Register.class);
            // NEW_TASK with CLEAR_TASK starts Register as the root of a fresh task, removing this
            // activity from the back stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        } else if (id == R.id.invitefrd) {

        } else if (id == R.id.rate) {

        } else if (id == R.id.fb) {

        } else if (id == R.id.feedback) {

        } else if (id == R.id.frnd) {

        } else if (id == R.id.nav_send) {
            Result = checkStatus();
            if (Result.equalsIgnoreCase("popup")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "U r not yet approved!!!!!";
                hm.error.handleError(Home.this);
                return false;
            } else if (Result.equalsIgnoreCase("NoOp")) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Please Select an Option from above";
                hm.error.handleError(Home.this);
                return false;
            }
            // On success this leads to MakeHotelCatMenu; see AddOrRemoveMenuCats.
            new Home.AddOrRemoveMenuCats().execute();

        } else if (id == R.id.delivery_boy_reg) {
            // Started with default flags, so Home stays on the back stack beneath DeliveryBoyList.
            Intent i = new Intent(Home.this, DeliveryBoyList.class);
            startActivity(i);
        } else if (id == R.id.nav_share) {

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Both parseInt calls run in each branch test because & does not short-circuit, so hmid and
     * hmstatus must each be numeric strings, or a NumberFormatException escapes. Example: hmid 12
     * with status 0 returns Error with the not-approved message; status 1 fetches food categories;
     * status 2, or hmid 0, returns an empty string that AfterDoInBackground ignores.
     */
    public String createmenu() {

        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assisstance";
            return "Error";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {

            try {
                hm.get_food_categories();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            // An IOException above is only logged, so this check decides the outcome. Code 2 gets
            // a menu-specific message, while any other nonzero code returns Error with whatever
            // toastMsg already held.
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Ready ur hotel menu.... Monu Not Created yet!!!";
                }
                return "Error";
            }

            return "Menu";
        }
        return "";
    }

    /**
     * Same numeric gate as createmenu. set_system_date_and_time runs before the fetch on the
     * approved path, and no exception is caught here.
     */
    public String todaydeliveryordr() throws IOException {

        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!please contact customer care:+91999999 for assisstance";
            return "Error";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            hm.set_system_date_and_time();
            hm.get_today_delivery_orders();
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No orders found";
                }
                return "Error";
            }

            return "Deliveryorder";
        }
        return "";
    }

    /**
     * Runs nine fetches in a fixed order: the assignment status, then a user id fetch followed by
     * a details fetch for each of the foody, cheff, delivery boy and hm roles. A nonzero
     * hm.log.error_code after any step stops the chain with Error. An IOException is only logged,
     * so a failed request is judged by what error_code holds after it.
     */
    public String assigndeliveryordr() {

        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assistance...";
            return "Error";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            hm.set_system_date_and_time();
            try {
                hm.view_todays_assigned_delivery_order_status();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            // if there are no orders assigned we will just show toast from here
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No assigned orders found!!";
                }
                return "Error";
            }


            try {
                hm.get_foody_usrid_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Only the first fetch maps code 2 to a specific message. Most later checks set a
            // generic message, while the cheff details check returns Error without touching the
            // toast fields.
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }
            try {
                hm.get_foody_details_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            try {
                hm.get_cheff_usrid_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            try {
                hm.get_cheff_details_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                return "Error";
            }

            try {
                hm.get_delivery_boy_usrid_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            try {
                hm.get_delivery_boy_details_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            try {
                hm.get_hm_usrid_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            try {
                hm.get_hm_details_todays_assigned_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }
            // Reached only when all nine steps left error_code at zero; AfterDoInBackground opens
            // ViewDeliveryOrder for this string.
            return "Assignorder";
        }
        return "";

    }

    /**
     * The not-approved branch sets the toast fields but does not return Error, so it reaches the
     * empty-string return, which AfterDoInBackground leaves unhandled. The approved path runs
     * eight fetches in order: the regular orders, the block/table/token lookup, then user id and
     * details for cheff, waiter and hm. It stops at the first nonzero error_code.
     */
    private String viewAssignTodaysRegularOrders() {
        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assisstance";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            hm.set_system_date_and_time();

            try {
                hm.view_todays_assigned_regular_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Code 2 from the first fetch gets the no-regular-orders message; other nonzero codes
            // return Error without a new message.
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No regular orders found";
                }
                return "Error";
            }

            try {
                hm.get_block_table_token_from_roid();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_cheff_usrid_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_cheff_details_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_waiter_usrid_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_waiter_details_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_hm_usrid_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }

            try {
                hm.get_hm_details_todays_assigned_reg_orders();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Rasise a bug";
                return "Error";
            }
            // AfterDoInBackground opens ViewAssignRegularOrders for this string.
            return "Assignregularorder";
        }
        return "";

    }

    /**
     * The navigation handler runs this in AsyncTaskRunnercreateHotelView, off the UI thread.
     * CreatHotelView opens whether or not the fetch set an error code. The not-approved branch
     * only sets toast fields and shows nothing itself.
     */
    public void createHotelView() {
        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assisstance";

        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            try {
                hm.get_existing_hotel_blocks();
            } catch (IOException e) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, e);
            }

            if (hm.log.error_code != 0) {
                int k = hm.log.error_code;
            }
            Intent i = new Intent(this, CreatHotelView.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        }

    }

    /**
     * Not cancelable, so the user must press Okay; the empty click handler relies on AlertDialog
     * dismissing itself after a button press. afterwork shows it for a popup status.
     */
    public void ShowNotApprovalPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);

        builder.setTitle("Message");
        builder.setMessage("You are not yet Approved!!").setCancelable(false)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Gate used before each gated job. Example: an empty hmid gives NoOp whatever hmstatus holds.
     * hmid 7 with status 0 gives popup. Status 1 gives Success, and so does any other number such
     * as 2, for which the fetch methods then return an empty string. hmid must be non-null, and
     * hmstatus numeric whenever hmid is set.
     */
    public String checkStatus() {

        if (hm.glbObj.hmid.length() == 0) {
            return "NoOp";
        } else if (Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            return "popup";
        } else {
            return "Success";
        }


    }

    class AsyncTaskRunnercheckstatus extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return checkStatus();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    /**
     * Same progress-dialog pattern as the other runners, but the screen change happens inside
     * createHotelView, and its empty result matches no branch of AfterDoInBackground.
     */
    class AsyncTaskRunnercreateHotelView extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            createHotelView();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    class AsyncTaskRunnercreatemenu extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return createmenu();
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";

            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    /**
     * todaydeliveryordr can throw IOException. In that case Result is "Error" and
     * AfterDoInBackground shows the message.
     */
    class AsyncTaskRunnertodaydeliveryordr extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String Result = "";
            try {
                Result = todaydeliveryordr();
            } catch (IOException e) {
                e.printStackTrace();
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection";
                Result = "Error";
            }
            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // hm.log.busyMsg must be non-null, and an empty one falls back to the default title.
            // The dialog shows before doInBackground starts and is dismissed in onPostExecute
            // before the result is routed.
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    /**
     * Wraps assigndeliveryordr; its Assignorder result opens ViewDeliveryOrder.
     */
    class AsyncTaskRunnerassigndeliveryordr extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return assigndeliveryordr();
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";

            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    class AsyncTaskRunnerViewPlans extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Resolves to the outer method AsyncTaskRunnerViewPlans(), not to this class's
            // constructor, because it is a plain method call without new.
            return AsyncTaskRunnerViewPlans();
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";

            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    class AsyncTaskRunnerViewBill extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Calls the outer method of the same name, for the same reason as in
            // AsyncTaskRunnerViewPlans.
            return AsyncTaskRunnerViewBill();
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";

            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    /**
     * Wraps viewAssignTodaysRegularOrders; an empty result from its not-approved branch reaches
     * AfterDoInBackground and matches nothing.
     */
    class AsyncTaskRunnerviewAssignTodaysRegularOrders extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return viewAssignTodaysRegularOrders();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

    /**
     * Asks for confirmation before closing. Yes calls finishAffinity, which finishes this activity
     * and every activity below it in the task with the same affinity; No cancels the dialog.
     */
    public void AlertBoxOpen() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);

        builder.setTitle("LogOut");
        builder.setMessage("Do you really want to Exit??").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finishAffinity();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Routes the runners' results, compared ignoring case. Error goes to hm.error.handleError with
     * the application context. Deliveryorder opens TodayDeliveryOrderList, Assignorder and
     * ViewBill open ViewDeliveryOrder, and Assignregularorder opens ViewAssignRegularOrders. Menu,
     * ViewPlans, the empty string and any other value do nothing. Result must be non-null.
     */
    public void AfterDoInBackground(String Result) {

        System.out.println(" Result in post exeute-->" + Result);

        if (Result.equalsIgnoreCase("Error")) {

            hm.error.handleError(getApplicationContext());

        } else if (Result.equalsIgnoreCase("Deliveryorder")) {
            Intent i = new Intent(this, TodayDeliveryOrderList.class);
            // Each screen opened here becomes the root of a cleared task, so Home does not remain
            // underneath it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (Result.equalsIgnoreCase("Assignorder")) {
            Intent i = new Intent(this, ViewDeliveryOrder.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (Result.equalsIgnoreCase("Assignregularorder")) {
            Intent i = new Intent(this, ViewAssignRegularOrders.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (Result.equalsIgnoreCase("Menu")) {

        } else if (Result.equalsIgnoreCase("ViewBill")) {
            Intent i = new Intent(this, ViewDeliveryOrder.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    /**
     * Same numeric gate as the other fetch methods, then one get_bill request after setting the
     * system date and time. Code 2 gets the No Bill message, and ViewBill is returned when
     * get_bill leaves error_code at zero.
     */
    public String AsyncTaskRunnerViewBill() {
        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assistance...";
            return "Error";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            hm.set_system_date_and_time();
            try {
                hm.get_bill();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No Bill!!";
                }
                return "Error";
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }


            return "ViewBill";
        }
        return "";
    }

    /**
     * Same gate and shape as the bill method, with one get_plans request. Code 2 gets the No Plans
     * message, and ViewPlans is returned when error_code stays zero.
     */
    public String AsyncTaskRunnerViewPlans() {
        if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0) {
            hm.log.toastBox = true;
            hm.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91999999 for assistance...";
            return "Error";
        } else if (Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1) {
            hm.set_system_date_and_time();
            try {
                hm.get_plans();
            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0) {
                if (hm.log.error_code == 2) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No Plans Found!!";
                }
                return "Error";
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }

            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!";
                return "Error";
            }
            return "ViewPlans";
        }
        return "";
    }


    /**
     * Loops endlessly: about once a second it posts hm.log.processAsync and a badge refresh to the
     * UI thread, and doInBackground never returns. Because AsyncTask.execute runs tasks one at a
     * time on a shared serial executor, other tasks started with execute() wait while this one
     * runs.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        private Activity activity;

        MyTask(Activity activity) {
            this.activity = activity;
        }


        @Override
        protected Void doInBackground(Void... params) {
            while (true) {
                // processAsync is posted together with UpdateAsyncCount, so the badge is refreshed
                // right after each processing pass on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hm.log.processAsync();
                        UpdateAsyncCount();
                    }
                });

                try {
                    // An interrupt is only logged and the loop keeps going, so interrupting the
                    // thread does not stop the task.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("Thread ", "local Thread error", e);
                }
            }
        }
    }


    /**
     * Loads data for MakeHotelCatMenu: first the prepopulated hotel categories, then the category
     * names by id. A nonzero error_code after either step stops with Error. IOExceptions are
     * printed and left to that check.
     */
    class AddOrRemoveMenuCats extends AsyncTask<String, String, String> {


        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {
                hm.get_prepop_hotel_categories();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Code 2 is tested first and gets the empty-categories message; any other nonzero code
            // gets the generic one.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No categories populated in server db  raise bug!!!!";
                return "Error";
            } else if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!!";
                return "Error";
            }
            // The list is emptied after the first fetch and before get_category_name_by_catid
            // runs, so that second call starts from an empty prepop_category_lst.
            hm.glbObj.prepop_category_lst.clear();
            try {
                hm.get_category_name_by_catid();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug!!!";
                return "Error";
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Error is reported with this activity as context. Success opens MakeHotelCatMenu as
            // the root of a cleared task.
            if (result.equalsIgnoreCase("Error")) {
                hm.error.handleError(Home.this);
            } else if (result.equalsIgnoreCase("Success")) {
                Intent i = new Intent(Home.this, MakeHotelCatMenu.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

        @Override
        protected void onPreExecute() {
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Home.this, message,
                    "loading.. ");
        }
    }

}
