package tw.gov.sollania.common.acl;

/**
 * Check if the program user request is authorized.
 * 
 * <p>
 * If it's authorized, user can see the content between this tag's begin and
 * end. Otherwise, the content between this tag's begin and end can‘t be shown.
 * </p>
 * 
 * <p>
 * The following code show how to use it: <code>
 * <ttt:acl-check programId="O7A110" privilegeLevel="RW">
 *   You can do anything.
 *   <ttt:acl-check privilegeLevel="RS">You can read System.</ttt:acl-check>
 *   You can do anything.
 * </ttt:acl-check>
 * <br>
 * <ttt:acl-check programId="O7A110" privilegeLevel="RS">Read System allowed.</ttt:acl-check>
 * <ttt:acl-check programId="O7A111" privilegeLevel="RW">Read&Write allowed.</ttt:acl-check>
 * <br>
 * <ttt:acl-check programId="O7A111" privilegeLevel="RS, ES">You can update System. </ttt:acl-check>
 * Print nothing.
 * <br>
 * <ttt:acl-check programId="O7A111" privilegeLevel="RS" print="You can read System." /> 
 * <ttt:acl-check programId="O7A111" privilegeLevel="RS" inverse="true" print="You can not read System." />
 * or
 * <ttt:acl-check programId="O7A111" privilegeLevel="RS">You can read System.</ttt:acl-check>
 * <ttt:acl-check programId="O7A111" privilegeLevel="RS" inverse="true">You can not read System.</ttt:acl-check>
 * </code>
 * </p>
 * 
 * <p>
 * Setting the switch of checking via <code>setCheckSwitch()</code> to switches
 * on or off the checks globally. By default switch is on.
 * </p>
 */
public class AclCheckTag extends javax.servlet.jsp.tagext.TagSupport
{

    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
            .getLog(AclCheckTag.class);

    private String programId = null;
    private String privilegeLevel = null;
    private String print = null;
    private boolean inverse = false;

    private static boolean _checkSwitch = true;
    private static boolean _checkChecked = false;

    /**
     * Switch the checking on/off.
     * 
     * @param check
     *            <code>true</code> switches the checking on or
     *            <code>false</code> switches the checking off.
     *            
     * @throws AclException
     *            if the checking has already been switched.
     * 
     * <p>
     * By default, switch is on.
     * </p>
     * 
     * <p>
     * <code>setCheckSwitch()</code> can't be executed more than once.
     * </p> 
     * 
     */
    public static void setCheckSwitch(boolean check) throws AclException
    {
        if (_checkChecked)
        {
            throw new AclException(
                    "check-switch of the AclCheckTag component has been executed , you can not switch more than once.");
        }
        _checkSwitch = check;
        _checkChecked = true;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    public void setPrivilegeLevel(String privilegeLevel)
    {
        this.privilegeLevel = privilegeLevel;
    }

    public void setPrint(String print)
    {
        this.print = print;
    }

    public void setInverse(boolean inverse)
    {
        this.inverse = inverse;
    }

    public int doStartTag() 
    {
        try
        {
            boolean check = false;

            if (!_checkSwitch)
            {
                check = true; // checking switches off means allows everything
            }
            else if (privilegeLevel != null)
            {
                // analyze the accessAllowed
                check = this.hasPrivilege(privilegeLevel.trim().split("[\\s,;:]+"));
            }

            if ((check && !inverse) || (!check && inverse))
            {
                if (print != null)
                {
                    pageContext.getOut().print(print);
                }
                return javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE;
            }
            return javax.servlet.jsp.tagext.BodyTag.SKIP_BODY;
        }
        catch (Exception ex)
        {
            log.error(ex.toString());
            return javax.servlet.jsp.tagext.BodyTag.SKIP_BODY;
        }
    }

    private boolean hasPrivilege(String[] levels)
    {
        try
        {
            Account account = (Account) (pageContext.getSession()
                    .getAttribute(Login.KEY_USER_IN_SESSION));
            if (account != null && account.getPrivilege().containsKey(programId))
            {
                String[] pm = (String[])(account.getPrivilege().get(programId));
                if (pm[0] == null || "".equals(pm[0]) 
                        || pm[1] == null || "".equals(pm[1]))
                {
                    return false;
                }
                for (int i = 0, max = levels.length; i < max; i++)
                {
                	
                    if(pm[0].equals(levels[i].substring(0, 1)))
                    {
                        String level = levels[i].substring(1, 2);
                        if("S".equals(pm[1])){
                            return true;
                        }else if(Character.isDigit(level.charAt(0)) && Integer.parseInt(pm[1])>=Integer.parseInt(level)){
                        	return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }
        catch (Exception ex)
        {
            log.error(ex.toString());
            return false;
        }
    }

}
