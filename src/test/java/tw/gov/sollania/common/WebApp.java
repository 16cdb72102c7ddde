/*
 * Test harness that copies src/main/webapp into a given folder and boots the application on
 * Spring's mock servlet objects. The constructor runs the steps in a fixed order: copy the files,
 * build the Spring context from WEB-INF/applicationContext.xml, run InitServlet, then initialise
 * the filter. Each step needs what the one before it set up. Tests then build GET requests with
 * request(), passing parameter name/value pairs such as the USER_* logins, and run them through
 * the one shared filter instance with filter().
 */
package tw.gov.sollania.common;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.stream.Stream;

import javax.servlet.Filter;
import javax.servlet.ServletContextEvent;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import tw.gov.sollania.common.servlet.InitServlet;
import tw.gov.sollania.common.servlet.SecurityFiltertimeout;

/**
 * Deploys src/main/webapp into a folder and starts it the way WEB-INF/web.xml does: Spring's
 * ContextLoaderListener on WEB-INF/applicationContext.xml, InitServlet, then SecurityFiltertimeout
 * on the pages. Spring's mocks play the container's part.
 */
public class WebApp {

    /**
     * Alternating name/value pairs of portal login parameters, read in pairs by request(); index 5
     * holds the TKN value. SecurityFilterTest shows this account is granted S1001 at R5 and S1002
     * at level S.
     */
    public static final String[] USER_A = {"PERSONID", "A123456789", "DEPTID", "D01", "TKN", "TKN-A123",
            "RoleID", "R01", "RoleDeptID", "D01", "PGName", "S1001", "SYSPrivilege", "R", "SYSLevel", "5"};
    /**
     * Same parameter layout; SecurityFilterTest shows this account refused on S1001 but accepted
     * on S1002.
     */
    public static final String[] USER_B = {"PERSONID", "B987654321", "DEPTID", "D02", "TKN", "TKN-B987",
            "RoleID", "R02", "RoleDeptID", "D02", "PGName", "S1001", "SYSPrivilege", "R", "SYSLevel", "1"};
    // the portal lists one of this user's grants with a null program id
    public static final String[] USER_C = {"PERSONID", "C246813579", "DEPTID", "D01", "TKN", "TKN-C246",
            "RoleID", "R01", "RoleDeptID", "D01", "PGName", "S1001", "SYSPrivilege", "R", "SYSLevel", "5"};

    public final File root;
    public final MockServletContext servletContext;
    public final WebApplicationContext context;
    /**
     * A single filter instance serves every request of this WebApp; the constructor initialises it
     * last, after the context and InitServlet are ready.
     */
    public final Filter filter = new SecurityFiltertimeout();

    public WebApp(File root) throws Exception {
        this.root = root;
        Path source = new File("src/main/webapp").toPath();
        // Files.walk lists a directory before its contents, so each target directory is created
        // (copying a directory makes an empty one) before its files land in it. Files.copy without
        // REPLACE_EXISTING fails on any existing file, so root must start without any of the
        // copied files.
        try (Stream files = Files.walk(source)) {
            for (Iterator it = files.iterator(); it.hasNext();) {
                Path from = (Path) it.next();
                // The path relative to src/main/webapp is re-rooted under root; the walk's first
                // entry is the source itself, which maps onto root, an existing directory that is
                // skipped.
                Path to = root.toPath().resolve(source.relativize(from).toString());
                if (!Files.isDirectory(to)) {
                    Files.copy(from, to);
                }
            }
        }
        // The mock context's resource base is the copied folder, so real paths resolve inside
        // root; WebAppStartTest checks this through tmp and rpt.
        servletContext = new MockServletContext(root.toURI().toString());
        servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/applicationContext.xml");
        new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
        // Throws IllegalStateException if the listener did not store a context on the servlet
        // context.
        context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        new InitServlet().init(new MockServletConfig(servletContext));
        filter.init(new MockFilterConfig(servletContext));
    }

    /**
     * The path becomes both the request URI and the servlet path. With a null session the request
     * has none until one is created. The params array must have even length, because each key is
     * read together with the entry after it; null adds no parameters.
     */
    public MockHttpServletRequest request(String path, MockHttpSession session, String[] params) {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", path);
        request.setServletPath(path);
        if (session != null) {
            request.setSession(session);
        }
        for (int i = 0; params != null && i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        return request;
    }

    /** Runs the request through the filter; the chain holds the request when it was let through. */
    public MockFilterChain filter(MockHttpServletRequest request, MockHttpServletResponse response) throws Exception {
        // A new chain per call, so a request it holds always comes from this call; a null
        // getRequest() means the filter stopped the request.
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        return chain;
    }
}
