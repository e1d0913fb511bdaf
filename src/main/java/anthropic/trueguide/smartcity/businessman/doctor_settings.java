/*
 * Sets a clinic record's consultation fee, daily start and end times and off days, each written as
 * one UPDATE on the trueguide.photeltbl row whose hid matches hm.glbObj.hid. Two time pickers keep
 * 12-hour hour, minute and AM/PM values in fields, and the start and end tasks read those fields
 * when they build their statements. The fee and off-day buttons copy trimmed text into hm.glbObj
 * before starting their tasks. Each AsyncTask shows a progress dialog, runs its update through
 * hm.non_select on a worker thread and turns hm.log.error_code into a result tag. Back on the main
 * thread it clears hm.log.async_on and toasts the outcome. If the shared hm or its glbObj is
 * missing, onCreate schedules a splash_screen relaunch and ends the process.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

public class doctor_settings extends AppCompatActivity {


    Button fees,end,start,holiday;
    /**
     * Holds "AM" or "PM" as set by the listeners: am_pm goes with hr and min from the start
     * picker, and am_pm1 goes with hr1 and min1 from the end picker.
     */
    public String am_pm,am_pm1;
    /**
     * Hours hold 1 to 12 and minutes 0 to 59 once a listener has run, and onCreate runs both
     * listeners itself so the fields are filled before any button press.
     */
    public int hr,min,hr1,min1;
    EditText edt,edt1;
    /**
     * Read from splash_screen when the activity is constructed; a null value here, or a null
     * glbObj, sends onCreate into the restart branch.
     */
    public HotelManagerLib hm = splash_screen.hm;
    TimePicker time1,time2;
    String[] selection;
    String sel = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_settings);
        fees=(Button)findViewById(R.id.button1);
        start=(Button)findViewById(R.id.buttonstart2);
        end=(Button)findViewById(R.id.buttonend);
        holiday=(Button)findViewById(R.id.buttonadd);
        edt=(EditText)findViewById(R.id.ed1);
        edt1=(EditText)findViewById(R.id.edt22);
        time1=(TimePicker)findViewById(R.id.timePickerstart2);
        time2=(TimePicker)findViewById(R.id.timePickerend3);

        if(hm != null && hm.glbObj != null)
        {

            TimePicker.OnTimeChangedListener startChanged = new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker tp, int mhr, int mmin) {
                    // The time is read from the picker itself rather than from the callback
                    // arguments. getHour and getMinute exist only from API 23 (M), so older
                    // releases fall back to getCurrentHour and getCurrentMinute.
                    int hh=0,mm = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        hh = time1.getHour();
                        mm = time1.getMinute();

                    } else {
                        hh = time1.getCurrentHour();
                        mm = time1.getCurrentMinute();
                    }


                    // Converts the 24-hour reading to 12-hour form: 13:05 gives 1 PM, 12:15 gives
                    // 0 and then 12 PM, 0:30 gives 12 AM, and 9:40 stays 9 AM.
                    if(hh >= 12)
                    {
                        am_pm="PM";
                        hh-= 12;

                    } else am_pm="AM";
                    if (hh == 0) hh = 12; // noon is 12 PM, midnight 12 AM

                    hr=hh;
                    min=mm;
                    // This check uses the callback arguments, so the toast appears only when the
                    // picker reports exactly 00:00.
                    if (mhr == 0&&mmin == 0)
                    {
                        Toast.makeText(doctor_settings.this,"please select proper end time",Toast.LENGTH_SHORT).show();
                    }



                }


            };
            time1.setOnTimeChangedListener(startChanged);
            TimePicker.OnTimeChangedListener endChanged = new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker tp, int mhr1, int mmin1) {
                    int hh1=0,mm1 = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        hh1 = time2.getHour();
                        mm1 = time2.getMinute();

                    } else {
                        hh1 = time2.getCurrentHour();
                        mm1 = time2.getCurrentMinute();
                    }


                    // Same conversion for the end picker: 17:30 gives hr1 5 and am_pm1 "PM", and
                    // 0:00 gives 12 AM.
                    if(hh1 >= 12)
                    {
                        am_pm1="PM";
                        hh1-= 12;

                    } else am_pm1="AM";
                    if (hh1 == 0) hh1 = 12;

                    hr1=hh1;
                    min1=mm1;
                    if (mhr1 == 0&&mmin1 == 0)
                    {
                        Toast.makeText(doctor_settings.this,"please select proper end time",Toast.LENGTH_SHORT).show();
                    }


                }


            };
            time2.setOnTimeChangedListener(endChanged);
            // the times the pickers show at first stand until the user turns them
            startChanged.onTimeChanged(time1, time1.getCurrentHour(), time1.getCurrentMinute());
            // Calling the end listener directly fills hr1, min1 and am_pm1, and it shows the 00:00
            // toast at once if the picker opens at midnight.
            endChanged.onTimeChanged(time2, time2.getCurrentHour(), time2.getCurrentMinute());
            fees.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty fee field sets the toast fields on hm.log and passes the activity
                    // to hm.error.handleError, and no task starts.
                    if((edt.getText().toString().isEmpty()))
                    {
                        hm.log.toastBox = true;
                        hm.log.toastMsg = "Please Enter The Feilds";
                        hm.error.handleError(doctor_settings.this);
                    }
                    else if((edt.getText().toString().isEmpty()))
                    {
                        hm.log.toastBox = true;
                        hm.log.toastMsg = "Please Enter Consultation fees...";
                        hm.error.handleError(doctor_settings.this);
                    }
                    else {

                        // The offline toast is only a warning: the fee is still stored and the
                        // task still runs, so any failure is reported after the update.
                        if (hm.log.error_code == 2)
                        {
                            Toast.makeText(doctor_settings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                        // Stored on the shared hm.glbObj because Asyncfees reads it from there on
                        // the worker thread.
                        hm.glbObj.fees= edt.getText().toString().trim();
                        // async_on stays true until the task's onPostExecute resets it.
                        hm.log.async_on = true;
                        new Asyncfees().execute();}

                }
            });
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hm.log.error_code == 2)
                    {
                        Toast.makeText(doctor_settings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                    hm.log.async_on = true;
                    // Asyncstart reads hr, min and am_pm when doInBackground runs, so the picker's
                    // most recent change is what gets saved.
                    new Asyncstart().execute();

                }
            });
            end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hm.log.error_code == 2)
                    {
                        Toast.makeText(doctor_settings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                    hm.log.async_on = true;
                    new Asyncend().execute();


                }
            });
            holiday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edt1.getText().toString().isEmpty()) {
                        hm.log.toastBox = true;
                        hm.log.toastMsg = "Please Enter The Feilds";
                        hm.error.handleError(doctor_settings.this);
                    } else if ((edt1.getText().toString().isEmpty())) {
                        hm.log.toastBox = true;
                        hm.log.toastMsg = "Please Enter off days...";
                        hm.error.handleError(doctor_settings.this);

                    } else {
                        if (hm.log.error_code == 2) {
                            Toast.makeText(doctor_settings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                        // The trimmed text is kept on hm.glbObj for Asyncholiday, which escapes
                        // quotes before building its statement.
                        hm.glbObj.holidays = edt1.getText().toString().trim();
                        hm.log.async_on = true;
                        new Asyncholiday().execute();
                    }
                }
            });

        }

        else {
            // app state lost: schedule a restart through the splash screen and exit
            ServiceTools.isServiceRunning(getApplicationContext());
            Intent mainActivity = new Intent(this, splash_screen.class);
            // Request code 0 and no flags. The alarm fires 10 ms later in wall-clock time and
            // opens splash_screen.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainActivity, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

            this.finish();

            // Ends the whole process with status 2, so the relaunched splash_screen starts from a
            // fresh process.
            System.exit(2);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // NEW_TASK together with CLEAR_TASK empties the back stack, leaving doctor_main_screen as
        // the only activity.
        Intent i = new Intent(doctor_settings.this, doctor_main_screen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }


    /**
     * Saves the start-picker time to the starttime column and reports the outcome with the tag
     * "Start" or "Error".
     */
    class Asyncstart extends AsyncTask<String, String, String>
    {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // THREAD_PRIORITY_BACKGROUND (10) plus THREAD_PRIORITY_MORE_FAVORABLE (-1) gives 9,
            // which places the worker just above plain background priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);



            // Minutes are not zero-padded: 21:05 on the picker is stored as '9:5:PM' on the row
            // matching hm.glbObj.hid.
            hm.glbObj.tlvStr2 = "update trueguide.photeltbl set starttime='"+ hr +":"+min+":" +am_pm + "' where hid= '"+ hm.glbObj.hid+"' ";
            // non_select reports its outcome only through hm.log.error_code, which the branches
            // below inspect.
            hm.non_select(hm.glbObj.tlvStr2);

            // The codes are tested in order: 101 means no connection, 2 means no data, and any
            // other non-zero code is a generic failure that carries the code. Only 0 counts as
            // success.
            if(hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            }
            else if(hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Data Found:";
                return "Error";
            }

            else if(hm.log.error_code != 0)
            {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:"+ hm.log.error_code;
                return "Error";
            }
            // The returned tag chooses the branch in onPostExecute.
            return "Start";

        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the result is handled, so it does not outlast the
            // task.
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            hm.log.async_on=false;
            // On "Error", handleError receives the toastBox and toastMsg set in doInBackground,
            // and a generic toast follows.
            if (s.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(doctor_settings.this);
                Toast.makeText(doctor_settings.this,"something went wrong",Toast.LENGTH_SHORT).show();
            }
            if (s.equalsIgnoreCase("Start"))
            {
                Toast.makeText(doctor_settings.this,"Time updated sucessfully",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            // Created and shown on the main thread before doInBackground starts.
            progressDialog  = ProgressDialog.show(doctor_settings.this, "ProgressDialog", "loading.. ");
        }
    }

    /**
     * Same flow as Asyncstart, but it writes endtime from hr1, min1 and am_pm1 and returns "End"
     * on success.
     */
    class Asyncend extends AsyncTask<String, String, String>
    {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);



            // An end picker at 0:30 is stored as '12:30:AM', and one at 18:00 as '6:0:PM'.
            hm.glbObj.tlvStr2 = "update trueguide.photeltbl set endtime='"+ hr1 +":"+min1+":" +am_pm1 + "' where hid= '"+ hm.glbObj.hid+"' ";
            hm.non_select(hm.glbObj.tlvStr2);

            if(hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            }
            else if(hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Data Found:";
                return "Error";
            }

            else if(hm.log.error_code != 0)
            {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:"+ hm.log.error_code;
                return "Error";
            }
            return "End";

        }

        @Override
        protected void onPostExecute(String s) {
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            hm.log.async_on=false;
            if (s.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(doctor_settings.this);
                Toast.makeText(doctor_settings.this,"something went wrong",Toast.LENGTH_SHORT).show();
            }
            if (s.equalsIgnoreCase("End"))
            {
                Toast.makeText(doctor_settings.this,"Time updated sucessfully",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog  = ProgressDialog.show(doctor_settings.this, "ProgressDialog", "loading.. ");
        }
    }
    /**
     * Same flow as the time tasks, but it writes the off-day text held in hm.glbObj.holidays to
     * the holidays column.
     */
    class Asyncholiday extends AsyncTask<String, String, String>
    {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);



            // quotes are doubled so the entered text stays inside the SQL literal
            hm.glbObj.tlvStr2 = "update trueguide.photeltbl set holidays='"+ hm.glbObj.holidays.replace("'", "''") +"' where hid='"+ hm.glbObj.hid+"' ";
            hm.non_select(hm.glbObj.tlvStr2);

            if(hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            }
            else if(hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Data Found:";
                return "Error";
            }

            else if(hm.log.error_code != 0)
            {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:"+ hm.log.error_code;
                return "Error";
            }
            // "holiday" is the success tag that onPostExecute compares against, ignoring case.
            return "holiday";

        }

        @Override
        protected void onPostExecute(String s) {
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            hm.log.async_on=false;
            if (s.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(doctor_settings.this);
                Toast.makeText(doctor_settings.this,"something went wrong",Toast.LENGTH_SHORT).show();
            }
            if (s.equalsIgnoreCase("holiday"))
            {
                Toast.makeText(doctor_settings.this,"data inserted sucessfully",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog  = ProgressDialog.show(doctor_settings.this, "ProgressDialog", "loading.. ");
        }
    }
    /**
     * Same flow as the other tasks, but it hands the fee and hid to a non_select overload as bound
     * parameters instead of building them into the SQL text.
     */
    class Asyncfees extends AsyncTask<String, String, String>
    {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);



            // Integer.parseInt turns "42" into 42 and throws NumberFormatException for any hid
            // that is not a decimal integer, such as "12a".
            hm.non_select("update trueguide.photeltbl set fees=? where hid=?", hm.glbObj.fees, Integer.parseInt(hm.glbObj.hid));

            if(hm.log.error_code == 101) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Internet Connection..." + hm.log.error_code;
                return "Error";
            }
            else if(hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Data Found:";
                return "Error";
            }

            else if(hm.log.error_code != 0)
            {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:"+ hm.log.error_code;
                return "Error";
            }
            // "Success" leads to the "data inserted" toast in onPostExecute.
            return "Success";

        }

        @Override
        protected void onPostExecute(String s) {
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            hm.log.async_on=false;
            if (s.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(doctor_settings.this);
                Toast.makeText(doctor_settings.this,"something went wrong",Toast.LENGTH_SHORT).show();
            }
            if (s.equalsIgnoreCase("Success"))
            {
                Toast.makeText(doctor_settings.this,"data inserted sucessfully",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog  = ProgressDialog.show(doctor_settings.this, "ProgressDialog", "loading.. ");
        }
    }
}
