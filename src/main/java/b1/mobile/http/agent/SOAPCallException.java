/*
 * Checked exception pairing an HTTP status code with a message, raised by AsyncHttpRequest for
 * non-200 replies.
 */
package b1.mobile.http.agent;

public class SOAPCallException extends Exception
{
	int _statusCode;
	
	public SOAPCallException(int statusCode,String msg)
	{
		super(msg);
		_statusCode = statusCode;
	}
	
	public int getStatusCode()
	{
		return _statusCode;
	}
}
