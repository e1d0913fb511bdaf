/*
 * Covers the admin's tools reached from Welcome when the logged-in user's business link has adm 1:
 * registering a manager with a GPS position, the registered managers list with its activate,
 * deactivate and send-credentials actions, and the vendor account form backed by a local payment
 * service stub. Each test checks the toasts, the screen that opens next and the rows written to
 * the trueguide tables.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import payment.PaymentStub;

public class AdminTest extends AppTestBase {
    /**
     * Started only by the vendor account test; its URL goes into the payment.url system property.
     */
    HttpServer payments;

    /**
     * Runs after every test so a stub server and its URL never carry over into the next test; the
     * null check covers tests that never started one.
     */
    @After
    public void stopPayments() {
        if (payments != null)
            payments.stop(0);
        System.clearProperty("payment.url");
    }

    private void adminSettings() throws Exception {
        userWithBusiness("9811122233", "pw", "Sagar Hotel", "1", "1");
        start();
        login("9811122233", "pw");
        next(Welcome.class);
        click(R.id.newreg);
        next(AdminSettings.class);
        waitFor(() -> ((android.widget.Spinner) current.findViewById(R.id.cityspin)).getCount() == 4);
    }

    /**
     * Grants the location permission and switches the GPS provider; the last known fix at latitude
     * 15.85, longitude 74.5 is set only when on, so with GPS off the screen has no position to
     * read.
     */
    private void gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(15.85);
        l.setLongitude(74.5);
        if (on)
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private void manager(String mobno) {
        click(R.id.reghm);
        next(NewAdminManagerReg.class);
        // The form must end with the business name field, Get Location, at most one more line,
        // then Submit.
        assertTrue(describe(current.getWindow().getDecorView()).matches("(?s).*\\[Business Name\\]\nGet Location\n(.*\n)?Submit\n"));
        assertEquals("Belagavi", text(R.id.citytxt));
        type(R.id.nametxt, "Suresh");
        type(R.id.signupeditText, mobno);
        type(R.id.pass1, "spw");
        type(R.id.cpass1, "spw");
        type(R.id.hinttype, "dog");
        type(R.id.streettxt, "Station Road");
        type(R.id.lndmrktxt, "Fort");
        type(R.id.hnotxt, "7");
        select(R.id.cutspin, 1);
        type(R.id.uploadedit1, "Hotel Kamat");
        // Asks the screen for its position; the caller checks the toast or the latitude field this
        // produces.
        click(R.id.ldltlg);
    }

    @Test
    public void registerManagersWithTheirPosition() throws Exception {
        adminSettings();
        click(R.id.reghm);
        // With no city chosen yet, opening the registration is refused.
        assertEquals("Please select the city", toast());
        select(R.id.cityspin, 1);
        gps(false);
        manager("9822233344");
        assertEquals("We are not able to get lat long turn on GPS", toast());
        gps(true);
        click(R.id.ldltlg);
        // The screen shows the position in radians: 15.85 degrees becomes Math.toRadians(15.85),
        // about 0.2766.
        assertEquals(String.valueOf(Math.toRadians(15.85)), text(R.id.lttxt));
        click(R.id.button2);
        next(AdminSettings.class);
        // The new business is stored as vertical 1 in Belagavi with status 0 while its manager
        // link is already 1, and hlong holds 74.5 degrees in radians.
        assertEquals("Hotel Kamat|1|Belagavi|0|1|" + Math.toRadians(74.5), sql("select hname||'|'||h.vtype||'|'||h.city||'|'||h.status||'|'||m.status||'|'||hlong from trueguide.photeltbl h, trueguide.thmtbl m, trueguide.tusertbl u "
                + "where h.hid=m.hid and m.usrid=u.usrid and u.mobno='9822233344' and u.cityid=1"));
        waitFor(() -> ((android.widget.Spinner) current.findViewById(R.id.cityspin)).getCount() == 4);
        select(R.id.cityspin, 1);
        manager("9822233344");
        click(R.id.button2);
        // Registering the same mobile number in the same city a second time is rejected.
        assertEquals("Sorry this is already a registerd Manager", toast());
    }

    @Test
    public void managersListActivateDeactivateAndCredentials() throws Exception {
        adminSettings();
        // Sets up a second manager, Suresh, whose business link starts inactive (status 0).
        String uid = sql("insert into trueguide.tusertbl(usrname,contactno,password,mobno,cityid,status) values ('Suresh','9822233344','spw','9822233344',1,'1') returning usrid");
        String hid = sql("insert into trueguide.photeltbl(hname,vtype,cityid) values ('Hotel Kamat','1',1) returning hid");
        sql("insert into trueguide.thmtbl(usrid,hid,vtype,status) values (" + uid + "," + hid + ",'1','0')");
        // Cutting the logged-in user's contact to two digits makes sending credentials to row 0
        // fail as an invalid contact further down.
        sql("update trueguide.tusertbl set contactno='98' where mobno='9811122233'");
        select(R.id.cityspin, 1);
        click(R.id.viewmng);
        next(NewRegisteredManagersList.class);
        assertEquals("REGISTERED MANAGERS (Belagavi)", text(R.id.TgtextView));
        // Row 1 is Suresh, numbered 2 in the list, with vtype 1 shown as HOTEL.
        assertEquals("SR.NO:2\nNAME:Suresh\nCONTACT:9822233344\nFIRM:Hotel Kamat\nVERTICAL:HOTEL\nSTATUS:INACTIVE", row(R.id.mngs, 1));
        tapRow(R.id.mngs, 1);
        // In the row's dialog, entry 0 activates, entry 1 deactivates and entry 2 sends the login
        // by SMS; sending is refused while the manager is inactive.
        choose(2);
        assertEquals("sms cannot be sent to inactive delivery boy", toast());
        tapRow(R.id.mngs, 1);
        choose(0);
        // Activating reopens the list and sets both the manager link and the business to status 1.
        next(NewRegisteredManagersList.class);
        assertTrue(row(R.id.mngs, 1).endsWith("STATUS:ACTIVE"));
        assertEquals("1|1", sql("select m.status||'|'||h.status from trueguide.thmtbl m, trueguide.photeltbl h where h.hid=m.hid and h.hid=" + hid));
        tapRow(R.id.mngs, 1);
        choose(2);
        assertEquals("sms sent successfully", toast());
        SmsManager sms = SmsManager.getDefault();
        assertEquals("9822233344", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        // The SMS goes to the manager's number and carries the stored password and the library's
        // app_link.
        assertEquals("Dear Suresh Ur LoginId is 9822233344 and Password is spw Download App @: " + hm.log.app_link, shadowOf(sms).getLastSentTextMessageParams().getText());
        tapRow(R.id.mngs, 0);
        choose(2);
        assertEquals("Invalid contact no.", toast());
        tapRow(R.id.mngs, 1);
        choose(1);
        next(NewRegisteredManagersList.class);
        assertTrue(row(R.id.mngs, 1).endsWith("STATUS:INACTIVE"));
    }

    private void vendorForm(String ifsc) {
        type(R.id.frmname, "Ravi Kumar");
        type(R.id.email, "ravi@example.com");
        type(R.id.bname, "Sagar Hotel");
        select(R.id.btype, 2);
        type(R.id.baccnt, "1234567890");
        type(R.id.ifsc, ifsc);
        type(R.id.ben, "Ravi Kumar");
        select(R.id.acttype, 1);
    }

    @Test
    public void vendorAccountThroughThePaymentService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into payment.url.
        payments = PaymentStub.start(0);
        System.setProperty("payment.url", "http://localhost:" + payments.getAddress().getPort() + "/v1/beta/accounts");
        userWithBusiness("9811122233", "pw", "Sagar Hotel", "1", "1");
        start();
        login("9811122233", "pw");
        next(Welcome.class);
        click(R.id.settng);
        next(Settings.class);
        click(R.id.vendoracnt);
        next(VendorAccountDetails.class);
        // Same pattern as the signup checks: refill the form, blank one field, expect its message
        // in array order.
        String[] messages = {"Please Enter Account Holder Name, It cannot be less than 4 characters", "Please Enter the email addrss",
                "Please Enter the Business Name, It cannot be less than 4 characters", "Please Enter the Acoount No", "Please Enter the ifsc code",
                "Please Enter the baneficiary name, Cannot be less than 4 characters"};
        int[] fields = {R.id.frmname, R.id.email, R.id.bname, R.id.baccnt, R.id.ifsc, R.id.ben};
        for (int i = 0; i < fields.length; i++) {
            vendorForm("SBIN0001234");
            type(fields[i], "");
            click(R.id.button2);
            assertEquals(messages[i], toast());
        }
        vendorForm("SBIN0001234");
        type(R.id.email, "ravi@");
        click(R.id.button2);
        assertEquals("Not A Valid Email Id", toast());
        vendorForm("SBIN0001234");
        select(R.id.btype, 0);
        click(R.id.button2);
        assertEquals("Please Select the Business Type", toast());
        vendorForm("SBIN0001234");
        select(R.id.acttype, 0);
        click(R.id.button2);
        assertEquals("Please Select the Account Type", toast());
        // An IFSC of three spaces gets past the form's checks and ends in the toast BAD REQUEST.
        vendorForm("   ");
        click(R.id.button2);
        assertEquals("BAD REQUEST", toast());

        vendorForm("SBIN0001234");
        click(R.id.button2);
        assertEquals("Account Details Added Successful", toast());
        next(VendorAccountDetails.class);
        // After success the screen reopens with its submit button hidden, and the business gets an
        // account id of "acc_" plus 14 hex digits.
        assertEquals(View.INVISIBLE, current.findViewById(R.id.button2).getVisibility());
        String id = sql("select acntdesc from trueguide.photeltbl where hname='Sagar Hotel'");
        assertTrue(id.matches("acc_[0-9a-f]{14}"));
        // The holder name is stored in lower case; business type position 2 is stored as
        // proprietorship and account type position 1 as current.
        assertEquals("ravi kumar|proprietorship|current", sql("select acntholdername||'|'||btype||'|'||acnttype from trueguide.photeltbl where hname='Sagar Hotel'"));

        // A fresh start and login read the saved account back into the form, still without the
        // submit button.
        start();
        login("9811122233", "pw");
        next(Welcome.class);
        click(R.id.settng);
        next(Settings.class);
        click(R.id.vendoracnt);
        next(VendorAccountDetails.class);
        assertEquals("ravi kumar", text(R.id.frmname));
        assertEquals("1234567890", text(R.id.baccnt));
        assertEquals(View.INVISIBLE, current.findViewById(R.id.button2).getVisibility());
    }
}
