// Stand-in for the platform class com.talbero.framework.util.AtomizedEnum.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A typed enumeration: each instance registers itself under its key for its concrete class; atoms
 * compare in the order they are declared.
 */
public abstract class AtomizedEnum implements Serializable, Comparable {

    private static final Map<Class, Map<String, AtomizedEnum>> REGISTRY = new HashMap<Class, Map<String, AtomizedEnum>>();

    private final String _key;
    private final String _descriptionResKey;
    private final String _codeResKey;
    private final String _backgroundColor;
    private final String _foregroundColor;
    private final String _iconIdPath;
    private final int _ordinal;

    protected AtomizedEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                           String inForegroundColor, String inIconIdPath) {
        _key = inKey;
        _descriptionResKey = inDescriptionResKey;
        _codeResKey = inCodeResKey;
        _backgroundColor = inBackgroundColor;
        _foregroundColor = inForegroundColor;
        _iconIdPath = inIconIdPath;
        synchronized (REGISTRY) {
            Map<String, AtomizedEnum> byKey = REGISTRY.get(getClass());
            if (byKey == null) {
                byKey = new LinkedHashMap<String, AtomizedEnum>();
                REGISTRY.put(getClass(), byKey);
            }
            _ordinal = byKey.size();
            byKey.put(inKey, this);
        }
    }

    protected AtomizedEnum(String inKey, String inDescriptionResKey, String inCodeResKey) {
        this(inKey, inDescriptionResKey, inCodeResKey, "", "", "");
    }

    protected AtomizedEnum(String inKey) {
        this(inKey, null, null, "", "", "");
    }

    public String getKey() {
        return _key;
    }

    public String getName() {
        return _key;
    }

    public PropertyKey getDescriptionPropertyKey() {
        return PropertyKeyFactory.valueOf(_descriptionResKey != null ? _descriptionResKey : _key);
    }

    public PropertyKey getCodePropertyKey() {
        return PropertyKeyFactory.valueOf(_codeResKey != null ? _codeResKey : _key);
    }

    public String getBackgroundColor() {
        return _backgroundColor;
    }

    public String getForegroundColor() {
        return _foregroundColor;
    }

    public String getIconIdPath() {
        return _iconIdPath;
    }

    /** The class name of the persistence type that stores this enum in a column. */
    public abstract String getMappingClassName();

    public static AtomizedEnum getEnum(Class inClass, String inKey) {
        if (inKey == null) {
            return null;
        }
        return registered(inClass).get(inKey);
    }

    /** Like getEnum, also for names whose case differs. */
    public static AtomizedEnum resolve(Class inClass, String inKey) {
        AtomizedEnum found = getEnum(inClass, inKey);
        if (found == null && inKey != null) {
            for (AtomizedEnum e : registered(inClass).values()) {
                if (e.getKey().equalsIgnoreCase(inKey.trim())) {
                    return e;
                }
            }
        }
        return found;
    }

    public static Map getEnumMap(Class inClass) {
        return Collections.unmodifiableMap(new LinkedHashMap<String, AtomizedEnum>(registered(inClass)));
    }

    public static List getEnumList(Class inClass) {
        return new ArrayList<AtomizedEnum>(registered(inClass).values());
    }

    public static Iterator iterator(Class inClass) {
        return getEnumList(inClass).iterator();
    }

    private static Map<String, AtomizedEnum> registered(Class inClass) {
        try {
            Class.forName(inClass.getName(), true, inClass.getClassLoader()); // runs the constants' initialisers
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        synchronized (REGISTRY) {
            Map<String, AtomizedEnum> byKey = REGISTRY.get(inClass);
            return byKey == null ? Collections.<String, AtomizedEnum>emptyMap() : new LinkedHashMap<String, AtomizedEnum>(byKey);
        }
    }

    public int compareTo(Object inOther) {
        return _ordinal - ((AtomizedEnum) inOther)._ordinal;
    }

    /** Keeps one instance per key when read back from a stream. */
    protected Object readResolve() {
        AtomizedEnum known = getEnum(getClass(), _key);
        return known != null ? known : this;
    }

    public String toString() {
        return _key;
    }
}
