/*
 * Picks the deserializer for a business object: MapDeserializer when the object is also a Map,
 * otherwise MBODeserializer.
 */
package b1.mobile.serialization;

import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.Map;

public class DeserializeHandler {

    public static Deserializer getDefaultDeserializer(BaseBusinessObject object){
        if (object instanceof Map)
            return new MapDeserializer();
        else
            return new MBODeserializer();
    }
}
