/*
 * Checks the database-backed utilities against the data source the booted web app defines. One
 * WebApp is started for the class, and a JdbcTemplate over its dataSource bean reads back what
 * LoggingUtil and APLogUtil write, seeds ERRORMSG for CommonMessageUtil and shares the COMMON_SEQ
 * sequence with SpringIncrementer. All tests share that one database. The row counts hold because
 * MMACCESSLG is written only in the first test and APLOG only in the second.
 * APLogUtil.getLogString builds before and after images and a field list from LabelValueBean
 * lists, and the log methods report success as 0 and refusal as a non-zero code.
 */
package tw.gov.sollania.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.struts.util.LabelValueBean;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.message.CommonMessageUtil;
import tw.gov.sollania.common.model.bo.APLog;
import tw.gov.sollania.common.util.SpringIncrementer;

public class DatabaseTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static, so every test method shares the one database opened in start().
     */
    private static JdbcTemplate db;

    @BeforeClass
    public static void start() throws Exception {
        WebApp app = new WebApp(tmp.getRoot());
        db = new JdbcTemplate((DataSource) app.context.getBean("dataSource"));
    }

    /**
     * One LabelValueBean per value, labelled 欄位1, 欄位2 and so on; the labels come back as the
     * logged field list.
     */
    private static ArrayList columns(String[] values) {
        ArrayList columns = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            columns.add(new LabelValueBean("欄位" + (i + 1), values[i]));
        }
        return columns;
    }

    @Test
    public void loggingUtilWritesAnAccessRow() {
        // 0 means the access row was written.
        assertEquals(0, LoggingUtil.log("093040412050900", "S1001", "A123456789", "D01", "T01", "127.0.0.1", "Q",
                "U01", "9304", "A100000001", "王小明", "P1", "AP01", "EV01", "0930101", "SCR01", "Y", "1"));
        Map row = db.queryForMap("select * from MMACCESSLG");
        assertEquals("S1001", row.get("APNAME"));
        assertEquals("王小明", row.get("PROPOSER"));
        assertEquals("1", row.get("ACCTYPE"));

        // Too long a value in the 17th argument makes log return 1 and write nothing, so the count
        // stays at 1.
        assertEquals(1, LoggingUtil.log("093040412050900", "S1001", "A123456789", "D01", "T01", "127.0.0.1", "Q",
                "U01", "9304", "A100000001", "王小明", "P1", "AP01", "EV01", "0930101", "SCR01", "far too long", "1"));
        assertEquals(1, db.queryForObject("select count(*) from MMACCESSLG", Integer.class).intValue());
    }

    @Test
    public void apLogUtilBuildsImagesAndWritesThem() {
        // For an insert the before image is empty slots only, three columns giving ",,". In the
        // after image a null becomes an empty slot: "A,,C".
        HashMap insert = APLogUtil.getLogString(columns(new String[] {"A", null, "C"}), "I");
        assertEquals(",,", insert.get("befimg"));
        assertEquals("A,,C", insert.get("aftimg"));
        assertEquals("欄位1,欄位2,欄位3", insert.get("logfiled"));
        // The string "null" is treated like a null; for a delete the after image is all empty
        // slots.
        HashMap delete = APLogUtil.getLogString(columns(new String[] {"A", "null"}), "D");
        assertEquals("A,", delete.get("befimg"));
        assertEquals(",", delete.get("aftimg"));
        // An update keeps only the columns whose values differ. Column 2 (B to X) is kept, while
        // column 3 ("" against "null") counts as equal and is dropped.
        HashMap update = APLogUtil.getLogString(columns(new String[] {"A", "B", ""}), columns(new String[] {"A", "X", "null"}), "U");
        assertEquals("B", update.get("befimg"));
        assertEquals("X", update.get("aftimg"));
        assertEquals("欄位2", update.get("logfiled"));
        HashMap unchanged = APLogUtil.getLogString(columns(new String[] {"A"}), columns(new String[] {"A"}), "U");
        assertEquals("", unchanged.get("aftimg"));
        // Lists of different lengths give an empty map.
        assertEquals(0, APLogUtil.getLogString(columns(new String[] {"A", "B"}), columns(new String[] {"A"}), "U").size());

        APLog aplog = new APLog();
        aplog.setTablename("PERSON");
        aplog.setPkfield("ID=1");
        aplog.setChgcod("U");
        aplog.setField((String) update.get("logfiled"));
        aplog.setBefimg((String) update.get("befimg"));
        aplog.setAftimg((String) update.get("aftimg"));
        assertEquals(0, APLogUtil.log(aplog));
        Map row = db.queryForMap("select * from APLOG");
        assertEquals("X", row.get("AFTIMG"));
        // CHGTIME was never set on the bean but is filled in the row.
        assertNotNull(row.get("CHGTIME"));

        aplog.setBefimg((String) unchanged.get("befimg"));
        aplog.setAftimg((String) unchanged.get("aftimg"));
        // An update with nothing changed returns 2. An insert code or a null code with these
        // images returns 1. None of them adds a row, so the count stays at 1.
        assertEquals(2, APLogUtil.log(aplog));
        aplog.setChgcod("I");
        assertEquals(1, APLogUtil.log(aplog));
        aplog.setChgcod(null);
        assertEquals(1, APLogUtil.log(aplog));
        assertEquals(1, db.queryForObject("select count(*) from APLOG", Integer.class).intValue());
    }

    @Test
    public void commonMessageUtilReadsErrorMessages() {
        // The row is inserted first so the lookup has a message to find.
        db.update("insert into ERRORMSG (errorcode, errormemo) values (?, ?)", new Object[] {"E001", "查無資料"});
        assertEquals("查無資料", CommonMessageUtil.get("E001"));
        // An unknown code gives a message string, ending in a space, rather than an exception.
        assertEquals("errorcode 'E999' 找不到對應錯誤訊息! ", CommonMessageUtil.get("E999"));
    }

    @Test
    public void springIncrementerTakesNumbersFromTheSequence() {
        // The int, long and String variants draw from the same sequence, so three calls yield
        // consecutive numbers.
        int first = SpringIncrementer.nextIntValue("COMMON_SEQ");
        assertEquals(first + 1, SpringIncrementer.nextLongValue("COMMON_SEQ"));
        assertEquals(String.valueOf(first + 2), SpringIncrementer.nextStringValue("COMMON_SEQ"));
        try {
            // An unknown sequence name surfaces as Spring's DataAccessException.
            SpringIncrementer.nextIntValue("NO_SUCH_SEQ");
            fail();
        } catch (DataAccessException e) {
            // no such sequence
        }
    }
}
