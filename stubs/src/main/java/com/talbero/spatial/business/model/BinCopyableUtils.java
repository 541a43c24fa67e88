// Stand-in for the platform class com.talbero.spatial.business.model.BinCopyableUtils.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.Entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.function.Function;

/** Helpers for copying bin-owned objects. */
public class BinCopyableUtils {

    /** What a value function answers for a field to be left as it is. */
    static final Object KEEP = new Object();

    private BinCopyableUtils() {
    }

    /**
     * Copies the plain values (not keys, not references to other entities) declared by the class
     * and its superclasses from one object to the other.
     */
    public static void shallowCopy(Class inClass, IBinCopyable inFrom, Serializable inToTopBinGkey, IBinCopyable inTo, long inTopBinLevel) {
        copyFields(inClass, inFrom, inTo, new Function<Object, Object>() {
            public Object apply(Object inValue) {
                return inValue instanceof Entity || inValue instanceof Collection ? KEEP : inValue;
            }
        });
    }

    /**
     * Sets each field (not static, not a key) declared by the class and its superclasses below Entity on the
     * one object to what the function answers for its value on the other (KEEP leaves it).
     */
    static void copyFields(Class inClass, Object inFrom, Object inTo, Function<Object, Object> inValue) {
        for (Class c = inClass; c != null && c != Object.class && c != Entity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().endsWith("Gkey")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = inValue.apply(field.get(inFrom));
                    if (value != KEEP) {
                        field.set(inTo, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot copy " + field, e);
                }
            }
        }
    }
}
