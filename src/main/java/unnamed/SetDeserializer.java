package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Turns a JSONArray into a HashSet, converting each element to the set's type argument.
 */
public final class SetDeserializer implements Deserializer {

    @Override
    public final Object deserialize(Object o, Type type) {
        // Any input that is not exactly a JSONArray, including a subclass, gives null; a null
        // input throws.
        if (!o.getClass().equals(JSONArray.class)) {
            return null;
        }
        JSONArray jSONArray = (JSONArray) o;
        Collection set = new HashSet<>();
        Type type2;
        // A raw Set type has no type argument, so elements are converted as Object.
        if (type instanceof ParameterizedType) {
            type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            type2 = Object.class;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            // Elements that convert to equal values collapse into a single set entry.
            set.add(JsonConverter.convert(jSONArray.opt(i), type2));
        }
        return set;
    }

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }
}
