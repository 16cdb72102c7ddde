/*
 * Unchecked exception for ACL failures; Login.execute wraps each failure in one, keeping the
 * cause.
 */
package tw.gov.sollania.common.acl;

public class AclException extends RuntimeException
{

    public AclException(String message)
    {
        super(message);
    }

    public AclException(String message, Throwable nested)
    {
        super(message, nested);
    }

}
