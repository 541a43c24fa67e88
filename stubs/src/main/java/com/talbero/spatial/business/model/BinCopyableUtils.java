// Stand-in for the platform class com.talbero.spatial.business.model.BinCopyableUtils.
package com.talbero.spatial.business.model;

import java.util.Collection;

import com.talbero.framework.persistence.Entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Helpers for copying bin-owned objects. */
public class BinCopyableUtils {

    private BinCopyableUtils() {
    }

    /**
     * Copies the plain values (not keys, not references to other entities) declared by the class
     * and its superclasses from one object to the other.
     */
    public static void shallowCopy(Class inClass, IBinCopyable inFrom, Serializable inToTopBinGkey, IBinCopyable inTo, long inTopBinLevel) {
        for (Class c = inClass; c != null && c != Object.class && c != Entity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().endsWith("Gkey")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(inFrom);
                    if (!(value instanceof Entity) && !(value instanceof java.util.Collection)) {
                        field.set(inTo, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot copy " + field, e);
                }
            }
        }
    }
}
