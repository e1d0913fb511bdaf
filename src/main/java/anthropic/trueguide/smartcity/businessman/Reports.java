/*
 * Collects a from date and a to date into hm.glbObj.from_reports and to_reports, then opens one of
 * the report screens. BUTTONS and SCREENS are parallel arrays: the button at index k opens the
 * screen at index k. Those six open only once both dates are picked, while the delivery-boy report
 * opens without that check. Both dates are reset in every onCreate, so picks from an earlier visit
 * never satisfy the check.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import hotel_manager.HotelManagerLib;

/** Choose the from and to dates, then a report. */
public class Reports extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    /**
     * Both arrays must keep the same length and order, because the loop pairs them by index.
     */
    static final int[] BUTTONS = {R.id.rep_order, R.id.rep_item, R.id.rep_earning, R.id.rep_consumption, R.id.rep_transaction, R.id.rep_turnover};
    static final Class[] SCREENS = {orderwise_reports.class, itemwise_reports.class, earning_reports.class, consumption_reports.class,
            transaction_reports.class, turnover_reports.class};
    TextView from, to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        from = (TextView) findViewById(R.id.fromrep);
        to = (TextView) findViewById(R.id.torep);
        hm.glbObj.from_reports = hm.glbObj.to_reports = "";
        picker(from);
        picker(to);
        for (int k = 0; k < BUTTONS.length; k++) {
            // Copied into a final local so each listener keeps its own screen, not whatever the
            // loop index holds later.
            final Class screen = SCREENS[k];
            findViewById(BUTTONS[k]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hm.glbObj.from_reports.isEmpty() || hm.glbObj.to_reports.isEmpty()) {
                        hm.log.toastBox = true;
                        hm.log.toastMsg = "Please Select From And To Dates";
                        hm.error.handleError(Reports.this);
                        return;
                    }
                    open(screen);
                }
            });
        }
        findViewById(R.id.rep_dboy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Dboy_reports.class);
            }
        });
    }

    void picker(final TextView date) {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(Reports.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(year, month, day);
                        String d = new SimpleDateFormat("yyyy-MM-dd").format(chosen.getTime());
                        // The identity comparison tells which of the two views opened the picker,
                        // so one method serves both fields.
                        if (date == from)
                            hm.glbObj.from_reports = d;
                        else
                            hm.glbObj.to_reports = d;
                        date.setText(d);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    void open(Class screen) {
        Intent i = new Intent(this, screen);
        // Every screen opened here, and Welcome on back, replaces the task rather than stacking on
        // top of it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        open(Welcome.class);
    }
}
