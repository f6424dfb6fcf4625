/*
 * Volley error type whose message is the response body string it is given.
 */
package b1.mobile.http;

import com.android.volley.VolleyError;

public class InternalServerError extends VolleyError{
    public InternalServerError(String responseBody)
    {
        super(responseBody);
    }
}
