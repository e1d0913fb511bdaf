/*
 * Registers staff for a business through the Create_staff and Delivery_Boy_Reg screens, then
 * checks the list shown, the rows stored and the validation toasts. createStaff seeds a user with
 * a business, logs in and opens Create_staff; register fills the four form fields and submits. One
 * test repeats a mobile number to check the duplicate message and the staff levels it leaves. An
 * agent business (vtype "9") also has its delivery boy shown in the delivery boys report.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

public class StaffTest extends AppTestBase {
    /**
     * Business id returned by createStaff, used in the staff-level query.
     */
    String hid;

    private void createStaff(String vtype) throws Exception {
        // Only vtype "9" is named Fast Parcels; every other vtype gets Sagar Hotel.
        hid = userWithBusiness("9899999999", "pw", vtype.equals("9") ? "Fast Parcels" : "Sagar Hotel", vtype, "1");
        start();
        login("9899999999", "pw");
        next(Welcome.class);
        click(R.id.regdb);
        next(Create_staff.class);
    }

    private void register(int kind, String name, String mobno) {
        click(kind);
        next(Delivery_Boy_Reg.class);
        type(R.id.deliveryboynameedt, name);
        type(R.id.deliveryboynoedt, mobno);
        type(R.id.deliveryboyaddressedt, "Tilakwadi");
        type(R.id.deliveryboyaadharedt, "1234");
        click(R.id.button);
    }

    @Test
    public void deliveryBoysAndEachStaffKind() throws Exception {
        createStaff("1");
        register(R.id.staff1, "Manu", "9000000012");
        next(DeliveryBoyList.class);
        waitFor(() -> rows(R.id.dboylist) == 1);
        // Each list row shows name, number, address, aadhar and status on separate lines.
        assertEquals("Manu\n9000000012\nTilakwadi\n1234\nActive", row(R.id.dboylist, 0));
        click(R.id.adddboy);
        next(Delivery_Boy_Reg.class);
        type(R.id.deliveryboynameedt, "Manu");
        type(R.id.deliveryboynoedt, "9000000012");
        type(R.id.deliveryboyaddressedt, "Tilakwadi");
        type(R.id.deliveryboyaadharedt, "1234");
        // Registering the same name and number a second time is refused with a toast, and no
        // screen is opened.
        click(R.id.button);
        assertEquals("Delivery Boy Already Exists", toast());

        int[] kinds = {R.id.staff2, R.id.staff3, R.id.staff4, R.id.staff5};
        current.onBackPressed();
        next(DeliveryBoyList.class);
        for (int k = 0; k < kinds.length; k++) {
            current.onBackPressed();
            next(Welcome.class);
            click(R.id.regdb);
            next(Create_staff.class);
            // Kinds 0 to 2 get numbers 9000000020 to 9000000022, while the last kind reuses Manu's
            // 9000000012.
            register(kinds[k], "Staff" + k, k == 3 ? "9000000012" : "900000002" + k);
            next(DeliveryBoyList.class);
        }
        // Five registrations leave four staff rows for this business, read in staffid order.
        assertEquals("4,2,1,3", sql("select string_agg(lvl, ',' order by staffid) from trueguide.tstafftbl where hid=" + hid));
        // Manu's user ends up linked to the level-3 staff row.
        assertEquals("Manu", sql("select usrname from trueguide.tusertbl u, trueguide.tstafftbl s where s.usrid=u.usrid and lvl='3'"));
    }

    @Test
    public void registrationValidations() throws Exception {
        createStaff("1");
        click(R.id.staff1);
        next(Delivery_Boy_Reg.class);
        String[] messages = {"Please enter a valid name", "Please enter a valid number", "Please enter a valid address", "Please enter a valid aadhar no."};
        int[] fields = {R.id.deliveryboynameedt, R.id.deliveryboynoedt, R.id.deliveryboyaddressedt, R.id.deliveryboyaadharedt};
        for (int i = 0; i < fields.length; i++) {
            // Each pass fills all four fields with one ten-digit value, then spoils field i: a
            // blank value, or eleven digits for the number field. The toast must name that field.
            for (int f : fields)
                type(f, "9000000012");
            type(fields[i], i == 1 ? "90000000123" : "");
            click(R.id.button);
            assertEquals(messages[i], toast());
        }
        for (int f : fields)
            type(f, "9000000012");
        // Six digits are rejected as well, so the number field needs more than a length cap.
        type(R.id.deliveryboynoedt, "900000");
        click(R.id.button);
        assertEquals("Please enter a valid number", toast());
    }

    @Test
    public void agentsBoysInTheDeliveryBoysReport() throws Exception {
        createStaff("9");
        register(R.id.staff1, "Manu", "9000000012");
        next(DeliveryBoyList.class);
        // For an agent business, the delivery boy's agentid equals the business-member row's hmid.
        assertEquals(sql("select hmid from trueguide.thmtbl"), sql("select agentid from trueguide.tdboytbl"));
        current.onBackPressed();
        next(Welcome.class);
        click(R.id.reports);
        next(Reports.class);
        click(R.id.rep_dboy);
        next(Dboy_reports.class);
        Spinner boys = current.findViewById(R.id.spndboys);
        // The spinner holds two entries once loaded, with Manu at index 1.
        waitFor(() -> boys.getAdapter().getCount() == 2);
        assertEquals("Manu", boys.getAdapter().getItem(1));
        // The date picker writes the chosen date to the field in yyyy-MM-dd form.
        pickDate(R.id.fromdate1, java.time.LocalDate.of(2026, 12, 1));
        assertEquals("2026-12-01", text(R.id.fromdate1));
    }
}
