/*
 * Checks the data-access contract the screens use, through the hm object the app builds at start.
 * A select returns each column as a list of strings, keyed by column position from "1", with SQL
 * null shown as "None". Inserts return the value of a returning clause. log.error_code reports the
 * outcome, and each case is asserted: 0 success, 2 no rows, 9 duplicate key, 1 other SQL error,
 * 101 unreachable server.
 */
package anthropic.trueguide.smartcity.businessman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The library's contract that every screen relies on, through the object the app itself builds. */
public class LibraryTest extends AppTestBase {

    @Test
    public void selectGivesColumnsAsStringListsAndNullAsNone() {
        start();
        // Here the query is taken from tlvStr2 rather than from the argument.
        hm.glbObj.tlvStr2 = "select cityid,cityname,null from trueguide.pdscitytbl order by cityid";
        hm.get_generic_ex("");
        assertEquals(0, hm.log.error_code);
        // genMap holds column 1 as the list of all three ids, in row order.
        assertEquals(Arrays.asList("1", "2", "3"), hm.glbObj.genMap.get("1"));
        assertEquals("Belagavi", hm.get_list("2").get(0));
        assertEquals("None", hm.get_list("3").get(2));

        // Values after the query are bound to its ? placeholders.
        hm.get_generic_ex("select cityname from trueguide.pdscitytbl where cityid=?", 2);
        assertEquals(Arrays.asList("Dharwad"), hm.get_list("1"));

        // No matching row gives code 2, and the column list comes back empty rather than missing.
        hm.get_generic_ex("select cityname from trueguide.pdscitytbl where cityid=?", 99);
        assertEquals(2, hm.log.error_code);
        assertTrue(hm.get_list("1").isEmpty());
    }

    @Test
    public void insertReturnsTheNewIdAndADuplicateKeyGives9() {
        start();
        // On a fresh schema the first user gets id 1, which the returning clause hands back as a
        // string.
        String id = hm.non_select("insert into trueguide.tusertbl(usrname,mobno) values ('A','9000000001') returning usrid");
        assertEquals(0, hm.log.error_code);
        assertEquals("1", id);
        assertEquals("2", hm.non_select("insert into trueguide.tusertbl(usrname,mobno) values (?,?) returning usrid", "B", "9000000002"));
        // The mobile number repeats the first user's, so the insert fails with code 9.
        hm.non_select("insert into trueguide.tusertbl(usrname,mobno) values (?,?)", "C", "9000000001");
        assertEquals(9, hm.log.error_code);
        hm.non_select("insert into trueguide.nosuchtbl values (1)");
        assertEquals(1, hm.log.error_code);
    }

    @Test
    public void anUnreachableServerGives101() {
        start();
        hm.log.disconnect_connection();
        // After the connection is closed, the next query has to reconnect to port 1, where nothing
        // listens, which gives code 101.
        hm.log.url = "jdbc:postgresql://localhost:1/postgres";
        hm.glbObj.tlvStr2 = "select 1";
        hm.get_generic_ex("");
        assertEquals(101, hm.log.error_code);
    }
}
