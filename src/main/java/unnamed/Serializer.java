/*
 * Converts an object to another form, for classes that supports accepts.
 */
package unnamed;

public interface Serializer {
    boolean supports(Class<?> cls);

    Object serialize(Object obj);
}
