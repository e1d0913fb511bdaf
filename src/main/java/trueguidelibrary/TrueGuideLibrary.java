package trueguidelibrary;

import hotel_manager.HotelManagerGlobal;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection to the server (PostgreSQL over JDBC) and the state every screen reads after a
 * call: error_code (0 rows found, 2 no rows, 9 duplicate key, 101 server not reachable, 1 any other
 * SQL error), the message waiting to be shown and the notification badge.
 */
public class TrueGuideLibrary {
    public static int tgVer;

    public int error_code;
    public boolean toastBox;
    public String toastMsg = "";
    public String busyMsg = "";
    public boolean dont_disconnect;
    public String app_link = "";

    public boolean async_on, OnlineAsyncCheck;
    public int AsyncCount, async_cnt_old;
    /** The shared state: the badge counts the orders of its selected business. */
    public HotelManagerGlobal glbObj;

    public String url = "", user = "", password = "";
    private Connection conn;

    private synchronized Connection connection() throws SQLException {
        if (conn == null || conn.isClosed())
            conn = DriverManager.getConnection(url, user, password);
        return conn;
    }

    /** Opens the connection; error_code 101 when the server can't be reached. */
    public void connect() {
        try {
            connection();
            error_code = 0;
        } catch (SQLException e) {
            error_code = code(e);
        }
    }

    private static int code(SQLException e) {
        String state = e.getSQLState() == null ? "" : e.getSQLState();
        if (state.startsWith("08"))
            return 101;
        System.out.println("SQL error " + state + ": " + e.getMessage());
        if (state.equals("23505"))
            return 9;
        return 1;
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = connection().prepareStatement(sql);
        // a text value goes as an untyped literal, as in the screens' own SQL, so it fits date and number columns too
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String)
                st.setObject(i + 1, args[i], Types.OTHER);
            else
                st.setObject(i + 1, args[i]);
        }
        return st;
    }

    /**
     * Runs a select and returns each column as a list of Strings under "1", "2", ... (SQL NULL
     * is "None"); error_code 2 when it found no rows. A statement that gives no rows back counts
     * as done (0).
     */
    public synchronized Map<String, List> select(String sql, Object... args) {
        Map<String, List> map = new HashMap<>();
        try (PreparedStatement st = prepare(sql, args)) {
            if (!st.execute()) {
                error_code = 0;
                return map;
            }
            ResultSet rs = st.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            for (int c = 1; c <= md.getColumnCount(); c++)
                map.put(String.valueOf(c), new ArrayList<String>());
            int rows = 0;
            while (rs.next()) {
                rows++;
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    String v = rs.getString(c);
                    map.get(String.valueOf(c)).add(v == null ? "None" : v);
                }
            }
            error_code = rows == 0 ? 2 : 0;
        } catch (SQLException e) {
            error_code = code(e);
        }
        return map;
    }

    /** Runs an insert, update or delete; with "returning x" gives x back, else "". */
    public synchronized String update(String sql, Object... args) {
        try (PreparedStatement st = prepare(sql, args)) {
            String ret = "";
            if (st.execute()) {
                ResultSet rs = st.getResultSet();
                if (rs.next())
                    ret = rs.getString(1);
            }
            error_code = 0;
            return ret;
        } catch (SQLException e) {
            error_code = code(e);
            return "";
        }
    }

    /** Closes the connection unless a screen asked to keep it; the next call reconnects. */
    public synchronized void disconnect_connection() {
        if (dont_disconnect || conn == null)
            return;
        try {
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        conn = null;
    }

    /** Counts today's new delivery orders of the selected business into AsyncCount. */
    public synchronized void processAsync() {
        if (glbObj == null || glbObj.hid.isEmpty())
            return;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try (PreparedStatement st = prepare("select count(*) from trueguide.tdotbl where hid=? and dodate=? and status='0'",
                Integer.parseInt(glbObj.hid), today);
             ResultSet rs = st.executeQuery()) {
            if (rs.next())
                AsyncCount = rs.getInt(1);
        } catch (SQLException e) {
            System.out.println("processAsync: " + e.getMessage());
        }
    }

    private static final SecureRandom random = new SecureRandom();

    public static String getRandomNum(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static String getRandomString(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
