/*
 * Contract for filling an existing object of type T in place from JSON text.
 */
package b1.mobile.serialization;

public interface Deserializer<T> {
    void deserialize(T object, String json);
}
