// Stand-in for the platform class com.talbero.framework.test.ManualHibernateTestCase.
package com.talbero.framework.test;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollectorFactory;
import junit.framework.TestCase;
import org.hibernate.Transaction;

/**
 * A test that runs in one Hibernate transaction of the system user, rolled back at its end.
 */
public abstract class ManualHibernateTestCase extends TestCase {

    private Transaction _transaction;
    private TransactionParms _outerParms;

    protected ManualHibernateTestCase(String inName) {
        super(inName);
    }

    protected void setUp() throws Exception {
        super.setUp();
        _outerParms = TransactionParms.bind(new TransactionParms(UserContextUtils.getSystemUserContext(),
                MessageCollectorFactory.createMessageCollector()));
        _transaction = HibernateApi.getInstance().getCurrentSession().beginTransaction();
    }

    protected void tearDown() throws Exception {
        try {
            if (_transaction != null && _transaction.isActive()) {
                _transaction.rollback();
            }
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
            TransactionParms.bind(_outerParms);
            super.tearDown();
        }
    }
}
