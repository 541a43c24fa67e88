// Stand-in for the platform class com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback.
package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.persistence.HibernateApi;

/** The work PersistenceTemplate runs inside one transaction; it may hand back a result. */
public abstract class CarinaPersistenceCallback<T> {

    protected final HibernateApi _hibernateApi;
    private T _result;
    private boolean _hasResult;

    protected CarinaPersistenceCallback() {
        this(HibernateApi.getInstance());
    }

    /** A callback that works through the given persistence API. */
    protected CarinaPersistenceCallback(HibernateApi inHibernateApi) {
        _hibernateApi = inHibernateApi;
    }

    protected abstract void doInTransaction();

    public void setResult(T inResult) {
        _result = inResult;
        _hasResult = true;
    }

    public T getResult() {
        return _result;
    }

    public boolean hasResult() {
        return _hasResult;
    }
}
