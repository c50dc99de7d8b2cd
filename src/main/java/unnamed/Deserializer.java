/*
 * Converts a value to a given reflective Type, for classes that supports accepts.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Deserializer {
    boolean supports(Class<?> cls);

    Object deserialize(Object value, Type type);
}
