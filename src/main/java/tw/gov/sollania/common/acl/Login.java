package tw.gov.sollania.common.acl;

import bean.PortalBean;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides methods used to log in into the system.
 * <p>
 * Do it as follows:
 * <pre><code>
 * Account acl = new Account();
 * String aclSystemId = "2101"; //ACL上的系統代號
 * String xptSystemId = "A";
 * String aclPattern = "(^[SUNODA]{1,}[0-9]{1,}[A-Z0-9()_-]{0,17}$)";
 * Login.execute(request, acl, aclSystemId, xptSystemId, aclPattern);
 * request.getSession().setAttribute("myAccount", acl);
 * </code></pre>
 * The information of authenticated user is saved in an <code>Account</code>
 * object for subsequent use.
 * </p>
 * REQUEST 參數內容
 * <table border="1">
 *  <thead>
 *    <th>PERSONID</th>   <td>:使用者代號</td>
 *    <th>DEPTID</th>     <td>:所屬部門代碼</td>
 *    <tr>
 *    <th>TKN</th>        <td>:登入TOKEN</td>
 *    <th>RoleID</th>     <td>:使用者職稱代碼</td>
 *    <tr>
 *    <th>RoleDeptID</th> <td>:角色部門代碼</td>
 *    <th>PGName</th>     <td>:程式名稱</td>
 *    <tr>
 *    <th>UserName</th>   <td>:使用者名稱</td>
 *    <th>EmpNO</th>      <td>:員工編號</td>
 *    <tr>
 *    <th>SYSPrivilege</th> <td>:系統權限</td>
 *    <th>SYSLevel</th>     <td>:系統權限等級</td>
 *    <tr>
 *    <th>USERIP</th><td>:登入IP</td>
 *    <th>GRPNO</th><td>:群組代號</td>
 *  </thead>
 * </table>
 * 
 * @see Account
 */ 
public class Login
{

    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
            .getLog(Login.class);

    public static final String KEY_USER_IN_SESSION = "myAccount";

    private Login()
    {
    }

    /**
     * Attempt to execute user authentication and privilege checking. On
     * successful execution, the information of the authenticated user is saved
     * in an <code>Account</code> object for subsequent use.
     * <p>
     * An {@link AclException} will be thrown if user information processing
     * failed.
     * </p>
	 * <b>Note: 詳見 {@link Login 會把相關資訊放在 session 中 之 "myAccount" }</b><br/>
     * 
     * @param request
     *            http request of current user
     * @param account
     *            information of current user
     * @param aclSystemId
     *            system id on ACL
     * @param xptSystemId
     *            系統代號
     * @param programIdPattern  系統功能代號檢查 regular expression 字串.
   	 *				<br/>
   	 *				<i> (會去得到使用者所有功能權限放在 Map 中)</i><br/>
     * 
     * @return 表示是否通過此程式的ACL權限檢查
     * @throws AclException
     *          If User Information Processing Fails.
     */
    public static boolean execute(HttpServletRequest request, Account account,
                                  String aclSystemId, String xptSystemId,
                                  String programIdPattern) throws AclException
    {
        try
        {
            String userId = request.getParameter("PERSONID");
            String departmentId = request.getParameter("DEPTID");
            String token = request.getParameter("TKN");
            String roleId = request.getParameter("RoleID");
            String roleDepartmentId = request.getParameter("RoleDeptID");
            String programId = request.getParameter("PGName");
        
            log.debug(" login.java   revecived  params ");

            log.debug( " mainSystemId = " + xptSystemId );
            log.debug( " programIdPattern = " + programIdPattern );
            
            log.debug( " USER_ID= " + userId );
            log.debug( " DEPT_ID= " + departmentId);
            log.debug( " TOKEN= " + (token != null ? "****" : null) );
            log.debug( " ROLE_ID= " + roleId );
            log.debug( " ROLE_DEPT_ID= " + roleDepartmentId);
            log.debug( " PGName= " + programId );
           
            // 未從入口網進入
            if (userId == null || departmentId == null || token == null
                    || roleId == null || roleDepartmentId == null)
            {
                log.debug("Request dosen't come from Portal tree .. throws Exception !");
                throw new Exception(
                        "Request dosen't contain all parameters: PERSONID, DEPTID, TKN, RoleID and RoleDeptID");
            }

            log.debug( "ussr " + userId + " ever been login portal server ..........");

            // 還原個人資料 (if necessary)
            String userName = request.getParameter("UserName");
            String employeeNo = request.getParameter("EmpNO");
            String remoteAddress = request.getParameter("USERIP");
            String systemPrivilege = request.getParameter("SYSPrivilege");
            String systemLevel = request.getParameter("SYSLevel");
            String grpno = request.getParameter("GRPNO");
           
            log.debug( " USER_NAME= " + userName);
            log.debug( " EMPLOYEE_NO= " + employeeNo);
            log.debug( " remoteIp= " + remoteAddress );
            log.debug( " SYSTEM_PRIVILEGE= " + systemPrivilege);
            log.debug( " SYSTEM_LEVEL= " + systemLevel );
            log.debug( " groupno= " + grpno );
            

            account.setId(userId);
            account.setDepartmentId(departmentId);
            account.setRole(roleId);
            account.setToken(token);
            account.setRoleDepartmentId(roleDepartmentId);

            account.setName(userName);
            account.setEmployeeNo(employeeNo);
            account.setSystemPrivilege(systemPrivilege);
            account.setSystemLevel(systemLevel);
            account.setRemoteAddress(remoteAddress);

            account.setGrpno(grpno);
            
            log.debug( " check user id=" + userId + " privileges via ACL server");

            PortalBean portalBean = new PortalBean();
            portalBean.init(request);
            int errorCode = portalBean.LoginVerify(aclSystemId, userId, token);

            log.debug( " ACL server return error code =" + errorCode);
            if (errorCode != 0)
            {
                throw new Exception("Login Failed. ACL server return code: "
                        + errorCode);
            }

            // see if this user is authorized to request this page
            String programSystemPrivilege = systemPrivilege + systemLevel;
            boolean passed = portalBean.AclCheckNew(aclSystemId, userId,
                    roleDepartmentId, roleId, token, programId,
                    programSystemPrivilege);
            
            log.debug("pass="+passed);

            // get all programs this user is authorized for
            String[][] acl = portalBean.AclListNew(aclSystemId, userId,
                    roleDepartmentId, roleId, token, xptSystemId, "all");

            if (acl == null)
            {
                throw new Exception("can't get ACL list from ACL server");
            }
         
            java.util.HashMap programMap = new java.util.HashMap();
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(
                    programIdPattern).matcher("");
            for (int i = 0; i < acl.length; i++)
            {

                if (acl[i][3]!=null && acl[i][3].length()>0){
                    log.debug("Allowed [programId :" + acl[i][3] + "] [Privilege :" + acl[i][4]
                                    + "] [Level :" + acl[i][5] + "]");
                }
                log.debug("match true/false :" + (acl[i][3] != null && matcher.reset(acl[i][3]).matches()));
                programMap.put(acl[i][3], new String[] { acl[i][4], acl[i][5] });
            }
            
            log.debug("privileges size="+programMap.size());
            
            account.setPrivilege(programMap);

            request.getSession().setAttribute(KEY_USER_IN_SESSION, account);

            log.debug("a new user logged in: " + account.getEmployeeNo()
                    + " with privilege " + account.getSystemPrivilege()
                    + " level " + account.getSystemLevel());

            return passed;
        }
        catch (Exception ex)
        {
            log.error(ex.toString());
            throw new AclException(ex.getMessage(), ex);

        }
    }

}
