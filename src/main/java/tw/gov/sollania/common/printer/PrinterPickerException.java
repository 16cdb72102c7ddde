package tw.gov.sollania.common.printer;

/**
 * Printer Picker 自定義例外機制
 */
public class PrinterPickerException extends RuntimeException {

	/**
	 * constructor
	 * @param msg 
	 */
	public PrinterPickerException(String msg) {
		super(msg);
	}

	/**
	 * constructor
	 * @param cause
	 */
	public PrinterPickerException(Throwable cause) {
		// Passes an empty message instead of the cause's text, so getMessage() does not fall back
		// to the cause.
		super("", cause);
	}
	
	/**
	 * constructor
	 * @param msg
	 * @param cause
	 */
	public PrinterPickerException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
}
