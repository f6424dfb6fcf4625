/*
 * Fills a given target object in place from response text.
 */
package app.mobile.serialization;

public interface ResponseParser {

    public void parse(Object target, String data);
}
