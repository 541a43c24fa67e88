// Stand-in for the platform class com.talbero.framework.portal.CrudOperation.
package com.talbero.framework.portal;

import java.io.Serializable;

/**
 * One operation of a request: create, update or delete of entities of a name, or field changes for an API.
 */
public class CrudOperation implements Serializable {

    public static final int CREATE = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;
    public static final int API = 4;

    private Object _key;
    private int _operation;
    private String _entityName;
    private FieldChanges _fieldChanges;
    private Object[] _primaryKeys;

    public CrudOperation() {
    }

    public CrudOperation(Object inKey, int inOperation, String inEntityName, FieldChanges inFieldChanges, Object[] inPrimaryKeys) {
        _key = inKey;
        _operation = inOperation;
        _entityName = inEntityName;
        _fieldChanges = inFieldChanges;
        _primaryKeys = inPrimaryKeys;
    }

    /** The caller's own key of this operation, handed back in its CrudResult. */
    public Object getKey() {
        return _key;
    }

    public int getOperation() {
        return _operation;
    }

    public String getEntityName() {
        return _entityName;
    }

    public FieldChanges getFieldChanges() {
        return _fieldChanges;
    }

    public void setFieldChanges(FieldChanges inFieldChanges) {
        _fieldChanges = inFieldChanges;
    }

    public Object[] getPrimaryKeys() {
        return _primaryKeys;
    }

    public void setPrimaryKeys(Object[] inPrimaryKeys) {
        _primaryKeys = inPrimaryKeys;
    }

    public String toString() {
        return "CrudOperation[" + _operation + " " + _entityName + "]";
    }
}
