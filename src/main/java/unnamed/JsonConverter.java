package unnamed;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Converts a parsed JSON value (org.json) to the given type with the first Deserializer that supports
 * the type's raw class; a value that no Deserializer supports is returned unchanged.
 */
public final class JsonConverter {

    /**
     * Order matters: convert returns with the first Deserializer whose supports accepts the raw
     * class, so earlier entries win.
     */
    private static final List<Deserializer> DESERIALIZERS =
            Arrays.<Deserializer>asList(new IdentityConverter(), new SetDeserializer());

    public static Object convert(Object value, Type type) {
        Class<?> cls = TypeUtils.getRawType2(type);
        for (Deserializer deserializer : DESERIALIZERS) {
            if (deserializer.supports(cls)) {
                return deserializer.deserialize(value, type);
            }
        }
        // When nothing matches, the value comes back as parsed, not converted.
        return value;
    }
}
