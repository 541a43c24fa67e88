// Stand-in for the platform class com.talbero.argo.ContextHelper.
package com.talbero.argo;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * The thread's user context and the scope entities (operator, complex, facility, yard) its scope
 * coordinates name, plus per-thread posting state.
 */
public class ContextHelper {

    private static final ThreadLocal<DataSourceEnum> DATA_SOURCE = new ThreadLocal<DataSourceEnum>();
    private static final ThreadLocal<EdiPostingContext> EDI_POSTING_CONTEXT = new ThreadLocal<EdiPostingContext>();
    private static final ThreadLocal<Boolean> XPS_MANUAL_POSTING = new ThreadLocal<Boolean>();
    private static final ThreadLocal<Boolean> LOW_PRIORITY_QUEUE_MODE = new ThreadLocal<Boolean>();

    private ContextHelper() {
    }

    public static UserContext getThreadUserContext() {
        return TransactionParms.isBound() ? TransactionParms.getBoundParms().getUserContext() : null;
    }

    public static MessageCollector getThreadMessageCollector() {
        return TransactionParms.isBound() ? TransactionParms.getBoundParms().getMessageCollector() : null;
    }

    public static String getThreadUserId() {
        UserContext uc = getThreadUserContext();
        return uc == null ? null : uc.getUserId();
    }

    public static TimeZone getThreadUserTimezone() {
        UserContext uc = getThreadUserContext();
        return uc == null || uc.getTimeZone() == null ? TimeZone.getDefault() : uc.getTimeZone();
    }

    /** True when the thread works for a signed-in person rather than a job or an interface. */
    public static boolean isUpdateFromHumanUser() {
        UserContext uc = getThreadUserContext();
        return uc != null && uc.getSecuritySessionId() != null;
    }

    public static Operator getThreadOperator() {
        return (Operator) load(Operator.class, getThreadOperatorKey());
    }

    public static Complex getThreadComplex() {
        return (Complex) load(Complex.class, getThreadComplexKey());
    }

    public static Facility getThreadFacility() {
        return (Facility) load(Facility.class, getThreadFacilityKey());
    }

    public static Yard getThreadYard() {
        return (Yard) load(Yard.class, getThreadYardKey());
    }

    public static Serializable getThreadOperatorKey() {
        return getOperatorKey(getThreadUserContext());
    }

    public static Serializable getThreadComplexKey() {
        return getComplexKey(getThreadUserContext());
    }

    public static Serializable getThreadFacilityKey() {
        return getFacilityKey(getThreadUserContext());
    }

    public static Serializable getThreadYardKey() {
        return getYardKey(getThreadUserContext());
    }

    public static Serializable getOperatorKey(RequestContext inContext) {
        return getOperatorKey(inContext == null ? null : inContext.getUserContext());
    }

    public static Serializable getComplexKey(RequestContext inContext) {
        return getComplexKey(inContext == null ? null : inContext.getUserContext());
    }

    public static Serializable getFacilityKey(RequestContext inContext) {
        return getFacilityKey(inContext == null ? null : inContext.getUserContext());
    }

    public static Serializable getOperatorKey(UserContext inUc) {
        return coord(inUc, 1);
    }

    public static Serializable getComplexKey(UserContext inUc) {
        return coord(inUc, 2);
    }

    public static Serializable getFacilityKey(UserContext inUc) {
        return coord(inUc, 3);
    }

    public static Serializable getYardKey(UserContext inUc) {
        return coord(inUc, 4);
    }

    /** The source of the thread's changes; a user's own (USER_LCL) while none was set. */
    public static DataSourceEnum getThreadDataSource() {
        DataSourceEnum source = DATA_SOURCE.get();
        return source != null ? source : DataSourceEnum.USER_LCL;
    }

    public static void setThreadDataSource(DataSourceEnum inDataSource) {
        DATA_SOURCE.set(inDataSource);
    }

    public static EdiPostingContext getThreadEdiPostingContext() {
        return EDI_POSTING_CONTEXT.get();
    }

    public static void setThreadEdiPostingContext(EdiPostingContext inContext) {
        EDI_POSTING_CONTEXT.set(inContext);
    }

    public static void setTransForXPSManualPosting(Boolean inManual) {
        XPS_MANUAL_POSTING.set(inManual);
    }

    public static boolean isTransForXPSManualPosting() {
        return Boolean.TRUE.equals(XPS_MANUAL_POSTING.get());
    }

    public static void setThreadLowPriorityQueueMode(boolean inLowPriority) {
        LOW_PRIORITY_QUEUE_MODE.set(Boolean.valueOf(inLowPriority));
    }

    public static boolean isThreadLowPriorityQueueMode() {
        return Boolean.TRUE.equals(LOW_PRIORITY_QUEUE_MODE.get());
    }

    /**
     * A system user context whose scope is the given operator, facility or yard (and the levels above it).
     */
    public static UserContext getSystemUserContextForScope(ScopeEnum inScope, Serializable inScopeGkey) {
        Long[] levels;
        if (ScopeEnum.YARD.equals(inScope)) {
            Yard yard = (Yard) load(Yard.class, inScopeGkey);
            Facility fcy = yard.getYrdFacility();
            levels = new Long[]{key(fcy.getFcyComplex().getCpxOperator().getPrimaryKey()),
                    key(fcy.getFcyComplex().getPrimaryKey()), key(fcy.getPrimaryKey()), key(inScopeGkey)};
        } else if (ScopeEnum.FACILITY.equals(inScope)) {
            Facility fcy = (Facility) load(Facility.class, inScopeGkey);
            levels = new Long[]{key(fcy.getFcyComplex().getCpxOperator().getPrimaryKey()),
                    key(fcy.getFcyComplex().getPrimaryKey()), key(inScopeGkey)};
        } else if (ScopeEnum.OPERATOR.equals(inScope)) {
            levels = new Long[]{key(inScopeGkey)};
        } else if (inScope != null && "COMPLEX".equals(inScope.getKey())) {
            Complex cpx = (Complex) load(Complex.class, inScopeGkey);
            levels = new Long[]{key(cpx.getCpxOperator().getPrimaryKey()), key(inScopeGkey)};
        } else {
            levels = new Long[0];
        }
        return UserContextUtils.getSystemUserContext(new ScopeCoordinates(levels));
    }

    private static Long key(Serializable inKey) {
        return inKey == null ? null : Long.valueOf(((Number) inKey).longValue());
    }

    private static Serializable coord(UserContext inUc, int inLevel) {
        if (inUc == null || inUc.getScopeCoordinate() == null) {
            return null;
        }
        ScopeCoordinates sc = inUc.getScopeCoordinate();
        return sc.getMaxScopeLevel() < inLevel ? null : sc.getScopeLevelCoord(inLevel);
    }

    private static Object load(Class inClass, Serializable inKey) {
        return inKey == null ? null : HibernateApi.getInstance().get(inClass, inKey);
    }
}
