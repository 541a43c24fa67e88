// Stand-in for the platform class com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback.
package com.talbero.framework.persistence.hibernate;

/** The work PersistenceTemplate runs inside one transaction; it may hand back a result. */
public abstract class CarinaPersistenceCallback {

    private Object _result;
    private boolean _hasResult;

    protected abstract void doInTransaction();

    public void setResult(Object inResult) {
        _result = inResult;
        _hasResult = true;
    }

    public Object getResult() {
        return _result;
    }

    public boolean hasResult() {
        return _hasResult;
    }
}
