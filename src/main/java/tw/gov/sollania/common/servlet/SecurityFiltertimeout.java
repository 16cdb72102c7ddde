/*
 * Authorization filter that first catches expired sessions: a request naming a session the
 * container no longer accepts is forwarded to a time-out page, skipping UserSessionUtil, the
 * logging and the privilege check. Other requests are published through UserSessionUtil, checked
 * by SecurityHelper when checking is enabled, and passed down the chain. A denial or a downstream
 * exception forwards to /error.jsp. init reads all settings once from the Spring bean
 * "applicationConfiguration" and takes the time-out page from the init parameter "page", falling
 * back to "/timeOut.jsp".
 */
package tw.gov.sollania.common.servlet;

import java.io.IOException;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.acl.SecurityHelper;
import tw.gov.sollania.common.model.ApplicationConfiguration;
import tw.gov.sollania.common.util.SpringContextUtil;
import tw.gov.sollania.common.util.UserSessionUtil;

/**
 * Servlet Filter implementation class SecurityFiltertimeout
 */
public class SecurityFiltertimeout implements Filter {

	private static Log log = LogFactory.getLog(SecurityFiltertimeout.class);

	// error page
	private final String ERROR_PAGE_URI = "/error.jsp";

	/**
	 * Bean name looked up in the Spring application context during init.
	 */
	private final String APPLICATION_CONFIG = "applicationConfiguration";

	/**
	 * Servlet paths exempt from the check; the set is also passed to SecurityHelper.check.
	 */
	private Set noneRestrictedResources;

	private boolean checkUserPrivilege;

	private String[] uriPatterns;

	private String programIdPattern;

	private String aclHost;

	private String mainSystemId;

	/**
	 * Default target, replaced in init when the "page" parameter is given.
	 */
	private String timeOutPage = "/timeOut.jsp";

	/**
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		// settings come from the Spring application context
		ApplicationConfiguration applicationConfig = (ApplicationConfiguration) SpringContextUtil
				.getApplicationContext().getBean(APPLICATION_CONFIG);
		this.noneRestrictedResources = applicationConfig
				.getNoneRestrictedResources();
		this.checkUserPrivilege = applicationConfig.getCheckUserPrivilege();
		// There are always two slots. A missing setting leaves a null entry that is still passed
		// to SecurityHelper.
		uriPatterns = new String[2];
		uriPatterns[0] = applicationConfig.getUriPattern();
		uriPatterns[1] = applicationConfig.getUriPattern2();
		this.programIdPattern = applicationConfig.getProgramIdPattern();
		this.aclHost = applicationConfig.getAclHost();
		this.mainSystemId = applicationConfig.getMainSystemId();

		// A missing "page" parameter keeps the default time-out page.
		if (config.getInitParameter("page") != null)
			timeOutPage = config.getInitParameter("page");
		log.debug("programIdPattern=" + programIdPattern);
		log.debug("turn on check UserPrivilege=" + this.checkUserPrivilege);
	}

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		// The time-out branch fires only when the client sent a session id. A first visit sends
		// none and goes on normally, while a cookie left over from an expired session carries an
		// id the container reports as invalid, so that request never reaches the chain.
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// requested session is no longer valid: show the time-out page
		if (httpRequest.getRequestedSessionId() != null
				&& !httpRequest.isRequestedSessionIdValid())
			request.getRequestDispatcher(timeOutPage).forward(request,
					response);
		else {

			// The request and response are published only for requests that pass the time-out
			// test.
			UserSessionUtil.setServletRequest(httpRequest);
			UserSessionUtil.setServletResponse((HttpServletResponse) response);

			String queryString = httpRequest.getQueryString();
			// The servlet path leaves out the context path and path info, and this is the form
			// matched against noneRestrictedResources.
			String uri = httpRequest.getServletPath();

			log.debug(" query string=" + queryString);
			log.debug(" incoming request uri=" + uri);

			for (int i = 0; i < uriPatterns.length; i++) {
				log.debug(" Allowed uriPatterns[" + i + "] :" + uriPatterns[i]);
			}
			// The program id is worked out here only for the debug log.
			log.debug(" ProgramId from request uri :"
					+ SecurityHelper.getProgramIdFromURI(uri, uriPatterns));
			log.debug(" remote user ip=" + request.getRemoteAddr());
			log.debug(" uri+query=" + uri + "?" + queryString);

			try {
				// Both conditions must hold; for example, with checking on, a path in the exempt
				// set goes straight to the chain.
				if ((this.checkUserPrivilege)
						&& (!isNoneRestricted(uri))) {
					// check user privilege
					log.debug("checking  Privilege ........ ");
					if (!SecurityHelper.check(request, uriPatterns,
							programIdPattern, aclHost, mainSystemId,
							noneRestrictedResources)) {
						// Thrown so that a denial reuses the error-page forwarding in the catch
						// block.
						throw new Exception("NO PRIVILEGE.");
					}
				}
				//
				// pass the request along the filter chain
				//
				log.debug("user with  PRIVILEGE  ");
				// This call sits inside the try, so exceptions from later filters or the target
				// servlet also reach the error page.
				chain.doFilter(request, response);

			} catch (Exception e) {
				// The stack trace is printed to standard error in addition to the log entry below.
				e.printStackTrace();
				log.error(e.toString());
				// JSP error pages read the exception object from this request attribute name.
				request.setAttribute("javax.servlet.jsp.jspException",
						new ServletException(e.getMessage()));
				request.getRequestDispatcher(ERROR_PAGE_URI).forward(request,
						response);
			}
		}
	}

	/**
	 * Tests set membership of the whole path; no prefix or pattern matching is done here.
	 */
	private boolean isNoneRestricted(String resource) {
		return this.noneRestrictedResources.contains(resource);
	}

}
