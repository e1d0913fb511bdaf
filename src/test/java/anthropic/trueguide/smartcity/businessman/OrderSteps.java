/*
 * Drives the app's screens to build counter orders for Robolectric tests. orders() seeds a hotel
 * with one category, two items and three packages, logs in and walks from Welcome through Orders
 * to the food item list. addToCart and placeOrder then expect to start on that list, because each
 * step waits for the screen the previous one left open. placeOrder submits the order form and
 * returns the bill page read from disk. The hotel id from orders() stays in hid so subclasses can
 * use it in SQL checks.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;

import java.io.File;
import java.nio.file.Files;

/** The steps of a counter order, as a user takes them. */
public abstract class OrderSteps extends AppTestBase {
    /**
     * Business id returned by userWithBusiness in orders(), spliced into the seed SQL and later
     * queries; null until orders() runs.
     */
    String hid;

    /** A hotel (with 250 g, 125 g and 1 plate packages) whose menu has Starters: Paneer Tikka (Full Plate 180, Half Plate 100) and Veg Manchurian (Plate 120). */
    protected void orders() throws Exception {
        hid = userWithBusiness("9866666666", "pw", "Sagar Hotel", "1", "1");
        // Item 1 has two packages (180 for 250 g, 100 for 125 g) and item 2 has one (120 for 1
        // plate), so package row 0 or 1 in addToCart picks among these.
        sql("insert into trueguide.thotelcategorytbl values (" + hid + ",1,'Starters');"
                + "insert into trueguide.titemtbl(hid,itemname,categoryid,pitemid) values (" + hid + ",'Paneer Tikka',1,1),(" + hid + ",'Veg Manchurian',1,2);"
                + "insert into trueguide.titempackagetbl(hid,pitemid,itemcost,descrption,qty,unit) values (" + hid + ",1,180,'Full Plate',250,'g'),(" + hid + ",1,100,'Half Plate',125,'g'),(" + hid + ",2,120,'Plate',1,'plate')");
        start();
        login("9866666666", "pw");
        next(Welcome.class);
        click(R.id.viewregorders);
        next(Orders.class);
        tapRow(R.id.ordercats, 0);
        next(FoodItemList.class);
    }

    protected void search(String q) {
        androidx.appcompat.widget.Toolbar bar = current.findViewById(R.id.toolbar);
        // The search item is read only once the toolbar menu holds it; setQuery with true also
        // submits the query.
        waitFor(() -> bar.getMenu().findItem(R.id.search_action) != null);
        ((SearchView) bar.getMenu().findItem(R.id.search_action).getActionView()).setQuery(q, true);
    }

    protected void addToCart(int item, int pkg, String qty) {
        tapRow(R.id.items, item);
        next(AddViewItemPackageshotel.class);
        tapRow(R.id.packages, pkg);
        next(ItemDetails.class);
        type(R.id.detqty, qty);
        click(R.id.detbtn);
        next(AddViewItemPackageshotel.class);
        // Leaving the package screen returns to the item list so the next addToCart or placeOrder
        // starts from FoodItemList.
        current.onBackPressed();
        next(FoodItemList.class);
    }

    protected String placeOrder(String mobno, String name, String paid) throws Exception {
        shadowOf(current).clickMenuItem(R.id.man);
        next(Manage_Order_New.class);
        type(R.id.tablecol, "5");
        type(R.id.seatsol, "2");
        type(R.id.mobnoedt, mobno);
        type(R.id.nameedt, name);
        type(R.id.amntedt, paid);
        click(R.id.submit);
        Generate_bill bill = next(Generate_bill.class);
        // Generate_bill exposes the path of the HTML bill it wrote, which is read back whole as
        // UTF-8 text.
        return new String(Files.readAllBytes(new File(bill.htmlPath).toPath()), "UTF-8");
    }

}
