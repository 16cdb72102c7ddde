/*
 * Drives the two security filters through one WebApp shared by all tests. The first request of a
 * session logs in from the portal parameters and leaves an Account in the session; later requests
 * of that session are checked by program id alone. A request that may pass reaches the chain. A
 * refused request never reaches it: it is forwarded to /error.jsp, with a ServletException under
 * the JSP exception attribute giving the reason. A request naming an expired session id goes to
 * /timeOut.jsp, or to the page set by a "page" init parameter. SecurityFilter makes the same
 * privilege check but sends such requests to the error page with a Chinese reason.
 */
package tw.gov.sollania.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.acl.Account;
import tw.gov.sollania.common.acl.Login;
import tw.gov.sollania.common.util.UserSessionUtil;

public class SecurityFilterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared across tests, so its filter instance is too; each test makes its own sessions.
     */
    private static WebApp app;

    @BeforeClass
    public static void start() throws Exception {
        app = new WebApp(tmp.getRoot());
    }

    private static String reason(MockHttpServletRequest request) {
        // Throws if the filter stored no exception (NullPointerException) or stored some other
        // type (ClassCastException).
        return ((ServletException) request.getAttribute("javax.servlet.jsp.jspException")).getMessage();
    }

    @Test
    public void aGrantedUserLogsInFromThePortalAndGoesThrough() throws Exception {
        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_A);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertNotNull(app.filter(request, response).getRequest());
        assertNull(response.getForwardedUrl());

        MockHttpSession session = (MockHttpSession) request.getSession();
        Account account = (Account) session.getAttribute(Login.KEY_USER_IN_SESSION);
        assertEquals("A123456789", account.getId());
        assertEquals("TKN-A123", account.getToken());
        // Element 1 of each privilege entry is the level. S1002 is in the account although the
        // login named S1001, so the account holds every grant the portal lists, not just the
        // requested program.
        assertEquals("5", ((String[]) account.getPrivilege().get("S1001"))[1]);
        assertEquals("S", ((String[]) account.getPrivilege().get("S1002"))[1]);

        // later requests of the session: the program id comes from either uri pattern
        assertNotNull(app.filter(app.request("/S1002/list.jsp", session, null), new MockHttpServletResponse()).getRequest());
        response = new MockHttpServletResponse();
        assertNull(app.filter(app.request("/S1003.jsp", session, null), response).getRequest());
        assertEquals("/error.jsp", response.getForwardedUrl());
    }

    @Test
    public void aGrantWithoutAProgramIdDoesNotStopTheLogin() throws Exception {
        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_C);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The grant without a program id is skipped, and the login still completes.
        assertNotNull(app.filter(request, response).getRequest());
        assertNull(response.getForwardedUrl());
        // UserSessionUtil answers for the request just filtered.
        assertEquals("C246813579", UserSessionUtil.getUserId());
    }

    @Test
    public void anUngrantedUserGetsTheErrorPageWithTheReason() throws Exception {
        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_B);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertNull(app.filter(request, response).getRequest());
        assertEquals("/error.jsp", response.getForwardedUrl());
        // USER_B holds no grant for S1001.
        assertEquals("NO PRIVILEGE.", reason(request));

        // Cloned so the shared USER_A constant stays intact; index 5 is the TKN value, here set to
        // USER_B's token while USER_A's id is kept.
        String[] wrongToken = (String[]) WebApp.USER_A.clone();
        wrongToken[5] = "TKN-B987";
        response = new MockHttpServletResponse();
        assertNull(app.filter(app.request("/S1001.jsp", null, wrongToken), response).getRequest());
        assertEquals("/error.jsp", response.getForwardedUrl());

        response = new MockHttpServletResponse();
        // No session and no login parameters: refused as well.
        assertNull(app.filter(app.request("/S1001.jsp", null, null), response).getRequest());
        assertEquals("/error.jsp", response.getForwardedUrl());
    }

    @Test
    public void aNewPortalUserInTheSessionLogsInAgain() throws Exception {
        MockHttpServletRequest request = app.request("/S1002.jsp", null, WebApp.USER_A);
        app.filter(request, new MockHttpServletResponse());
        MockHttpSession session = (MockHttpSession) request.getSession();

        // The session still holds USER_A's account; USER_B's portal parameters replace it.
        request = app.request("/S1002.jsp", session, WebApp.USER_B);
        assertNotNull(app.filter(request, new MockHttpServletResponse()).getRequest());
        assertEquals("B987654321", ((Account) request.getSession().getAttribute(Login.KEY_USER_IN_SESSION)).getId());
        // the rest of the same request sees the new session and its account
        assertEquals("B987654321", UserSessionUtil.getAccount().getId());
        assertEquals("B987654321", UserSessionUtil.getUserId());
    }

    @Test
    public void unrestrictedPagesPassAndExpiredSessionsGetTheTimeOutPage() throws Exception {
        // /error.jsp is unrestricted, so it passes with no session and no login.
        assertNotNull(app.filter(app.request("/error.jsp", null, null), new MockHttpServletResponse()).getRequest());

        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_A);
        // An invalid requested session id counts as a time-out even though login parameters are
        // present.
        request.setRequestedSessionId("expired");
        request.setRequestedSessionIdValid(false);
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertNull(app.filter(request, response).getRequest());
        assertEquals("/timeOut.jsp", response.getForwardedUrl());

        SecurityFiltertimeout other = new SecurityFiltertimeout();
        MockFilterConfig config = new MockFilterConfig(app.servletContext);
        config.addInitParameter("page", "/expired.jsp");
        // A second filter whose "page" init parameter replaces the default time-out page.
        other.init(config);
        response = new MockHttpServletResponse();
        other.doFilter(request, response, new MockFilterChain());
        assertEquals("/expired.jsp", response.getForwardedUrl());
    }

    @Test
    public void securityFilterMakesTheSameCheckWithoutTheTimeOut() throws Exception {
        // Initialised separately from the app's own filter, on the same servlet context.
        SecurityFilter filter = new SecurityFilter();
        filter.init(new MockFilterConfig(app.servletContext));

        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(app.request("/S1001.jsp", null, WebApp.USER_A), new MockHttpServletResponse(), chain);
        assertNotNull(chain.getRequest());

        MockHttpServletRequest request = app.request("/S1001.jsp", null, WebApp.USER_B);
        request.setRequestedSessionId("expired");
        request.setRequestedSessionIdValid(false);
        MockHttpServletResponse response = new MockHttpServletResponse();
        chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        // The expired session id is ignored here. USER_B is refused for lack of privilege, with a
        // Chinese reason instead of "NO PRIVILEGE.".
        assertNull(chain.getRequest());
        assertEquals("/error.jsp", response.getForwardedUrl());
        assertEquals("無權限執行.", reason(request));
    }
}
