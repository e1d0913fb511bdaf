/*
 * A plain data holder shared by the screens and the query library. Each query method overwrites
 * genMap with its result and copies columns into the named lists, while screens fill the selection
 * strings that later queries read as parameters. Fields start empty ("" or an empty list) or at
 * Java's zero defaults, so a screen that reads a list before any query sees size zero. Lists
 * filled from one query share an index: element i of each is the same row.
 */
package hotel_manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The state the screens share: the signed-in user, the chosen business and the lists of the last queries. */
public class HotelManagerGlobal {
    /**
     * These two are static, so every instance shares them rather than holding its own.
     */
    public static String screen = "", uid = "";
    /** Columns of the last select, as lists of Strings under "1", "2", ... */
    public Map<String, List> genMap = new HashMap<>();
    /**
     * tlvStr2 holds the SQL text that the one-argument get_generic_ex runs.
     */
    public String tlvStr2 = "", status = "", userid = "", vtype_cur = "";

    /**
     * Query methods mostly replace these lists rather than fill them: they assign a column list
     * from genMap to the field, so a missing column leaves null in place of the initial empty
     * list. Several groups come from separate queries with the same filter and order, such as the
     * assigned-order lists ordered by doid, and their indexes line up only while the rows don't
     * change between those queries. Some pairs are assigned the same list object, for example
     * doid_lst and adoid_lst, so a change made through one shows through the other.
     */
    public List mng_itemname = new ArrayList(), mng_itemcost = new ArrayList(), mng_daystat = new ArrayList(),
            blockid_lst = new ArrayList(), blockdesc_lst = new ArrayList(), hm_usrid_lst = new ArrayList(),
            w_usrid_lst = new ArrayList(), accntname_lst = new ArrayList(), acctype_cur_lst = new ArrayList(),
            acnt_desc_lst = new ArrayList(), acnt_lst = new ArrayList(), adm_lst = new ArrayList(),
            ado_cheff_lst = new ArrayList(), ado_chid_lst = new ArrayList(), ado_cost_lst = new ArrayList(),
            ado_db_lst = new ArrayList(), ado_fname_lst = new ArrayList(), adoid_lst = new ArrayList(),
            app_hid = new ArrayList(), aro_blockdesc_lst = new ArrayList(),
            aro_chusrname_lst = new ArrayList(), aro_hmusrname_lst = new ArrayList(),
            aro_rocost_lst = new ArrayList(), aro_status_lst = new ArrayList(),
            aro_tableno_lst = new ArrayList(), aro_token_lst = new ArrayList(),
            aro_wusrname_lst = new ArrayList(), aroid_lst = new ArrayList(),
            att_allotedtime_lst = new ArrayList(), att_dob_lst = new ArrayList(),
            att_gender_lst = new ArrayList(), att_hospid_lst = new ArrayList(),
            att_name_lst = new ArrayList(), att_phone_lst = new ArrayList(),
            att_requesttime_lst = new ArrayList(), att_routine_lst = new ArrayList(),
            att_userid_lst = new ArrayList(), att_visitdate_lst = new ArrayList(),
            beneficiary_lst = new ArrayList(), businessname_lst = new ArrayList(),
            businesstype_lst = new ArrayList(), cat_count = new ArrayList(),
            cat_itemcost_lst_all = new ArrayList(), cat_itemid_lst_all = new ArrayList(),
            cat_itemname_lst_all = new ArrayList(), categoryids = new ArrayList(),
            categoryids_count = new ArrayList(), catid_lst_ex = new ArrayList(),
            ch_username = new ArrayList(), ch_usrid_lst = new ArrayList(), chid_lst = new ArrayList(),
            city_id = new ArrayList(), contact_lst = new ArrayList(), count_appoint_lst = new ArrayList(),
            count_followup_lst = new ArrayList(), count_newpatient_lst = new ArrayList(),
            darea_lst = new ArrayList(), date = new ArrayList(), db_delivery_lst = new ArrayList(),
            db_pickup_lst = new ArrayList(), db_status_lst = new ArrayList(), db_username = new ArrayList(),
            db_usrid_lst = new ArrayList(), dbid = new ArrayList(), dbid_lst = new ArrayList(),
            dbid_m = new ArrayList(), dbname = new ArrayList(), dbname_m = new ArrayList(),
            dbusrid_m = new ArrayList(), delivery_area_lst = new ArrayList(), dhno_lst = new ArrayList(),
            dlandmark_lst = new ArrayList(), do_city_lst = new ArrayList(), do_description = new ArrayList(),
            do_fid_lst = new ArrayList(), do_hid_lst = new ArrayList(), do_itemcost = new ArrayList(),
            do_itemid_lst = new ArrayList(), do_itemname = new ArrayList(), do_lat_lst = new ArrayList(),
            do_lg_lst = new ArrayList(), do_pkgid_lst = new ArrayList(), do_quantity = new ArrayList(),
            docost_lst = new ArrayList(), doctorname = new ArrayList(), dodate_lst = new ArrayList(),
            doid_lst = new ArrayList(), dossage = new ArrayList(), dstreet_lst = new ArrayList(),
            emailtxt_lst = new ArrayList(), exist_category_lst = new ArrayList(),
            exist_categoryids_lst = new ArrayList(), exist_itemid_lst = new ArrayList(),
            farea_lst = new ArrayList(), fcity_lst = new ArrayList(), flandmark_lst = new ArrayList(),
            fmobno_lst = new ArrayList(), fstreet_lst = new ArrayList(), fusrname_lst = new ArrayList(),
            hid_lst = new ArrayList(), hid_lst2 = new ArrayList(), hid_lst_ex = new ArrayList(),
            hmid_lst = new ArrayList(), hmstatus_lst = new ArrayList(), hname_lst = new ArrayList(),
            hname_lst2 = new ArrayList(), hname_lst_ex = new ArrayList(), hotel_name_lst = new ArrayList(),
            ifsccode_lst = new ArrayList(), itemid_lst = new ArrayList(), landmark_lst2 = new ArrayList(),
            medicine = new ArrayList(), mng_itemid = new ArrayList(), name_lst = new ArrayList(),
            o_itemcost = new ArrayList(), o_itemids = new ArrayList(), o_itemname = new ArrayList(),
            o_itotcost = new ArrayList(), o_pkg_desc = new ArrayList(), o_pkgids = new ArrayList(),
            o_pkgids_bind_itmid = new ArrayList(), o_quantitity = new ArrayList(), o_stat = new ArrayList(),
            opay_lst = new ArrayList(), patientid_lst = new ArrayList(), pkg_desc_lst = new ArrayList(),
            pkg_itmcost_lst = new ArrayList(), pkg_stat_lst = new ArrayList(), pkgid_lst = new ArrayList(),
            prepop_category_lst = new ArrayList(), prepop_categoryids_lst = new ArrayList(),
            prepop_item_lst = new ArrayList(), prepop_itemid_lst = new ArrayList(), status_lst = new ArrayList(), usrid_lst = new ArrayList(),
            vtype_lst = new ArrayList(), vtype_lst2 = new ArrayList();

    /**
     * Single-value state. hid is the selected business: empty means none, otherwise it must be a
     * decimal integer. Fields ending in _cur and the sel_ and selected_ fields each hold one
     * chosen value, and several are parsed with Integer.parseInt before use, so they must hold
     * digits. Once set_system_date_and_time runs, sysDate holds the date in yyyy-MM-dd form.
     * centername becomes the title of written reports, and key, pass and usage are loaded from
     * string resources by Set_ModuleIDAndRoleID.
     */
    public String Paidamt = "", To_date1 = "", accntname = "", acctype_cur = "", acnt = "", acnt_desc = "",
            adm_cur = "", amountpaid_glb = "", assigned_cheff = "", assigned_dboy = "", beneficiary = "",
            businessname = "", businesstype = "", cat_itemcost_lst_cur = "", cat_itemid_lst_cur = "",
            cat_itemname_lst_cur = "", cat_itemrating_lst_cur = "", cate_pkgid_lst_cur = "", centername = "",
            city = "", cityid = "", contactno = "", dbid_cur = "", del_chrg_cur = "", do_city_lst_cur = "",
            do_lat_lst_cur = "", do_lg_lst_cur = "", dodate = "", doid = "", dotime = "", emailtxt = "",
            farea1_lst_cur = "", fchef_lst_cur = "", fcost_lst_cur = "", fdboy_lst_cur = "", feature = "",
            fees = "", flmarkk_lst_cur = "", fmobno_lst_cur = "", from_date1 = "", from_reports = "",
            fstreet_lst_cur = "", fsts_lst_cur = "", fusrname_lst_cur = "", hid = "", hmid = "",
            hmid_cur = "", hmstatus = "", hname = "", holidays = "", ifsccode = "", item_count_cat = "",
            item_stat = "", itr_do_itemid = "", key = "", main_date_cur = "", meet_date = "",
            menu_category = "", menu_catid_cur = "", mobileno_glb = "", my_lat = "", my_long = "",
            name_glb = "", new_followup_date = "", o_itotcost_cur = "", o_quantitity_cur = "", opay_cur = "",
            pass = "", patient_hospid_cur = "", patientid_cur = "", prepop_category_lst_cur = "",
            prepop_categoryids_lst_cur = "", reg_city = "", reg_cityid = "", seatno_glb = "",
            sel_categoryid = "", sel_ch_usrid = "", sel_db_usrid = "", sel_doid = "", sel_mng_itemid = "",
            selected_categoryid = "", selected_chid = "", selected_dbid = "", selected_docost = "",
            selected_doid = "", selected_fid = "", selected_fusrid = "", sysDate = "", tableno_glb = "",
            to_reports = "", usage = "", username = "", usrid = "", usrname1 = "", vertype = "",
            visitdatecur = "";

    /**
     * Counters and positions, which start at zero by Java's defaults.
     */
    public int h_pos, position, srch_flag, tot_items, vtype_car, vtype_var;

    /**
     * Flags, which start false by default.
     */
    public boolean changes, display_all, new_reg, otp_for_password;

    /**
     * Amounts, which start at 0.0 by default.
     */
    public double amt, old_rem, pamt;

    /**
     * A float, so it keeps fewer significant digits than the double amounts above.
     */
    public float tot_cost;
}
