/*
 * Covers building a business's menu and layout: prepopulated categories and items, category cards
 * with add, remove and manage actions, items with packages, hotel blocks, and an agent choosing
 * one of its businesses. welcome() creates the business and logs in, home() also opens a drawer
 * item on a freshly built Home, and back() presses back. Several tests change rows with SQL while
 * a screen is open, then go back or recreate the screen to see the change.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestBase {
    /**
     * The logged-in user's business id, used as hid, or as agentid for an agent's shops.
     */
    String hid;

    private void welcome(String vtype) throws Exception {
        hid = userWithBusiness("9855555555", "pw", "Sagar Hotel", vtype, "1");
        start();
        login("9855555555", "pw");
        next(Welcome.class);
    }

    private void home(int drawerItem) throws Exception {
        welcome("1");
        current = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) current.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
    }

    private void back() {
        current.onBackPressed();
    }

    @Test
    public void categoriesWithCountsAndPrepopulatedItems() throws Exception {
        welcome("1");
        click(R.id.crtmenu);
        next(MyExistingMenuCategories.class);
        assertEquals("No Existing Categories Found", toast());
        click(R.id.add_cat);
        next(PrepopMenuCategories.class);
        assertEquals("Beverages", row(R.id.pcategories, 0));
        // Row 2 is Starters; once added it leaves the prepopulated list, so two rows remain.
        tapRow(R.id.pcategories, 2);
        assertEquals("category Successfully added to ur hotel menu", toast());
        assertEquals(2, rows(R.id.pcategories));
        back();
        next(MyExistingMenuCategories.class);
        // The new category shows with its running number and zero items.
        assertEquals("CATEGORY NO:1\nCATEGORY:Starters\nTOTAL ITEMS:0", row(R.id.categories, 0));
        tapRow(R.id.categories, 0);
        // The first choice in the category's dialog opens its items.
        choose(0);
        next(MyExistingMenuItem.class);
        assertEquals("No Items In This Category", toast());
        click(R.id.additems);
        next(PrepopMenuItems.class);
        assertEquals("ITEM NO:1\nITEM:Paneer Tikka", row(R.id.pitems, 0));
        tapRow(R.id.pitems, 0);
        choose(0);
        // Adding the item removes it from the prepopulated list, leaving one row.
        waitFor(() -> rows(R.id.pitems) == 1);
        back();
        next(MyExistingMenuItem.class);
        assertEquals("Paneer Tikka", row(R.id.existitems, 0));
        click(R.id.additems);
        next(PrepopMenuItems.class);
        // Only Veg Manchurian is still offered, since Paneer Tikka is already in the menu.
        assertEquals("ITEM NO:1\nITEM:Veg Manchurian", row(R.id.pitems, 0));
        assertEquals(1, rows(R.id.pitems));
        back();
        next(MyExistingMenuItem.class);
        back();
        next(MyExistingMenuCategories.class);
        // Back on the category list, the item count now reads 1.
        assertEquals("CATEGORY NO:1\nCATEGORY:Starters\nTOTAL ITEMS:1", row(R.id.categories, 0));
    }

    @Test
    public void categoryMenuItemsAndPackages() throws Exception {
        home(R.id.nav_send);
        next(MakeHotelCatMenu.class);
        View starters = card(R.id.catmenu, 0);
        assertEquals("Starters\nThis Category Is Not Present In Your Hotel Menu\n<Picture>\nAdd", describe(starters).trim());
        starters.findViewById(R.id.add).performClick();
        assertEquals("category Successfully added to ur hotel menu", toast());
        // The card is fetched again because the list is rebuilt after adding.
        starters = card(R.id.catmenu, 0);
        assertTrue(describe(starters).startsWith("Starters\nCategory Present\n<Picture>\nRemove\nAdd Items\nManage Items"));

        starters.findViewById(R.id.ManageIems).performClick();
        assertEquals("No Items Found In This Category ", toast());
        starters.findViewById(R.id.AddIems).performClick();
        next(AddMenuItems.class);
        click(R.id.additem);
        assertEquals("Please Enter The Item Name", toast());
        type(R.id.itemname, "Paneer Tikka");
        type(R.id.pkgdesc, "Full Plate");
        // "18o" ends in the letter o, so the cost is refused as not numeric.
        type(R.id.pkgcost, "18o");
        click(R.id.additem);
        assertEquals("Please Enter The Cost", toast());
        type(R.id.pkgcost, "180");
        type(R.id.pkgqty, "250");
        type(R.id.pkgunit, "g");
        click(R.id.additem);
        assertEquals("Item Added To The Menu", toast());
        // The same item name in other letter case adds a package to the existing item rather than
        // a new item; the query below confirms 1 item with 2 packages.
        type(R.id.itemname, "paneer tikka");
        type(R.id.pkgdesc, "Half Plate");
        type(R.id.pkgcost, "100");
        type(R.id.pkgqty, "125");
        type(R.id.pkgunit, "g");
        click(R.id.additem);
        assertEquals("Package Added To paneer tikka", toast());
        assertEquals("1|2", sql("select (select count(*) from trueguide.titemtbl)||'|'||(select count(*) from trueguide.titempackagetbl t, trueguide.titemtbl i where t.pitemid=i.pitemid and t.hid=i.hid)"));

        back();
        next(MakeHotelCatMenu.class);
        card(R.id.catmenu, 0).findViewById(R.id.ManageIems).performClick();
        next(ManageMenu.class);
        View item = card(R.id.manageitems, 0);
        assertEquals("Paneer Tikka\nCost: 100\nDelete\nOver For Today", describe(item).trim());
        item.findViewById(R.id.itemdone).performClick();
        assertEquals("Item marked over for today", toast());
        // The screen reloads after marking, and the button is replaced by the "Over for today"
        // label.
        next(ManageMenu.class);
        item = card(R.id.manageitems, 0);
        assertEquals("Paneer Tikka\nCost: 100\nOver for today\nDelete", describe(item).trim());
        item.findViewById(R.id.delete).performClick();
        assertEquals("Item deleted successfully ", toast());
        waitFor(() -> cards(R.id.manageitems) == 0);
    }

    @Test
    public void removingCategoriesWithAndWithoutItems() throws Exception {
        home(R.id.nav_send);
        next(MakeHotelCatMenu.class);
        // The categories and an item are added after the screen has loaded, so recreate() is
        // needed to show them.
        sql("insert into trueguide.thotelcategorytbl values (" + hid + ",1,'Starters'),(" + hid + ",2,'Main Course')");
        sql("insert into trueguide.titemtbl(hid,itemname,categoryid,pitemid) values (" + hid + ",'Dal Fry',2,4)");
        current.recreate();
        // Removes both categories through their confirm dialogs: Starters has no items and Main
        // Course holds Dal Fry.
        for (int row = 0; row < 2; row++) {
            card(R.id.catmenu, row).findViewById(R.id.manage1).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("category Successfully deleted from hotel menu", toast());
        }
        // Removing a category also removes its items.
        assertEquals("0|0", sql("select (select count(*) from trueguide.thotelcategorytbl)||'|'||(select count(*) from trueguide.titemtbl)"));
        // The card stays in the list but now reads as not present.
        assertTrue(describe(card(R.id.catmenu, 1)).contains("This Category Is Not Present In Your Hotel Menu"));
    }

    @Test
    public void hotelBlocks() throws Exception {
        home(R.id.nav_gallery);
        next(CreatHotelView.class);
        assertEquals(0, rows(R.id.blocks));
        click(R.id.addblock);
        assertEquals("Please Enter The Block Name", toast());
        type(R.id.blockedt, "Garden");
        click(R.id.addblock);
        // The new block appears after the list refreshes.
        waitFor(() -> rows(R.id.blocks) == 1);
        assertEquals("Garden", row(R.id.blocks, 0));
    }

    @Test
    public void agentPicksABusinessAndReachesItsCategories() throws Exception {
        // Logs in as an agent; the businesses inserted below carry its id as agentid.
        welcome("9");
        String shop = sql("insert into trueguide.photeltbl(hname,vtype,landmark,agentid,status) values ('Green Grocers','2','Market'," + hid + ",'1') returning hid");
        sql("insert into trueguide.thotelcategorytbl values (" + shop + ",4,'Grains')");
        click(R.id.crtmenu);
        next(buiseness_verticle_list.class);
        assertEquals("Name: Green Grocers\nAddress: Market", row(R.id.listviewverticle, 0));
        tapRow(R.id.listviewverticle, 0);
        next(MyExistingMenuCategories.class);
        assertEquals("CATEGORY NO:1\nCATEGORY:Grains\nTOTAL ITEMS:0", row(R.id.categories, 0));
        // A second business is added while the categories screen is open; back reloads the list
        // with it in row 1.
        String farm = sql("insert into trueguide.photeltbl(hname,vtype,landmark,agentid,status) values ('Green Farm','3','Market Road'," + hid + ",'1') returning hid");
        sql("insert into trueguide.thotelcategorytbl values (" + farm + ",6,'Leafy Vegetables')");
        back();
        next(buiseness_verticle_list.class);
        assertEquals("Name: Green Farm\nAddress: Market Road", row(R.id.listviewverticle, 1));
        tapRow(R.id.listviewverticle, 1);
        next(MyExistingMenuCategories.class);
        assertEquals("CATEGORY NO:1\nCATEGORY:Leafy Vegetables\nTOTAL ITEMS:0", row(R.id.categories, 0));
        // Once neither business names this agent, the list is empty and a toast reports it.
        sql("update trueguide.photeltbl set agentid=null where hid in (" + shop + "," + farm + ")");
        back();
        next(buiseness_verticle_list.class);
        assertEquals("SORRY NO DATA FOUND", toast());
        assertEquals(0, rows(R.id.listviewverticle));
    }
}
