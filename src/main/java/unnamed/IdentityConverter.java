/*
 * A Serializer and Deserializer that passes values through unchanged both ways; deserialize
 * ignores its Type argument.
 */
package unnamed;

import java.lang.reflect.Type;

public final class IdentityConverter implements Deserializer, Serializer {

    @Override
    public final Object serialize(Object obj) {
        return obj;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        return obj;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        // The types it handles are decided by TypeUtils.isSimpleType.
        return TypeUtils.isSimpleType(cls);
    }
}
