/*
 * Tests kprint's Xprint, which lays out a report template on a dot grid and writes a printer file
 * of escape sequences, plus an XML control file when control settings are given. Millimetre
 * positions convert at 11.811 dots per mm, so 10 mm is 118 dots and 20 mm is 236, and each line of
 * 3 mm text advances 36 dots. addFlow returns the millimetre position below its last line. Pages
 * end with a form feed, so splitting the file leaves an empty final piece.
 */
package tw.gov.sollania.kprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XprintTest {

    private static final String ESC = "\u001b";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Map props;

    @Before
    public void setUp() throws Exception {
        props = new HashMap();
        // Templates come from the folder of the sample.rpt resource, and output goes to the
        // temporary folder.
        props.put("rpt.file.position", new File(getClass().getResource("/kprint/sample.rpt").toURI()).getParent());
        props.put("output.file.position", tmp.getRoot().getPath());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    @Test
    public void writesThePrinterFileAndTheControlFile() throws Exception {
        Map control = new HashMap();
        control.put("report.no", "R001");
        control.put("report.name", "名冊");
        control.put("printer.name", "P1");
        control.put("printer.operate.option", "batch");
        control.put("print.date", "20261217 10:00");
        control.put("print.copies", "2");
        control.put("department", "D01");
        control.put("user.id", "A123456789");
        control.put("job.no", "J9");
        control.put("area", "TEST");

        Xprint xp = new Xprint(props, "sample.rpt", control);
        xp.newPage();
        xp.adde("NAME", "王小明", 0, 0);
        xp.addBarCodee("CODE", "A123", 0, 0);
        xp.addBarCode25e("CODE", "0123", 0, 5);
        xp.addLine(Xprint.LINE_STYLE_SOLID, 1, 10, 100, 200, 100);
        // 40 letters of 20 dots each fit easily within 180 mm, so there is one line: 20 + 36 /
        // 11.811 = 23.05 mm.
        assertEquals(23.05, xp.addFlow("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMN", 3, 10, 20, 180, 270, 10), 0.01);
        xp.newPage();
        xp.adde("NAME", "李大華", 0, 0);
        xp.endFile();

        String prn = read(xp.getPrnFileName());
        assertTrue(prn.startsWith(ESC + "\\8" + ESC + "z0" + ESC + "j00004" + ESC + "j10004"));
        // The -1 limit keeps the empty piece after the final form feed.
        String[] pages = prn.split("\f", -1);
        assertEquals(3, pages.length);
        for (int i = 0; i < 2; i++) {
            // template lines and label on every page
            assertTrue(pages[i].contains(ESC + "<05011801182362" + "0118"));
            assertTrue(pages[i].contains(ESC + "<12011802362362" + "0236"));
            assertTrue(pages[i].contains(ESC + "b02360354" + ESC + "z0" + ESC + "j00004" + ESC + "j10004" + "報表標題" + ESC + "X"));
        }
        assertTrue(pages[0].contains(ESC + "b02360590" + ESC + "z0" + ESC + "j00004" + ESC + "j10004" + "王小明"));
        assertTrue(pages[0].contains(ESC + "b02360944" + ESC + "PC*A123*"));
        assertTrue(pages[0].contains(ESC + "b02361003" + ESC + "PB0123z"));
        assertTrue(pages[0].contains(ESC + "<02011811812362" + "1181"));
        assertTrue(pages[0].contains("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMN" + ESC + "X"));
        // Each newPage starts a clean page, so the second page holds only its own data.
        assertTrue(pages[1].contains("李大華") && !pages[1].contains("王小明"));
        assertEquals("", pages[2]);

        String xml = read(xp.getControlFileName());
        assertTrue(xp.getControlFileName().startsWith("R001"));
        // PageCNT 2 matches the two newPage calls, and each control value lands in its own
        // element.
        assertTrue(xml.contains("<DefaultPrinterName>P1</DefaultPrinterName>\r\n<Option>batch</Option>\r\n"
                + "<PrintTime>20261217 10:00</PrintTime>\r\n<CopyNo>2</CopyNo>\r\n<Department>D01</Department>\r\n"
                + "<UserID>A123456789</UserID>\r\n<ReportName>名冊</ReportName>\r\n<JobNO>J9</JobNO>\r\n"
                + "<PageCNT>2</PageCNT>\r\n<Area>TEST</Area>\r\n<FormNO>R001</FormNO>"));
    }

    @Test
    public void addFlowWrapsAtMaxWidthAndResumesANewPageAtOffset() throws Exception {
        Xprint xp = new Xprint(props, "sample.rpt");
        xp.newPage();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 100; i++) {
            text.append((char) ('A' + i % 26));
        }
        // 3 mm letters take 20 dots each, so 29 fit in 50 mm; four lines of 36 dots reach past 30 mm
        double next = xp.addFlow(text.toString(), 3, 10, 20, 50, 30, 10, 5);
        xp.endFile();

        String[] pages = read(xp.getPrnFileName()).split("\f", -1);
        assertEquals(3, pages.length);
        // The first line starts at 0118, 0236 (10 mm, 20 mm); the next two sit 36 dots lower each
        // time at x 0177, which is 59 dots, or 5 mm, further right.
        assertTrue(pages[0].contains(ESC + "b01180236" + ESC + "z1" + ESC + "j00004" + ESC + "j10004" + text.substring(0, 29) + ESC + "X"));
        assertTrue(pages[0].contains(ESC + "b01770272"));
        assertTrue(pages[0].contains(ESC + "b01770308"));
        // the fourth line goes to a new page, at the 10 mm offset, indented by 5 mm
        assertTrue(pages[1].contains(ESC + "b01770118"));
        // On the new page the one remaining line goes at the 10 mm offset, so next is 10 + 36 /
        // 11.811 = 13.05 mm.
        assertEquals((118.11 + 36) / 11.811, next, 0.01);
    }

    @Test
    public void placesWrappedBlockTextOnceOffsetAndWithinItsHeight() throws Exception {
        // This setting moves y down by 10 dots: NAME at 50 mm is at 0590 without it and at 0600
        // with it.
        props.put("xprint.minor.data.offset.y", "10");
        Xprint xp = new Xprint(props, "sample.rpt");
        xp.newPage();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            text.append('王');
        }
        // NAME aligns 0 at 50 mm; NOTE aligns 1 at 110 mm with room for one line
        xp.adde("NAME", text.toString(), 0, 0);
        xp.adde("NOTE", text.toString(), 0, 0);
        xp.endFile();

        String page = read(xp.getPrnFileName()).split("\f")[0];
        assertTrue(page.contains(ESC + "b02360600"));
        // NOTE at 110 mm is 1299 dots, and adding 10 gives 1309.
        assertTrue(page.contains(ESC + "b02361309"));
    }

    @Test
    public void addFlowGoesOnAfterANewlineWithoutABlankLine() throws Exception {
        Xprint xp = new Xprint(props, "sample.rpt");
        xp.newPage();
        double next = xp.addFlow("ABC\nDEF", 3, 10, 20, 180, 270, 10);
        double after = xp.addFlow("AB\r\nCD", 3, 10, next, 180, 270, 10);
        xp.endFile();

        String page = read(xp.getPrnFileName()).split("\f")[0];
        String font = ESC + "z1" + ESC + "j00004" + ESC + "j10004";
        // The newline ends the first line without adding a blank one, so DEF sits at 236 + 36 =
        // 272.
        assertTrue(page.contains(ESC + "b01180272" + font + "DEF" + ESC + "X"));
        assertTrue(page.contains(ESC + "b01180344" + font + "CD" + ESC + "X"));
        // Two lines give 20 + 72 / 11.811 mm; the second call starts there and adds two more,
        // treating CR LF as a single break.
        assertEquals(20 + 72 / 11.811, next, 0.01);
        assertEquals(next + 72 / 11.811, after, 0.01);
    }

    @Test
    public void reportsItsErrors() throws Exception {
        Xprint xp = new Xprint(props, "sample.rpt");
        try {
            // An unknown label fails, and the message names the label.
            xp.adde("NOSUCH", "data", 0, 0);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("[label=NOSUCH]"));
        }
        xp.close();

        Map control = new HashMap();
        control.put("printer.operate.option", "batch");
        xp = new Xprint(props, "sample.rpt", control);
        xp.newPage();
        // endFile rejects control settings that lack print.date.
        try {
            xp.endFile();
            fail();
        } catch (XprintException e) {
            assertTrue(e.getMessage().contains("no given print date"));
        }

        // a second report in the same minute keeps the first one's files
        control.put("report.no", "R002");
        // Two Xprint instances created one after the other get different printer file names.
        String first = new Xprint(props, "sample.rpt", control).getPrnFileName();
        assertFalse(first.equals(new Xprint(props, "sample.rpt", control).getPrnFileName()));

        // a control file that could not be written in full is an error
        Map setting = new HashMap();
        setting.put("output.file.position", "/dev");
        try {
            new KpControlFile(setting).generateControlFile("full");
            fail();
        } catch (KpException e) {
            // expected
        }

        // sample.rpt without the folder setting, missing.rpt and empty.rpt each make the
        // constructor throw XprintException.
        for (int i = 0; i < 3; i++) {
            Map bad = new HashMap(props);
            String rpt = new String[] {"sample.rpt", "missing.rpt", "empty.rpt"}[i];
            if (i == 0) {
                bad.remove("rpt.file.position");
            }
            try {
                new Xprint(bad, rpt);
                fail(rpt);
            } catch (XprintException e) {
                // expected
            }
        }
    }
}
