/*
 * Reflection helpers that reduce a Type to its raw Class and tell whether a class is a primitive,
 * String, boxed wrapper or Void.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Unwraps nested parameterized types, so Map<String, List<Integer>> gives Map.class; generic
     * array types, type variables and wildcards throw IllegalArgumentException.
     */
    public static Class<?> getRawType2(Type type) {
        // 逐层取参数化类型的原始类型，直到得到Class
        for (; ; ) {
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                type = pt.getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
    }


    /**
     * True for primitives including void, for String, for Void and for the eight boxed wrappers; a
     * null class throws NullPointerException.
     */
    public static boolean isSimpleType(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            return true;
        }
        if (clazz.equals(String.class)) {
            return true;
        }
        if (clazz.equals(Integer.class)) {
            return true;
        }
        if (clazz.equals(Long.class)) {
            return true;
        }
        if (clazz.equals(Double.class)) {
            return true;
        }
        if (clazz.equals(Float.class)) {
            return true;
        }
        if (clazz.equals(Boolean.class)) {
            return true;
        }
        if (clazz.equals(Short.class)) {
            return true;
        }
        if (clazz.equals(Character.class)) {
            return true;
        }
        if (clazz.equals(Byte.class)) {
            return true;
        }
        if (clazz.equals(Void.class)) {
            return true;
        }
        return false;
    }
}
