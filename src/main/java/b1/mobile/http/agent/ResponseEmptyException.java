/*
 * Checked exception that requires a message and adds no other state.
 */
package b1.mobile.http.agent;

public class ResponseEmptyException extends Exception {
	
	public ResponseEmptyException(String msg)
	{
		super(msg);
	}

}
