package com.baidu.navisdk.util.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments a class gives its generic superclass.
 */
public final class GenericTypeUtils {

    private GenericTypeUtils() {
    }

    /**
     * The class of type argument [index] of clazz's generic superclass; throws when the superclass
     * has none or the argument is not a class.
     */
    public static Class<?> getTypeArgument(Class<?> clazz, int index) {
        Type superType = clazz.getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(clazz + " has no type arguments");
        }
        Type argument = ((ParameterizedType) superType).getActualTypeArguments()[index];
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        if (!(argument instanceof Class)) {
            throw new IllegalArgumentException(argument + " is not a class");
        }
        return (Class<?>) argument;
    }
}
