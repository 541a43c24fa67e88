// Stand-in for the platform class com.talbero.framework.portal.BizPortalBizDelegate.
package com.talbero.framework.portal;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.Persister;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Properties;

/**
 * Runs a request on its API target inside one unit of work (a Hibernate transaction, with the user
 * context and the response's messages bound to the thread). The targets are read from every
 * api/*.properties on the class path, lines "target=beanName.methodName"; the method takes
 * (BizRequest, BizResponse). The target "processCrud" applies the request's CrudOperations itself.
 */
public class BizPortalBizDelegate {

    public static final String PROCESS_CRUD = "processCrud";

    private static Properties _targets;

    /** A piece of work run by runInUnitOfWork. */
    protected interface Work {
        void run(BizRequest inRequest, BizResponse inOutResponse) throws Exception;
    }

    public BizResponse processBizRequest(BizRequest inRequest) {
        final String target = inRequest.getApiTarget();
        return runInUnitOfWork(inRequest, new Work() {
            public void run(BizRequest inReq, BizResponse inOutResponse) throws Exception {
                if (PROCESS_CRUD.equals(target)) {
                    applyCrudOperations(inReq, inOutResponse);
                } else {
                    invokeTarget(target, inReq, inOutResponse);
                }
            }
        });
    }

    /**
     * Runs the work in a transaction of its own, or in the one already running on this thread; a failure
     * becomes the response's messages, and any error rolls the own transaction back.
     */
    protected BizResponse runInUnitOfWork(BizRequest inRequest, Work inWork) {
        BizResponse response = new BizResponse();
        HibernateApi api = HibernateApi.getInstance();
        boolean ownSession = !api.hasCurrentSession();
        Session session = api.getCurrentSession();
        Transaction tx = session.getTransaction().isActive() ? null : session.beginTransaction();
        TransactionParms before = TransactionParms.bind(new TransactionParms(inRequest.getUserContext(), response.getMessageCollector()));
        try {
            inWork.run(inRequest, response);
            if (tx != null) {
                session.flush();
            }
        } catch (InvocationTargetException e) {
            response.registerExceptions(e.getCause());
        } catch (Exception e) {
            response.registerExceptions(e);
        } finally {
            TransactionParms.bind(before);
            try {
                if (tx != null) {
                    if (response.hasError()) {
                        tx.rollback();
                    } else {
                        tx.commit();
                    }
                }
            } catch (RuntimeException e) {
                response.registerExceptions(e);
            } finally {
                if (ownSession) {
                    api.closeCurrentSession();
                }
            }
        }
        return response;
    }

    private static void invokeTarget(String inTarget, BizRequest inRequest, BizResponse inOutResponse) throws Exception {
        String beanAndMethod = getTargets().getProperty(String.valueOf(inTarget), String.valueOf(inTarget));
        int dot = beanAndMethod == null ? -1 : beanAndMethod.lastIndexOf('.');
        if (dot < 0) {
            throw BizFailure.create("no API target named " + inTarget);
        }
        Object bean = Roastery.getBean(beanAndMethod.substring(0, dot).trim());
        Method method = bean.getClass().getMethod(beanAndMethod.substring(dot + 1).trim(), BizRequest.class, BizResponse.class);
        method.invoke(bean, inRequest, inOutResponse);
    }

    private static void applyCrudOperations(BizRequest inRequest, BizResponse inOutResponse) throws Exception {
        HibernateApi api = HibernateApi.getInstance();
        for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
            CrudOperation op = (CrudOperation) it.next();
            Class entityClass = HiberCache.entityName2EntityClass(op.getEntityName());
            CrudResult result = new CrudResult(op.getKey());
            if (op.getOperation() == CrudOperation.CREATE) {
                // The hooks an update runs (Persister.updateEntity): pre-process, apply, then validate the changes.
                Entity entity = (Entity) entityClass.newInstance();
                FieldChanges changes = op.getFieldChanges() == null ? new FieldChanges() : op.getFieldChanges();
                FieldChanges moreChanges = new FieldChanges();
                entity.applyFieldChanges(changes);
                entity.preProcessInsert(moreChanges);
                entity.applyFieldChanges(moreChanges);
                result.setNewInstanceKey(api.save(entity));
                throwIfViolated(entity.validateChanges(changes));
            } else if (op.getOperation() == CrudOperation.DELETE) {
                for (Object key : op.getPrimaryKeys()) {
                    Entity entity = (Entity) api.load(entityClass, (Serializable) key);
                    entity.preProcessDelete(new FieldChanges());
                    throwIfViolated(entity.validateDeletion());
                    api.delete(entity);
                }
            } else if (op.getFieldChanges() != null) {
                for (Object key : op.getPrimaryKeys()) {
                    new Persister().updateEntity((Entity) api.load(entityClass, (Serializable) key), op.getFieldChanges());
                }
            }
            inOutResponse.addCrudResult(result);
        }
    }

    private static void throwIfViolated(BizViolation inViolation) throws BizViolation {
        if (inViolation != null) {
            throw inViolation;
        }
    }

    private static synchronized Properties getTargets() throws IOException {
        if (_targets == null) {
            Properties targets = new Properties();
            for (Resource file : new PathMatchingResourcePatternResolver().getResources("classpath*:api/*.properties")) {
                InputStream in = file.getInputStream();
                try {
                    targets.load(in);
                } finally {
                    in.close();
                }
            }
            _targets = targets;
        }
        return _targets;
    }
}
