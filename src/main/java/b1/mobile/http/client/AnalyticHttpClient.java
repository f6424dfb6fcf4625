/*
 * Declares a BaseHttpClient subtype that adds no members of its own.
 */
package b1.mobile.http.client;

public class AnalyticHttpClient extends BaseHttpClient {
}
