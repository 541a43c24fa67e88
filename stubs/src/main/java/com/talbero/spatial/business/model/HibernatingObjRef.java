// Stand-in for the platform class com.talbero.spatial.business.model.HibernatingObjRef.
package com.talbero.spatial.business.model;

import java.io.Serializable;

/** A reference to a persistent object by its class and primary key. */
public class HibernatingObjRef implements Serializable {

    private final Class _entityClass;
    private final Serializable _objGkey;

    public HibernatingObjRef(Class inEntityClass, Serializable inObjGkey) {
        _entityClass = inEntityClass;
        _objGkey = inObjGkey;
    }

    public Class getEntityClass() {
        return _entityClass;
    }

    public Serializable getObjGkey() {
        return _objGkey;
    }

    public String toString() {
        return _entityClass.getSimpleName() + ":" + _objGkey;
    }
}
