/*
 * Covers the delivery-order screens for a hotel owner and for an agent. Each test first builds its
 * data with SQL through hotel() or agentWithTwoBoys(), then logs in and lands on Welcome. The
 * owner tests walk today's list, the order details and item edits, the assignment of a chef and a
 * delivery boy, and the assigned-order views. The agent tests walk today's orders, the agent's
 * delivery boys and the date-range report. The fields hid and doid are filled by the setup and
 * later reused in SQL to target that hotel's rows.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

public class DeliveryTest extends AppTestBase {
    /**
     * hid is the owner's business id. doid is today's delivery order, and it is set only when
     * hotel(true) runs.
     */
    String hid, doid;

    /** A hotel with a chef, a delivery boy and, when asked, today's delivery order of Asha with two items. */
    private void hotel(boolean withOrder) throws Exception {
        // userWithBusiness returns the business id, which every later insert uses to attach rows
        // to this hotel.
        hid = userWithBusiness("9877777777", "pw", "Sagar Hotel", "1", "1");
        // One batch adds two users: the chef is tied to the hotel through tstafftbl and the
        // delivery boy through tdboytbl, both with status '1'.
        sql("insert into trueguide.tusertbl(usrname,mobno) values ('Chef Raju','9000000011'),('Boy Manu','9000000012');"
                + "insert into trueguide.tstafftbl(usrid,hid,status,lvl) select usrid," + hid + ",'1','2' from trueguide.tusertbl where mobno='9000000011';"
                + "insert into trueguide.tdboytbl(usrid,hid,status,vtype,key) select usrid," + hid + ",'1','1','k' from trueguide.tusertbl where mobno='9000000012'");
        if (withOrder) {
            // Status '0' is what the list later shows as Pending. Address parts go into separate
            // columns, which the details screen joins with commas.
            doid = sql("insert into trueguide.tdotbl(hid,fid,dodate,status,usrid,name,contact,dstreet,dlandmark,darea,dcity,lat,long) values "
                    + "(" + hid + ",-1,current_date,'0',1,'Asha','9700000001','MG Road','Temple','Tilakwadi','Belagavi','15.8','74.5') returning doid");
            // Item costs give 3 x 180 + 1 x 120 = 660, the bill shown on the details screen and on
            // the cards.
            sql("insert into trueguide.tdoitemtbl(doid,itemid,quantity,itemname,pkgid,descrption,itemcost) values "
                    + "(" + doid + ",1,3,'Paneer Tikka',1,'Full Plate',180),(" + doid + ",2,1,'Veg Manchurian',3,'Plate',120)");
        }
        start();
        login("9877777777", "pw");
        next(Welcome.class);
    }

    private void home(int button) {
        // Home is built directly rather than reached by navigation, and the given button is
        // clicked on it.
        current = Robolectric.buildActivity(Home.class).setup().get();
        click(button);
    }

    @Test
    public void todaysListOrderDetailsAndItems() throws Exception {
        hotel(true);
        home(R.id.button3);
        next(TodayDeliveryOrderList.class);
        assertEquals("Order : 1\nStatus : Pending", row(R.id.orders, 0));
        tapRow(R.id.orders, 0);
        next(Foody_Order_Details.class);
        assertEquals("CUSTOMER: Asha\nMOBILE: 9700000001\nADDRESS: MG Road, Temple, Tilakwadi, Belagavi\nCOST: 660\nSTATUS: 0", text(R.id.foodydetails));
        click(R.id.foodyitems);
        next(ViewOrderItems.class);
        View line = card(R.id.recyclerview19, 0);
        // The card text is reduced to its data by removing the button labels, so only item name,
        // costs, quantity and package are compared.
        assertEquals("Item Name:Paneer Tikka\nUnit Cost: 180\nTotal Cost:540.0\n3\nPackage:Full Plate", describe(line).replaceAll("\n(Update|\\+|-)", "").replace("<Delete>\nDelete\n", "").trim());
        // The quantity cannot go above the ordered 3; the screen refuses with a toast.
        line.findViewById(R.id.btnadd).performClick();
        assertEquals("Sorry You Cannot Increase the Quantity", toast());
        // Saving an unchanged quantity is refused as well.
        line.findViewById(R.id.updatebtn).performClick();
        assertEquals("Sorry Same Quantity Cannot Be Updated", toast());
        // Subtracting once and then updating stores 3 - 1 = 2, and the screen reloads.
        line.findViewById(R.id.btnsubstract).performClick();
        line.findViewById(R.id.updatebtn).performClick();
        next(ViewOrderItems.class);
        assertEquals("2", sql("select quantity from trueguide.tdoitemtbl where itemname='Paneer Tikka'"));
        // The second card's delete button opens a popup; its first entry removes that item,
        // leaving one item row.
        card(R.id.recyclerview19, 1).findViewById(R.id.dltitem).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        next(ViewOrderItems.class);
        assertEquals("1", sql("select count(*) from trueguide.tdoitemtbl"));
        current.onBackPressed();
        // Back from the items screen starts the owner's today list rather than the screen it came
        // from.
        assertEquals("WelComeTodaysDeliveryOrderList", started());
    }

    @Test
    public void cardsAssignAChefAndADeliveryBoy() throws Exception {
        hotel(true);
        // Adds an apostrophe to both staff names (the doubled quote in the SQL literal stores
        // one), so the assignment update at the end must carry a quote in a name through to the
        // database.
        sql("update trueguide.tusertbl set usrname=replace(usrname,' ',' D''') where mobno in ('9000000011','9000000012')");
        click(R.id.badge_notification_1);
        next(WelComeTodaysDeliveryOrderList.class);
        View card = card(R.id.recyclerview2, 0);
        assertEquals("Order:1\nName:Asha\nCity:Belagavi\nArea:Tilakwadi\nStreet:MG Road\nLandmark:Temple\nMobile:9700000001\nBill:660\nItems\n<Menu>\nMenu", describe(card).trim());
        card.findViewById(R.id.item).performClick();
        assertEquals("ViewOrderItems", started());
        card.findViewById(R.id.popup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem assign = popup.getMenu().getItem(0);
        // The popup's first entry is the assign action; the test calls its click listener
        // directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(assign);
        next(AssignOrderToCheffAndDboy.class);
        // The spinners are filled from the database, so the screen must be idle before choosing
        // from them.
        waitIdle();
        // The delivery-boy button with no boy chosen is refused.
        click(R.id.assignoreder1);
        assertEquals("Its compulsory to assign a delivery boy", toast());
        // The chef is assigned alone first, which succeeds and returns to the today list.
        select(R.id.spinnercheff, 1);
        click(R.id.assignoreder);
        assertEquals("Delivery order Assigned Successfully!!", toast());
        next(WelComeTodaysDeliveryOrderList.class);
        // A fresh assign screen is opened to add the delivery boy in a second step.
        current = Robolectric.buildActivity(AssignOrderToCheffAndDboy.class).setup().get();
        waitIdle();
        select(R.id.spinnerdeliveryboy, 1);
        click(R.id.assignoreder1);
        assertEquals("Delivery order Assigned Successfully!!", toast());
        // After both steps the order has status 1 and both names, quotes included.
        assertEquals("1|Chef D'Raju|Boy D'Manu", sql("select status||'|'||fchef||'|'||fdboy from trueguide.tdotbl where doid=" + doid));
    }

    @Test
    public void assignedDeliveryAndRegularOrders() throws Exception {
        hotel(true);
        // Marks today's delivery order as assigned to the chef, which the assigned-delivery view
        // lists.
        sql("update trueguide.tdotbl set status='1',fchef='Chef Raju',cheffusrid=(select usrid from trueguide.tusertbl where mobno='9000000011') where doid=" + doid);
        // A table order in the same batch; currval gives the id just drawn by the previous insert
        // in this session, so the Tea row belongs to it. Its bill is 2 x 15 = 30.
        sql("insert into trueguide.tdotbl(hid,dodate,status,tableno,seatno,orderrsc,hmusrid) values (" + hid + ",current_date,'4','5','2','1',1);"
                + "insert into trueguide.tdoitemtbl(doid,quantity,itemname,itemcost) values (currval('trueguide.tdotbl_doid_seq'),2,'Tea',15)");
        home(R.id.button5);
        next(ViewDeliveryOrder.class);
        assertEquals("Order:1 Asha Mob:9700000001 Bill:660\nMG Road, Temple, Tilakwadi, Belagavi", describe(card(R.id.recyclerview2, 0)).trim());
        home(R.id.button6);
        next(ViewAssignRegularOrders.class);
        assertEquals("Block:None\n\nTable No:5\n\nToken:2\n\nCheff:None\n\nWaiter:None\n\nHotel Manager:Ravi\n\nBill:30\n\nStatus:4",
                describe(card(R.id.recyclerview13, 0)).trim());
        current = Robolectric.buildActivity(ViewAssignDeliveryOrder.class).setup().get();
        // The list fills after the screen is built, so the test waits for its single card.
        waitFor(() -> cards(R.id.recyclerview12) == 1);
        assertEquals("Fid:-1\nChid:None", describe(card(R.id.recyclerview12, 0)).trim());
    }

    @Test
    public void noOrdersTodayAndNoChefs() throws Exception {
        hotel(false);
        // Removing all staff leaves no chef to offer.
        sql("delete from trueguide.tstafftbl");
        click(R.id.badge_notification_1);
        next(WelComeTodaysDeliveryOrderList.class);
        assertEquals("No orders found", toast());
        assertEquals(0, cards(R.id.recyclerview2));
        current = Robolectric.buildActivity(AssignOrderToCheffAndDboy.class).setup().get();
        waitIdle();
        // The chef spinner is empty, while the delivery-boy spinner still holds two entries with
        // one boy in the database.
        assertEquals(0, ((android.widget.Spinner) current.findViewById(R.id.spinnercheff)).getCount());
        assertEquals(2, ((android.widget.Spinner) current.findViewById(R.id.spinnerdeliveryboy)).getCount());
    }

    /** An agent whose boy Manu has two orders today and one ten days ago, and boy Irfan one yesterday; logs in. */
    private void agentWithTwoBoys() throws Exception {
        // The agent's own business; its id is the agentid on the shop and on both boys.
        String agent = userWithBusiness("9888888888", "pw", "Fast Parcels", "9", "1");
        // The agent's membership row id, stored as agentid on the delivery-boy rows.
        String hmid = sql("select hmid from trueguide.thmtbl where hid=" + agent);
        String shop = sql("insert into trueguide.photeltbl(hname,vtype,agentid,status) values ('Green Grocers','2'," + agent + ",'1') returning hid");
        String boy = sql("insert into trueguide.tusertbl(usrname,mobno) values ('Boy Manu','9000000012') returning usrid");
        String irfan = sql("insert into trueguide.tusertbl(usrname,mobno) values ('Irfan','9000000013') returning usrid");
        sql("insert into trueguide.tdboytbl(usrid,hid,status,vtype,key,agentid) values (" + boy + "," + agent + ",'1','9','k'," + hmid + "),"
                + "(" + irfan + "," + agent + ",'1','9','k2'," + hmid + ")");
        // Manu has two orders today and one from ten days back; Irfan has only yesterday's. This
        // lets the screens' date filters separate them.
        sql("insert into trueguide.tdotbl(hid,dodate,status,hotelname,darea,fdboy,dbusrid,pickuptime) values (" + shop + ",current_date,'1','Green Grocers','Tilakwadi','Boy Manu'," + boy + ",'10:00'),"
                + "(" + shop + ",current_date,'1','Green Grocers','Shahapur','Boy Manu'," + boy + ",'11:00'),"
                + "(" + shop + ",current_date-10,'2','Green Grocers','Udyambag','Boy Manu'," + boy + ",'09:00'),"
                + "(" + shop + ",current_date-1,'2','Green Grocers','Camp','Irfan'," + irfan + ",'12:00')");
        start();
        login("9888888888", "pw");
        next(Welcome.class);
    }

    @Test
    public void agentSeesTodaysOrdersItsBoysAndABoysOrders() throws Exception {
        agentWithTwoBoys();
        click(R.id.badge_notification_1);
        next(WelcomeTodaysDeliveryOrderList2.class);
        // Only today's orders appear, the Tilakwadi one first.
        assertEquals("ORDER FROM : Green Grocers\nDELIVERY : Tilakwadi\nSTATUS : 1\nDELIVERY BOY : Boy Manu", row(R.id.agentorders, 0));
        click(R.id.dboys);
        next(Delivery_assign.class);
        assertEquals("Boy Manu", row(R.id.agentdboys, 0));
        tapRow(R.id.agentdboys, 0);
        next(Db_order_details.class);
        assertTrue(row(R.id.deliveryboydetails, 1).contains("DELIVERY BOY : Boy Manu"));
        assertTrue(row(R.id.deliveryboydetails, 1).contains("DELIVERY : Shahapur"));
        current.onBackPressed();
        next(Delivery_assign.class);
        // Irfan's only order is from yesterday, so his details screen finds nothing.
        tapRow(R.id.agentdboys, 1);
        next(Db_order_details.class);
        assertEquals("SORRY NO DATA FOUND", toast());
        assertEquals(0, rows(R.id.deliveryboydetails));
    }

    @Test
    public void deliveryBoysReportListsTheChosenBoysOrdersBetweenTheDates() throws Exception {
        agentWithTwoBoys();
        click(R.id.reports);
        next(Reports.class);
        click(R.id.rep_dboy);
        next(Dboy_reports.class);
        android.widget.Spinner boys = current.findViewById(R.id.spndboys);
        // Three spinner entries for two boys; the selection below adds 1 to the position in
        // dbname_m, so the spinner's first entry is not a boy.
        waitFor(() -> boys.getAdapter().getCount() == 3);
        select(R.id.spndboys, 1 + hm.glbObj.dbname_m.indexOf("Boy Manu"));
        java.time.LocalDate d = java.time.LocalDate.now();
        // From yesterday to tomorrow covers Manu's two orders of today but not the one from ten
        // days ago, so the report shows 2 rows.
        pickDate(R.id.fromdate1, d.minusDays(1));
        pickDate(R.id.todate1, d.plusDays(1));
        click(R.id.add_dbdetails);
        waitFor(() -> rows(R.id.listdbreports) == 2);
        assertEquals("ORDER FROM : Green Grocers\nDELIVERY : Tilakwadi\nSTATUS : 1\nPICKUP TIME : 10:00\nDELIVERY TIME : None", row(R.id.listdbreports, 0));
        assertTrue(row(R.id.listdbreports, 1).contains("DELIVERY : Shahapur"));
        // Five to three days ago covers none of Manu's orders, so the report toasts and clears the
        // list.
        pickDate(R.id.fromdate1, d.minusDays(5));
        pickDate(R.id.todate1, d.minusDays(3));
        click(R.id.add_dbdetails);
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("No Data Found:"));
        assertEquals(0, rows(R.id.listdbreports));
    }
}
