/*
 * Picks the map parser for business objects that are also Maps, otherwise the reflection-based
 * business-object parser.
 */
package app.mobile.serialization;

import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.Map;

public abstract class SerializerFactory {

    public static ResponseParser createFor(BaseBusinessObject dto) {
        return dto instanceof Map ? new JsonMapParser() : new JsonBusinessObjectParser();
    }
}
