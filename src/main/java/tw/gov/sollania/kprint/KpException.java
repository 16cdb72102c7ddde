/*
 * Checked exception for this package; the cause-only constructor copies the cause's message, so
 * wrapped errors keep their text.
 */
package tw.gov.sollania.kprint;

/**
 * Exception of Kprint
 * 
 * 
 */
public class KpException extends Exception {
    public KpException() {
        super();
    }

    public KpException(String msg) {
        super(msg);
    }

    public KpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public KpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
