/*
 * Stand-in for the ACL portal client (bean.PortalBean), which talks to the portal's sign-in
 * server. That server is not rebuilt here: this class reads its users, tokens and grants from
 * PortalBean.properties beside it and answers from them.
 */
package bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class PortalBean {

    private Properties users = new Properties();

    /** Loads the users file; the request is not needed by the stand-in. */
    public void init(HttpServletRequest request) throws IOException {
        InputStream in = PortalBean.class.getResourceAsStream("PortalBean.properties");
        try {
            users.load(in);
        } finally {
            in.close();
        }
    }

    /** 0 when the user is known and the token is its own; 1 for an unknown user, 2 for a wrong token. */
    public int LoginVerify(String aclSystemId, String userId, String token) {
        String knownToken = users.getProperty(userId + ".token");
        if (knownToken == null) {
            return 1;
        }
        return knownToken.equals(token) ? 0 : 2;
    }

    /** Whether a verified user holds a grant for the program. */
    public boolean AclCheckNew(String aclSystemId, String userId, String roleDepartmentId,
            String roleId, String token, String programId, String privilege) {
        String[][] acl = AclListNew(aclSystemId, userId, roleDepartmentId, roleId, token, null, "all");
        for (int i = 0; acl != null && i < acl.length; i++) {
            if (programId.equals(acl[i][3])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The grants of a verified user, one row each: {aclSystemId, userId, systemId, programId,
     * privilege, level}; null when the user is not verified.
     */
    public String[][] AclListNew(String aclSystemId, String userId, String roleDepartmentId,
            String roleId, String token, String systemId, String kind) {
        if (LoginVerify(aclSystemId, userId, token) != 0) {
            return null;
        }
        // grants are written as PROGRAMID:PRIVILEGE:LEVEL, separated by commas; an empty PROGRAMID
        // gives a null program id column
        String[] grants = users.getProperty(userId + ".grants", "").split(",");
        List rows = new ArrayList();
        for (int i = 0; i < grants.length; i++) {
            String[] grant = grants[i].trim().split(":");
            if (grant.length == 3) {
                String programId = grant[0].length() == 0 ? null : grant[0];
                rows.add(new String[] {aclSystemId, userId, systemId, programId, grant[1], grant[2]});
            }
        }
        return (String[][]) rows.toArray(new String[rows.size()][]);
    }
}
