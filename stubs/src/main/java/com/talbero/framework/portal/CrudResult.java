// Stand-in for the platform class com.talbero.framework.portal.CrudResult.
package com.talbero.framework.portal;

import java.io.Serializable;

/**
 * The outcome of one CrudOperation.
 */
public class CrudResult implements Serializable {

    private final Object _key;
    private Serializable _newInstanceKey;

    public CrudResult() {
        this(null);
    }

    public CrudResult(Object inKey) {
        _key = inKey;
    }

    public Object getKey() {
        return _key;
    }

    public Serializable getNewInstanceKey() {
        return _newInstanceKey;
    }

    public void setNewInstanceKey(Serializable inKey) {
        _newInstanceKey = inKey;
    }
}
