// Stand-in for the platform class com.talbero.framework.portal.context.PortalApplicationContext.
package com.talbero.framework.portal.context;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.util.ClassUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The beans of the portal layer; the same bean factory as Roastery. A facade (a bean with an
 * interface named *Facade) is answered behind its interfaces: a call that names a user context
 * first, made while no transaction runs on the thread, runs in a transaction (and session) of its
 * own for that user, its messages going to the message collector it names second.
 */
public class PortalApplicationContext {

    private PortalApplicationContext() {
    }

    public static Object getBean(String inBeanName) {
        final Object bean = Roastery.getBean(inBeanName);
        Class[] interfaces = ClassUtils.getAllInterfaces(bean);
        for (Class facade : interfaces) {
            if (facade.getSimpleName().endsWith("Facade")) {
                return Proxy.newProxyInstance(bean.getClass().getClassLoader(), interfaces, new InvocationHandler() {
                    public Object invoke(Object inProxy, Method inMethod, Object[] inArgs) throws Throwable {
                        return invokeInUnitOfWork(bean, inMethod, inArgs);
                    }
                });
            }
        }
        return bean;
    }

    private static Object invokeInUnitOfWork(Object inBean, Method inMethod, Object[] inArgs) throws Throwable {
        HibernateApi api = HibernateApi.getInstance();
        boolean running = api.hasCurrentSession() && api.getCurrentSession().getTransaction().isActive();
        if (running || inArgs == null || !(inArgs[0] instanceof UserContext)) {
            return invoke(inBean, inMethod, inArgs);
        }
        MessageCollector collector = inArgs.length > 1 && inArgs[1] instanceof MessageCollector
                ? (MessageCollector) inArgs[1] : MessageCollectorFactory.createMessageCollector();
        Session outerSession = api.bindSession(null);
        TransactionParms outerParms = TransactionParms.bind(new TransactionParms((UserContext) inArgs[0], collector));
        try {
            Transaction tx = api.getCurrentSession().beginTransaction();
            try {
                Object result = invoke(inBean, inMethod, inArgs);
                tx.commit();
                return result;
            } catch (Throwable e) {
                tx.rollback();
                throw e;
            }
        } finally {
            TransactionParms.bind(outerParms);
            api.closeCurrentSession();
            api.bindSession(outerSession);
        }
    }

    private static Object invoke(Object inBean, Method inMethod, Object[] inArgs) throws Throwable {
        try {
            return inMethod.invoke(inBean, inArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
