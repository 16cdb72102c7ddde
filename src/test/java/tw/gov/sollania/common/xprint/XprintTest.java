/*
 * Tests the Xprint writer, which copies each template file into the output once, then writes an
 * init line, the page commands in call order and finally the print settings. Templates are read as
 * MS950, and their lines come out ending in CRLF. A template that cannot be found fails the
 * constructor.
 */
package tw.gov.sollania.common.xprint;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XprintTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File template(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("MS950"));
        return f;
    }

    @Test
    public void writesEachTemplateOnceThenThePagesAndSettings() throws Exception {
        // The first template is named in the constructor, while b.dtd enters only through newPage.
        template("a.dtd", "LABEL_STRING 1\n標題\n");
        template("b.dtd", "BLOCK_INFO 1");
        File outDir = new File(tmp.getRoot(), "out");

        Xprint xp = new Xprint(tmp.getRoot().getPath(), outDir.getPath(), "a.dtd", "r.xp");
        xp.add("name", "王小明", 1, 2.5);
        xp.add("photo", "p.jpg", 1, 2, 30, 40);
        xp.addBarCode("code", "A123", 3, 4);
        xp.addBarCode25("code25", "0123", 3, 4, 20, 5);
        xp.addLine(Xprint.LINE_STYLE_DASH, 2, 0, 1, 10, 1);
        // Style 9 produces no /addline line in the expected output.
        xp.addLine(9, 2, 0, 1, 10, 1);
        xp.newPage("b.dtd");
        xp.newPage("a.dtd");
        xp.newPage();
        // A null value is written as an empty line between the two /add headers.
        xp.adde("name", null, 0, 0);
        xp.assignCopy(2);
        xp.assignPrinter("MPS4200");
        xp.assignWatermark(true);
        xp.assignPerforationSeal(false);
        xp.assignPagemethod(true);
        xp.assignPrinterTitle("複本");
        assertEquals(3, xp.getPageCount());
        xp.endFile();

        // The settings come out in alphabetical command order, not in the order of the assign
        // calls, and the perforation seal is written as /cfz.
        String expected = "/dtd a.dtd\r\nLABEL_STRING 1\r\n標題\r\n/dtd a.dtd\r\n"
                + "/dtd b.dtd\r\nBLOCK_INFO 1\r\n/dtd b.dtd\r\n"
                + "/init a.dtd 1\r\n"
                + "/add name 1.0 2.5\r\n王小明\r\n/add name 1.0 2.5\r\n"
                + "/addpicture photo p.jpg 1.0 2.0 30.0 40.0\r\n"
                + "/addbarcode code A123 3.0 4.0 0.0 0.0\r\n"
                + "/barcode25 code25 0123 3.0 4.0 20.0 5.0\r\n"
                + "/addline 1 2 0.0 1.0 10.0 1.0\r\n"
                + "/newpage b.dtd\r\n/newpage a.dtd\r\n/newpage null\r\n"
                + "/add name 0.0 0.0\r\n\r\n/add name 0.0 0.0\r\n"
                + "/cfz false\r\n/copy 2\r\n/pagemethod true\r\n/printername MPS4200\r\n"
                + "/printertitle 複本\r\n/watermark true\r\n";
        assertEquals(expected, new String(Files.readAllBytes(new File(outDir, "r.xp").toPath()), "UTF-8"));
    }

    @Test
    public void anEmptyReportGetsABlankPage() throws Exception {
        template("a.dtd", "");
        // The fifth argument replaces the 1 on the /init line, and with no pages added, endFile
        // still writes one /newpage.
        Xprint xp = new Xprint(tmp.getRoot().getPath(), tmp.getRoot().getPath(), "a.dtd", "r.xp", 0);
        xp.endFile();
        assertEquals("/dtd a.dtd\r\n/dtd a.dtd\r\n/init a.dtd 0\r\n/newpage null\r\n",
                new String(Files.readAllBytes(new File(tmp.getRoot(), "r.xp").toPath()), "UTF-8"));
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingTemplateFails() throws Exception {
        new Xprint(tmp.getRoot().getPath(), tmp.getRoot().getPath(), "missing.dtd", "r.xp");
    }
}
