/*
 * Holds one logged-in user's identity, role, department and privilege data in plain mutable fields
 * that start as null. Login.execute fills every field from request parameters and ACL server
 * results, then stores the object in the session under Login.KEY_USER_IN_SESSION. AclCheckTag and
 * SecurityHelper read it back from the session and consult the privilege map. That map must
 * therefore be set before any check runs.
 */
package tw.gov.sollania.common.acl;

import java.io.Serializable;

/**
 * The information holder of a user logged into the system.
 * <p/>
 * All information about a user should be offered for application via this
 * class.
 * <p/>
 * Use setter methods to set any values for this object.
 * <p/>
 * Use getter methods to retrive values of an object of this class.
 * <p/>
 * 
 * @see Login 
 */
public class Account implements Serializable
{

    private String id = null;
    private String name = null;
    private String employeeNo = null;
    private String role = null;
    private String departmentId = null;
    private String roleDepartmentId = null;
    private String token = null;
    private String systemPrivilege = null;
    private String systemLevel = null;
    private String remoteAddress = null;
    /**
     * Maps a program ID to a two-element String array {privilege, level}, as built in
     * Login.execute. AclCheckTag reads index 0 as the privilege letter and index 1 as either a
     * digit level or "S". It stays null until setPrivilege is called.
     */
    private java.util.Map privilege = null;
    private String grpno = null;
   
    
    
    public String getGrpno()
    {
        return grpno;
    }

    public void setGrpno(String grpno)
    {
        this.grpno = grpno;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setEmployeeNo(String employeeNo)
    {
        this.employeeNo = employeeNo;
    }

    public String getEmployeeNo()
    {
        // Falls back to the user ID when no employee number was supplied: id "u01" with employeeNo
        // null returns "u01". toString shows the raw field, so it prints null in that case.
        return (employeeNo != null) ? employeeNo : id;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public String getRole()
    {
        return role;
    }

    public void setDepartmentId(String departmentId)
    {
        this.departmentId = departmentId;
    }

    public String getDepartmentId()
    {
        return departmentId;
    }

    public void setRoleDepartmentId(String roleDepartmentId)
    {
        this.roleDepartmentId = roleDepartmentId;
    }

    public String getRoleDepartmentId()
    {
        return roleDepartmentId;
    }

    public void setRemoteAddress(String remoteAddress)
    {
        this.remoteAddress = remoteAddress;
    }

    public String getRemoteAddress()
    {
        return remoteAddress;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    public void setSystemPrivilege(String systemPrivilege)
    {
        this.systemPrivilege = systemPrivilege;
    }

    public String getSystemPrivilege()
    {
        return systemPrivilege;
    }

    public void setSystemLevel(String systemLevel)
    {
        this.systemLevel = systemLevel;
    }

    public String getSystemLevel()
    {
        return systemLevel;
    }

    public void setPrivilege(java.util.Map privilege)
    {
        this.privilege = privilege;
    }

    /**
     * Declared to throw Exception, so every caller must catch or declare it, even though the body
     * only returns the map, which may be null.
     */
    public java.util.Map getPrivilege() throws Exception
    {
        return privilege;
    }

    public String toString()
    {
   // Appends fields in declaration order, and null fields print as "null". The privilege map
   // prints through its own toString, so its String[] values appear as type-and-hash text rather
   // than their contents.
   return new StringBuffer()
            .append("{")
            .append("id="                  ).append(id                  ).append(", ") 
            .append("name="                ).append(name                ).append(", ") 
            .append("employeeNo="          ).append(employeeNo          ).append(", ")
            .append("role="                ).append(role                ).append(", ") 
            .append("departmentId="        ).append(departmentId        ).append(", ") 
            .append("roleDepartmentId="    ).append(roleDepartmentId    ).append(", ") 
            .append("token="               ).append(token               ).append(", ") 
            .append("systemPrivilege="     ).append(systemPrivilege     ).append(", ")
            .append("systemLevel="         ).append(systemLevel         ).append(", ") 
            .append("remoteAddress="       ).append(remoteAddress       ).append(", ")
            .append("privilege="           ).append(privilege           ).append(", ")
            .append("grpno="               ).append(grpno               )
            .append("}")
            .toString();
    }

}
