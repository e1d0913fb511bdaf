/*
 * Drives the counter-order flow through the app's screens: search the food list, fill a cart,
 * change a quantity on the item details screen, check the cart totals, check the customer form's
 * required fields, then place the order. The steps inherited from OrderSteps carry the app from
 * screen to screen. Each test ends by checking the printed HTML receipt and the rows written to
 * the trueguide schema. The second test seeds a known customer and a ledger through SQL first, so
 * that the stored name and old balance come from the database.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class CounterOrderTest extends OrderSteps {
    @Test
    public void searchCartAndOrderForANewCustomer() throws Exception {
        orders();
        assertEquals("ITEM: Paneer Tikka\nSTATUS:AVAILABLE", row(R.id.items, 0).replace("<Picture>\n", ""));
        // A two-letter query is refused with a toast, and the item list is not filtered.
        search("pa");
        assertEquals("Please Enter the item name more than three chars.", toast());
        search("manch");
        // waitFor holds the test until the filtered list has exactly one row, the Manchurian item.
        waitFor(() -> rows(R.id.items) == 1);
        assertTrue(row(R.id.items, 0).contains("Veg Manchurian"));
        // An empty query brings back the full list of both items.
        search("");
        waitFor(() -> rows(R.id.items) == 2);

        addToCart(0, 0, "2");
        tapRow(R.id.items, 0);
        next(AddViewItemPackageshotel.class);
        assertTrue(row(R.id.packages, 0).endsWith("COST:180\nIN CART:2"));
        tapRow(R.id.packages, 0);
        next(ItemDetails.class);
        assertEquals("2", text(R.id.detqty));
        // The details screen shows the cart quantity of 2; replacing it with 3 and saving updates
        // the cart in place.
        type(R.id.detqty, "3");
        click(R.id.detbtn);
        next(AddViewItemPackageshotel.class);
        current.onBackPressed();
        next(FoodItemList.class);
        addToCart(1, 0, "1");
        // Two distinct items are in the cart, whatever their quantities.
        assertEquals("2", text(R.id.textView30));
        // 3 x 180 = 540 for the first item plus 120 for the other gives 660; the part in
        // parentheses stays 0 here.
        assertEquals("660.0+(0)=660.0", text(R.id.textView14));

        shadowOf(current).clickMenuItem(R.id.man);
        next(Manage_Order_New.class);
        click(R.id.viewoitems);
        next(View_Order_Items.class);
        assertEquals("Paneer Tikka - Full Plate\nQUANTITY: 3 x 180 = 540.0", row(R.id.cartitems, 0));
        assertEquals("ITEMS: 2  TOTAL: 660.0", text(R.id.carttotal));
        current.onBackPressed();
        next(Manage_Order_New.class);
        String[] messages = {"Please enter the customer mobile number slots", "Please enter the customer name slots", "Please enter the amount paid by the customer"};
        int[] fields = {R.id.mobnoedt, R.id.nameedt, R.id.amntedt};
        // Each pass blanks exactly one of the three fields and fills the other two, so the toast
        // must be the message for that blank field; messages and fields share one order.
        for (int i = 0; i < 3; i++) {
            for (int f : fields)
                type(f, f == fields[i] ? "" : "9700000001");
            click(R.id.submit);
            assertEquals(messages[i], toast());
        }
        current.onBackPressed();
        next(Orders.class);
        tapRow(R.id.ordercats, 0);
        next(FoodItemList.class);
        // 500 is paid against a 660 bill, so the receipt shows 660 - 500 = 160 remaining and a
        // zero old balance for this new customer.
        String receipt = placeOrder("9700000001", "Asha", "500");
        assertTrue(receipt.contains("Customer Name : Asha"));
        assertTrue(receipt.contains("<td>1</td><td>Paneer Tikka - Full Plate</td><td>3</td><td>180</td><td>540.0</td>"));
        assertTrue(receipt.contains("Total Amount<center></td> <td> 660.0"));
        assertTrue(receipt.contains("Remaining Amount<center></td> <td>160.0"));
        assertTrue(receipt.contains("Old Balance <center></td> <td>0.0"));
        // One query checks everything written: the new user's name, one order with those source
        // and table values, two item rows, and the ledger amounts in insert order (the 660 bill,
        // then the -500 payment).
        assertEquals("Asha|1|2|660.0,-500.0", sql("select u.usrname||'|'||(select count(*) from trueguide.tdotbl where orderrsc='1' and tableno='5')||'|'||"
                + "(select count(*) from trueguide.tdoitemtbl)||'|'||(select string_agg(amount::text, ',' order by ukid) from trueguide.userkhatatbl k where k.usrid=u.usrid) "
                + "from trueguide.tusertbl u where mobno='9700000001'"));
    }

    @Test
    public void knownCustomerSeesTheOldBalanceAndAnEmptyCartIsRefused() throws Exception {
        orders();
        // The customer exists before the order, so the app must reuse this row and not insert a
        // second one.
        String uid = sql("insert into trueguide.tusertbl(usrname,mobno) values ('Asha','9700000001') returning usrid");
        // Two ledger entries net to 300 - 140 = 160, which the receipt has to show as the old
        // balance.
        sql("insert into trueguide.userkhatatbl(orderid,usrid,tdate,hid,amount) values (1," + uid + ",current_date," + hid + ",300),(1," + uid + ",current_date," + hid + ",-140)");
        // Opening the order screen with an empty cart is refused with a toast.
        shadowOf(current).clickMenuItem(R.id.man);
        assertEquals("No item selected to order", toast());
        addToCart(1, 0, "1");
        // A different name is typed on purpose; the receipt and the single user row show that the
        // stored name wins. Paying 120 for the 120 item leaves the total balance at the old 160.
        String receipt = placeOrder("9700000001", "Someone", "120");
        assertTrue(receipt.contains("Customer Name : Asha"));
        assertTrue(receipt.contains("Old Balance <center></td> <td>160.0"));
        assertTrue(receipt.contains("Total Balance <center></td> <td>160.0"));
        assertEquals("1", sql("select count(*) from trueguide.tusertbl where mobno='9700000001'"));
    }
}
