/*
 * Walks a doctor's screens for a hospital owned by a user who also owns a hotel. doctor() builds
 * the data with SQL and goes through Welcome to the doctor's second main screen, and the tests
 * start from there. The screens covered are today's appointment counts, appointment details with
 * time allotment, patient and medical history, rescheduling a follow-up, and the fees, hours and
 * holidays settings. shown() and time() read and set time pickers in the 12-hour text the screens
 * store, so the results can be compared with the database.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;

import android.widget.TimePicker;

import java.time.LocalDate;

import org.junit.Test;

public class HospitalTest extends AppTestBase {
    /**
     * hid is the hospital's business id and hmid the doctor's membership id; both are reused in
     * later SQL.
     */
    String hmid, hid;
    /**
     * In ISO form, as LocalDate prints it, which matches the date text the screens and queries
     * show.
     */
    final String today = LocalDate.now().toString();

    /**
     * A user with a hotel and then a hospital, whose doctor has, today, a follow-up of Meera and new visits of Arun
     * and Kiran; Meera has two earlier visits, one with a diagnosis. Picks the hospital in Welcome.
     */
    private void doctor(boolean withAppointments) throws Exception {
        // The hotel is created first, so the hospital is the user's second business and pick(1)
        // chooses it.
        userWithBusiness("9844455566", "pw", "Sagar Hotel", "1", "1");
        hid = sql("insert into trueguide.photeltbl(hname,vtype,cityid,city,status) values ('City Hospital','10',1,'Belagavi','1') returning hid");
        // Reads usrid from the membership rows already there, so the hospital belongs to the same
        // user who logs in.
        hmid = sql("insert into trueguide.thmtbl(usrid,hid,vtype,status,adm) select usrid," + hid + ",'10','1','1' from trueguide.thmtbl returning hmid");
        if (withAppointments)
            sql("insert into trueguide.tpatienttbl(patientid,patientusrid,hospid,doctorid,visitdate,followupdate,requestedtime,rout,status) values "
                    + "(101,101," + hid + "," + hmid + ",current_date - 7,current_date,'10:00','Checkup','2'),"
                    + "(102,102," + hid + "," + hmid + ",current_date,null,'11:00','Fever','0'),"
                    + "(103,103," + hid + "," + hmid + ",current_date,null,'12:00','Cough','1');"
                    + "insert into trueguide.tpatientinformationtbl values (101," + hid + ",'Meera','9700000101','F','1990-01-01'),"
                    + "(102," + hid + ",'Arun','9700000102','M','1985-05-05'),(103," + hid + ",'Kiran','9700000103','M','2000-02-02');"
                    + "insert into trueguide.tappointmenttbl(hospid,doctorid,patientusrid,patientname,appointmentdate,status) values "
                    + "(" + hid + "," + hmid + ",101,'Meera',current_date - 7,'3'),(" + hid + "," + hmid + ",101,'Meera',current_date - 30,'3');"
                    + "insert into trueguide.tdiagnosistbl(date,doctorname,medicine,dossage,patientusrid) values "
                    + "(current_date - 7,'Dr Ravi','Paracetamol','3',101),(current_date - 7,'Dr Ravi','Vitamin C','1',101)");
        start();
        login("9844455566", "pw");
        next(Welcome.class);
        pick(1);
        click(R.id.crtmenu);
        next(doctor_main_screen.class);
        assertEquals("Ravi", text(R.id.facutly_name1));
        click(R.id.rlt1);
        next(doctor_main_screen2.class);
    }

    /** The time a picker shows, as the screens store it. */
    private String shown(int id) {
        TimePicker tp = current.findViewById(id);
        // Converts the 24-hour picker to 12-hour text without zero padding. For example, 12:05
        // gives "12:5:PM" and 00:15 gives "12:15:AM".
        return (tp.getHour() % 12 == 0 ? 12 : tp.getHour() % 12) + ":" + tp.getMinute() + ":" + (tp.getHour() < 12 ? "AM" : "PM");
    }

    /** Sets a time picker as a user turns it; its last change always fires the screen's listener. */
    private void time(int id, int hour, int minute) {
        TimePicker tp = current.findViewById(id);
        tp.setHour(hour);
        // Setting the minute to a different value first makes the final setMinute a real change,
        // so the listener fires even when the minute already matched. For example, target 59 goes
        // to 0 first.
        tp.setMinute((minute + 1) % 60);
        tp.setMinute(minute);
    }

    @Test
    public void todaysCountsDetailsTimeAndHistory() throws Exception {
        doctor(true);
        click(R.id.todayappt);
        next(doctors_todays_appoinments.class);
        assertEquals("Total No. : 3\nFollow up : 1\nNew patients : 2", row(R.id.todaysappoint, 0));
        tapRow(R.id.todaysappoint, 0);
        next(doctor_appointment_details.class);
        assertEquals("Patientname: Meera\nPatientid: 101\nRoutine: Checkup\nGender: F\nPhoneno: 9700000101\nVisited date: " + LocalDate.now().minusDays(7)
                + "\nRequested time: 10:00\nAlloted time: None", row(R.id.listviewappoint, 0));
        // Row 1 is Arun; the first choice opens the time screen.
        tapRow(R.id.listviewappoint, 1);
        choose(0);
        next(doctor_time_giving.class);
        // Hour 12 and minute 5 are stored as "12:5:PM", and the details row shows the same text.
        time(R.id.timepicker1, 12, 5);
        click(R.id.alottime);
        assertEquals("Time Sucessfully alloted", toast());
        next(doctor_appointment_details.class);
        assertEquals("12:5:PM", sql("select allocatedtime from trueguide.tpatienttbl where patientid=102"));
        assertEquals("Alloted time: 12:5:PM", row(R.id.listviewappoint, 1).replaceAll("(?s).*\n", ""));
        tapRow(R.id.listviewappoint, 2);
        choose(0);
        next(doctor_time_giving.class);
        // The picker is left untouched, and its current time is what must be stored for Kiran.
        String now = shown(R.id.timepicker1);
        click(R.id.alottime);
        next(doctor_appointment_details.class);
        assertEquals(now, sql("select allocatedtime from trueguide.tpatienttbl where patientid=103"));
    }

    @Test
    public void patientsHistoryAndMedicalHistory() throws Exception {
        doctor(true);
        click(R.id.todayappt);
        next(doctors_todays_appoinments.class);
        tapRow(R.id.todaysappoint, 0);
        next(doctor_appointment_details.class);
        tapRow(R.id.listviewappoint, 1);
        choose(1);
        next(doctors_patients_history.class);
        // Arun has no earlier visit, so the history screen is empty.
        assertEquals("SORRY NO DATA FOUND", toast()); // Arun has no earlier visit
        assertEquals(0, rows(R.id.listhistory));
        current.onBackPressed();
        next(doctor_appointment_details.class);
        tapRow(R.id.listviewappoint, 0);
        choose(1);
        next(doctors_patients_history.class);
        // Meera's visit from seven days ago comes first in her history.
        assertEquals("Patientname: Meera\nPatientid: 101\nVisited date: " + LocalDate.now().minusDays(7), row(R.id.listhistory, 0));
        tapRow(R.id.listhistory, 0);
        next(doctors_medical_history.class);
        assertEquals("DATE: " + LocalDate.now().minusDays(7) + "\nDOCTOR: Dr Ravi\n Paracetamol\nDOSSAGE: 3", row(R.id.listdatamain, 0));
        assertEquals(1, rows(R.id.listdatamain));
        current.onBackPressed();
        next(doctors_patients_history.class);
        tapRow(R.id.listhistory, 1);
        next(doctors_medical_history.class);
        // The visit from 30 days ago has no diagnosis rows.
        assertEquals("SORRY NO DATA FOUND", toast()); // nothing was prescribed at the visit 30 days ago
        assertEquals(0, rows(R.id.listdatamain));
        // All appointments are removed, so the details screen finds none when it is shown again
        // after two backs.
        sql("delete from trueguide.tpatienttbl");
        current.onBackPressed();
        next(doctors_patients_history.class);
        current.onBackPressed();
        next(doctor_appointment_details.class);
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("SORRY NO DATA FOUND") && rows(R.id.listviewappoint) == 0);
    }

    @Test
    public void allAppointmentsAndRescheduleAFollowUp() throws Exception {
        doctor(true);
        click(R.id.allappt);
        next(doctors_all_appointments.class);
        // Patient 104 belongs to another doctor (hmid + 1) and is added after the list has loaded,
        // so it neither shows up nor may be changed by the reschedule.
        sql("insert into trueguide.tpatienttbl(patientid,patientusrid,hospid,doctorid,visitdate,followupdate,status) values (104,104," + hid + "," + hmid + "+1,current_date-7,current_date,'2')");
        assertEquals("Meera\nVISIT DATE: " + LocalDate.now().minusDays(7) + "\nFOLLOW UP: " + today, row(R.id.allappointments, 0));
        tapRow(R.id.allappointments, 0);
        next(doctors_resehedule.class);
        LocalDate later = LocalDate.now().plusDays(3);
        pickDate(R.id.chooserfollowup1, later);
        click(R.id.reschedule1);
        next(doctors_all_appointments.class);
        // Rescheduling sets both the follow-up date and the visit date to the chosen day.
        assertEquals(later + "|" + later, sql("select followupdate||'|'||visitdate from trueguide.tpatienttbl where patientid=101"));
        assertEquals(today, sql("select followupdate from trueguide.tpatienttbl where patientid=104")); // another doctor's patient stays
    }

    @Test
    public void settingsFeesTimesAndHolidays() throws Exception {
        doctor(false);
        click(R.id.todayappt);
        next(doctors_todays_appoinments.class);
        // Without appointments, all three counts show 0.
        assertEquals("Total No. : 0\nFollow up : 0\nNew patients : 0", row(R.id.todaysappoint, 0));
        current.onBackPressed();
        next(doctor_main_screen2.class);
        click(R.id.docsettings);
        next(doctor_settings.class);
        click(R.id.button1);
        // Saving an empty fee is refused.
        assertEquals("Please Enter The Feilds", toast());
        type(R.id.ed1, "300");
        click(R.id.button1);
        assertEquals("data inserted sucessfully", toast());
        // Saving without touching the picker stores the time it shows.
        String now = shown(R.id.timePickerstart2);
        click(R.id.buttonstart2);
        assertEquals("Time updated sucessfully", toast());
        assertEquals(now, sql("select starttime from trueguide.photeltbl where hid=" + hid));
        // Hour 0 is stored as 12 with AM.
        time(R.id.timePickerstart2, 0, 15);
        click(R.id.buttonstart2);
        assertEquals("Time updated sucessfully", toast());
        time(R.id.timePickerend3, 12, 45);
        click(R.id.buttonend);
        assertEquals("Time updated sucessfully", toast());
        click(R.id.buttonadd);
        assertEquals("Please Enter The Feilds", toast());
        type(R.id.edt22, "Sunday");
        click(R.id.buttonadd);
        assertEquals("data inserted sucessfully", toast());
        // Fees, start time, end time and holidays all land in the hospital's photeltbl row.
        assertEquals("300|12:15:AM|12:45:PM|Sunday", sql("select fees||'|'||starttime||'|'||endtime||'|'||holidays from trueguide.photeltbl where hid=" + hid));
        current.onBackPressed();
        next(doctor_main_screen.class);
    }
}
