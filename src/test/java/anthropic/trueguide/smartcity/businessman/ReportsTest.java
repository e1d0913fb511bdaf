/*
 * Places two counter orders through the screens, then opens each report from the Reports screen
 * over a date range and checks rows in the HTML page it writes. Asha's order is 3 Full Plates of
 * Paneer Tikka (3 × 180 = 540) plus one Veg Manchurian (120), so 660 with 500 paid. Bala's order
 * is 2 Half Plates (2 × 100 = 200), paid in full. Day totals are therefore 860 sold and 700 paid.
 * Some tests change rows with SQL between placing the orders and clicking a report button, to
 * check HTML escaping or khata handling.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Two counter orders placed through the screens today, then each report over dates around them. */
public class ReportsTest extends OrderSteps {

    /**
     * After each order the back presses retrace Manage_Order_New and Orders, so the second order
     * starts from a fresh item list and the method ends on the Reports screen.
     */
    private void twoOrdersThenReports() throws Exception {
        orders();
        addToCart(0, 0, "3");
        addToCart(1, 0, "1");
        placeOrder("9700000001", "Asha", "500");
        current.onBackPressed();
        next(Manage_Order_New.class);
        current.onBackPressed();
        next(Orders.class);
        tapRow(R.id.ordercats, 0);
        next(FoodItemList.class);
        addToCart(0, 1, "2");
        placeOrder("9700000002", "Bala", "200");
        current.onBackPressed();
        next(Manage_Order_New.class);
        current.onBackPressed();
        next(Orders.class);
        current.onBackPressed();
        next(Welcome.class);
        click(R.id.reports);
        next(Reports.class);
    }

    /**
     * Reads the screen's private htmlPath and WebView by reflection and waits until the WebView
     * has loaded a URL or a toast appears. Whitespace is collapsed to single spaces so the
     * contains checks ignore line breaks in the HTML. An empty path yields "".
     */
    private String report(int button, Class<? extends Activity> screen, LocalDate from, LocalDate to) throws Exception {
        pickDate(R.id.fromrep, from);
        pickDate(R.id.torep, to);
        // Clears earlier toasts so an old message cannot end the wait before this report is built.
        ShadowToast.reset();
        click(button);
        Activity page = next(screen);
        java.lang.reflect.Field f = screen.getDeclaredField("htmlPath"), view = screen.getDeclaredField("view");
        f.setAccessible(true);
        view.setAccessible(true);
        // the page is written once the screen loads it (htmlPath is set just before the file is written)
        waitFor(() -> shadowOf((android.webkit.WebView) view.get(page)).getLastLoadedUrl() != null || ShadowToast.getLatestToast() != null);
        String path = (String) f.get(page);
        return path.isEmpty() ? "" : new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").replaceAll("\\s+", " ");
    }

    private String report(int button, Class<? extends Activity> screen) throws Exception {
        twoOrdersThenReports();
        // Yesterday to tomorrow brackets today's orders.
        return report(button, screen, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1));
    }

    private String report(int button, Class<? extends Activity> screen, String update) throws Exception {
        twoOrdersThenReports();
        // The update runs while Reports is already open, so the report built on the click sees the
        // changed rows.
        sql(update);
        return report(button, screen, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1));
    }

    @Test
    public void orderwise() throws Exception {
        // The lowest doid is Asha's order; the angle brackets in the new name check that the page
        // escapes HTML.
        String page = report(R.id.rep_order, orderwise_reports.class, "update trueguide.tdotbl set name='Asha <Regular>' where doid=(select min(doid) from trueguide.tdotbl)");
        String today = LocalDate.now().toString();
        // 660 is 3 × 180 + 1 × 120 from the first order.
        assertTrue(page.contains("<tr><td>1</td><td>" + today + "</td><td>Asha &lt;Regular&gt;</td><td>Delivery Confirmed</td><td>660</td><td>Sagar Hotel</td></tr>"));
        assertTrue(page.contains("<tr><td>2</td><td>" + today + "</td><td>none</td><td>Delivery Confirmed</td><td>200</td><td>Sagar Hotel</td></tr>"));
    }

    @Test
    public void itemwise() throws Exception {
        String page = report(R.id.rep_item, itemwise_reports.class, "update trueguide.tdoitemtbl set itemname='Veg Manchurian <Dry>' where itemname='Veg Manchurian'");
        assertTrue(page.contains("<td>Paneer Tikka</td><td>3</td><td>180</td><td>540</td>"));
        assertTrue(page.contains("<td>Paneer Tikka</td><td>2</td><td>100</td><td>200</td>"));
        assertTrue(page.contains("<td>Veg Manchurian &lt;Dry&gt;</td><td>1</td><td>120</td><td>120</td>"));
        // Grand total 860.0 is 540 + 200 + 120.
        assertTrue(page.contains("GRAND TOTAL</center></td><td>860.0</td>"));
    }

    @Test
    public void earningInTheBusinessFolder() throws Exception {
        String page = report(R.id.rep_earning, earning_reports.class);
        assertTrue(page.contains("GRAND TOTAL</center></td><td>860.0</td>"));
        // The page is written under a folder named after the business id.
        assertTrue(((earning_reports) current).htmlPath.contains("//TrueGuide//Reports//reports//" + hid + "//"));
    }

    @Test
    public void consumption() throws Exception {
        String page = report(R.id.rep_consumption, consumption_reports.class);
        // Quantities are multiplied by package size: 3 Full Plates × 250 g gives 750-g, and 2 Half
        // Plates × 125 g gives 250-g.
        assertTrue(page.contains("<td>Paneer Tikka-Full Plate</td><td>750-g</td>"));
        assertTrue(page.contains("<td>Paneer Tikka-Half Plate</td><td>250-g</td>"));
        assertTrue(page.contains("<td>Veg Manchurian-Plate</td><td>1-plate</td>"));
    }

    @Test
    public void transaction() throws Exception {
        String page = report(R.id.rep_transaction, transaction_reports.class);
        // Columns are sold, paid and balance: 660 − 500 leaves 160 due.
        assertTrue(page.contains("<td>Asha</td><td>660.0</td><td>500.0</td><td>160.0</td>"));
        assertTrue(page.contains("<td>Bala</td><td>200.0</td><td>200.0</td><td>0.0</td>"));
        // customers who have paid nothing yet still have their khata
        sql("delete from trueguide.userkhatatbl where amount < 0");
        current.onBackPressed();
        next(Reports.class);
        // Opening the report again for today only, with those rows removed, shows Asha paying 0.0
        // and owing all 660.0.
        page = report(R.id.rep_transaction, transaction_reports.class, LocalDate.now(), LocalDate.now());
        assertTrue(page.contains("<td>Asha</td><td>660.0</td><td>0.0</td><td>660.0</td>"));
    }

    @Test
    public void turnover() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        twoOrdersThenReports();
        // yesterday: 300 sold on credit, nothing paid
        sql("insert into trueguide.userkhatatbl(usrid,tdate,hid,amount) select usrid,current_date-1,hid,300.0 from trueguide.userkhatatbl limit 1");
        String page = report(R.id.rep_turnover, turnover_reports.class, yesterday, LocalDate.now().plusDays(1));
        assertTrue(page.contains("<td>1</td><td>" + yesterday + "</td><td>300.0</td><td>0.0</td><td>300.0</td>"));
        // Today: 660 + 200 sold, 500 + 200 paid, 160 due.
        assertTrue(page.contains("<td>2</td><td>" + LocalDate.now() + "</td><td>860.0</td><td>700.0</td><td>160.0</td>"));
        // Totals add yesterday's 300 credit: 1160 sold, 700 paid, 460 due.
        assertTrue(page.contains("<td colspan=\"2\">Total</td><td>1160.0</td><td>700.0</td><td>460.0</td>"));
        current.onBackPressed();
        next(Reports.class);
        // A one-day range still lists the yesterday row.
        page = report(R.id.rep_turnover, turnover_reports.class, yesterday, yesterday);
        assertTrue(page.contains("<td>1</td><td>" + yesterday + "</td><td>300.0</td><td>0.0</td><td>300.0</td>"));
    }

    @Test
    public void datesWithoutOrdersAndNoDates() throws Exception {
        twoOrdersThenReports();
        // Clicking without picking any dates only gives a toast.
        click(R.id.rep_order);
        assertEquals("Please Select From And To Dates", toast());
        LocalDate lastYear = LocalDate.now().minusYears(1);
        // A date a year back has no orders, so htmlPath stays empty and report returns "".
        assertEquals("", report(R.id.rep_order, orderwise_reports.class, lastYear, lastYear));
        assertEquals("No Orders Found", toast());
    }
}
