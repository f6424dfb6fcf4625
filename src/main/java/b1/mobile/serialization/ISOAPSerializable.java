/*
 * Contract for objects that render themselves as an XML string.
 */
package b1.mobile.serialization;

public interface ISOAPSerializable
{
    String serializeToXML();
}
