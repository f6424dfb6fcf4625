/*
 * Declares callbacks around an HTTP call: pre- and post-hooks, string success, throwable failure.
 */
package b1.mobile.http.interfaces;

public interface IHTTPCallListener  {
    void onPreExecute();

    boolean requireRemedy();

    void callSuccess(String output);

    void callFailed(Throwable throwable);

    void onPostExecute();
}
