/*
 * Lets the signed-in user register a new business. onCreate fills the vertical spinner from a
 * fixed list, prefills latitude and longitude from hm.gps when a fix exists, wires validation on
 * the button and starts GetCities to fill the city spinner. Once the checks pass,
 * AsyncTaskRunnerRegister inserts the business into photeltbl with status '0' and links it to the
 * user in thmtbl. It then toasts the outcome and, on success, returns to Login.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hotel_manager.HotelManagerLib;

/** The signed-in user registers a business; it awaits approval (status 0). */
public class Register extends AppCompatActivity {
    public HotelManagerLib hm = splash_screen.hm;
    Spinner vertsp, citysp;
    EditText hname, lat, lng;
    List<String> cityNames = new ArrayList<>();
    /**
     * Parallel lists from GetCities: index i of one matches index i of the other, and city spinner
     * position p maps to index p - 1.
     */
    List cityid_lst, cityname_lst;
    String vtype, name, city, cityid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        vertsp = (Spinner) findViewById(R.id.vertspin);
        citysp = (Spinner) findViewById(R.id.regcityspin);
        hname = (EditText) findViewById(R.id.reghname);
        lat = (EditText) findViewById(R.id.reglat);
        lng = (EditText) findViewById(R.id.reglong);
        Button btn = (Button) findViewById(R.id.regbtn);
        // Each entry's position is the vtype stored for the business, so the order matters:
        // "HOTEL" is 1 and "HOSPITALS" is 10, with 0 the placeholder.
        vertsp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, Arrays.asList("--Select--",
                "HOTEL", "GROCERY SHOP", "VEGETABLES SHOP", "FRUITES SHOP", "MEAT SHOP", "MESS", "BAKERY", "DAIRY", "DELIVERY AGENCY", "HOSPITALS")));
        // Without a location fix the fields stay empty, and those empty strings are what gets
        // inserted.
        if (hm.gps.getLocation() != null) {
            lat.setText(String.valueOf(hm.gps.latitude));
            lng.setText(String.valueOf(hm.gps.longitude));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = hname.getText().toString().trim();
                String msg = "";
                // Only the first failing check is reported, in the order vertical, name, city;
                // position 0 in either spinner is its placeholder.
                if (vertsp.getSelectedItemPosition() <= 0)
                    msg = "Please Select A verticle";
                else if (name.isEmpty())
                    msg = "Please Enter Business Name";
                else if (citysp.getSelectedItemPosition() <= 0)
                    msg = "Please Select The City";
                if (!msg.isEmpty()) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = msg;
                    hm.error.handleError(Register.this);
                    return;
                }
                // The vertical is sent as its spinner position, so choosing "MESS" gives vtype
                // "6".
                vtype = String.valueOf(vertsp.getSelectedItemPosition());
                // Spinner position 3 reads index 2 of the city lists, because cityNames begins
                // with a placeholder that cityid_lst and cityname_lst lack.
                cityid = cityid_lst.get(citysp.getSelectedItemPosition() - 1).toString();
                city = cityname_lst.get(citysp.getSelectedItemPosition() - 1).toString();
                new AsyncTaskRunnerRegister().execute();
            }
        });
        new GetCities().execute();
    }

    class GetCities extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            hm.glbObj.tlvStr2 = "select cityid,cityname from trueguide.pdscitytbl order by cityname";
            hm.get_generic_ex("");
            cityid_lst = hm.get_list("1");
            cityname_lst = hm.get_list("2");
            return hm.log.error_code == 0 ? "Success" : "Error";
        }

        @Override
        protected void onPostExecute(String result) {
            // The placeholder is added even when the query fails, so the spinner then holds only
            // it and the city check blocks submission.
            cityNames.add("--Select City--");
            if (result.equals("Success"))
                cityNames.addAll(cityname_lst);
            citysp.setAdapter(new ArrayAdapter<>(Register.this, android.R.layout.simple_dropdown_item_1line, cityNames));
        }
    }

    class AsyncTaskRunnerRegister extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(Register.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // The insert returns the new hid, which becomes the link in thmtbl; latitude and
            // longitude are read from the fields as typed.
            String hid = hm.non_select("insert into trueguide.photeltbl(hname,vtype,hlat,hlong,cityid,city,status) values (?,?,?,?,?,?,'0') returning hid",
                    name, vtype, lat.getText().toString().trim(), lng.getText().toString().trim(), Integer.parseInt(cityid), city);
            // The link row is written only if the business row succeeded, so the check below
            // covers whichever insert ran last.
            if (hm.log.error_code == 0)
                hm.non_select("insert into trueguide.thmtbl(usrid,hid,vtype,status) values (?,?,?,'0')",
                        Integer.parseInt(hm.glbObj.userid), Integer.parseInt(hid), vtype);
            hm.log.toastBox = true;
            if (hm.log.error_code != 0) {
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }
            hm.log.toastMsg = "Business registered, awaiting approval";
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // handleError shows the toast prepared above in both outcomes; only on success does
            // the screen then leave.
            hm.error.handleError(Register.this);
            if (result.equals("Success"))
                onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and a successful registration lead to Login, clearing the task.
        Intent intent = new Intent(Register.this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
