/*
 * Contract for objects that populate themselves from a JSON string and report parse failures as
 * JSONException.
 */
package b1.mobile.serialization;

import org.json.JSONException;

public interface IJSONDeserializable
{
    public void deserializeFromJSON(String jr) throws JSONException;
}
