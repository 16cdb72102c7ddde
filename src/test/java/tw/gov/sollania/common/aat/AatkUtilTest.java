/*
 * Round-trips query fields through AatkUtil. The tests send a list of AatData, read the AAData
 * reply field by field as raw bytes and as decoded text, and expect a failure to come back as an
 * IOException. Raw bytes show the host-side codes: each Chinese character as two 7-bit bytes, with
 * Chinese runs inside mixed fields wrapped in control pairs. A field that cannot be converted
 * fails with an error-code message, and a null transaction id is rejected with a message naming
 * it. setUp must point UserSessionUtil at the webapp folder before initAatk, and every test ends
 * with termAatk.
 */
package tw.gov.sollania.common.aat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nec.jp.iPX.common.AAData;

import tw.gov.sollania.common.util.UserSessionUtil;

public class AatkUtilTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own AatkUtil,
     * started in setUp and stopped in tearDown.
     */
    private AatkUtil aatk = new AatkUtil();

    @Before
    public void setUp() {
        UserSessionUtil.setRootDirPath("src/main/webapp");
        // initAatk reports success as true; the test stops here if start-up failed.
        assertTrue(aatk.initAatk());
    }

    @After
    public void tearDown() {
        aatk.termAatk();
    }

    @Test
    public void aQueryComesBackAsTheTextThatWasSent() throws Exception {
        List list = new ArrayList();
        list.add(new AatData("USERID", 0, AatType.SINGLE_BYTE, "A123456789"));
        list.add(new AatData("NAME", 0, AatType.DOUBLE_BYTE, "王小明"));
        list.add(new AatData("ADDR", 0, AatType.MIXED_BYTE, "台北市No.1號3F"));
        list.add(new AatData("ITEM", 0, AatType.MIXED_BYTE, "A中B"));
        // Two fields share the name ITEM and are told apart by index 0 and 1; the reply is read
        // back with the same indexes.
        list.add(new AatData("ITEM", 1, AatType.MIXED_BYTE, "甲乙丙"));

        // The last argument is the transaction id; the rejection test passes null there.
        AAData reply = aatk.getResultACOSQuery(list, "user01", "REQ01", "REP01", "TX01");

        // the host received ACOS codes: CNS 11643 plane 1, bracketed by 0x1a 0x70 / 0x1a 0x71 in mixed fields
        byte[] euc = "王".getBytes("x-EUC-TW");
        assertArrayEquals(new byte[] {(byte) (euc[0] - 0x80), (byte) (euc[1] - 0x80)},
                subArray(reply.readBytes("NAME"), 0, 2));
        byte[] item = reply.readBytes("ITEM", 0);
        // 8 bytes = 'A' (1) + 0x1a 0x70 (2) + 中 (2) + 0x1a 0x71 (2) + 'B' (1), so 中 sits at bytes
        // 3 and 4, between the two control pairs.
        assertEquals(8, item.length);
        assertArrayEquals(new byte[] {'A', 0x1a, 0x70}, subArray(item, 0, 3));
        assertArrayEquals(new byte[] {0x1a, 0x71, 'B'}, subArray(item, 5, 8));

        // Reading each field back with its type decodes the host bytes, and the text equals what
        // was sent.
        assertEquals("A123456789", aatk.getResultACOSData(reply, "USERID", AatType.SINGLE_BYTE));
        assertEquals("王小明", aatk.getResultACOSData(reply, "NAME", AatType.DOUBLE_BYTE));
        assertEquals("台北市No.1號3F", aatk.getResultACOSData(reply, "ADDR", AatType.MIXED_BYTE));
        assertEquals("A中B", aatk.getResultACOSData(reply, "ITEM", AatType.MIXED_BYTE, 0));
        assertEquals("甲乙丙", aatk.getResultACOSData(reply, "ITEM", AatType.MIXED_BYTE, 1));
    }

    @Test
    public void asciiInADoubleByteFieldGoesFullWidthAndAFieldThatCannotBeConvertedIsRefused() throws Exception {
        List list = new ArrayList();
        list.add(new AatData("NAME", 0, AatType.DOUBLE_BYTE, "王A1"));
        AAData reply = aatk.getResultACOSQuery(list, "user01", "REQ01", "REP01", "TX01");
        // The ASCII "A1" in a double-byte field comes back as full-width Ａ１, not as sent.
        assertEquals("王Ａ１", aatk.getResultACOSData(reply, "NAME", AatType.DOUBLE_BYTE));

        list.clear();
        // A Chinese character has no single-byte form, so the query is refused and the IOException
        // message is the error code alone.
        list.add(new AatData("USERID", 0, AatType.SINGLE_BYTE, "王"));
        try {
            aatk.getResultACOSQuery(list, "user01", "REQ01", "REP01", "TX01");
            fail();
        } catch (IOException e) {
            assertEquals("whe00003", e.getMessage());
        }
    }

    @Test
    public void aRejectedTransactionThrowsNamingIt() throws Exception {
        List list = new ArrayList();
        list.add(new AatData("USERID", 0, AatType.SINGLE_BYTE, "A123456789"));
        try {
            aatk.getResultACOSQuery(list, "user01", "REQ01", "REP01", null);
            fail();
        } catch (IOException e) {
            // Only the start of the message is fixed; text after the result code 101 is not
            // checked.
            assertTrue(e.getMessage().startsWith("transaction reject[transactionId]null\n[result]101"));
        }
    }

    private static byte[] subArray(byte[] bytes, int from, int to) {
        // Copies the half-open range from..to-1; a to past the array's end throws.
        byte[] part = new byte[to - from];
        System.arraycopy(bytes, from, part, 0, part.length);
        return part;
    }
}
