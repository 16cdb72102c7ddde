/*
 * Servlet filter that publishes each request and response through UserSessionUtil and, when
 * privilege checking is on, asks SecurityHelper whether the request may go on before passing it
 * down the chain. init copies every setting once from the Spring bean "applicationConfiguration",
 * so the Spring context must exist before the container initializes this filter. A denial, or any
 * exception thrown further down the chain, ends in a forward to /error.jsp with the message
 * wrapped in a ServletException.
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
 * 驗証和授權
 */
public class SecurityFilter implements Filter {

    private static Log log = LogFactory.getLog(SecurityFilter.class);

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

    /**
     * When false, every request goes straight to the chain without calling SecurityHelper.check.
     */
    private boolean checkUserPrivilege;

    private String[] uriPatterns;

    private String programIdPattern;

    private String aclHost;

    private String mainSystemId;

    
    /** 
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    public void init(FilterConfig config) throws ServletException {
        // settings come from the Spring application context
        ApplicationConfiguration applicationConfig = (ApplicationConfiguration)SpringContextUtil.getApplicationContext().getBean(APPLICATION_CONFIG);
        this.noneRestrictedResources = applicationConfig.getNoneRestrictedResources();
        this.checkUserPrivilege = applicationConfig.getCheckUserPrivilege();
        // There are always two slots. A missing setting leaves a null entry, and that entry is
        // still logged and passed to SecurityHelper.
        uriPatterns = new String[2];
        uriPatterns[0] = applicationConfig.getUriPattern();
        uriPatterns[1] = applicationConfig.getUriPattern2();
        this.programIdPattern = applicationConfig.getProgramIdPattern();     
        this.aclHost = applicationConfig.getAclHost();    
        this.mainSystemId = applicationConfig.getMainSystemId();
        log.debug("programIdPattern=" + programIdPattern);
        log.debug("turn on check UserPrivilege=" + this.checkUserPrivilege);
    }
    
    /**
     * @see javax.servlet.Filter#destroy()
     */
    public void destroy() {
    }
    
    /**
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        
        HttpServletRequest httpRequest = (HttpServletRequest)request;
        UserSessionUtil.setServletRequest(httpRequest);
        UserSessionUtil.setServletResponse((HttpServletResponse)response);
        
        //
        // get request parameter
        //
        String queryString = httpRequest.getQueryString();
        // The servlet path leaves out the context path and path info, and this is the form
        // compared against noneRestrictedResources.
        String uri = httpRequest.getServletPath();
       
        log.debug("\n\nquery string=" + queryString);
        log.debug(" incoming request uri=" + uri);

        for (int i=0; i<uriPatterns.length; i++) {
            log.debug(" Allowed uriPatterns[" + i + "] :" + uriPatterns[i]);
        }
        // The program id is worked out here only for the debug log.
        log.debug(" ProgramId from request uri :" + SecurityHelper.getProgramIdFromURI(uri, uriPatterns));
        log.debug(" remote user ip=" + request.getRemoteAddr());
        log.debug(" uri+query=" + uri + "?" + queryString);
        
        try {
            // Both conditions must hold for a check to run; for example, with checking on and
            // "/login.jsp" in the exempt set, that path goes straight to the chain.
            if ( (this.checkUserPrivilege) && (! isNoneRestricted(uri)) ) {
                // check user privilege
                log.debug(" checking  user Privilege ........ ");
                if ( ! SecurityHelper.check(request, uriPatterns, programIdPattern, aclHost,mainSystemId, noneRestrictedResources)) {
                    // Thrown so that a denial reuses the error-page forwarding in the catch block.
                    throw new Exception("無權限執行.");
                }
            }
            //
            // pass the request along the filter chain
            //
            log.debug("user with  PRIVILEGE  ");
            // This call sits inside the try, so exceptions from later filters or from the target
            // servlet also end at the error page.
            chain.doFilter(request, response);

        } catch (Exception e) {
            log.error(e.toString());
            // JSP error pages read the exception object from this request attribute name.
            request.setAttribute("javax.servlet.jsp.jspException", new ServletException(e.getMessage()));
            request.getRequestDispatcher(ERROR_PAGE_URI).forward(request, response);
        }
    }
  
    
    /**
     * Tests set membership of the whole path; no prefix or pattern matching is done here.
     */
    private boolean isNoneRestricted(String resource) {
        return this.noneRestrictedResources.contains(resource);
    }
    
}
