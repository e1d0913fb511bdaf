/*
 * Checks app start-up and login. The splash screen either opens Login or, when the database is
 * unreachable, shows a retry dialog and starts nothing. A retry in a fresh process then reaches
 * Login and closes the dialog. Further tests cover a correct password, which opens Welcome with
 * the business, a wrong password, an unknown number, and a user with no business, who is sent to
 * Register.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void serverReachableOpensLogin() {
        Login login = start();
        assertTrue(describe(login.getWindow().getDecorView()).contains("[Mobile Number]"));
    }

    @Test
    public void serverUnreachableShowsMessageAndRetries() {
        // Port 1 on localhost makes the database connection fail; the property is cleared in
        // finally so later tests connect normally.
        System.setProperty("db.url", "jdbc:postgresql://localhost:1/postgres");
        try {
            // Clearing the static hm makes the splash screen build a new one for this run.
            splash_screen.hm = null;
            current = Robolectric.buildActivity(splash_screen.class).setup().get();
            waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                    && shadowOf((ProgressDialog) d).getTitle().toString().startsWith("Unable to Reach Server")));
            // While the server is unreachable, no next activity has been started.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            System.clearProperty("db.url");
        }
        hm = splash_screen.hm;
        // The hm the splash screen built is carried into a new process, which must now reach Login
        // and leave no dialog showing.
        newProcess(hm);
        next(Login.class);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing());
    }

    @Test
    public void rightPasswordOpensWelcomeWithTheBusiness() throws Exception {
        userWithBusiness("9876543210", "pw1", "Sagar Hotel", "1", "1");
        start();
        login("9876543210", "pw1");
        next(Welcome.class);
        assertEquals("Sagar Hotel-HOTEL", text(R.id.wel));
        assertEquals("Ravi", text(R.id.facutly_name));
    }

    @Test
    public void wrongPasswordAndUnknownNumberGiveMessages() throws Exception {
        userWithBusiness("9876543210", "pw1", "Sagar Hotel", "1", "1");
        start();
        login("9876543210", "nope");
        assertEquals("Wrong Password", toast());
        login("9000000000", "pw1");
        assertEquals("This Number Is Not Registered, Please Sign Up", toast());
        // Neither failed login starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userWithoutBusinessGoesToRegister() throws Exception {
        // This user has no business row, so login goes to Register.
        sql("insert into trueguide.tusertbl(usrname,password,status,mobno) values ('Asha','pw2','1','9123456780')");
        start();
        login("9123456780", "pw2");
        next(Register.class);
        // Welcome and Home, started by intent, have no business to offer yet
        current = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals("Please Select An Option", text(R.id.wel));
        current = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("Please Select An Option", text(R.id.wel));
    }
}
