/*
 * Registers a business manager. It collects personal, address, firm and location details and
 * validates them on the UI thread. A background task then finds or creates a user row keyed by
 * mobile number, inserts the firm into photeltbl and links the two in thmtbl. The spinner position
 * becomes the vertical code vtype, and the location button fills read-only latitude and longitude
 * fields, in radians, from hm.gps once the fine-location permission and GPS are on. State is
 * shared through activity fields and the static library object hm, whose glbObj carries the city,
 * user id and query results; on success or Back the app returns to AdminSettings with the task
 * cleared.
 */
package anthropic.trueguide.smartcity.businessman;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class NewAdminManagerReg extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    EditText nametxt, contact, password, cpassword, phint, streettxt, lndmrktxt, hnotxt;
    EditText editTextName;
    /**
     * Taken from splash_screen's static field when the activity is constructed, so every screen
     * works on the same library object; glbObj supplies reg_city and reg_cityid here and receives
     * the user id and status.
     */
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * Vertical code chosen in onItemSelected: "1" to "8" for spinner positions 1 to 8, and "" for
     * position 0.
     */
    public String vtype;
    Spinner sp;
    TextView citytxt, uploadid;
    public String hname1;
    String uname, contct, passwd, confpswd, phinttxt, street, lndmrk, hno;
    Button btn, btn1;
    EditText lttxt, lgtxt;
    private Button lcnbtn;
    /**
     * Start as empty strings so the length checks in the submit handler see "" rather than null
     * before any location is read.
     */
    public String lat = "", lng = "";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    // spinner variabls
    ArrayAdapter adapter;
    /**
     * Spinner labels; the list index is the vertical code, so inserting or reordering entries
     * changes which vtype each label sends to the database.
     */
    List<String> ls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_admin_manager_reg);
        btn = (Button) findViewById(R.id.button2);
        citytxt = (TextView) findViewById(R.id.citytxt);
        // The city is fixed by an earlier screen through hm.glbObj.reg_city and is only shown
        // here; the inserts use reg_city and reg_cityid, not this view.
        citytxt.setText(hm.glbObj.reg_city);
        ls.add("--Select--");
        ls.add("HOTELS");
        ls.add("GROCERIES");
        ls.add("VEGETABLES");
        ls.add("FRUITES");
        ls.add("MEAT SHOPS");
        ls.add("MESSES");
        ls.add("BAKERY");
        ls.add("DAIRY");

        sp = (Spinner) findViewById(R.id.cutspin);
        sp.setOnItemSelectedListener(NewAdminManagerReg.this);
        adapter = new ArrayAdapter(NewAdminManagerReg.this, android.R.layout.simple_dropdown_item_1line, ls);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sp.setAdapter(adapter);
        nametxt = (EditText) findViewById(R.id.nametxt);

        contact = (EditText) findViewById(R.id.signupeditText);
        password = (EditText) findViewById(R.id.pass1);
        cpassword = (EditText) findViewById(R.id.cpass1);
        phint = (EditText) findViewById(R.id.hinttype);

        streettxt = (EditText) findViewById(R.id.streettxt);
        lndmrktxt = (EditText) findViewById(R.id.lndmrktxt);
        hnotxt = (EditText) findViewById(R.id.hnotxt);

        lttxt = (EditText) findViewById(R.id.lttxt);
        lgtxt = (EditText) findViewById(R.id.lgtxt);
        // Coordinates are locked so they normally come from the location button; the button's
        // failure path unlocks them for manual entry.
        lttxt.setEnabled(false);
        lgtxt.setEnabled(false);
        editTextName = (EditText) findViewById(R.id.uploadedit1);
        sp = (Spinner) findViewById(R.id.cutspin);

        btn1 = (Button) findViewById(R.id.button15);
        lcnbtn = (Button) findViewById(R.id.ldltlg);
        uploadid = (TextView) findViewById(R.id.uploadid);

        // Submit handler: each check shows a toast and returns on the first failure, so at most
        // one message appears and the background task starts only when every field has passed.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, hint, street, landmark and house number are not trimmed, so a value of
                // only spaces passes; contact and both passwords are trimmed first.
                uname = nametxt.getText().toString();
                if (uname.length() == 0) {
                    Toast.makeText(hm, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                contct = contact.getText().toString().trim();
                if (contct.length() == 0) {
                    Toast.makeText(hm, "Please Enter Contact", Toast.LENGTH_SHORT).show();
                    return;
                }

                passwd = password.getText().toString().trim();
                if (passwd.length() == 0) {
                    Toast.makeText(hm, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                confpswd = cpassword.getText().toString().trim();
                if (confpswd.length() == 0) {
                    Toast.makeText(hm, "Please Confirm Password", Toast.LENGTH_SHORT).show();
                    return;
                }


                phinttxt = phint.getText().toString();
                if (phinttxt.length() == 0) {
                    Toast.makeText(hm, "Please Enter Password Hint", Toast.LENGTH_SHORT).show();
                    return;
                }

                street = streettxt.getText().toString();
                if (street.length() == 0) {
                    Toast.makeText(hm, "Please Enter Street", Toast.LENGTH_SHORT).show();
                    return;
                }

                lndmrk = lndmrktxt.getText().toString();
                if (lndmrk.length() == 0) {
                    Toast.makeText(hm, "Please Enter LandMark", Toast.LENGTH_SHORT).show();
                    return;
                }

                hno = hnotxt.getText().toString();
                if (hno.length() == 0) {
                    Toast.makeText(hm, "Please Enter House No", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The comparison uses the trimmed values, so "abc " and "abc" count as a match.
                if (passwd.equals(confpswd)) {

                    System.out.println(contct + "======" + contct.length());
                    // The contact must be exactly 10 characters after trimming; 9 or 11 characters
                    // are rejected, and digits are not checked.
                    if ((contct.length() < 10) || (contct.length() > 10)) {
                        Toast.makeText(NewAdminManagerReg.this, "Enter Valid Number,contact no should be 10 digit long", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // With the spinner still on "--Select--", onItemSelected has set vtype to
                        // "", which stops submission here.
                        if (vtype.length() == 0) {
                            Toast.makeText(NewAdminManagerReg.this, "Please Select A verticle", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        hname1 = editTextName.getText().toString();
                        if (hname1.length() == 0) {
                            Toast.makeText(NewAdminManagerReg.this, "Please enter a valid firm name", Toast.LENGTH_LONG).show();
                            return;
                        }

                        lat = lttxt.getText().toString();
                        if (lat.length() == 0) {

                            Toast.makeText(NewAdminManagerReg.this, "No latitude!!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        lng = lgtxt.getText().toString();
                        if (lng.length() == 0) {
                            Toast.makeText(NewAdminManagerReg.this, "No longitude!!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The task reads contct, passwd, uname, street, lndmrk, hno, phinttxt,
                        // hname1, lat, lng and vtype from the fields set above, so these must be
                        // assigned before this call.
                        new AsyncTaskRunnerSignup().execute();
                    }
                } else {
                    Toast.makeText(NewAdminManagerReg.this, "Password didnt match", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Location button: gps checks permission and GPS, then the fix is read straight from
        // hm.gps.latitude and hm.gps.longitude.
        lcnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gps(v);
                hm.gps.getLocation();
                hm.gps.getLatitude();
                hm.gps.getLongitude();
                System.out.println("gps long" + hm.gps.getLatitude());
                System.out.println("gps lat" + hm.gps.getLongitude());
                // A fix counts only when both coordinates are nonzero; a reading with either value
                // exactly 0 is treated as no location.
                if ((hm.gps.latitude != 0) && (hm.gps.longitude != 0)) {
                    hm.glbObj.my_lat = "" + hm.gps.latitude;
                    hm.glbObj.my_long = "" + hm.gps.longitude;
                } else {
                    // The failure message goes through hm.log's toast flags and
                    // hm.error.handleError. The fields are then cleared and left enabled so the
                    // user can type coordinates.
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "We are not able to get lat long turn on GPS";
                    hm.error.handleError(NewAdminManagerReg.this);

                    lttxt.setEnabled(true);
                    lttxt.setText("");

                    lgtxt.setEnabled(true);
                    lgtxt.setText("");
                    return;
                }

                // Degrees are converted to radians before display and storage; for example, 12.0
                // degrees becomes 12 × π / 180 ≈ 0.2094 in my_lat, and that text is what the hotel
                // insert later sends as hlat.
                hm.glbObj.my_lat = String.valueOf(Math.toRadians(Double.parseDouble(hm.glbObj.my_lat)));
                hm.glbObj.my_long = String.valueOf(Math.toRadians(Double.parseDouble(hm.glbObj.my_long)));


                // The coordinate text is written, then both fields are locked again so the values
                // from hm.gps are not edited.
                lttxt.setEnabled(true);
                lttxt.setText(hm.glbObj.my_lat);

                lgtxt.setEnabled(true);
                lgtxt.setText(hm.glbObj.my_long);

                lttxt.setEnabled(false);
                lgtxt.setEnabled(false);
            }
        });

    }

    /**
     * Both permission variables check ACCESS_FINE_LOCATION, so the needed list holds that
     * permission twice or not at all. When it is missing, the system dialog is shown and the
     * method returns without calling gps_ex.
     */
    public void gps(View view) {
        int permissionWriteExternalPermission
                = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // the user answers the dialog; the location is read on the next tap
            return;
        }
        // This is reached only after the check above found the permission granted. The loop
        // therefore normally ends after one 100 ms sleep, and it is capped at 200 rounds, about 20
        // seconds, on the calling thread.
        int permissionWaiting = 0;
        int i = 0;
        do {
            permissionWaiting
                    = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            if (i >= 200) {
                break;
            }
            System.out.println("waiting from user");
        } while (permissionWaiting != PackageManager.PERMISSION_GRANTED);

        int permissionSendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        System.out.println("permissionSendMessage=" + permissionSendMessage);
        // Granted leads to the GPS-on check; otherwise System.exit(1) ends the whole process.
        if ((permissionSendMessage == PackageManager.PERMISSION_GRANTED)) {
            gps_ex(view);
        } else {
            System.out.println("We are bailing out as permission not granted ");
            System.exit(1);
        }

    }

    /**
     * Does nothing when hm.gps reports GPS on. Otherwise it offers a dialog whose positive button
     * opens the system location settings; the location is not read again until the next tap.
     */
    public void gps_ex(View view) {
        System.out.println("<----------------->");
        boolean st = hm.gps.isGPSOn();
        System.out.println("gpsOn=" + st);
        if (st) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Information");
        alertDialog.setMessage("Turn on Your GPS to place the order");

        alertDialog.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * After the default back handling, AdminSettings starts with NEW_TASK and CLEAR_TASK, which
     * removes this screen and everything under it from the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, AdminSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The position is re-read from sp rather than taken from the argument. Position n from 1 to 8
     * sets vtype to "n" and a matching prompt for the firm-name field, so selecting "BAKERY" at
     * index 7 gives vtype "7".
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Spinner spinner = (Spinner) arg0;
        if (spinner.getId() == sp.getId()) {
            System.out.println("clicked vertical spinner");
            arg2 = sp.getSelectedItemPosition();
            System.out.println("Item position vertical:" + arg2);
            System.out.println("vertical combo selected item" + sp.getSelectedItem());
            // Position 0 is handled in its own if, separate from the chain below, and resets vtype
            // to "" so the submit check rejects it.
            if (arg2 == 0) {
                uploadid.setText("Please Select A verticle");
                vtype = "";
            }
            if (arg2 == 1) {
                vtype = "1";
                uploadid.setText("Please Enter Hotel Name");
            } else if (arg2 == 2) {
                vtype = "2";
                uploadid.setText("Please Enter Grocery Name");
            } else if (arg2 == 3) {
                vtype = "3";
                uploadid.setText("Please Enter Vegetable Shop Name");
            } else if (arg2 == 4) {
                uploadid.setText("Please Enter Fruite Shop Name");
                vtype = "4";
            } else if (arg2 == 5) {
                uploadid.setText("Please Enter Meat Shop Name");
                vtype = "5";
            } else if (arg2 == 6) {
                uploadid.setText("Please Enter Mess Name");
                vtype = "6";
            } else if (arg2 == 7) {
                uploadid.setText("Please Enter Bakery Name");
                vtype = "7";
            } else if (arg2 == 8) {
                uploadid.setText("Please Enter Dairy Name");
                vtype = "8";
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    // doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // Each single quote becomes two, so O'Neil becomes O''Neil inside a quoted SQL literal; a
        // null input is returned as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Runs the registration queries off the UI thread through hm. It returns "Error", "DUP",
     * "Welcome" or "", and onPostExecute acts on that string.
     */
    class AsyncTaskRunnerSignup extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Looks up an existing user by mobile number; get_generic_ex leaves result columns in
            // glbObj.genMap under the keys "1", "2" and so on, and the outcome in
            // hm.log.error_code.
            hm.glbObj.tlvStr2 = "select usrid,status from trueguide.tusertbl where mobno='" + escapeSql(contct) + "'";
            hm.get_generic_ex("");
            String hidstr = "";
            String uid = "";

            // Error code 2 is taken as "no user with this number", so a new user row with status
            // '1' is inserted. Any other nonzero code aborts, and 0 means an existing user was
            // found.
            if (hm.log.error_code == 2) {

                String userInsert = "insert into trueguide.tusertbl (usrname,contactno,password,city,street,landmark,houseno,phint,status,mobno,cityid) " +
                        "values('" + escapeSql(uname) + "','" + escapeSql(contct) + "','" + escapeSql(passwd) + "','" + escapeSql(hm.glbObj.reg_city) + "','" + escapeSql(street) + "','" + escapeSql(lndmrk) + "','" + escapeSql(hno) + "','" + escapeSql(phinttxt) + "','1','" + escapeSql(contct) + "','" + hm.glbObj.reg_cityid + "') returning usrid";
                uid = hm.non_select(userInsert);
                if (hm.log.error_code != 0) {
                    return "Error";
                }
                // The chained assignment keeps glbObj and loginobj holding the same user id and
                // status for later screens.
                hm.glbObj.userid = hm.loginobj.userid = uid;
                hm.glbObj.status = hm.loginobj.status = "1";
                // The code is reset so the status check and the later inserts start from 0 rather
                // than a leftover value.
                hm.log.error_code = 0;

            } else if (hm.log.error_code != 0) {
                return "Error";
            } else {
                // Only the first returned row is used: column "1" is usrid and column "2" is
                // status.
                hm.glbObj.userid = hm.loginobj.userid = hm.glbObj.genMap.get("1").get(0).toString();
                hm.glbObj.status = hm.loginobj.status = hm.glbObj.genMap.get("2").get(0).toString();
                hm.glbObj.tlvStr2 = "select count(*) from trueguide.thmtbl where usrid='" + hm.glbObj.userid + "'";
                hm.get_generic_ex("");
                if (hm.log.error_code != 0) {
                    return "Error";
                }
                // A user who already has any thmtbl row is reported as a duplicate manager, and
                // nothing is inserted.
                if (Integer.parseInt(hm.glbObj.genMap.get("1").get(0).toString()) > 0) {
                    return "DUP";
                }
            }

            // The condition reduces to continuing only when userid > 0 and status equals 1. An
            // existing user with status 0 gets "", which onPostExecute answers only by closing the
            // progress dialog.
            if ((Integer.parseInt(hm.glbObj.userid) > 0 && Integer.parseInt(hm.glbObj.status) == 0) || Integer.parseInt(hm.glbObj.userid) <= 0 || Integer.parseInt(hm.glbObj.status) != 1) {
                return "";
            }

            hm.log.error_code = 0;

            // The firm row is created first because its generated hid, returned by "returning
            // hid", is needed for the link row below.
            String hotelInsert = "insert into trueguide.photeltbl(hname,vtype,hlat,hlong,cityid,city)" +
                    " values('" + escapeSql(hname1) + "','" + vtype + "','" + escapeSql(lat) + "','" + escapeSql(lng) + "','" + hm.glbObj.reg_cityid + "','" + escapeSql(hm.glbObj.reg_city) + "') returning hid";
            hidstr = hm.non_select(hotelInsert);

            if (hm.log.error_code != 0) {
                return "Error";
            }

            // Links the user to the new firm with the chosen vertical and status '1'. If this
            // insert fails, the photeltbl row from the step above has already been written.
            String managerInsert = "insert into trueguide.thmtbl(usrid,hid,vtype,status)" +
                    "values('" + hm.glbObj.userid + "','" + hidstr + "','" + vtype + "','1')";
            hm.non_select(managerInsert);

            if (hm.log.error_code != 0) {
                return "Error";
            }
            // Leaves a success message in hm.log's toast flags; this task's own success path
            // navigates away rather than showing it.
            hm.log.toastBox = true;
            hm.log.toastMsg = "hm inserted successfully!!";
            return "Welcome";

        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            // Results are compared case-insensitively, and "" matches no branch, so the user stays
            // on the form.
            if (result.equalsIgnoreCase("Error")) {
                Toast.makeText(hm, "Something went wrong with db or query or netwrok error", Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("DUP")) {
                Toast.makeText(hm, "Sorry this is already a registerd Manager", Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("Welcome")) {
                Intent intent = new Intent(NewAdminManagerReg.this, AdminSettings.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }


        }


        @Override
        protected void onPreExecute() {
            // A non-empty hm.log.busyMsg becomes the dialog title; otherwise the default network
            // message is used.
            String message = (!hm.log.busyMsg.isEmpty()) ? hm.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(NewAdminManagerReg.this, message, "loading.. ");
        }
    }


}
