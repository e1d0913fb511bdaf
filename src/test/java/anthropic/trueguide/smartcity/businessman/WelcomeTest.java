/*
 * Checks the Welcome screen after login: the business selector, the tiles and the screens or
 * intents they open, and the back button. With no business picked, the heading asks for an option,
 * and settings and the bell give messages or an empty list. A business whose status is '0' can be
 * picked, but its menu tile answers that it is not approved. Picking a business sets
 * hm.glbObj.hid, which the tiles then use. Each test seeds its user and businesses with SQL before
 * welcome() logs in.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class WelcomeTest extends AppTestBase {

    /**
     * Logs in with password "pw", which every test here seeds, and returns the Welcome screen.
     */
    private Welcome welcome(String mobno) {
        start();
        login(mobno, "pw");
        return next(Welcome.class);
    }

    @Test
    public void selectorNoOpAndNotApproved() throws Exception {
        String hid = userWithBusiness("9833333333", "pw", "Sagar Hotel", "1", "1");
        // A second business, Pink Bakery, with status '0', linked to the same user so the selector
        // offers two entries.
        String hid2 = sql("insert into trueguide.photeltbl(hname,vtype,status) values ('Pink Bakery','7','0') returning hid");
        sql("insert into trueguide.thmtbl(usrid,hid,vtype,status) select usrid," + hid2 + ",'7','0' from trueguide.tusertbl where mobno='9833333333'");
        welcome("9833333333");
        assertEquals("Please Select An Option", text(R.id.wel));
        click(R.id.settng);
        assertEquals("Please Select an Option from above", toast());
        // Entry 1 is the bakery and entry 0 the hotel, in the order the heading texts show.
        pick(1);
        assertEquals("Pink Bakery-BAKERY", text(R.id.wel));
        click(R.id.crtmenu);
        assertEquals("U r not yet approved!!!!!", toast());
        pick(0);
        assertEquals("Sagar Hotel-HOTEL", text(R.id.wel));
        // Picking the hotel stores its id as the global current business.
        assertEquals(hid, hm.glbObj.hid);
        click(R.id.settng);
        assertEquals("Settings", started());
    }

    @Test
    public void bellAndBackWithNoBusinessSelected() throws Exception {
        String hid = userWithBusiness("9833333333", "pw", "Sagar Hotel", "1", "1");
        String hid2 = sql("insert into trueguide.photeltbl(hname,vtype,status) values ('Pink Bakery','7','1') returning hid");
        sql("insert into trueguide.thmtbl(usrid,hid,vtype,status) select usrid," + hid2 + ",'7','1' from trueguide.tusertbl where mobno='9833333333'"
                + ";insert into trueguide.tdotbl(hid,dodate,name) values (" + hid + ",current_date,'Asha')");
        Welcome w = welcome("9833333333");
        assertEquals("Please Select An Option", text(R.id.wel));
        click(R.id.badge_notification_1);
        next(WelComeTodaysDeliveryOrderList.class);
        assertEquals("No orders found", toast());
        // The toast comes with zero cards in the list.
        assertEquals(0, cards(R.id.recyclerview2));
        current.onBackPressed();
        next(Welcome.class);
        // Back on Welcome opens today's delivery orders instead of leaving the screen.
        w.onBackPressed();
        next(WelComeTodaysDeliveryOrderList.class);
        assertEquals("No orders found", toast());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        userWithBusiness("9833333333", "pw", "Sagar Hotel", "1", "1");
        Welcome w = welcome("9833333333");
        assertTrue(describe(w.getWindow().getDecorView()).contains("<Select Business>\nSelect Business\n<My Business Vehicle>\nMy Business Vehicle\n"));
        click(R.id.invt);
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Foody App"));
        // Tiles and expected screen names pair by index; each click must start the matching
        // activity.
        int[] tiles = {R.id.reports, R.id.viewregorders, R.id.regdb, R.id.newreg, R.id.crtmenu, R.id.badge_notification_1};
        String[] screens = {"Reports", "Orders", "Create_staff", "AdminSettings", "MyExistingMenuCategories", "WelComeTodaysDeliveryOrderList"};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertEquals(screens[i], started());
        }
        w.onBackPressed();
        // Back on Welcome opens today's delivery orders here too.
        assertEquals("WelComeTodaysDeliveryOrderList", started());
        click(R.id.abtus);
        AboutUs about = next(AboutUs.class);
        assertTrue(describe(about.getWindow().getDecorView()).contains("menu and packages"));
    }

    @Test
    public void managerSeesTheUsageLinkAndAnAgentItsBusinesses() throws Exception {
        // The business is Fast Parcels with vtype "9", which StaffTest also uses as the agent
        // kind.
        userWithBusiness("9833333333", "pw", "Fast Parcels", "9", "0");
        welcome("9833333333");
        click(R.id.newreg);
        Intent usage = nextIntent();
        assertEquals(Intent.ACTION_VIEW, usage.getAction());
        // The usage link opens the URL held in hm.glbObj.usage.
        assertEquals(hm.glbObj.usage, usage.getDataString());
        click(R.id.crtmenu);
        // For this business the menu tile opens the business vertical list rather than the menu
        // categories.
        assertEquals("buiseness_verticle_list", started());
    }
}
