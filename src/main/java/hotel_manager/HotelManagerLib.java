/*
 * Carries every screen's database work through a TrueGuideLibrary connection and keeps the results
 * in one HotelManagerGlobal, which the constructor also hands to the library. Most methods follow
 * one path: bind values from glbObj (often the selected business from hid()) into a parameterised
 * SQL statement, run it through get_generic_ex or non_select, and copy the numbered result columns
 * into named glbObj lists. init_login must connect first. The queries for today read
 * glbObj.sysDate, which only some of them set themselves. Three inner classes show queued error
 * messages, send SMS and read the last GPS position.
 */
package hotel_manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import anthropic.trueguide.smartcity.businessman.R;
import trueguidelibrary.TrueGuideLibrary;

/**
 * The one object every screen talks to the server through: it sends the screens' SQL to the
 * PostgreSQL server (through TrueGuideLibrary) and keeps what came back in glbObj.
 */
public class HotelManagerLib extends ContextWrapper {
    /**
     * Shared with log in the constructor, so results written by the library and fields read by the
     * screens are the same object.
     */
    public HotelManagerGlobal glbObj = new HotelManagerGlobal();
    public TrueGuideLibrary log = new TrueGuideLibrary();
    public ErrorHandler error = new ErrorHandler();
    public LoginObj loginobj = new LoginObj();
    public Gps gps;

    /**
     * The wrapper's base is the application context rather than the one passed in, so this
     * long-lived object does not hold on to the calling Activity.
     */
    public HotelManagerLib(Context context) {
        super(context.getApplicationContext());
        log.glbObj = glbObj;
        gps = new Gps();
    }

    /** Opens the connection to the server named by the settings; error_code 101 when unreachable. */
    public void init_login(TrueGuideLibrary log, Context ctx) {
        // A JVM system property, when set, takes precedence over the string resource: with no
        // db.url property, R.string.db_url is used. The user and password work the same way.
        log.url = System.getProperty("db.url", ctx.getString(R.string.db_url));
        log.user = System.getProperty("db.user", ctx.getString(R.string.db_user));
        log.password = System.getProperty("db.password", ctx.getString(R.string.db_password));
        log.connect();
    }

    /** Loads the app's settings: the links it sends and opens, and the payment account. */
    public void Set_ModuleIDAndRoleID() {
        log.app_link = getString(R.string.app_link);
        glbObj.usage = getString(R.string.usage_link);
        glbObj.key = getString(R.string.payment_key);
        glbObj.pass = getString(R.string.payment_secret);
    }

    public void set_system_date_and_time() {
        // The date has a four-digit year and two-digit month and day in the device's default time
        // zone, the form the dodate and donedate comparisons below use.
        glbObj.sysDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Runs glbObj.tlvStr2 and puts its columns into glbObj.genMap. */
    public void get_generic_ex(String unused) {
        // The argument is ignored and the SQL comes from glbObj.tlvStr2, so set that first.
        glbObj.genMap = log.select(glbObj.tlvStr2);
    }

    /** Runs sql with its values as parameters and puts its columns into glbObj.genMap. */
    public void get_generic_ex(String sql, Object... args) {
        // Each call replaces genMap, so lists from an earlier query can only be reached through
        // the fields they were copied into.
        glbObj.genMap = log.select(sql, args);
    }

    public String non_select(String sql) {
        return log.update(sql);
    }

    public String non_select(String sql, Object... args) {
        return log.update(sql, args);
    }

    /** Column n of the last result. */
    public List get_list(String n) {
        // Keys are column numbers as strings, starting at "1". Map.get returns null for a key that
        // is not present.
        return glbObj.genMap.get(n);
    }

    /** Writes the HTML page that a report screen shows. */
    public void createReport(String html, String path) {
        // try-with-resources closes the file even when a write fails, and PrintWriter truncates
        // any file already at path. An IOException, including one for a bad path, is printed and
        // not rethrown, so the method returns normally either way.
        try (PrintWriter w = new PrintWriter(path, "utf-8")) {
            w.println("<html><head><meta charset=\"utf-8\"><title>" + glbObj.centername + "</title></head><body>");
            w.println(html);
            w.println("</body></html>");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The selected business; null (matches no row) while none is selected. */
    private Integer hid() {
        // Integer.valueOf throws NumberFormatException when hid holds anything other than an
        // integer.
        return glbObj.hid.isEmpty() ? null : Integer.valueOf(glbObj.hid);
    }

    // ---- menu ----

    public void get_prepop_hotel_categories() throws IOException {
        // This uses the same filter and order as get_category_name_by_catid, so the id and name
        // lists line up by index when both run.
        get_generic_ex("select categoryid from trueguide.pfoodcategorytbl where vtype=? order by categoryid", glbObj.vtype_cur);
        glbObj.prepop_categoryids_lst = get_list("1");
    }

    public void get_category_name_by_catid() throws IOException {
        get_generic_ex("select category from trueguide.pfoodcategorytbl where vtype=? order by categoryid", glbObj.vtype_cur);
        glbObj.prepop_category_lst = get_list("1");
    }

    public void get_existing_hotel_category_ids() throws IOException {
        // This result is unordered, unlike get_food_categories, which fills the same field ordered
        // by category name.
        get_generic_ex("select categoryid from trueguide.thotelcategorytbl where hid=?", hid());
        glbObj.exist_categoryids_lst = get_list("1");
    }

    public void get_food_categories() throws IOException {
        get_generic_ex("select categoryid,category from trueguide.thotelcategorytbl where hid=? order by category", hid());
        glbObj.exist_categoryids_lst = get_list("1");
        glbObj.exist_category_lst = get_list("2");
    }

    public void insert_cat_into_hotel_cats() throws IOException {
        // The values come from the current prepop selection, and prepop_categoryids_lst_cur must
        // parse as an integer.
        non_select("insert into trueguide.thotelcategorytbl(hid,categoryid,category) values (?,?,?)",
                hid(), Integer.parseInt(glbObj.prepop_categoryids_lst_cur), glbObj.prepop_category_lst_cur);
    }

    public void delete_category_from_hotel() throws IOException {
        non_select("delete from trueguide.thotelcategorytbl where hid=? and categoryid=?", hid(), Integer.parseInt(glbObj.prepop_categoryids_lst_cur));
    }

    public void get_category_item_count() throws IOException {
        // count(*) always yields one row. item_count_cat is only updated when error_code is 0;
        // otherwise it keeps its last value.
        get_generic_ex("select count(*) from trueguide.titemtbl where hid=? and categoryid=?", hid(), Integer.parseInt(glbObj.prepop_categoryids_lst_cur));
        if (log.error_code == 0)
            glbObj.item_count_cat = get_list("1").get(0).toString();
    }

    public void delete_category_items_from_menu() throws IOException {
        // This removes only the category's items; its row in thotelcategorytbl is removed by
        // delete_category_from_hotel.
        non_select("delete from trueguide.titemtbl where hid=? and categoryid=?", hid(), Integer.parseInt(glbObj.prepop_categoryids_lst_cur));
    }

    /** The category's items with their lowest package cost and, when it is so, "Over for today". */
    public void get_all_items_for_category() throws IOException {
        // Today's date is set first because the done-check compares donedate with sysDate.
        set_system_date_and_time();
        // Column 3 is the lowest package cost with the same hid and pitemid as the item, and is
        // null when there is none. Column 4 reads 'Over for today' only if titemdonetbl has a row
        // for this item dated today. For example, after insert_item_done_for_the_day runs today,
        // the item shows that text until sysDate moves to the next day.
        get_generic_ex("select itemid,itemname,(select min(itemcost) from trueguide.titempackagetbl p where p.hid=t.hid and p.pitemid=t.pitemid),"
                + "case when exists (select 1 from trueguide.titemdonetbl d where d.itemid=t.itemid and d.donedate=?) then 'Over for today' else '' end "
                + "from trueguide.titemtbl t where hid=? and categoryid=? order by itemname", glbObj.sysDate, hid(), Integer.parseInt(glbObj.sel_categoryid));
        glbObj.mng_itemid = get_list("1");
        glbObj.mng_itemname = get_list("2");
        glbObj.mng_itemcost = get_list("3");
        glbObj.mng_daystat = get_list("4");
    }

    public void delete_item_mng_menu() throws IOException {
        non_select("delete from trueguide.titemtbl where itemid=?", Integer.parseInt(glbObj.sel_mng_itemid));
    }

    public void insert_item_done_for_the_day() throws IOException {
        // Stamping the date here makes the new row match the same-day check in
        // get_all_items_for_category.
        set_system_date_and_time();
        non_select("insert into trueguide.titemdonetbl(itemid,hid,donedate) values (?,?,?)", Integer.parseInt(glbObj.sel_mng_itemid), hid(), glbObj.sysDate);
    }

    public void get_existing_hotel_blocks() throws IOException {
        get_generic_ex("select blockid,blockdesc from trueguide.thotelblocktbl where hid=? order by blockid", hid());
        glbObj.blockid_lst = get_list("1");
        glbObj.blockdesc_lst = get_list("2");
    }

    public void reg_get_all_appr_hotel_names() throws IOException {
        // This calls log.select directly with no parameters and returns every business with status
        // '1'. Only the hid column is copied; the names stay in genMap as column "2".
        glbObj.genMap = log.select("select hid,hname from trueguide.photeltbl where status='1' order by hname");
        glbObj.app_hid = get_list("1");
    }

    // ---- delivery orders (orders that are not counter orders, orderrsc '1') ----

    private static final String TODAY_DELIVERY = " from trueguide.tdotbl where hid=? and dodate=? and orderrsc<>'1'";
    /**
     * The total of an order's items as quantity times itemcost, or 0 when the order has none; for
     * example, 2 × 50 plus 1 × 30 gives 130. TODAY_DELIVERY above limits rows to the selected
     * business, the given date and orderrsc other than '1'.
     */
    private static final String COST = "(select coalesce(sum(quantity*itemcost),0) from trueguide.tdoitemtbl i where i.doid=tdotbl.doid)";

    /**
     * This method does not set sysDate itself, so run set_system_date_and_time first. The 18
     * columns are mapped by position, so moving a column in the select means renumbering the keys
     * below.
     */
    public void get_today_delivery_orders() throws IOException {
        get_generic_ex("select doid,hid,fid," + COST + ",dodate,status,usrid,name,contact,dstreet,dlandmark,darea,dhno,dcity,lat,long,fchef,fdboy"
                + TODAY_DELIVERY + " order by doid", hid(), glbObj.sysDate);
        glbObj.doid_lst = get_list("1");
        glbObj.do_hid_lst = get_list("2");
        glbObj.do_fid_lst = get_list("3");
        glbObj.docost_lst = get_list("4");
        glbObj.dodate_lst = get_list("5");
        glbObj.status_lst = get_list("6");
        glbObj.usrid_lst = get_list("7");
        glbObj.name_lst = get_list("8");
        glbObj.contact_lst = get_list("9");
        glbObj.dstreet_lst = get_list("10");
        glbObj.dlandmark_lst = get_list("11");
        glbObj.darea_lst = get_list("12");
        glbObj.dhno_lst = get_list("13");
        glbObj.do_city_lst = get_list("14");
        glbObj.do_lat_lst = get_list("15");
        glbObj.do_lg_lst = get_list("16");
        glbObj.ado_cheff_lst = get_list("17");
        glbObj.ado_db_lst = get_list("18");
    }

    /**
     * ASSIGNED is appended after TODAY_DELIVERY, adding status other than '0' and ordering by
     * doid. Each query below returns one column of the same row set, which is why their lists line
     * up by index.
     */
    private static final String ASSIGNED = TODAY_DELIVERY + " and status<>'0' order by doid";

    /** Today's delivery orders that have been assigned, with their cost. */
    public void view_todays_assigned_delivery_order_status() throws IOException {
        get_generic_ex("select doid,fid,chid,name," + COST + ",status" + ASSIGNED, hid(), glbObj.sysDate);
        // The chained assignment makes both fields refer to one list object.
        glbObj.doid_lst = glbObj.adoid_lst = get_list("1");
        glbObj.do_fid_lst = get_list("2");
        glbObj.ado_chid_lst = get_list("3");
        glbObj.ado_fname_lst = get_list("4");
        glbObj.docost_lst = glbObj.ado_cost_lst = get_list("5");
        glbObj.status_lst = get_list("6");
    }

    public void get_foody_usrid_todays_assigned_orders() throws IOException {
        get_generic_ex("select usrid" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.usrid_lst = get_list("1");
    }

    public void get_foody_details_todays_assigned_orders() throws IOException {
        get_generic_ex("select name,contact,dcity,darea,dstreet,dlandmark" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.fusrname_lst = get_list("1");
        glbObj.fmobno_lst = get_list("2");
        glbObj.fcity_lst = get_list("3");
        glbObj.farea_lst = get_list("4");
        glbObj.fstreet_lst = get_list("5");
        glbObj.flandmark_lst = get_list("6");
    }

    public void get_cheff_usrid_todays_assigned_orders() throws IOException {
        get_generic_ex("select cheffusrid" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.ch_usrid_lst = get_list("1");
    }

    public void get_cheff_details_todays_assigned_orders() throws IOException {
        get_generic_ex("select fchef" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.ado_cheff_lst = get_list("1");
    }

    public void get_delivery_boy_usrid_todays_assigned_orders() throws IOException {
        get_generic_ex("select dbusrid" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.db_usrid_lst = get_list("1");
    }

    public void get_delivery_boy_details_todays_assigned_orders() throws IOException {
        get_generic_ex("select fdboy" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.ado_db_lst = get_list("1");
    }

    public void get_hm_usrid_todays_assigned_orders() throws IOException {
        get_generic_ex("select hmusrid" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.hm_usrid_lst = get_list("1");
    }

    public void get_hm_details_todays_assigned_orders() throws IOException {
        // A scalar subquery gives the manager's username, or null when no tusertbl row matches.
        get_generic_ex("select (select usrname from trueguide.tusertbl u where u.usrid=tdotbl.hmusrid)" + ASSIGNED, hid(), glbObj.sysDate);
        glbObj.aro_hmusrname_lst = get_list("1");
    }

    /** Today's bills: every delivery order of the day with its customer and cost. */
    public void get_bill() throws IOException {
        // Unlike the ASSIGNED queries, this includes unassigned orders with status '0'.
        get_generic_ex("select doid," + COST + ",name,contact,dcity,darea,dstreet,dlandmark" + TODAY_DELIVERY + " order by doid", hid(), glbObj.sysDate);
        glbObj.doid_lst = get_list("1");
        glbObj.docost_lst = glbObj.ado_cost_lst = get_list("2");
        glbObj.fusrname_lst = get_list("3");
        glbObj.fmobno_lst = get_list("4");
        glbObj.fcity_lst = get_list("5");
        glbObj.farea_lst = get_list("6");
        glbObj.fstreet_lst = get_list("7");
        glbObj.flandmark_lst = get_list("8");
    }

    /** The menu's packages: what the business sells and at what cost. */
    public void get_plans() throws IOException {
        // descrption is spelled as the table's column name; changing the spelling here breaks the
        // query.
        get_generic_ex("select pkgid,itemcost,descrption,status from trueguide.titempackagetbl where hid=? order by pkgid", hid());
        glbObj.pkgid_lst = get_list("1");
        glbObj.pkg_itmcost_lst = get_list("2");
        glbObj.pkg_desc_lst = get_list("3");
        glbObj.pkg_stat_lst = get_list("4");
    }

    // ---- regular (counter) orders ----

    private static final String REGULAR = " from trueguide.tdotbl where hid=? and dodate=? and orderrsc='1' order by doid";

    /**
     * REGULAR selects only counter orders (orderrsc '1') of the selected business on sysDate,
     * ordered by doid, so the lists from these methods line up by index.
     */
    public void view_todays_assigned_regular_orders() throws IOException {
        get_generic_ex("select doid," + COST + ",status" + REGULAR, hid(), glbObj.sysDate);
        glbObj.aroid_lst = get_list("1");
        glbObj.aro_rocost_lst = get_list("2");
        glbObj.aro_status_lst = get_list("3");
    }

    public void get_block_table_token_from_roid() throws IOException {
        // seatno is stored in aro_token_lst. The block description comes from a subquery and is
        // null when no block matches.
        get_generic_ex("select (select blockdesc from trueguide.thotelblocktbl b where b.blockid=tdotbl.blockid),tableno,seatno" + REGULAR, hid(), glbObj.sysDate);
        glbObj.aro_blockdesc_lst = get_list("1");
        glbObj.aro_tableno_lst = get_list("2");
        glbObj.aro_token_lst = get_list("3");
    }

    public void get_cheff_usrid_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select cheffusrid" + REGULAR, hid(), glbObj.sysDate);
        glbObj.ch_usrid_lst = get_list("1");
    }

    public void get_cheff_details_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select (select usrname from trueguide.tusertbl u where u.usrid=tdotbl.cheffusrid)" + REGULAR, hid(), glbObj.sysDate);
        glbObj.aro_chusrname_lst = get_list("1");
    }

    public void get_waiter_usrid_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select waiterusrid" + REGULAR, hid(), glbObj.sysDate);
        glbObj.w_usrid_lst = get_list("1");
    }

    public void get_waiter_details_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select (select usrname from trueguide.tusertbl u where u.usrid=tdotbl.waiterusrid)" + REGULAR, hid(), glbObj.sysDate);
        glbObj.aro_wusrname_lst = get_list("1");
    }

    public void get_hm_usrid_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select hmusrid" + REGULAR, hid(), glbObj.sysDate);
        glbObj.hm_usrid_lst = get_list("1");
    }

    public void get_hm_details_todays_assigned_reg_orders() throws IOException {
        get_generic_ex("select (select usrname from trueguide.tusertbl u where u.usrid=tdotbl.hmusrid)" + REGULAR, hid(), glbObj.sysDate);
        glbObj.aro_hmusrname_lst = get_list("1");
    }

    // ---- staff for an order ----

    public void get_cheffs() throws IOException {
        // Only staff at level '2' are selected, ordered by staffid.
        get_generic_ex("select staffid,usrid from trueguide.tstafftbl where hid=? and lvl='2' order by staffid", hid());
        glbObj.chid_lst = get_list("1");
        glbObj.ch_usrid_lst = get_list("2");
    }

    public void get_cheff_details_from_usrid() throws IOException {
        // This uses the same filter and order as get_cheffs, but the inner join drops staff with
        // no tusertbl row, which would shift ch_username out of line with chid_lst.
        get_generic_ex("select usrname from trueguide.tstafftbl s,trueguide.tusertbl u where s.hid=? and lvl='2' and s.usrid=u.usrid order by staffid", hid());
        glbObj.ch_username = get_list("1");
    }

    public void get_dboys() throws IOException {
        get_generic_ex("select dbid,usrid from trueguide.tdboytbl where hid=? order by dbid", hid());
        glbObj.dbid_lst = get_list("1");
        glbObj.db_usrid_lst = get_list("2");
    }

    public void get_db_details_from_usrid() throws IOException {
        // The same holds for delivery boys: this lines up with get_dboys by dbid only when every
        // usrid has a user row.
        get_generic_ex("select usrname from trueguide.tdboytbl d,trueguide.tusertbl u where d.hid=? and d.usrid=u.usrid order by dbid", hid());
        glbObj.db_username = get_list("1");
    }

    public void get_delivery_ordered_items() throws IOException {
        // sel_doid must parse as an integer. get_item_details uses the same doid and doitemid
        // order, so both sets of lists line up by index.
        get_generic_ex("select doitemid,pkgid from trueguide.tdoitemtbl where doid=? order by doitemid", Integer.parseInt(glbObj.sel_doid));
        glbObj.do_itemid_lst = get_list("1");
        glbObj.do_pkgid_lst = get_list("2");
    }

    public void get_item_details() throws IOException {
        get_generic_ex("select itemname,itemcost,quantity,descrption from trueguide.tdoitemtbl where doid=? order by doitemid", Integer.parseInt(glbObj.sel_doid));
        glbObj.do_itemname = get_list("1");
        glbObj.do_itemcost = get_list("2");
        glbObj.do_quantity = get_list("3");
        glbObj.do_description = get_list("4");
    }

    /** Shows the message waiting in log as a Toast, once. */
    public class ErrorHandler {
        public void handleError(Context ctx) {
            // A message is shown only when one was queued. The flag is cleared either way, so a
            // later call does not show the same message again.
            if (log.toastBox)
                Toast.makeText(ctx, log.toastMsg, Toast.LENGTH_LONG).show();
            log.toastBox = false;
        }
    }

    /** The signed-in user and the SMS the app sends (the device's SmsManager sends it). */
    public static class LoginObj {
        public String mobno = "", rcv_passwd = "", userid = "", status = "", msg = "", cnt = "";

        public void send_sms() throws IOException {
            // cnt is the destination number and msg is the text; sending needs the SEND_SMS
            // permission.
            SmsManager.getDefault().sendTextMessage(cnt, null, msg, null, null);
        }
    }

    /** The device's position from its LocationManager. */
    public class Gps {
        public double latitude, longitude;

        private LocationManager manager() {
            // Looked up through this wrapper's application context on every call.
            return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        public boolean isGPSOn() {
            return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        public Location getLocation() {
            Location l = null;
            try {
                // This returns the last stored GPS fix, which may be null. Without location
                // permission, the SecurityException is printed and l stays null.
                l = manager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Without a fix the fields keep their previous values, which start at 0.0.
            if (l != null) {
                latitude = l.getLatitude();
                longitude = l.getLongitude();
            }
            return l;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
