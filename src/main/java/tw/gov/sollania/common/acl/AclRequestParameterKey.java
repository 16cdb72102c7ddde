package tw.gov.sollania.common.acl;

/**
 * Keys of request parameters. 
 * 
 * 
 * @see bean.PortalBean
 */
public class AclRequestParameterKey implements java.io.Serializable
{
    /**
     * The program ID key of the request parameters.
     */
    public static final String PGName = "PGName";
    /**
     * The user ID key of the request parameters.
     */
    public static final String USER_ID = "PERSONID" ;
    /**
     * The token key of the request parameters.
     */
    public static final String TOKEN = "TKN" ;
    /**
     * The department ID key of the request parameters.
     */
    public static final String DEPT_ID = "DEPTID";
    /**
     * The role ID key of the request parameters.
     */
    public static final String ROLE_ID = "RoleID";
    /**
     * The role department ID key of the request parameters.
     */
    public static final String ROLE_DEPT_ID = "RoleDeptID";
    /**
     * The user name key of the request parameters.
     */
    public static final String USER_NAME = "UserName";
    /**
     * The employee no key of the request parameters.
     */
    public static final String EMPLOYEE_NO = "EmpNO";
    /**
     * The system privilege key of the request parameters.
     */
    public static final String SYSTEM_PRIVILEGE = "SYSPrivilege";
    /**
     * The system privilege level key of the requset parameters.
     */
    public static final String SYSTEM_LEVEL = "SYSLevel";
    /**
     * The IP address key of the request parameters.
     */
    public static final String USER_IP = "USERIP";
    /**
     * The group no key of the request parameters.
     */
    public static final String GROUP_NO = "GRPNO";

}
