/*
 * Tests two page helpers: JspUtil, which keeps a message on the request and writes HTML option and
 * select tags, and UserSessionUtil, which answers user, path and message questions for the request
 * bound to the current thread. The class-level temporary folder serves as the web application's
 * root, so its tmp subfolder becomes the temporary real path. UserSessionUtil returns fixed dummy
 * values until WebApp.filter has processed a request, and again after the session is invalidated.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.view.exception.JspUtilException;

public class PageHelpersTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A bean with code and name getters, which the property-name overloads of the tag writers read
     * by reflection.
     */
    public static class Code {
        private String code;
        private String name;
        public Code(String code, String name) { this.code = code; this.name = name; }
        public String getCode() { return code; }
        public String getName() { return name; }
    }

    @Test
    public void jspUtilKeepsTheMessageAndWritesFieldsOptionsAndSelects() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertEquals("", JspUtil.getMessageField(request));
        assertFalse(JspUtil.getHasMessage(request));

        // The leading tab and the CR LF inside are removed, and the whole message is cut to 100
        // characters.
        StringBuffer longMessage = new StringBuffer("\t儲存\r\n完成");
        for (int i = 0; i < 120; i++) {
            longMessage.append('.');
        }
        JspUtil.setMessage(request, longMessage.toString());
        assertEquals(100, JspUtil.getMessage(request).length());
        assertTrue(JspUtil.getMessage(request).startsWith("儲存完成..."));
        assertTrue(JspUtil.getHasMessage(request));
        assertTrue(JspUtil.getMessageField(request).contains("<b>訊息</b></font>: &nbsp; 儲存完成..."));
        // The three-argument form appends ": " and the exception's toString, class name included.
        JspUtil.setMessage(request, "儲存失敗", new IllegalStateException("locked"));
        assertEquals("儲存失敗: java.lang.IllegalStateException: locked", JspUtil.getMessage(request));

        String[][] pairs = {{"P", "初稿"}, {"F", "定稿"}};
        // The blank option comes first with no newline after it; each data option ends with a
        // newline, and the one whose value equals the selection carries " selected ".
        String options = "<option value=\"\">&nbsp;</option><option value=\"P\">初稿</option>\n"
                + "<option value=\"F\" selected >定稿</option>\n";
        assertEquals(options, JspUtil.getHtmlOptionTags(pairs, "F"));
        assertEquals(options.replace(" selected ", ""), JspUtil.getHtmlOptionTags(Arrays.asList(pairs)));
        // A null list yields nothing at all, whereas an empty list still yields the blank option.
        assertEquals("", JspUtil.getHtmlOptionTags((List) null));
        assertEquals("<select id=\"kind\" name=\"kind\" class=\"x\">" + options + "</select>",
                JspUtil.getHtmlSelectTag(Arrays.asList(pairs), "F", "kind", "class=\"x\""));

        List codes = new ArrayList();
        codes.add(new Code("P", "初稿"));
        codes.add(new Code("F", "定稿"));
        // With a null id and null attributes, the select tag has no attributes.
        assertEquals("<select>" + options + "</select>", JspUtil.getHtmlSelectTag(codes, "code", "name", "F", null, null));
        assertEquals("<option value=\"\">&nbsp;</option>", JspUtil.getHtmlOptionTags(new ArrayList(), "code", "name"));
        try {
            // Code has no getter for "label", so the lookup fails and the NoSuchMethodException
            // arrives wrapped in a JspUtilException.
            JspUtil.getHtmlOptionTags(codes, "code", "label");
            fail();
        } catch (JspUtilException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
        // Both the backslash and the slash count as separators.
        assertEquals("a.txt", JspUtil.getFilename("C:\\Users\\me/a.txt"));
    }

    @Test
    public void userSessionUtilAnswersForTheRequestsUser() throws Exception {
        WebApp app = new WebApp(tmp.getRoot());

        // no request on this thread yet: the dummy values
        assertNull(UserSessionUtil.getAccount());
        assertEquals("DUMMY", UserSessionUtil.getUserId());
        assertEquals("0000", UserSessionUtil.getDepartmentId());
        assertEquals("0000", UserSessionUtil.getRoleDepartmentId());
        assertEquals("127.0.0.1", UserSessionUtil.getRemoteAddress());
        assertFalse(UserSessionUtil.hasPrivilege("S1001"));
        assertNull(UserSessionUtil.getCurrentProgramId());
        assertNull(UserSessionUtil.getRequestParameter("PGName"));
        assertEquals("", UserSessionUtil.getMessage());

        // A request for S1001 by USER_A, passed through the filter, binds that user to this
        // thread.
        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_A);
        app.filter(request, new MockHttpServletResponse());
        assertEquals("A123456789", UserSessionUtil.getUserId());
        assertEquals("D01", UserSessionUtil.getDepartmentId());
        assertEquals("127.0.0.1", UserSessionUtil.getRemoteAddress());
        assertTrue(UserSessionUtil.hasPrivilege("S1001"));
        assertFalse(UserSessionUtil.hasPrivilege("S1003"));
        assertEquals("S1001", UserSessionUtil.getCurrentProgramId());
        assertEquals("S1001", UserSessionUtil.getRequestParameter("PGName"));
        // No message has been set for this request yet, so the result is null rather than the ""
        // of the unbound case.
        assertNull(UserSessionUtil.getMessage());
        UserSessionUtil.setMessage("存檔失敗", new Exception("disk full"));
        // Unlike JspUtil, this form joins with " : ", uses only the exception's message, and also
        // stores the text in the session.
        assertEquals("存檔失敗 : disk full", UserSessionUtil.getMessage());
        assertEquals("存檔失敗 : disk full", request.getSession().getAttribute(UserSessionUtil.KEY_MSG_IN_SESSION));
        UserSessionUtil.setRequestAttribute("x", "y");
        assertEquals("y", request.getAttribute("x"));
        assertEquals(new File(tmp.getRoot(), "tmp").getPath(), UserSessionUtil.getTmpRealPath());
        assertEquals(tmp.getRoot().getPath(), UserSessionUtil.getRootRealPath());

        // After invalidation the dummy values return.
        UserSessionUtil.setSessionInvalidate();
        assertNull(UserSessionUtil.getAccount());
        assertEquals("DUMMY", UserSessionUtil.getUserId());
    }
}
