/*
 * Tests JspUtil.uploadFile, which saves the file parts of a multipart request into the
 * application's tmp folder under a caller-given prefix and suffix, and returns the saved files.
 * When a name clashes, the older file is moved aside rather than overwritten. A request that is
 * not multipart throws JspUtilException.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.view.exception.JspUtilException;

public class UploadFileTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a body with boundary XyZ from a plain field, a file sent with a Windows path and a
     * file part with an empty name; only the middle part should be saved.
     */
    private static MockHttpServletRequest upload(String content) throws Exception {
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"C:\\docs\\data.csv\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + content + "\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"none\"; filename=\"\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\r\n--XyZ--\r\n";
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/S1001.jsp");
        request.setContentType("multipart/form-data; boundary=XyZ");
        request.setContent(body.getBytes("UTF-8"));
        return request;
    }

    @Test
    public void savesTheFilesIntoTmpAndMovesAnOlderOneAside() throws Exception {
        new WebApp(tmp.getRoot());
        File tmpDir = new File(tmp.getRoot(), "tmp");

        File[] saved = JspUtil.uploadFile(upload("a,b"), "pre_", ".bak");
        assertEquals(1, saved.length);
        // The Windows path is stripped to data.csv before the prefix and suffix are added.
        assertEquals(new File(tmpDir, "pre_data.csv.bak"), saved[0]);
        assertEquals("a,b", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));

        // A blank prefix and a null suffix leave the bare name.
        saved = JspUtil.uploadFile(upload("c,d"), " ", null);
        assertEquals(new File(tmpDir, "data.csv"), saved[0]);
        // data.csv already exists, so the older copy is renamed to a "data.csv." name and the new
        // content takes the plain name.
        saved = JspUtil.uploadFile(upload("e,f"), null, "");
        assertEquals("e,f", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
        String[] names = tmpDir.list();
        // The listing goes into the failure message, so an unexpected count shows which files are
        // there.
        assertEquals(Arrays.toString(names), 4, names.length);
        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith("data.csv.")) {
                assertEquals("c,d", new String(Files.readAllBytes(new File(tmpDir, names[i]).toPath()), "UTF-8"));
                return;
            }
        }
        fail("the older data.csv was not moved aside");
    }

    @Test(expected = JspUtilException.class)
    public void aRequestThatIsNotMultipartFails() {
        JspUtil.uploadFile(new MockHttpServletRequest("POST", "/S1001.jsp"), null, null);
    }
}
