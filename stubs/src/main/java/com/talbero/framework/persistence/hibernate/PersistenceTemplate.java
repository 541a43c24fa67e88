// Stand-in for the platform class com.talbero.framework.persistence.hibernate.PersistenceTemplate.
package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

import java.util.concurrent.Callable;

/**
 * Runs a callback in a transaction of its own (a new session bound to the thread, the one before put
 * back afterwards), with the user context and a new message collector bound as TransactionParms.
 * Failures are collected, not thrown (errors such as a failed assertion are thrown on); the transaction
 * rolls back on them (and on collected errors, unless told otherwise) and commits otherwise.
 */
public class PersistenceTemplate<T> {

    private final UserContext _userContext;
    private boolean _rollbackOnSevereErrors = true;
    private T _result;
    private boolean _hasResult;
    private boolean _throwIfError;
    private MessageCollector _lastCollector;

    public PersistenceTemplate(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public void setRollbackOnSevereErrors(boolean inRollbackOnSevereErrors) {
        _rollbackOnSevereErrors = inRollbackOnSevereErrors;
    }

    /**
     * From now on an invocation that collects an error throws it; when the last invocation already
     * collected one, throws it now. Answers this template.
     */
    public PersistenceTemplate<T> throwIfError() {
        _throwIfError = true;
        checkErrors();
        return this;
    }

    /** Work that may throw a checked exception (a BizViolation, say); it is collected like any failure. */
    public interface ThrowingRunnable extends Runnable {

        void runThrowing() throws Exception;

        default void run() {
            try {
                runThrowing();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the work in the transaction; answers this template (see throwIfError). */
    public PersistenceTemplate<T> invokeRunnable(final Runnable inWork) {
        run(inWork);
        return this;
    }

    /** As invokeRunnable(Runnable), for work (a lambda) that may throw a checked exception. */
    public PersistenceTemplate<T> invokeRunnable(final ThrowingRunnable inWork) {
        run(inWork);
        return this;
    }

    public MessageCollector invoke(final CarinaPersistenceCallback<T> inCallback) {
        MessageCollector collector = run(new Runnable() {
            public void run() {
                inCallback.doInTransaction();
            }
        });
        _result = inCallback.getResult();
        _hasResult = inCallback.hasResult();
        return collector;
    }

    /** Runs the callable in the transaction; answers its value (null when it failed: see getResult). */
    public T invokeCallable(final Callable<T> inCallable) {
        _result = null;
        _hasResult = false;
        run(new Runnable() {
            public void run() {
                try {
                    _result = inCallable.call();
                    _hasResult = true;
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return _result;
    }

    public T getResult() {
        return _result;
    }

    public boolean hasResult() {
        return _hasResult;
    }

    /** True when the work joins a transaction already running on this thread. */
    protected boolean joinsRunningTransaction() {
        return false;
    }

    private void checkErrors() {
        if (_throwIfError && _lastCollector != null && _lastCollector.hasError()) {
            throw BizFailure.create(_lastCollector.toCompactString());
        }
    }

    private MessageCollector run(final Runnable inWork) {
        _lastCollector = runInTransaction(inWork instanceof ThrowingRunnable ? (ThrowingRunnable) inWork : inWork::run);
        checkErrors();
        return _lastCollector;
    }

    private MessageCollector runInTransaction(ThrowingRunnable inWork) {
        HibernateApi api = HibernateApi.getInstance();
        boolean join = joinsRunningTransaction() && api.hasCurrentSession()
                && api.getCurrentSession().getTransaction().isActive() && TransactionParms.isBound();
        if (join) {
            MessageCollector collector = TransactionParms.getBoundParms().getMessageCollector();
            try {
                inWork.runThrowing();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                collector.registerExceptions(e);
            }
            return collector;
        }
        MessageCollector collector = MessageCollectorFactory.createMessageCollector();
        Session outerSession = api.bindSession(null);
        TransactionParms outerParms = TransactionParms.bind(new TransactionParms(_userContext, collector));
        Transaction tx = null;
        try {
            tx = api.getCurrentSession().beginTransaction();
            inWork.runThrowing();
            if (collector.hasError() && _rollbackOnSevereErrors) {
                tx.rollback();
            } else {
                tx.commit();
            }
        } catch (Throwable e) {
            if (!(e instanceof Error)) {
                collector.registerExceptions(e);
            }
            if (tx != null && tx.isActive()) {
                try {
                    tx.rollback();
                } catch (RuntimeException rollbackFailure) {
                    collector.registerExceptions(rollbackFailure);
                }
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
        } finally {
            api.closeCurrentSession();
            api.bindSession(outerSession);
            TransactionParms.bind(outerParms);
        }
        return collector;
    }
}
