/*
 * Exception for a killed session, carrying the localized CONN_KILLED resource string as its
 * message.
 */
package b1.mobile.http.client;

import b1.mobile.android.R;
import app.mobile.util.ResourceHelper;

public class SessionKickOffException extends Exception
{
    public SessionKickOffException()
    {
        super(ResourceHelper.getString2(R.string.CONN_KILLED));
    }
}
