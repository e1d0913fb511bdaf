/*
 * Exercises Home after login: each button's empty-data toast, the screens the buttons open once an
 * order exists, the drawer's routes, and the badge that counts new delivery orders. home() builds
 * the business, logs in and creates Home, and order() inserts today's orders for the same hid. The
 * badge checks wait until the screen has caught up with the inserted rows.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home, which no screen opens: started by intent after logging in. */
public class HomeTest extends AppTestBase {

    /**
     * Set by home(), and used by order() to attach rows to this business.
     */
    private String hid;

    private Home home() throws Exception {
        hid = userWithBusiness("9844444444", "pw", "Sagar Hotel", "1", "1");
        start();
        login("9844444444", "pw");
        next(Welcome.class);
        current = Robolectric.buildActivity(Home.class).setup().get();
        return (Home) current;
    }

    private void order(String status) throws Exception {
        sql("insert into trueguide.tdotbl(hid,dodate,status,name) values (" + hid + ",current_date,'" + status + "','Asha')");
    }

    @Test
    public void buttonsAnswerOrOpenTheirScreens() throws Exception {
        home();
        assertEquals("Sagar Hotel", text(R.id.wel));
        // The buttons and their expected toasts are paired by index; with no orders or bills, each
        // button answers with its message instead of opening a screen.
        int[] buttons = {R.id.button3, R.id.button5, R.id.button6, R.id.button7, R.id.button8};
        String[] empty = {"No orders found", "No assigned orders found!!", "No regular orders found", "No Bill!!", "No Plans Found!!"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(empty[i], toast());
        }
        // One status-1 order is enough for the buttons below to open their screens.
        order("1");
        click(R.id.button3);
        assertEquals("TodayDeliveryOrderList", started());
        click(R.id.button5);
        assertEquals("ViewDeliveryOrder", started());
        click(R.id.button7);
        assertEquals("ViewDeliveryOrder", started());
    }

    @Test
    public void drawerItemsRoute() throws Exception {
        home();
        NavigationView nav = current.findViewById(R.id.nav_view);
        // Drawer items and the screen names they should start are paired by index.
        int[] items = {R.id.reg, R.id.delivery_boy_reg, R.id.nav_gallery, R.id.nav_send};
        String[] screens = {"Register", "DeliveryBoyList", "CreatHotelView", "MakeHotelCatMenu"};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void badgeCountsTodaysNewDeliveryOrders() throws Exception {
        home();
        // A status-1 order does not count; only the status-0 order does, so the badge reads 1.
        order("1");
        order("0");
        waitFor(() -> text(R.id.badge_notification_1).equals("1"));
        // A second status-0 order raises the badge to 2.
        order("0");
        waitFor(() -> text(R.id.badge_notification_1).equals("2"));
    }
}
