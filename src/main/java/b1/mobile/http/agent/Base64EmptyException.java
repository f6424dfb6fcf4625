/*
 * Checked exception with an optional message; it adds no state.
 */
package b1.mobile.http.agent;

public class Base64EmptyException extends Exception {
	
	public Base64EmptyException()
	{
		super();
	}
	
	public Base64EmptyException(String msg)
	{
		super(msg);
	}

}
