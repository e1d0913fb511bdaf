/*
 * Drives the sign-up path from Login through the Signup form, the OTP screen and business
 * registration, reading the OTP back from the last sent SMS and checking the rows left in
 * trueguide.tusertbl, photeltbl and thmtbl. Two tests start from a number already stored by
 * userWithBusiness: signing up with another password sends the stored one by SMS after the OTP,
 * and signing up with the matching password opens Welcome directly.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {

    private Signup signup() {
        start();
        click(R.id.signuplink);
        Signup s = next(Signup.class);
        // The city list arrives asynchronously; waiting for its four entries keeps a later select
        // from landing on a partly filled spinner.
        waitFor(() -> ((Spinner) s.findViewById(R.id.cityspin)).getCount() == 4);
        return s;
    }

    /**
     * Fills every Signup field with valid text, so a caller can blank just one afterwards and get
     * that field's own message.
     */
    private void fill(String mobno, String pass, String confirm) {
        type(R.id.nametxt, "Kiran");
        type(R.id.signupeditText, mobno);
        type(R.id.pass1, pass);
        type(R.id.cpass1, confirm);
        type(R.id.hinttype, "pet");
        type(R.id.streettxt, "MG Road");
        type(R.id.lndmrktxt, "Temple");
        type(R.id.hnotxt, "12");
    }

    private String sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    @Test
    public void signupOtpAndRegisterABusiness() throws Exception {
        Signup s = signup();
        assertEquals("Belagavi", ((Spinner) s.findViewById(R.id.cityspin)).getItemAtPosition(1));
        fill("9811111111", "pw", "pw");
        select(R.id.cityspin, 2);
        click(R.id.button2);
        next(Otp.class);
        assertEquals("0", sql("select status from trueguide.tusertbl where mobno='9811111111' and cityid=2"));
        // The OTP is the SMS text with its fixed prefix stripped; prefixing "x" gives a code that
        // can't match.
        String code = sms().replace("Your OTP is ", "");
        type(R.id.otpedt, "x" + code);
        click(R.id.otpbtn);
        assertTrue(toast().startsWith("Wrong OTP"));
        type(R.id.otpedt, code);
        click(R.id.otpbtn);
        next(Register.class);
        assertEquals("1", sql("select status from trueguide.tusertbl where mobno='9811111111'"));

        waitFor(() -> ((Spinner) current.findViewById(R.id.regcityspin)).getCount() == 4);
        click(R.id.regbtn);
        assertEquals("Please Select A verticle", toast());
        select(R.id.vertspin, 7);
        click(R.id.regbtn);
        assertEquals("Please Enter Business Name", toast());
        type(R.id.reghname, "Sweet Bakes");
        select(R.id.regcityspin, 1);
        click(R.id.regbtn);
        assertEquals("Business registered, awaiting approval", toast());
        next(Login.class);
        // Vertical position 7 is stored as vtype 7, and both the business and its manager link
        // start at status 0 until approved.
        assertEquals("Sweet Bakes|7|0|0", sql("select hname||'|'||h.vtype||'|'||h.status||'|'||m.status from trueguide.photeltbl h, trueguide.thmtbl m, trueguide.tusertbl u "
                + "where h.hid=m.hid and m.usrid=u.usrid and u.mobno='9811111111'"));
    }

    @Test
    public void signupValidations() {
        signup();
        String[] messages = {"Please Enter Your Name", "Please Enter Contact", "Please Enter Password", "Please Confirm Password",
                "Please Enter Password Hint", "Please Enter Street", "Please Enter LandMark", "Please Enter House No"};
        int[] fields = {R.id.nametxt, R.id.signupeditText, R.id.pass1, R.id.cpass1, R.id.hinttype, R.id.streettxt, R.id.lndmrktxt, R.id.hnotxt};
        // Each pass refills all fields and blanks only field i, so the toast is that field's
        // message; messages and fields must stay in the same order.
        for (int i = 0; i < fields.length; i++) {
            fill("9811111111", "pw", "pw");
            type(fields[i], "");
            click(R.id.button2);
            assertEquals(messages[i], toast());
        }
        // After the empty fields come the number length (five digits here), a password mismatch
        // and, last, no city chosen.
        fill("98111", "pw", "pw");
        click(R.id.button2);
        assertEquals("Enter Valid Number,contact no should be 10 digit long", toast());
        fill("9811111111", "pw", "px");
        click(R.id.button2);
        assertEquals("Password didnt match", toast());
        fill("9811111111", "pw", "pw");
        click(R.id.button2);
        assertEquals("Please Select The City", toast());
    }

    @Test
    public void knownNumberWithAnotherPasswordGetsThePasswordBySms() throws Exception {
        // The number already has password "right", so signing up with "other" still goes through
        // the OTP, then the stored password is sent by SMS and Login opens.
        userWithBusiness("9822222222", "right", "Sagar Hotel", "1", "1");
        signup();
        fill("9822222222", "other", "other");
        select(R.id.cityspin, 1);
        click(R.id.button2);
        next(Otp.class);
        type(R.id.otpedt, sms().replace("Your OTP is ", ""));
        click(R.id.otpbtn);
        next(Login.class);
        assertEquals("Your password is right", sms());
    }

    @Test
    public void knownApprovedUserOpensWelcomeWithAllItsLists() throws Exception {
        userWithBusiness("9822222222", "right", "Sagar Hotel", "1", "1");
        signup();
        fill("9822222222", "right", "right");
        select(R.id.cityspin, 1);
        click(R.id.button2);
        // With the matching password no OTP screen opens; Welcome shows vertical 1 as HOTEL, and
        // adm_cur takes the adm value "1" given to userWithBusiness.
        next(Welcome.class);
        assertEquals("Sagar Hotel-HOTEL", text(R.id.wel));
        assertEquals("1", hm.glbObj.adm_cur);
    }
}
