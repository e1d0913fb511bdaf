/*
 * Lets an admin pick a city and then either register a new manager or view the registered managers
 * for it. Get_Settings loads all city ids and names in the background and fills the spinner with a
 * leading "Select" entry. onItemSelected maps the spinner choice back to the id and name lists.
 * Both buttons refuse to continue until a real city is chosen, then store it in
 * hm.glbObj.reg_cityid and reg_city for the next screen.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.List;

public class AdminSettings extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Static copy of splash_screen.hm, taken when this class is first loaded.
     */
    public static HotelManagerLib hm = splash_screen.hm;
    RelativeLayout reghm, viewmng;

    ArrayAdapter cityadapter;
    List<String> cityls = new ArrayList<String>();
    Spinner cityspin;
    /**
     * Parallel lists from the query's columns 1 and 2, so index i of one matches index i of the
     * other.
     */
    public List cityid_lst = null;
    public List cityname_lst = null;
    /**
     * Empty while the placeholder is selected; the click handlers use that to block navigation.
     */
    public String city_cur = "";
    public String cityid_cur = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_settings);
        reghm = (RelativeLayout) findViewById(R.id.reghm);
        viewmng = (RelativeLayout) findViewById(R.id.viewmng);


        cityspin = (Spinner) findViewById(R.id.cityspin);
        cityspin.setOnItemSelectedListener(this);
        // The adapter wraps cityls itself, so names added later by Get_Settings appear once it is
        // set on the spinner.
        cityadapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, cityls);


        reghm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city_cur.length() == 0) {
                    Toast.makeText(AdminSettings.this, "Please select the city", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The choice reaches the next screen through shared hm.glbObj fields, not intent
                // extras.
                hm.glbObj.reg_cityid = cityid_cur;
                hm.glbObj.reg_city = city_cur;
                Intent i = new Intent(AdminSettings.this, NewAdminManagerReg.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


        viewmng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city_cur.length() == 0) {
                    Toast.makeText(AdminSettings.this, "Please select the city", Toast.LENGTH_SHORT).show();
                    return;
                }
                hm.glbObj.reg_cityid = cityid_cur;
                hm.glbObj.reg_city = city_cur;

                Intent i = new Intent(AdminSettings.this, NewRegisteredManagersList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


        new Get_Settings().execute();
    }


    class Get_Settings extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";
            if (!hm.log.busyMsg.isEmpty())
                msg = hm.log.busyMsg;
            progressDialog = ProgressDialog.show(AdminSettings.this, msg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {

            hm.glbObj.tlvStr2 = "Select cityid,cityname from trueguide.pdscitytbl";
            hm.get_generic_ex("");
            // Columns are read from genMap by number: "1" holds cityid and "2" holds cityname.
            cityid_lst = hm.glbObj.genMap.get("1");
            cityname_lst = hm.glbObj.genMap.get("2");

            // error code 2 (no rows) is not treated as a failure
            if (hm.log.error_code == 2)
                hm.log.error_code = 0;
            if (hm.log.error_code != 0)
                return "ERROR";
            return "Success";

        }

        @Override
        protected void onPostExecute(String file_url) {

            progressDialog.dismiss();
            if (file_url.equalsIgnoreCase("Success")) {

                // If no id list came back, the spinner gets no adapter, so no city can be chosen
                // and both buttons stop at the toast.
                if (cityid_lst != null) {
                    cityls.add("Select");


                    // The loop is bounded by cityid_lst but reads cityname_lst, so it relies on
                    // both lists having equal length.
                    for (int k = 0; k < cityid_lst.size(); k++) {
                        cityls.add(cityname_lst.get(k).toString());
                    }
                    cityspin.setAdapter(cityadapter);

                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (((Spinner) parent).getId() == cityspin.getId()) {
            // Example: with cities A, B and C loaded, spinner position 2 maps to list index 1,
            // which is city B.
            int pos = cityspin.getSelectedItemPosition();
            if (pos == 0) {
                city_cur = "";
                cityid_cur = "";
            } else {
                // position 0 is the "Select" placeholder
                cityid_cur = cityid_lst.get(pos - 1).toString();
                city_cur = cityname_lst.get(pos - 1).toString();
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // After super finishes this activity, Welcome starts as a new cleared task.
        super.onBackPressed();
        Intent i = new Intent(AdminSettings.this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

}
