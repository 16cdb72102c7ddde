package tw.gov.sollania.common.acl;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import tw.gov.sollania.common.util.UserSessionUtil;

/**
 * It is a helper for checking security.
 * <p>
 * It helps to check security on every incoming request according to ACL.
 * </p>
 */
public class SecurityHelper
{

    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
            .getLog(SecurityHelper.class);

    /**
     * A ThreadLocal object used to cache constant matchers generated from uri
     * patterns.
     */
    private static ThreadLocal _uriMatchers = new ThreadLocal();

    /**
     * Checks security on current request.
     * <p>
     * If an user haven't been logged in or his access to the program is
     * illegal, <code>false</code> is returned.
     * </p>
     * 
     * <p>
     * See {@link #getProgramIdFromURI getProgramIdFromURI()} for more
     * information about <code>uriPatterns</code>.
     * </p>
     * 
     * @param request
     *            servlet request of current request
     * @param uriPatterns
     *            patterns used to extract the program ID from an incoming
     *            request URI. 
     * @param programIdPattern
     *            program ID pattern passed on to {@link Login#execute}
     * @param aclSystemId
     *            system id on ACL
     * @param xptSystemId
     *            系統代號
     * @param allowedURISet
     *            servlet paths passed without checking; if <code>null</code>,
     *            every request passes.
     *
     * @return <code>true</code> checking passed successfully,
     *         <code>false</code> checking failed
     */
    public static boolean check(ServletRequest request, String[] uriPatterns,
            String programIdPattern, String aclSystemId, String xptSystemId,
            Set allowedURISet)
    {
        try
        {
            HttpServletRequest req = (HttpServletRequest) request;
            String uri = req.getServletPath(); // do not use ('ContextPath' +'uri')
             				   				  // simply using the 'uri itself' 
            							
            boolean blnFlag = false;
            
            log.debug("uri request.getServletPath():" + req.getServletPath());
             
            // 沒有 allowedURISet 或 uri 包括在 allowedURISet 中則直接通過
            if ((allowedURISet == null) || (allowedURISet.contains(uri)))
            {
                log.debug("Request url is not a Restricted url ! pass ok! ");
                return true;
            }

            log.debug("Request url is Restricted !");
            

            // 需要控制的 url

            // get parameters 
            String userId = req.getParameter(AclRequestParameterKey.USER_ID);
            String token = req.getParameter(AclRequestParameterKey.TOKEN);
            String roleId = req.getParameter(AclRequestParameterKey.ROLE_ID);
            String roleDepartmentId = req.getParameter(AclRequestParameterKey.ROLE_DEPT_ID);
            String groupNo= req.getParameter(AclRequestParameterKey.GROUP_NO);
            String pgName= req.getParameter(AclRequestParameterKey.PGName);
            String employeeNo= req.getParameter( AclRequestParameterKey.EMPLOYEE_NO);
            String username= req.getParameter( AclRequestParameterKey.USER_NAME);
            String systemPrivilege= req.getParameter( AclRequestParameterKey.SYSTEM_PRIVILEGE);
            String systemLevel = req.getParameter( AclRequestParameterKey.SYSTEM_LEVEL);
            String remoteAddress = req.getParameter( AclRequestParameterKey.USER_IP);

            //抓出使用者Session有無存在
            Account account = (Account) req.getSession().getAttribute(
                    Login.KEY_USER_IN_SESSION);
            
            if (account == null){
               log.debug("account is null");
            }
           
            // 利用 PERSONID , TKN, RoleID, RoleDeptID 判斷此使用者是否需要重新登入
            // Account account == null  或 Account != request URL PARAMETER
            // 新 login 重取権限, 或要重新登入.
            if (account == null || (userId != null && token != null
                    && roleId != null && roleDepartmentId != null && (
                            !account.getId().equals(userId) 
                            || !account.getToken().equals(token)
                            || !account.getRole().equals(roleId) 
                            || !account.getRoleDepartmentId().equals(roleDepartmentId)) 
                   )
                )   
            {
                if (account != null)
                {
                    log.debug("user id=" + account.getId()
                            + " session expired, redo login...");
                    req.getSession().invalidate();
                    // 讓本次 request 其餘部分 (UserSessionUtil) 取得新的 session
                    UserSessionUtil.setServletRequest(req);
                }

                account = new Account();
                log.debug("before  Login.execute");
                blnFlag = Login.execute(req, account, aclSystemId,
                        xptSystemId, programIdPattern);
                log.debug("after Login.execute");
            }

            log.debug("have Privilege true / false :" + blnFlag);
            if (account == null)
            {
                log.debug("account is null");
            }
            else
            {
                log.debug("Map size:"+account.getPrivilege().size());
            }
            String programId = SecurityHelper.getProgramIdFromURI(uri,
                    uriPatterns);

            log.debug("new program id:" + programId);

            blnFlag = account.getPrivilege().containsKey(programId);

            log.debug("have Privilege true / false :" + blnFlag);

            return blnFlag;
        }
        catch (Exception ex)
        {
            log.error(ex.toString());
            return false;
        }
    }

    /**
     * Attempts to extract the program ID from an incoming request URI. 
     * <p>
     * See {@link #check check()} for more information about
     * <code>uriPatterns</code>.
     * </p>
     * 
     * @param uri
     *            servlet path of the request
     * @param uriPatterns
     *            patterns used to extract the program ID from an incoming
     *            request URI; group 1 of the first matching pattern is the
     *            program ID.
     * @return the program ID, or <code>null</code> if can't be got
     */
    public static String getProgramIdFromURI(String uri, String[] uriPatterns)
    {
        try
        {	
            Matcher[] uriMatchers = (Matcher[]) (_uriMatchers.get()); 

            if (uriMatchers !=null)
            {
                log.debug(" uriMatchers is not null");
                for ( int m = 0 ; m < uriMatchers.length ; m++) 
                { 	
                    log.debug(" #####  in Matcher[" + m + "] " + uriMatchers[m].toString() );
                }
            }

            if (uriMatchers == null)
            {	
                log.debug(" uriMatchers is null, new Matcher Array ..uriPatterns put into  Array");  		 

                uriMatchers = new Matcher[uriPatterns.length];
                for (int i = 0; i < uriPatterns.length; i++)
                {	
                    log.debug(" Regex : " + uriPatterns[i] );
                    uriMatchers[i] = Pattern.compile(uriPatterns[i]).matcher("");
                }
                _uriMatchers.set(uriMatchers); // set value to threadlocal  
            } 

            int size = uriMatchers.length;
            Matcher matcher;

            for (int i = 0; i < size; i++) 
            {  	
                matcher = uriMatchers[i];
                if (matcher.reset(uri).matches())
                {	
                    log.debug(" matches() success ..for request uri:" + uri);
                    log.debug("  "+matcher.group(1) );

                    return matcher.group(1);
                   
                }
            }
            return null;
        }
        catch (Exception ex)
        {
            log.error(ex.toString());
            return null;
        }
    }

}
