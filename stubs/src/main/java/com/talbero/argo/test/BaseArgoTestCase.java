// Stand-in for the platform class com.talbero.argo.test.BaseArgoTestCase.
package com.talbero.argo.test;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.argo.webservice.ArgoWebServicesFacade;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.MessageType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import junit.framework.TestCase;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Base of the argo tests: sessions and user contexts in the test scope (operator OPR1, complex
 * CPX11, facilities FCY111..FCY115, yards YRD1111..YRD1141), the test reference data, settings
 * and the usual assertions. Test data is looked up by id; what the database lacks is null.
 */
public class BaseArgoTestCase extends TestCase {

    protected final HibernateApi _hibernateApi = HibernateApi.getInstance();
    private Session _session;
    private Transaction _transaction;
    private Session _priorSession;
    private TransactionParms _priorParms;

    protected BaseArgoTestCase() {
    }

    public BaseArgoTestCase(String inName) {
        super(inName);
    }

    // ---- user contexts and sessions ----

    public UserContext getTestUserContext() {
        return UserContextUtils.createUserContext(null, "testuser", new ScopeCoordinates(new Long[0]));
    }

    public UserContext getTestUserContextAtOpr1() {
        return contextAt("testuser", null, null, null);
    }

    public UserContext getTestUserContextAtCpx11() {
        return contextAt("testuser", "CPX11", null, null);
    }

    public UserContext getTestUserContextAtFcy111() {
        return contextAt("testuser", "CPX11", "FCY111", null);
    }

    public UserContext getTestUserContextAtFcy112() {
        return contextAt("testuser", "CPX11", "FCY112", null);
    }

    public UserContext getTestUserContextAtFcy113() {
        return contextAt("testuser", "CPX11", "FCY113", null);
    }

    public UserContext getTestUserContextAtYrd1111() {
        return contextAt("testuser", "CPX11", "FCY111", "YRD1111");
    }

    public UserContext getTestUserContextAtYrd1112() {
        return contextAt("testuser", "CPX11", "FCY111", "YRD1112");
    }

    public UserContext getTestUserContextAtYrd1121() {
        return contextAt("testuser", "CPX11", "FCY112", "YRD1121");
    }

    public UserContext getTestUserContextAtYrd1131() {
        return contextAt("testuser", "CPX11", "FCY113", "YRD1131");
    }

    public UserContext getTestUserContextAtYrd1141() {
        return contextAt("testuser", "CPX11", "FCY114", "YRD1141");
    }

    public UserContext getAdminUserContextAtYrd1111() {
        return contextAt("admin", "CPX11", "FCY111", "YRD1111");
    }

    public PersistenceTemplate sessionForYard1111() {
        return new PersistenceTemplate(getTestUserContextAtYrd1111());
    }

    public PersistenceTemplate sessionForYard1121() {
        return new PersistenceTemplate(getTestUserContextAtYrd1121());
    }

    public PersistenceTemplate sessionForYard1131() {
        return new PersistenceTemplate(getTestUserContextAtYrd1131());
    }

    public PersistenceTemplate sessionForCpx11() {
        return new PersistenceTemplate(getTestUserContextAtCpx11());
    }

    public PersistenceTemplate sessionForFacility111() {
        return new PersistenceTemplate(getTestUserContextAtFcy111());
    }

    public void startHibernate() {
        startHibernateWithUser(getTestUserContext());
    }

    public void startHibernateAtCpx11() {
        startHibernateWithUser(getTestUserContextAtCpx11());
    }

    public void startHibernateAtFcy111() {
        startHibernateWithUser(getTestUserContextAtFcy111());
    }

    public void startHibernateAtFcy113() {
        startHibernateWithUser(getTestUserContextAtFcy113());
    }

    public void startHibernateAtYard1111() {
        startHibernateWithUser(getTestUserContextAtYrd1111());
    }

    public void startHibernateAtYard1121() {
        startHibernateWithUser(getTestUserContextAtYrd1121());
    }

    public void startHibernateAtYard1131() {
        startHibernateWithUser(getTestUserContextAtYrd1131());
    }

    public void startHibernateAtYard1141() {
        startHibernateWithUser(getTestUserContextAtYrd1141());
    }

    /** Opens a session bound to the thread, begins a transaction and binds the user context. */
    public void startHibernateWithUser(UserContext inUserContext) {
        _session = _hibernateApi.getSessionFactory().openSession();
        _priorSession = _hibernateApi.bindSession(_session);
        _transaction = _session.beginTransaction();
        _priorParms = TransactionParms.bind(new TransactionParms(inUserContext, MessageCollectorFactory.createMessageCollector()));
    }

    /** Commits what the transaction begun by startHibernate holds and begins the next one. */
    public void startTransaction() {
        if (_transaction != null && _transaction.isActive()) {
            _transaction.commit();
        }
        _transaction = _session.beginTransaction();
    }

    /** Commits and closes the session of startHibernate and puts back what was bound before. */
    public void endHibernate() {
        if (_session == null) {
            return;
        }
        try {
            if (_transaction != null && _transaction.isActive()) {
                _transaction.commit();
            }
        } finally {
            _session.close();
            _hibernateApi.bindSession(_priorSession);
            TransactionParms.bind(_priorParms);
            _session = null;
            _transaction = null;
        }
    }

    // ---- test reference data ----

    public Operator getOpr1() {
        Complex cpx = getCpx11();
        return cpx == null ? null : cpx.getCpxOperator();
    }

    public Complex getCpx11() {
        return Complex.findComplex("CPX11");
    }

    public Facility getFcy111() {
        return Facility.findFacility("FCY111", getCpx11());
    }

    public Facility getFcy112() {
        return Facility.findFacility("FCY112", getCpx11());
    }

    public Facility getFcy113() {
        return Facility.findFacility("FCY113", getCpx11());
    }

    public Facility getFcy114() {
        return Facility.findFacility("FCY114", getCpx11());
    }

    public Facility getFcy115() {
        return Facility.findFacility("FCY115", getCpx11());
    }

    public Facility getFcy11NonOp() {
        return Facility.findFacility("FCY11NONOP", getCpx11());
    }

    public Yard getYrd1111() {
        return Yard.findYard("YRD1111", getFcy111());
    }

    public Yard getYrd1112() {
        return Yard.findYard("YRD1112", getFcy111());
    }

    public Yard getYrd1121() {
        return Yard.findYard("YRD1121", getFcy112());
    }

    public Yard getYrd1131() {
        return Yard.findYard("YRD1131", getFcy113());
    }

    public Yard getYrd1141() {
        return Yard.findYard("YRD1141", getFcy114());
    }

    public RoutingPoint getRoutingPoint1() {
        return RoutingPoint.findRoutingPoint("RP1");
    }

    public RoutingPoint getRoutingPoint2() {
        return RoutingPoint.findRoutingPoint("RP2");
    }

    public RoutingPoint getRoutingPoint3() {
        return RoutingPoint.findRoutingPoint("RP3");
    }

    public RoutingPoint getRoutingPoint4() {
        return RoutingPoint.findRoutingPoint("RP4");
    }

    public RoutingPoint getRoutingPoint5() {
        return RoutingPoint.findRoutingPoint("RP5");
    }

    public LineOperator getTestLineOp1() {
        return LineOperator.findOrCreateLineOperator("TLO1");
    }

    public LineOperator getTestLineOp2() {
        return LineOperator.findOrCreateLineOperator("TLO2");
    }

    public CarrierItinerary getCarrierItinerary1() {
        return CarrierItinerary.findCarrierItinerary("ITIN1");
    }

    /**
     * The vessel visit of that id at the facility of the thread (made when missing). The line and
     * vessel class belong to the vessel module's visit details, which argo does not make.
     */
    public CarrierVisit createTestVesselVisit(String inCvId, String inLineId) {
        return CarrierVisit.findOrCreateVesselVisit(com.talbero.argo.ContextHelper.getThreadFacility(), inCvId);
    }

    public static CarrierVisit createTestVesselVisit(String inCvId, String inLineId, Facility inFacility) {
        return CarrierVisit.findOrCreateVesselVisit(inFacility, inCvId);
    }

    public static CarrierVisit createTestVesselVisit(String inCvId, String inVesselClassId, String inLineId, Facility inFacility) {
        return CarrierVisit.findOrCreateVesselVisit(inFacility, inCvId);
    }

    /** Deletes the carrier visits of that id, in a transaction of its own at YRD1111. */
    public void purgeCarrierVisit(String inCvId) {
        ArgoTestUtil.purgeCarrierVisit(getTestUserContextAtYrd1111(), inCvId);
    }

    /** Deletes the carrier visits of the complex whose id starts with the prefix. */
    public void purgeAllVisits(Complex inComplex, String inCvIdPrefix) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqPredicate(PredicateFactory.eq(ArgoField.CV_COMPLEX, inComplex.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.like(ArgoField.CV_ID, inCvIdPrefix + "%"));
        for (Object cv : _hibernateApi.findEntitiesByDomainQuery(dq)) {
            _hibernateApi.delete(cv);
        }
    }

    // ---- settings ----

    /** The setting in force for the thread's user: a Boolean, a Long or the coded text. */
    public Object getSetting(Config inConfig) {
        UserContext uc = currentUserContext();
        if (inConfig instanceof BooleanConfig) {
            return Boolean.valueOf(((BooleanConfig) inConfig).isOn(uc));
        }
        if (inConfig instanceof LongConfig) {
            return Long.valueOf(((LongConfig) inConfig).getValue(uc));
        }
        return inConfig.getSetting(uc);
    }

    /** Stores the setting at the deepest scope of the thread's user. */
    public void setSetting(Config inConfig, Object inValue) {
        setSetting(inConfig, inValue, currentUserContext());
    }

    /** Stores the setting at the deepest scope of the user. */
    public void setSetting(Config inConfig, Object inValue, UserContext inUserContext) {
        UserContext uc = inUserContext;
        ScopeCoordinates sc = uc == null ? null : uc.getScopeCoordinate();
        int level = sc == null ? 0 : sc.getMaxScopeLevel();
        Serializable key = level == 0 ? null : sc.getScopeLevelCoord(level);
        ((ConfigProvider) Roastery.getBean("configProvider")).persistConfigSetting(uc, inConfig, inValue, Integer.valueOf(level), key);
    }

    public Date getValidDateForPurging(LongConfig inDaysToRetain) {
        long days = inDaysToRetain.getValue(currentUserContext());
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    // ---- files and SNX ----

    public String loadFileAsStringFromClasspath(String inName) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(inName);
        assertNotNull("No class-path resource " + inName, in);
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }

    public Document loadDocumentFromClasspath(String inName) {
        try {
            return new SAXBuilder().build(new java.io.StringReader(loadFileAsStringFromClasspath(inName)));
        } catch (JDOMException e) {
            throw new IllegalStateException(inName, e);
        } catch (IOException e) {
            throw new IllegalStateException(inName, e);
        }
    }

    public Element exportEntityViaSnx(String inEntityName, Serializable[] inPrimaryKeys) {
        return SnxUtil.getSnxExport(inEntityName, inPrimaryKeys);
    }

    /** Exports the entity and checks that a query on its entity name with the predicate finds it. */
    public void verifySnxImportWithMinProperties(Entity inEntity, PredicateIntf inPredicate) {
        verifySnx(inEntity, inPredicate);
    }

    public void verifySnxImportWithAllProperties(Entity inEntity, PredicateIntf inPredicate) {
        verifySnx(inEntity, inPredicate);
    }

    private void verifySnx(Entity inEntity, PredicateIntf inPredicate) {
        Element export = exportEntityViaSnx(inEntity.getEntityName(), new Serializable[]{inEntity.getPrimaryKey()});
        assertNotNull("SNX export of " + inEntity.getEntityName(), export);
        DomainQuery dq = QueryUtils.createDomainQuery(inEntity.getEntityName()).addDqPredicate(inPredicate);
        List found = _hibernateApi.findEntitiesByDomainQuery(dq);
        assertFalse("No " + inEntity.getEntityName() + " matches", found.isEmpty());
    }

    /** Posts the SNX file (a class-path resource) through the argo web service as the user; fails on errors. */
    public void importSnxFromFile(String inName, UserContext inUserContext) {
        GenericInvokeResponseWsType response = new ArgoWebServicesFacade(inUserContext)
                .genericInvoke(ArgoTestUtil.getScopeCoordinatesWSType(), loadFileAsStringFromClasspath(inName));
        ResponseType common = response.getCommonResponse();
        MessageType[] messages = common.getMessageCollector().getMessages();
        assertFalse("SNX import of " + inName + " failed: " + (messages.length > 0 ? messages[0].getMessage() : common.getStatus()),
                "3".equals(common.getStatus()));
    }

    public void importSnxFromFile(String inName) {
        importSnxFromFile(inName, getTestUserContextAtYrd1111());
    }

    // ---- assertions ----

    public void assertTrueResponseSuccess(MessageCollector inMc) {
        assertTrueResponseSuccess(null, inMc);
    }

    public void assertTrueResponseSuccess(String inMessage, MessageCollector inMc) {
        assertFalse(text(inMessage, inMc == null ? null : inMc.toCompactString()), inMc == null || inMc.hasError());
    }

    public void assertTrueResponseSuccess(BizResponse inResponse) {
        assertTrueResponseSuccess(null, inResponse);
    }

    public void assertTrueResponseSuccess(String inMessage, BizResponse inResponse) {
        assertTrueResponseSuccess(inMessage, inResponse == null ? null : inResponse.getMessageCollector());
    }

    public void assertResponseFailed(MessageCollector inMc, PropertyKey inKey) {
        assertResponseFailed(null, inMc, inKey);
    }

    public void assertResponseFailed(String inMessage, MessageCollector inMc, PropertyKey inKey) {
        assertNotNull(inMessage, inMc);
        assertTrue(text(inMessage, "expected an error " + inKey + " in " + inMc.toCompactString()),
                inMc.hasError() && (inKey == null || inMc.containsMessage(inKey)));
    }

    public void assertResponseFailed(BizResponse inResponse, PropertyKey inKey) {
        assertResponseFailed(null, inResponse, inKey);
    }

    public void assertResponseFailed(String inMessage, BizResponse inResponse, PropertyKey inKey) {
        assertNotNull(inMessage, inResponse);
        assertResponseFailed(inMessage, inResponse.getMessageCollector(), inKey);
    }

    public void assertException(BizViolation inViolation, PropertyKey inKey) {
        assertNotNull(inViolation);
        assertEquals(inKey, inViolation.getMessageKey());
    }

    public void assertException(BizFailure inFailure, PropertyKey inKey) {
        assertNotNull(inFailure);
        assertEquals(inKey, inFailure.getMessageKey());
    }

    public void failOnException(String inMessage, Exception inException) {
        fail(inMessage + ": " + inException);
    }

    public void assertTimestamp(String inMessage, int inYear, int inMonth, int inDay, int inHour, int inMinute,
                                int inSecond, TimeZone inTimeZone, Date inActual) {
        Calendar expected = Calendar.getInstance(inTimeZone);
        expected.clear();
        expected.set(inYear, inMonth - 1, inDay, inHour, inMinute, inSecond);
        assertNotNull(inMessage, inActual);
        assertEquals(inMessage, expected.getTime(), inActual);
    }

    public void assertEntityDeletion(Class inClass, Serializable inPrimaryKey) {
        assertNull(inClass.getSimpleName() + " " + inPrimaryKey + " still exists", _hibernateApi.get(inClass, inPrimaryKey));
    }

    /** Today plus inDaysFromToday days, at the given time of day. */
    public Calendar getDate(int inDaysFromToday, int inHour, int inMinute, int inSecond, int inMillis) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, inDaysFromToday);
        c.set(Calendar.HOUR_OF_DAY, inHour);
        c.set(Calendar.MINUTE, inMinute);
        c.set(Calendar.SECOND, inSecond);
        c.set(Calendar.MILLISECOND, inMillis);
        return c;
    }

    /** Month 1 is January; the date's day is read in the time zone. */
    public void assertDate(String inMessage, int inYear, int inMonth, int inDay, TimeZone inTimeZone, Date inActual) {
        assertNotNull(inMessage, inActual);
        Calendar c = Calendar.getInstance(inTimeZone);
        c.setTime(inActual);
        assertEquals(inMessage, inYear + "-" + inMonth + "-" + inDay,
                c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
    }

    /** Lloyds ids for test vessels: five digits, different on each call. */
    public static class LloydsIdProvider {
        private static final java.util.concurrent.atomic.AtomicInteger NEXT =
                new java.util.concurrent.atomic.AtomicInteger((int) (System.currentTimeMillis() % 90000L));

        public String getNextLloydsId() {
            return String.valueOf(10000 + (NEXT.getAndIncrement() & Integer.MAX_VALUE) % 90000);
        }
    }

    /** Voyage numbers for test visits: six digits, different on each call. */
    public static class VoyageIdProvider {
        private static final java.util.concurrent.atomic.AtomicInteger NEXT =
                new java.util.concurrent.atomic.AtomicInteger((int) (System.currentTimeMillis() % 900000L));

        public String getNextVoyageId() {
            return String.valueOf(100000 + (NEXT.getAndIncrement() & Integer.MAX_VALUE) % 900000);
        }
    }

    public void sleep(int inMillis) {
        try {
            Thread.sleep(inMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- helpers ----

    private static String text(String inMessage, String inDetail) {
        return inMessage == null ? inDetail : inMessage + ": " + inDetail;
    }

    private static UserContext currentUserContext() {
        return TransactionParms.isBound() ? TransactionParms.getBoundParms().getUserContext() : null;
    }

    /** A user context whose scope holds the primary keys of the named complex, facility and yard. */
    protected UserContext contextAt(final String inUserId, final String inCpxId, final String inFcyId, final String inYrdId) {
        final Long[][] levels = new Long[1][];
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Complex cpx = Complex.findComplex(inCpxId == null ? "CPX11" : inCpxId);
                Operator opr = cpx == null ? null : cpx.getCpxOperator();
                Facility fcy = inFcyId == null || cpx == null ? null : Facility.findFacility(inFcyId, cpx);
                Yard yrd = inYrdId == null || fcy == null ? null : Yard.findYard(inYrdId, fcy);
                Long[] keys = {key(opr), inCpxId == null ? null : key(cpx), key(fcy), key(yrd)};
                int depth = 0;
                while (depth < keys.length && keys[depth] != null) {
                    depth++;
                }
                Long[] scope = new Long[depth];
                System.arraycopy(keys, 0, scope, 0, depth);
                levels[0] = scope;
            }
        });
        return UserContextUtils.createUserContext(null, inUserId, new ScopeCoordinates(levels[0] == null ? new Long[0] : levels[0]));
    }

    private static Long key(Entity inEntity) {
        return inEntity == null ? null : Long.valueOf(((Number) inEntity.getPrimaryKey()).longValue());
    }
}
