/*
 * Checks how AclCheckTag decides from the logged-in account's privileges. A real login is first
 * run through the WebApp filter with USER_A, so the session holds an Account. check() then runs
 * the tag's doStartTag against a fresh request and response sharing only that session. The asserts
 * cover level comparison, privilege lists, unknown programs, empty sessions, inverse mode with
 * printed text, and the class-wide check switch.
 */
package tw.gov.sollania.common.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.jsp.tagext.Tag;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;

import tw.gov.sollania.common.WebApp;

public class AclCheckTagTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept in a field so the test can read what the last check() call printed.
     */
    private MockHttpServletResponse response;

    private int check(MockHttpSession session, String programId, String privilegeLevel, String print, boolean inverse) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        response = new MockHttpServletResponse();
        // UTF-8, so Chinese print text reads back intact from getContentAsString.
        response.setCharacterEncoding("UTF-8");
        AclCheckTag tag = new AclCheckTag();
        tag.setPageContext(new MockPageContext(null, request, response));
        tag.setProgramId(programId);
        tag.setPrivilegeLevel(privilegeLevel);
        tag.setPrint(print);
        tag.setInverse(inverse);
        return tag.doStartTag();
    }

    @Test
    public void showsOrHidesItsBodyByTheAccountsPrivileges() throws Exception {
        WebApp app = new WebApp(tmp.getRoot());
        MockHttpServletRequest login = app.request("/S1001.jsp", null, WebApp.USER_A);
        // Only the session matters here: the filter's login leaves the account in it, and the
        // response is discarded.
        app.filter(login, new MockHttpServletResponse());
        MockHttpSession session = (MockHttpSession) login.getSession();

        // S1001 is granted R at level 5, S1002 W at level S
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(session, "S1001", "R5", null, false));
        // A requested level at or below the granted 5 passes, R6 does not, and the W right is not
        // held for S1001. A granted level S satisfies W9, but RS is refused under a level-5 grant.
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(session, "S1001", "R3", null, false));
        assertEquals(Tag.SKIP_BODY, check(session, "S1001", "R6", null, false));
        assertEquals(Tag.SKIP_BODY, check(session, "S1001", "W1", null, false));
        assertEquals(Tag.SKIP_BODY, check(session, "S1001", "RS", null, false));
        // A comma-separated list passes when any entry passes: W1 fails but R5 passes.
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(session, "S1001", "W1, R5", null, false));
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(session, "S1002", "W9", null, false));
        assertEquals(Tag.SKIP_BODY, check(session, "S1003", "R1", null, false));
        // A session with no logged-in account never passes.
        assertEquals(Tag.SKIP_BODY, check(new MockHttpSession(), "S1001", "R5", null, false));

        // With inverse set, a failing check includes the body and writes the print text; a passing
        // check skips the body and writes nothing.
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(session, "S1001", "W1", "不可修改", true));
        assertEquals("不可修改", response.getContentAsString());
        assertEquals(Tag.SKIP_BODY, check(session, "S1001", "R5", "不可讀取", true));
        assertEquals("", response.getContentAsString());

        AclCheckTag.setCheckSwitch(false);
        // With checking switched off, the tag includes the body even for an empty session and an
        // ungranted program.
        assertEquals(Tag.EVAL_BODY_INCLUDE, check(new MockHttpSession(), "S1003", "W9", null, false));
        try {
            AclCheckTag.setCheckSwitch(true);
            fail();
        } catch (AclException e) {
            // can't be switched twice
        }
    }
}
