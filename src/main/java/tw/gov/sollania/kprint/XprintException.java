/*
 * Checked exception thrown by Xprint; wrapping a cause copies that cause's message as its own.
 */
package tw.gov.sollania.kprint;

public class XprintException extends Exception{
	
	public XprintException(){ super(); }
	
	public XprintException(String message){ super(message); }
	
	public XprintException(Throwable cause){ super(cause.getMessage(), cause); }
	
	public XprintException(String message, Throwable cause){ super(message, cause); }
}
