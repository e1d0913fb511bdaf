/*
 * Starts the app by building a fresh shared HotelManagerLib in the static field hm, after closing
 * the log connection of any previous one. It then runs a background task that logs in and sets the
 * module and role IDs. If the task ends with error code 101, it shows an "Unable to Reach Server"
 * dialog and chains another identical task, so this repeats until the server answers. Any other
 * result opens Login in a new, cleared task. The report screens copy splash_screen.hm when they
 * are constructed, so it has to be built here first. The permission helpers request
 * WRITE_EXTERNAL_STORAGE and answer a denial with a dialog that retries the request.
 */
package anthropic.trueguide.smartcity.businessman;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trueguidelibrary.TrueGuideLibrary;

public class splash_screen extends AppCompatActivity {
    ImageView splshimg;
    public String ip1 = "", instid = "", instname = "";
    /**
     * hm is the instance every screen reads through splash_screen.hm. hmBack and logBack keep
     * references to the same instance and to its log as they were at creation.
     */
    public static HotelManagerLib hm = null, hmBack;
    public static Object logBack;

    /**
     * True from onStart until onStop. It is static, so it reflects the last splash instance to
     * start or stop.
     */
    static boolean active = false;
    @Override
    public void onStart() {
        super.onStart();
        int pid = android.os.Process.myPid();
        // Prints the value active had before this start, because it is set to true only after this
        // line.
        System.out.println("SPLASH BM ACTIVE="+active+" isRunning==>"+isRunning(getApplicationContext())+" pid="+pid);
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Returns true as soon as a running task's base activity has this app's package name, compared
     * ignoring case, and false for an empty task list.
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
        setContentView(R.layout.activity_splash_screen);
        splshimg = findViewById(R.id.splshimg);

        // A permit-all thread policy lifts StrictMode checks on this thread, so blocking calls
        // such as network access do not throw here.
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        System.out.println("DBG hm="+hm);
        // On re-entry with a live hm, its connection is closed and the reference is dropped, so
        // the block below always builds a new one.
        if (hm != null) {
            if(hm.log != null)
                hm.log.disconnect_connection();
            ServiceTools.isServiceRunning(getApplicationContext());
            hm = null;
        }
        if (hm == null) {
            hm = new HotelManagerLib(this);
            hmBack = hm;
            logBack = hm.log;
            TrueGuideLibrary.tgVer = 1;
            AsyncTaskRunnerModule runner = new AsyncTaskRunnerModule();
            runner.execute();
        }

    }

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    /**
     * Requests WRITE_EXTERNAL_STORAGE when it is not yet granted, then polls by sleeping on the
     * calling thread. It waits at most about 2 seconds (200 × 10 ms), and if the permission is
     * still missing it ends the process with status 1. Because of that exit, the false return is
     * never reached.
     */
    private boolean checkAndRequestPermissions() {
        int storpermissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (storpermissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
        // Poll up to 200 times (10 ms apart) for the permission to be granted
        int c = 0;
        int status ;
        do {
            status = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            try { Thread.sleep(10); } catch (InterruptedException e) {e.printStackTrace(); };
            c++;
        } while((c < 200) && (status != PackageManager.PERMISSION_GRANTED));
        status= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(status == PackageManager.PERMISSION_GRANTED)
            return true;
        System.out.println("We are bailing out as permission not granted ");
        System.exit(1);
        return false;
    }

    /**
     * Only request code 1 is handled. The map starts as granted and is then overwritten by the
     * real results. An empty grantResults (an interrupted request) or a grant does nothing. On a
     * denial where a rationale should be shown, an OK dialog re-runs the request. If the rationale
     * is not to be shown, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
            {
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                    {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for both permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {

                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showDialogOK("Permission required for this app to Launch in Your Mobile",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            break;

        }
    }

    /**
     * Both buttons share one listener, and the listener tells them apart by its which argument.
     * Only BUTTON_POSITIVE acts, so Cancel just closes the dialog.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * onPreExecute shows a progress dialog, doInBackground logs in off the main thread, and
     * onPostExecute either chains a retry or opens Login.
     */
    class AsyncTaskRunnerModule extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        ProgressDialog unable_to_reach_server_=null;

        @Override
        protected String doInBackground(String... strings) {
            // error_code is read only after both calls, so it reflects the later one.
            hm.init_login(hm.log,splash_screen.this);
            hm.Set_ModuleIDAndRoleID();
            // Only 101 counts as unreachable. Every other code is reported as "Connected" and goes
            // on to Login.
            if(hm.log.error_code == 101)
            {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Server not Reachable";
                return "NoNEt";
            }
            else {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Connected";
                return "Success";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (unable_to_reach_server_ != null && unable_to_reach_server_.isShowing())
                unable_to_reach_server_.dismiss();

            if (result.equalsIgnoreCase("NoNEt")) {
                // Trace with the server down twice: task 1 shows dialog A and hands it to task 2.
                // Task 2 dismisses A, shows B and hands B to task 3. Each new task also opens its
                // own progress dialog in onPreExecute.
                unable_to_reach_server_ = ProgressDialog.show(splash_screen.this, "Unable to Reach Server ", " Wait ..  ");
                AsyncTaskRunnerModule runner = new AsyncTaskRunnerModule();
                runner.unable_to_reach_server_ = unable_to_reach_server_; // the next try dismisses it
                runner.execute();
            }
            else {
                    if (result.equalsIgnoreCase("Success")) {
                        Intent intnt = new Intent(splash_screen.this, Login.class);
                        // Clearing the task means Back from Login cannot return to this splash
                        // screen.
                        intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intnt);
                    }

            }
        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";
            // busyMsg must be non-null because isEmpty is called on it. An empty message falls
            // back to the default text.
            if(!hm.log.busyMsg.isEmpty())
                msg = hm.log.busyMsg;
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(splash_screen.this, msg, "loading.. ");
        }
    }
}
