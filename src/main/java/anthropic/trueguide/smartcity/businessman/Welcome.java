/*
 * Runs the business owner's dashboard screen on top of the shared session object hm.glbObj, which
 * holds one set of parallel lists per business the user owns plus "current" fields for the chosen
 * one. onCreate fills a dropdown from hname_lst. Picking a row, or having only one business,
 * copies the entry at that index from every list into the current fields. Each tile then calls
 * checkStatus on those fields to decide whether to open another screen. Background tasks query
 * through hm and hand a result keyword to AfterDoInBackground, which picks the next screen. If the
 * session is gone, the process is restarted through splash_screen.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Welcome extends AppCompatActivity {

    /**
     * Copied from splash_screen.hm when this class is first initialised. Every handler below reads
     * and writes hm.glbObj through it, so the current-business fields set here are the ones
     * checkStatus and the task classes later read.
     */
    public static HotelManagerLib hm =splash_screen.hm;
    /**
     * Dashboard tiles; each one gets its click handler in onCreate, and only when a session
     * exists.
     */
    RelativeLayout dorders, adorders, crtmenu, crtview, newreg, regdb, pjob, viewpjob, viewregorders, lgout,invt,abtus,settng,reports;
     static boolean active = false;
    public TextView noti;
    ImageView imgdrop;
    static TextView teach_name;
    ArrayAdapter<String> adapter;
    String selected="";
    AlertDialog.Builder dialog;
    /**
     * Dropdown labels built from hname_lst; index i here lines up with index i of hmid_lst,
     * hid_lst and the other *_lst lists, which is what lets a dialog position be used for all of
     * them.
     */
    String[] selection;
    AlertDialog alertDialog;
    static TextView wel;
    /**
     * Name of the currently selected business, used as the left half of the "name-TYPE" heading.
     */
    String sel = "";

    /**
     * Walks every running task and returns true as soon as one has a base activity from this app's
     * package, compared ignoring case; returns false when the list is empty or nothing matches.
     */
    public boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }

        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        imgdrop = (ImageView) findViewById(R.id.imgdrop);
        dorders = (RelativeLayout) findViewById(R.id.dorders);
        adorders = (RelativeLayout) findViewById(R.id.adorders);
        crtmenu = (RelativeLayout) findViewById(R.id.crtmenu);
        crtview = (RelativeLayout) findViewById(R.id.crtview);
        newreg = (RelativeLayout) findViewById(R.id.newreg);
        regdb = (RelativeLayout) findViewById(R.id.regdb);
        pjob = (RelativeLayout) findViewById(R.id.pjob);
        viewpjob = (RelativeLayout) findViewById(R.id.viewpjob);
        viewregorders = (RelativeLayout) findViewById(R.id.viewregorders);
        lgout = (RelativeLayout) findViewById(R.id.lgout);
        invt = (RelativeLayout) findViewById(R.id.invt);
        settng= (RelativeLayout) findViewById(R.id.settng);
        abtus=(RelativeLayout) findViewById(R.id.abtus);
        reports=(RelativeLayout) findViewById(R.id.reports);
        teach_name = (TextView) findViewById(R.id.facutly_name);
        noti=(TextView) findViewById(R.id.badge_notification_1);

        // StrictMode exists from API 9. permitAll turns off the thread-policy checks for the main
        // thread, so disk or network calls made there are not flagged or rejected.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }





        // Both hm and glbObj must be present for any of the dashboard code to run; otherwise the
        // else branch at the end restarts the app.
        if(hm != null&&hm.glbObj!=null) {

            teach_name.setText(hm.glbObj.username);
            wel=(TextView) findViewById(R.id.wel);
            // The array has exactly as many slots as there are business names, so the dialog shows
            // one row per entry in hname_lst.
            selection= new String[hm.glbObj.hname_lst.size()];
            System.out.println("hnames="+hm.glbObj.hname_lst);
            if(hm.glbObj.hname_lst != null)
            {
                for(int i=0;i<hm.glbObj.hname_lst.size();i++)
                {

                    try
                    {
                        // If toString throws, the empty catch leaves that slot null and the loop
                        // goes on with the next name.
                        selection[i]=hm.glbObj.hname_lst.get(i).toString();
                    }
                    catch(Exception e) {}



                }
            }
                System.out.println("selection=========" + Arrays.toString(selection));

         // The dialog uses this adapter, so a tapped row position is the same index used for
         // selection and for every parallel list.
         adapter= new ArrayAdapter<String>(this,R.layout.listviewhotels,selection);
            System.out.println("hm.glbObj.hmid====="+hm.glbObj.hmid);


            // A non-empty hmid means a business was already chosen earlier in the session. The
            // heading then shows its stored name plus a label for vtype_cur. For example, "7"
            // gives "BAKERY" and the text "name-BAKERY". A code with no branch here, such as "9",
            // leaves tre empty and shows "name-".
            if(hm.glbObj.hmid.length()> 0)
            {
                String tre = "";

                // These are separate ifs rather than else-ifs, but the codes are distinct strings,
                // so at most one assignment happens.
                if(hm.glbObj.vtype_cur.equals("1"))
                    tre ="HOTEL";
                if(hm.glbObj.vtype_cur.equals("2"))
                    tre ="GROCERY SHOP";
                if(hm.glbObj.vtype_cur.equals("3"))
                    tre ="VEGETABLES SHOP";

                if(hm.glbObj.vtype_cur.equals("4"))
                    tre ="FRUITES SHOP";

                if(hm.glbObj.vtype_cur.equals("5"))
                    tre ="MEAT SHOP";

                if(hm.glbObj.vtype_cur.equals("6"))
                    tre ="MESS";

                if(hm.glbObj.vtype_cur.equals("7"))
                    tre ="BAKERY";

                if(hm.glbObj.vtype_cur.equals("8"))
                    tre ="DAIRY";


                if(hm.glbObj.vtype_cur.equals("10"))
                    tre ="HOSPITALS";

                wel.setText(hm.glbObj.hname +"-"+tre);
            }
            else
            {
                // An empty hmid means no business is selected yet; checkStatus returns "NoOp" in
                // this state.
                wel.setText("Please Select An Option");
            }

            // With exactly one business the selection is made automatically at index 0 without
            // opening the dropdown. This overwrites the heading set just above. Every list read
            // here must have an element at index 0, or get(0) throws.
            if(hm.glbObj.hmid_lst.size() == 1)
            {
                sel = selection[0];
                // h_pos records which index the current fields came from.
                hm.glbObj.h_pos=0;
                hm.glbObj.hmid = hm.glbObj.hmid_lst.get(0).toString();
                hm.glbObj.hid = hm.glbObj.hid_lst.get(0).toString();
                hm.glbObj.hmstatus = hm.glbObj.hmstatus_lst.get(0).toString();
                hm.glbObj.hname = hm.glbObj.hname_lst.get(0).toString();
                hm.glbObj.vtype_cur = hm.glbObj.vtype_lst.get(0).toString();
                hm.glbObj.adm_cur = hm.glbObj.adm_lst.get(0).toString();
                hm.glbObj.acnt_desc = hm.glbObj.acnt_desc_lst.get(0).toString();
                hm.glbObj.accntname=hm.glbObj.accntname_lst.get(0).toString();
                hm.glbObj.emailtxt=hm.glbObj.emailtxt_lst.get(0).toString();
                hm.glbObj.businessname=hm.glbObj.businessname_lst.get(0).toString();
                hm.glbObj.businesstype=hm.glbObj.businesstype_lst.get(0).toString();
                hm.glbObj.acnt=hm.glbObj.acnt_lst.get(0).toString();
                hm.glbObj.ifsccode=hm.glbObj.ifsccode_lst.get(0).toString();
                hm.glbObj.beneficiary=hm.glbObj.beneficiary_lst.get(0).toString();
                hm.glbObj.acctype_cur=hm.glbObj.acctype_cur_lst.get(0).toString();
                hm.glbObj.opay_cur=hm.glbObj.opay_lst.get(0).toString();




                // Same code-to-label mapping as above, now applied to the vtype_cur just copied
                // from index 0.
                String tre = "";

                if(hm.glbObj.vtype_cur.equals("1"))
                    tre ="HOTEL";
                if(hm.glbObj.vtype_cur.equals("2"))
                    tre ="GROCERY SHOP";
                if(hm.glbObj.vtype_cur.equals("3"))
                    tre ="VEGETABLES SHOP";

                if(hm.glbObj.vtype_cur.equals("4"))
                    tre ="FRUITES SHOP";

                if(hm.glbObj.vtype_cur.equals("5"))
                    tre ="MEAT SHOP";

                if(hm.glbObj.vtype_cur.equals("6"))
                    tre ="MESS";

                if(hm.glbObj.vtype_cur.equals("7"))
                    tre ="BAKERY";

                if(hm.glbObj.vtype_cur.equals("8"))
                    tre ="DAIRY";


                if(hm.glbObj.vtype_cur.equals("10"))
                    tre ="HOSPITALS";

                // The heading uses sel from the selection array rather than hname; both come from
                // hname_lst at the same index.
                wel.setText(sel +"-"+tre);
            }
            // Each tap on the drop arrow builds a fresh builder and dialog; the alertDialog field
            // keeps only the latest one.
            imgdrop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog =new AlertDialog.Builder(Welcome.this);


                    // With setAdapter, tapping a row closes the dialog and calls back with that
                    // row's position.
                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            System.out.println("in onclick" + selection.length);
                            // Position must be valid for selection and for every list read below.
                            // A list shorter than hname_lst throws IndexOutOfBoundsException
                            // partway through, leaving some current fields updated and others not.
                            sel = selection[position];
                            hm.glbObj.h_pos=position;
                            hm.glbObj.hmid = hm.glbObj.hmid_lst.get(position).toString();
                            hm.glbObj.hid = hm.glbObj.hid_lst.get(position).toString();
                            hm.glbObj.hmstatus = hm.glbObj.hmstatus_lst.get(position).toString();
                            hm.glbObj.hname = hm.glbObj.hname_lst.get(position).toString();
                            hm.glbObj.vtype_cur = hm.glbObj.vtype_lst.get(position).toString();
                            hm.glbObj.adm_cur = hm.glbObj.adm_lst.get(position).toString();
                            hm.glbObj.acnt_desc = hm.glbObj.acnt_desc_lst.get(position).toString();
                            hm.glbObj.accntname=hm.glbObj.accntname_lst.get(position).toString();
                            hm.glbObj.emailtxt=hm.glbObj.emailtxt_lst.get(position).toString();
                            hm.glbObj.businessname=hm.glbObj.businessname_lst.get(position).toString();
                            hm.glbObj.businesstype=hm.glbObj.businesstype_lst.get(position).toString();
                            hm.glbObj.acnt=hm.glbObj.acnt_lst.get(position).toString();
                            hm.glbObj.ifsccode=hm.glbObj.ifsccode_lst.get(position).toString();
                            hm.glbObj.beneficiary=hm.glbObj.beneficiary_lst.get(position).toString();
                            hm.glbObj.acctype_cur=hm.glbObj.acctype_cur_lst.get(position).toString();
                            // After this line all current fields describe the tapped business.
                            // Later tile taps and checkStatus read these values, not the heading
                            // text.
                            hm.glbObj.opay_cur=hm.glbObj.opay_lst.get(position).toString();

                            String tre = "";

                            if(hm.glbObj.vtype_cur.equals("1"))
                                tre ="HOTEL";
                            if(hm.glbObj.vtype_cur.equals("2"))
                                tre ="GROCERY SHOP";
                            if(hm.glbObj.vtype_cur.equals("3"))
                                tre ="VEGETABLES SHOP";

                            if(hm.glbObj.vtype_cur.equals("4"))
                                tre ="FRUITES SHOP";

                            if(hm.glbObj.vtype_cur.equals("5"))
                                tre ="MEAT SHOP";

                            if(hm.glbObj.vtype_cur.equals("6"))
                                tre ="MESS";

                            if(hm.glbObj.vtype_cur.equals("7"))
                                tre ="BAKERY";

                            if(hm.glbObj.vtype_cur.equals("8"))
                                tre ="DAIRY";


                            if(hm.glbObj.vtype_cur.equals("10"))
                                tre ="HOSPITALS";

                            // Rebuilds the heading from the new selection; for example, code "10"
                            // gives "sel-HOSPITALS".
                            wel.setText(sel +"-"+tre);
                        }
                    });
                    alertDialog=dialog.create();
                    alertDialog.show();

                }
            });


            // This tile only reports a message. On "Success" it shows a toast. On "popup" or
            // "NoOp" it puts the text into hm.log and calls hm.error.handleError, which receives
            // it through the shared hm.log. Both fields must therefore be set before that call.
            dorders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = checkStatus();
                    if(status.equalsIgnoreCase( "Success"))
                    {
                        Toast.makeText(Welcome.this,"My Business Vehicle Registeration ", Toast.LENGTH_SHORT).show();
                    }
                    else if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="My Business Vehicle Registeration ";

                        hm.error.handleError(Welcome.this);
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                    }


                }
            });
            // Same three-way status handling as the tile above, with a different message and no
            // navigation.
            adorders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = checkStatus();

                    if(status.equalsIgnoreCase( "Success"))
                    {
                        Toast.makeText(Welcome.this,"Find Transport for My Purchase ", Toast.LENGTH_SHORT).show();
                    }
                    else if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Find Transport for My Purchase !!!!!";

                        hm.error.handleError(Welcome.this);
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                    }




                }
            });
            // Gated tile: "popup" and "NoOp" report and return, and only "Success" reaches the
            // routing. Code "9" opens buiseness_verticle_list, "10" opens doctor_main_screen, and
            // any other code opens MyExistingMenuCategories.
            crtmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    String status = checkStatus();
                    if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="U r not yet approved!!!!!";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    if(hm.glbObj.vtype_cur.equals("9") )
                    {
                        Intent intent = new Intent(Welcome.this, buiseness_verticle_list.class);
                        // The two flags are distinct single bits, so adding them equals OR-ing
                        // them. NEW_TASK with CLEAR_TASK replaces the whole task, so this screen
                        // is removed and Back does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                        (Welcome.this).startActivity(intent);
                    }
                    else if(hm.glbObj.vtype_cur.equals("10"))
                    {
                        Intent intent = new Intent(Welcome.this, doctor_main_screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                        (Welcome.this).startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(Welcome.this, MyExistingMenuCategories.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                        (Welcome.this).startActivity(intent);
                    }


                }
            });
            // Passes the same gate as the other tiles, but "Success" only shows a "Not Allowed"
            // toast.
            crtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = checkStatus();
                    if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="U r not yet approved!!!!!";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    Toast.makeText(Welcome.this,"Not Allowed", Toast.LENGTH_SHORT).show();
                }
            });
            // Not gated by checkStatus; it branches on adm_cur of the current business. "0" opens
            // the usage address in whatever app handles ACTION_VIEW, "1" opens AdminSettings, and
            // any other value does nothing.
            newreg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if(hm.glbObj.adm_cur.equals("0"))
                    {
                        String page = hm.glbObj.usage;
                        System.out.println(	"hm.glbObj.usage==="+hm.glbObj.usage);
                        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(page));
                        startActivity(i);
                    }
                    if(hm.glbObj.adm_cur.equals("1"))
                    {
                        Intent intent = new Intent(Welcome.this, AdminSettings.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                        (Welcome.this).startActivity(intent);
                    }
                }
            });
            // Opens Create_staff only when checkStatus returns "Success".
            regdb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    String status = checkStatus();
                    if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="U r not yet approved!!!!!";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    Intent intent = new Intent(Welcome.this, Create_staff.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                    (Welcome.this).startActivity(intent);
                }
            });
            pjob.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            viewpjob.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            // Opens Orders only when checkStatus returns "Success".
            viewregorders.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String status = checkStatus();
                    if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="U r not yet approved!!!!!";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                        return;
                    }
                    Intent intent = new Intent(Welcome.this, Orders.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                    (Welcome.this).startActivity(intent);
                }
            });
            lgout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                }
            });

            // Not gated: shares a fixed plain-text invitation through ACTION_SEND, letting the
            // system choose the receiving app.
            invt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,"Download Foody App @ https://play.google.com/store/apps/details?id=anthropic.trueguide.smartcity.customer \r\n How to Use Video: https://www.youtube.com/watch?v=sX_63EanFNQ \r\n");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
            });
            // Opens Settings only on "Success"; the other two results only show a message.
            settng.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String status = checkStatus();
                    if(status.equalsIgnoreCase( "Success"))
                    {
                        Intent intent = new Intent(Welcome.this, Settings.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                        (Welcome.this).startActivity(intent);
                    }
                    else if(status.equalsIgnoreCase("popup")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="U r not yet approved!!!!!";

                        hm.error.handleError(Welcome.this);
                    }
                    else if(status.equalsIgnoreCase("NoOp")) {
                        hm.log.toastBox=true;
                        hm.log.toastMsg="Please Select an Option from above";

                        hm.error.handleError(Welcome.this);
                    }

                }
            });
            // About and reports below skip checkStatus, so they work even when no business is
            // selected.
            abtus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent = new Intent(Welcome.this, AboutUs.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                    (Welcome.this).startActivity(intent);
                }
            });
            reports.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent = new Intent(Welcome.this, Reports.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                    (Welcome.this).startActivity(intent);
                }
            });


        }
        else
        {
            // Reached when the session object is missing. The return value of
            // ServiceTools.isServiceRunning is not used.
            ServiceTools.isServiceRunning(getApplicationContext());
            // restart the app through the splash screen
            Intent intent   = new Intent(this,splash_screen.class);
            // The PendingIntent is held by the system, so the relaunch of splash_screen survives
            // the process exit two lines below.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

            AlarmManager alarmManger    = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC fires on wall-clock time about 10 ms from now and does not wake a sleeping
            // device; the alarm then starts splash_screen in a new process.
            alarmManger.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);

            finish();
            // Killing the process drops every static field, including hm, so the relaunch starts
            // from a clean class load.
            System.exit(2);

        }



    }

    /**
     * Checks in a fixed order. An empty hmid or an empty hmstatus gives "NoOp". Otherwise hmstatus
     * is parsed: 0 gives "popup", and any other integer such as "1" or "2" gives "Success". A
     * non-numeric hmstatus throws NumberFormatException to the calling click handler.
     */
    public  String checkStatus()
    {
        if(hm.glbObj.hmid.length() == 0 )
            return "NoOp";
        if(hm.glbObj.hmstatus.length() == 0 )
            return "NoOp";
        if(Integer.parseInt(hm.glbObj.hmstatus) == 0)
            return "popup";
        else
            return "Success";
    }

    /**
     * Runs on the UI thread and maps a task keyword to a screen. "Deliveryorder" and
     * "AssignDeliveryorder" open TodayDeliveryOrderList and keep feature. "Assignorder" and
     * "ViewBill" open ViewDeliveryOrder. "Assignregularorder" opens ViewAssignRegularOrders.
     * "Menu" only clears feature. Any other value, such as "" or "NODATA", does nothing.
     */
    public void AfterDoInBackground(String result)
    {
        System.out.println(" Result in post exeute-->"+result);

        if(result.equalsIgnoreCase("Error"))
        {
            hm.glbObj.feature="";
            // Uses the application context, unlike the tile handlers, which pass the activity.
            hm.error.handleError(getApplicationContext());
        }
        else if(result.equalsIgnoreCase("Deliveryorder") || result.equalsIgnoreCase("AssignDeliveryorder") )
        {
            Intent intent = new Intent(Welcome.this, TodayDeliveryOrderList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);
        }
        else if(result.equalsIgnoreCase("Assignorder") )
        {
            hm.glbObj.feature="";
            Intent intent = new Intent(Welcome.this, ViewDeliveryOrder.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);
        }
        else if(result.equalsIgnoreCase("Assignregularorder") )
        {
            hm.glbObj.feature="";
            Intent intent = new Intent(Welcome.this, ViewAssignRegularOrders.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);
        }
        else if(result.equalsIgnoreCase("Menu") )
        {
            hm.glbObj.feature="";
        }
        else if(result.equalsIgnoreCase("ViewBill") )
        {
            hm.glbObj.feature="";
            Intent intent = new Intent(Welcome.this, ViewDeliveryOrder.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);
        }
    }

    /**
     * Called from AsyncTaskRunnertodaydeliveryordr.doInBackground, so the fetch runs off the UI
     * thread. With a positive hmid, status 0 gives "Error" plus a message, and status 1 fetches
     * today's orders. Any other status, or an hmid of 0 or less, returns "", which
     * AfterDoInBackground ignores. IOException goes up to the task.
     */
    public  String todaydeliveryordr() throws IOException
    {
        // The single & evaluates both sides, so hmid and hmstatus are both parsed on every call;
        // either one being non-numeric throws.
        if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0)
        {
            hm.log.toastBox=true;
            hm.log.toastMsg="U r not yet Approved!!please contact customer care:+91999999 for assisstance";
            return "Error";
        }
        if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1)
        {
            // Sets the system date and time before fetching today's orders.
            hm.set_system_date_and_time();
            hm.get_today_delivery_orders();

            // Error code 2 gets a specific "No orders found" text. Any other non-zero code returns
            // "Error" with whatever toastMsg hm.log already holds.
            if(hm.log.error_code !=0)
            {
                if(hm.log.error_code ==2)
                {
                    hm.log.toastBox=true;
                    hm.log.toastMsg="No orders found";
                }
                return "Error";
            }
            else
            {
                hm.glbObj.feature="";
                return "Deliveryorder";
            }

        }



        return "";
    }

    /**
     * Same approval check as todaydeliveryordr, but it fetches assigned orders and returns
     * "Assignorder" on success. An IOException is logged here instead of being thrown, and the
     * result is then decided only by hm.log.error_code.
     */
    public  String assigndeliveryordr ()
    {


        if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0)
        {
            hm.log.toastBox=true;
            hm.log.toastMsg="U r not yet Approved!!,please contact customer care:+91999999 for assistance...";
            return "Error";
        }
        if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1)
        {

            hm.set_system_date_and_time();

            try {
                hm.view_todays_assigned_delivery_order_status();

            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
            }
            if(hm.log.error_code !=0)
            {
                if(hm.log.error_code ==2)
                {
                    hm.log.toastBox=true;
                    hm.log.toastMsg="No assigned orders found!!";

                }
                return "Error";
            }
            else
            {
                return "Assignorder";
            }

        }
        return "";
    }
    /**
     * Order of calls: onPreExecute shows the dialog on the UI thread, doInBackground runs
     * todaydeliveryordr on a worker thread, and onPostExecute dismisses the dialog and passes the
     * keyword to AfterDoInBackground. onPostExecute depends on progressDialog having been set in
     * onPreExecute.
     */
    class AsyncTaskRunnertodaydeliveryordr extends AsyncTask<String, String, String>

    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result="";

            try {
                result=todaydeliveryordr();
            } catch (IOException e) {
                // An IOException is treated as lost connectivity: the message is set and "Error"
                // lets AfterDoInBackground call handleError.
                e.printStackTrace();
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection";
                result = "Error";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // Uses hm.log.busyMsg as the dialog title when set, otherwise a default loading text.
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Welcome.this,
                    busyMsg,"loading.. ");
        }
    }

    /**
     * Queries today's assigned delivery orders for the current hid and copies each result column
     * into its own list on glbObj. Error code 2 returns "NODATA", which AfterDoInBackground
     * ignores, so the dialog closes and the user stays here. Other non-zero codes are not checked
     * before the columns are read.
     */
    class AsyncTaskRunnerassigndeliveryordr extends AsyncTask<String, String, String>

    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            // Must run before the query is built, because the query embeds hm.glbObj.sysDate.
            hm.set_system_date_and_time();
            hm.glbObj.tlvStr2 = "select tassigndotbl.doid,tassigndotbl.hid,tassigndotbl.fid,adocost,adodate,tassigndotbl.status,fusrid,fname,contact,dstreet,dlandmark,darea,dhno," +
                    "dcity,lat,long,fchef,fdboy from trueguide.tassigndotbl,trueguide.tdotbl where tassigndotbl.hid='"+hm.glbObj.hid+"' and adodate='"+hm.glbObj.sysDate+"' and tdotbl.doid=tassigndotbl.doid";
            // get_generic_ex takes the SQL from tlvStr2 and leaves its result in genMap, keyed by
            // column position as a string.
            hm.get_generic_ex("");
            if(hm.log.error_code==2)
                return "NODATA";

            // Keys "1" to "18" follow the select list order, from doid through fdboy; adding or
            // reordering a column means renumbering these reads.
            hm.glbObj.doid_lst=hm.glbObj.genMap.get("1");
            hm.glbObj.do_hid_lst=hm.glbObj.genMap.get("2");
            hm.glbObj.do_fid_lst=hm.glbObj.genMap.get("3");
            hm.glbObj.docost_lst=hm.glbObj.genMap.get("4");
            hm.glbObj.dodate_lst=hm.glbObj.genMap.get("5");
            hm.glbObj.status_lst=hm.glbObj.genMap.get("6");
            hm.glbObj.usrid_lst=hm.glbObj.genMap.get("7");
            hm.glbObj.name_lst=hm.glbObj.genMap.get("8");
            hm.glbObj.contact_lst=hm.glbObj.genMap.get("9");
            hm.glbObj.dstreet_lst=hm.glbObj.genMap.get("10");
            hm.glbObj.dlandmark_lst=hm.glbObj.genMap.get("11");
            hm.glbObj.darea_lst=hm.glbObj.genMap.get("12");
            hm.glbObj.dhno_lst=hm.glbObj.genMap.get("13");
            hm.glbObj.do_city_lst=hm.glbObj.genMap.get("14");
            hm.glbObj.do_lat_lst=hm.glbObj.genMap.get("15");
            hm.glbObj.do_lg_lst=hm.glbObj.genMap.get("16");
            hm.glbObj.ado_cheff_lst=hm.glbObj.genMap.get("17");
            hm.glbObj.ado_db_lst=hm.glbObj.genMap.get("18");
            // Stores the same keyword on glbObj before returning it for AfterDoInBackground to
            // route.
            hm.glbObj.feature="AssignDeliveryorder";
            return "AssignDeliveryorder";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Welcome.this,
                    busyMsg,"loading.. ");
        }
    }

    /**
     * Loads the predefined categories for the current vtype_cur, then the ids the current business
     * already uses. On "Success" it opens MakeHotelCatMenu; on "Error" it goes through
     * handleError.
     */
    class AddOrRemoveMenuCats extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            hm.glbObj.tlvStr2="select categoryid,category from trueguide.pfoodcategorytbl where vtype='"+hm.glbObj.vtype_cur+"'";
            hm.get_generic_ex("");
            // Here error code 2 means the predefined category table returned nothing for this
            // vtype, which stops the task.
            if(hm.log.error_code==2)
            {
                hm.log.toastBox=true;
                hm.log.toastMsg="No categories populated in server db  raise bug!!!!";
                return "Error";
            }
            hm.glbObj.prepop_categoryids_lst=hm.glbObj.genMap.get("1");
            hm.glbObj.prepop_category_lst=hm.glbObj.genMap.get("2");

            // Empties the existing-id list in place before the fetch, when the list exists.
            if(hm.glbObj.exist_categoryids_lst != null)
                hm.glbObj.exist_categoryids_lst.clear();
            try {
                hm.get_existing_hotel_category_ids();
            } catch (IOException e1) {
                // An IOException is only printed; whether the task fails is then decided by
                // hm.log.error_code below.
                e1.printStackTrace();
            }
            // For the existing-ids fetch, code 2 (nothing found) is acceptable because a business
            // may have no categories yet, so it is reset to 0 before the general error check.
            if( hm.log.error_code ==  2)
                hm.log.error_code = 0;

            if(hm.log.error_code !=0)
            {
                hm.log.toastBox=true;
                hm.log.toastMsg="Something is wrong!!!!";
                return "Error";

            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if( result.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(Welcome.this);
            }
            else if( result.equalsIgnoreCase("Success") )
            {
                Intent intent = new Intent(Welcome.this, MakeHotelCatMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                (Welcome.this).startActivity(intent);

            }
        }

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Welcome.this ,
                    busyMsg,"loading.. ");
        }
    }

    /**
     * Status 0 only stores the not-approved message; nothing shows it here, so a caller must call
     * handleError. Status 1 loads the business blocks and then opens CreatHotelView whatever error
     * code the load left. An hmid of 0 or less, or any other status, does nothing.
     */
    public  void createHotelView()
    {
        if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 0)
        {
            hm.log.toastBox=true;
            hm.log.toastMsg="U r not yet Approved!!,please contact customer care:+91999999 for assisstance";

        }
        else if(Integer.parseInt(hm.glbObj.hmid) > 0 & Integer.parseInt(hm.glbObj.hmstatus) == 1)
        {

            try {
                hm.get_existing_hotel_blocks();

            } catch (IOException ex) {
                Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);

            }
            if(hm.log.error_code !=0)
            {
                if(hm.log.error_code ==2)
                {

                }
            }
            Intent intent = new Intent(Welcome.this, CreatHotelView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);

        }
    }

    /**
     * The View parameter gives it the signature of a layout onClick handler. It uses contains
     * rather than equals, so any vtype_cur with a 9 in it takes the first branch. That branch also
     * sets hm.log.dont_disconnect before opening WelcomeTodaysDeliveryOrderList2.
     */
    public void callNotify(View view)
    {
        if(hm.glbObj.vtype_cur.contains("9"))
        {
            hm.log.dont_disconnect = true;
            Intent intent = new Intent(Welcome.this, WelcomeTodaysDeliveryOrderList2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);

        }
        else {

            Intent intent = new Intent(Welcome.this, WelComeTodaysDeliveryOrderList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            (Welcome.this).startActivity(intent);

        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        Intent intent = new Intent(Welcome.this, WelComeTodaysDeliveryOrderList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        (Welcome.this).startActivity(intent);
    }
}
