// Stand-in for the platform class com.talbero.argo.test.ArgoTestUtil.
package com.talbero.argo.test;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers of the argo tests. The test scope is operator OPR1, complex CPX11, facility FCY111,
 * yard YRD1111.
 */
public class ArgoTestUtil {

    private static final AtomicLong COUNTER = new AtomicLong(System.currentTimeMillis());
    private static final ThreadLocal<Map> THREAD_LOCAL = new ThreadLocal<Map>();

    private ArgoTestUtil() {
    }

    /** The prefix followed by a number not handed out before in this process. */
    public static String getUniqueId(String inPrefix) {
        return inPrefix + COUNTER.incrementAndGet();
    }

    /** The prefix followed by inDigits digits, different on each call (until the digits wrap). */
    public static String getUniqueId(String inPrefix, int inDigits) {
        long modulo = 1;
        for (int i = 0; i < inDigits; i++) {
            modulo *= 10;
        }
        String digits = String.valueOf(COUNTER.incrementAndGet() % modulo);
        StringBuilder sb = new StringBuilder(inPrefix);
        for (int i = digits.length(); i < inDigits; i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }

    public static MessageTranslator getMessageTranslator() {
        return new MessageTranslator(Locale.getDefault());
    }

    public static MessageTranslator getMessageTranslator(UserContext inUserContext) {
        Locale locale = inUserContext == null ? null : inUserContext.getLocale();
        return new MessageTranslator(locale == null ? Locale.getDefault() : locale);
    }

    public static ScopeCoordinateIdsWsType getScopeCoordinatesWSType() {
        ScopeCoordinateIdsWsType scope = new ScopeCoordinateIdsWsType();
        scope.setOperatorId("OPR1");
        scope.setComplexId("CPX11");
        scope.setFacilityId("FCY111");
        scope.setYardId("YRD1111");
        return scope;
    }

    public static String getScopeCoordinatesAsString() {
        return "OPR1/CPX11/FCY111/YRD1111";
    }

    /** Deletes the carrier visits with that id, in a transaction of the given user. */
    public static void purgeCarrierVisit(UserContext inUserContext, final String inCvId) {
        new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                        .addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, inCvId));
                List visits = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                for (Object cv : visits) {
                    HibernateApi.getInstance().delete((CarrierVisit) cv);
                }
            }
        });
    }

    /** Deletes, in the thread's session, the carrier visits of that id in the complex. */
    public static void purgeCarrierVisit(Serializable inComplexGkey, String inCvId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqPredicate(PredicateFactory.eq(ArgoField.CV_COMPLEX, inComplexGkey))
                .addDqPredicate(PredicateFactory.eq(ArgoField.CV_ID, inCvId));
        for (Object cv : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            HibernateApi.getInstance().delete(cv);
        }
    }

    /** Values a test hands to code running on the same thread. */
    public static void setThreadLocal(Map inValues) {
        THREAD_LOCAL.set(inValues);
    }

    public static Map getThreadLocal() {
        return THREAD_LOCAL.get();
    }
}
