/*
 * Unchecked exception whose four constructors hand a message, a cause, or both straight to
 * RuntimeException.
 */
package tw.gov.sollania.common.view.exception;

public class JspUtilException extends RuntimeException {

    public JspUtilException() {
        super();
    }

    /**
     * Takes only an Exception cause; to wrap another Throwable, pass a message with it.
     */
    public JspUtilException(Exception e) {
        super(e);
    }

    public JspUtilException(String msg) {
        super(msg);
    }

    public JspUtilException(String msg, Throwable e) {
        super(msg, e);
    }
}
