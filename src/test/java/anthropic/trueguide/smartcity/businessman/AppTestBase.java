package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hotel_manager.HotelManagerLib;

/**
 * Drives the real screens under Robolectric against this machine's PostgreSQL, starting each test
 * from splash_screen on a freshly loaded schema, as a new process of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DB = System.getProperty("db.url", "jdbc:postgresql://localhost:5432/postgres");
    protected Activity current;
    protected HotelManagerLib hm;

    @Before
    public void loadSchema() throws Exception {
        sql(new String(Files.readAllBytes(new File("src/main/sql/trueguide.sql").toPath()), "UTF-8"));
    }

    /** Runs statements on the server directly (the test's own setup and checks). */
    public static String sql(String statements) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "postgres", ""); Statement st = c.createStatement()) {
            if (st.execute(statements)) {
                ResultSet rs = st.getResultSet();
                return rs.next() ? rs.getString(1) : null;
            }
            return null;
        }
    }

    /** A user with one approved business of the given vertical; returns the user's mobile number. */
    public static String userWithBusiness(String mobno, String pass, String hname, String vtype, String adm) throws Exception {
        String uid = sql("insert into trueguide.tusertbl(usrname,contactno,password,status,mobno,cityid) values ('Ravi','" + mobno + "','" + pass + "','1','" + mobno + "',1) returning usrid");
        String hid = sql("insert into trueguide.photeltbl(hname,vtype,cityid,city,status) values ('" + hname + "','" + vtype + "',1,'Belagavi','1') returning hid");
        sql("insert into trueguide.thmtbl(usrid,hid,vtype,status,adm) values (" + uid + "," + hid + ",'" + vtype + "','1','" + adm + "')");
        return hid;
    }

    /** Launches splash_screen as the launcher does and waits for Login. */
    protected Login start() {
        splash_screen.hm = null;
        current = Robolectric.buildActivity(splash_screen.class).setup().get();
        hm = splash_screen.hm;
        newProcess(hm);
        return next(Login.class);
    }

    /** Points every screen's shared library field at hm, as a fresh process of the app would have it. */
    static void newProcess(HotelManagerLib hm) {
        File dir = new File("target/classes/anthropic/trueguide/smartcity/businessman");
        for (String f : dir.list()) {
            if (!f.endsWith(".class") || f.contains("$"))
                continue;
            try {
                Class<?> c = Class.forName("anthropic.trueguide.smartcity.businessman." + f.replace(".class", ""));
                for (Field field : c.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == HotelManagerLib.class) {
                        field.setAccessible(true);
                        field.set(null, hm);
                    }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the AsyncTasks run until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("timed out");
    }

    protected static Intent nextIntent() {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for the screen the current one starts, checks it is cls and brings it up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        return (T) current;
    }

    /** Waits until a Toast shows, and returns its text. */
    protected static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast().toString();
        ShadowToast.reset();
        return text;
    }

    protected static void waitIdle() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    protected void type(int id, String text) {
        EditText e = current.findViewById(id);
        assertNotNull(e);
        e.setText(text);
    }

    protected void click(int id) {
        current.findViewById(id).performClick();
    }

    protected void select(int spinnerId, int position) {
        ((android.widget.Spinner) current.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The component of the next screen started, or the action of an intent that names none. */
    protected static String started() {
        Intent i = nextIntent();
        return i.getComponent() != null ? i.getComponent().getShortClassName().replaceFirst("^\\.", "") : i.getAction();
    }

    /** Taps row i of a list, as a user would. */
    protected void tapRow(int listId, int i) {
        android.widget.ListView lv = current.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** What row i of a list shows. */
    protected String row(int listId, int i) {
        android.widget.ListView lv = current.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        return describe(lv.getAdapter().getView(i, null, lv)).trim();
    }

    protected int rows(int listId) {
        android.widget.ListView lv = current.findViewById(listId);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** Picks entry i of the dialog list that is showing. */
    protected static void choose(int i) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.widget.ListView lv = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** The view of row i of a RecyclerView, once it is laid out. */
    protected View card(int recyclerId, int i) {
        androidx.recyclerview.widget.RecyclerView rv = current.findViewById(recyclerId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected int cards(int recyclerId) {
        androidx.recyclerview.widget.RecyclerView rv = current.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Picks business i in the screen's business selector. */
    protected void pick(int i) {
        click(R.id.imgdrop);
        choose(i);
    }

    /** Taps a date field and sets the date in the picker it opens. */
    protected void pickDate(int id, java.time.LocalDate date) {
        click(id);
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    /** What a screen shows: the text, hints and descriptions of its visible views, one per line. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE)
            return "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() == null ? "" : "[" + t.getHint() + "]");
            if (!s.isEmpty())
                sb.append(s).append('\n');
        } else if (v.getContentDescription() != null)
            sb.append("<").append(v.getContentDescription()).append(">\n");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(describe(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Logs in through the Login screen. */
    protected void login(String mobno, String pass) {
        type(R.id.loginmobno, mobno);
        type(R.id.loginpass, pass);
        click(R.id.loginbtn);
    }
}
