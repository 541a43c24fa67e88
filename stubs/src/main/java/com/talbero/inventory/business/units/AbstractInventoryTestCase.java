// Stand-in for the platform class com.talbero.inventory.business.units.AbstractInventoryTestCase.
package com.talbero.inventory.business.units;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Chassis;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.ArgoGenericWebServiceHandler;
import com.talbero.argo.webservice.ArgoGenericWebServicesHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.business.model.AbstractPurgeManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.api.UnitReroutePoster;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.security.apiobj.SecuritySessionID;
import com.talbero.security.authentication.context.DefaultSecureContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.api.EventManager;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.jdom.Document;
import org.jdom.Element;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/** Base of the inventory test suites: the argo test data and sessions. */
public abstract class AbstractInventoryTestCase extends BaseArgoTestCase {

    protected AbstractInventoryTestCase() {
    }

    protected AbstractInventoryTestCase(String inName) {
        super(inName);
    }

    /** The equipment type of the test containers whose type the caller does not give. */
    public static final String TEST_EQ_TYPE = "2200";

    private static final AtomicLong NEXT_SECURITY_GKEY = new AtomicLong();
    private static final Map<Serializable, String> USER_IDS = new HashMap<Serializable, String>();
    private static final Map<Serializable, Set<String>> ROLE_PRIVILEGES = new HashMap<Serializable, Set<String>>();
    private static final Map<String, Set<String>> USER_PRIVILEGES = new HashMap<String, Set<String>>();

    /** Work run by executeWiPropagationTran. */
    public interface TransactionWork {
        void execute() throws Exception;
    }

    // ---- beans ----

    public UnitManager getMngr() {
        return (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
    }

    public UnitManager getUnitManager() {
        return getMngr();
    }

    public UnitFinder getFndr() {
        return (UnitFinder) Roastery.getBean(UnitFinder.BEAN_ID);
    }

    public UnitReroutePoster getRerouteMngr() {
        return (UnitReroutePoster) Roastery.getBean("unitReroutePoster");
    }

    public ServicesManager getServiceManager() {
        return (ServicesManager) Roastery.getBean("servicesManager");
    }

    public EventManager getEventManager() {
        return (EventManager) Roastery.getBean("eventManager");
    }

    public VesselVisitFinder getVvFinder() {
        return (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
    }

    // ---- scope, settings, users ----

    /** Checks that the test scope (CPX11, FCY111, YRD1111) is in the database. */
    public void initializeTestScopes() {
        final Object[] scope = new Object[3];
        assertTrueResponseSuccess(new PersistenceTemplate(getTestUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                scope[0] = getCpx11();
                scope[1] = getFcy111();
                scope[2] = getYrd1111();
            }
        }));
        assertNotNull("No complex CPX11", scope[0]);
        assertNotNull("No facility FCY111", scope[1]);
        assertNotNull("No yard YRD1111", scope[2]);
    }

    /** Removes the setting stored for the thread's user. */
    public void clearSetting(Config inConfig) {
        ((ConfigProvider) Roastery.getBean("configProvider")).clearConfigSetting(ContextHelper.getThreadUserContext(), inConfig);
    }

    public void flushHibernate() {
        _hibernateApi.flush();
    }

    /** A session of the user; a user made by createUser holds the privileges of its roles as authorities. */
    public UserContext getAuthenticatedUserContext(String inUserId, String inPassword, ScopeCoordinates inScope) {
        Set<String> privileges = USER_PRIVILEGES.get(inUserId);
        if (privileges == null) {
            return AuthenticationUtils.getAuthenticatedUserContext(inUserId, inPassword, inScope);
        }
        UserContext uc = UserContextUtils.createUserContext(null, inUserId, inScope);
        SecuritySessionID sid = new SecuritySessionID(UUID.randomUUID().toString());
        uc.setSecuritySessionId(sid);
        GrantedAuthority[] authorities = new GrantedAuthority[privileges.size()];
        int i = 0;
        for (String privilege : privileges) {
            authorities[i++] = new GrantedAuthorityImpl(privilege);
        }
        ((ISecurityContextManager) Roastery.getBean("securityContextManager")).putSecureContext(sid,
                new DefaultSecureContext(new UsernamePasswordAuthenticationToken(inUserId, inPassword, authorities), uc));
        return uc;
    }

    /** Users and roles of the test live in this process: a user holds the privileges of its roles. */
    public Serializable createUser(String inUserId) {
        Long gkey = Long.valueOf(NEXT_SECURITY_GKEY.incrementAndGet());
        USER_IDS.put(gkey, inUserId);
        USER_PRIVILEGES.put(inUserId, new HashSet<String>());
        return gkey;
    }

    public Serializable createUserAtYrd1111(String inUserId) {
        return createUser(inUserId);
    }

    public Serializable createRole(String inRoleId) {
        return createRoleAndPrivilegs(inRoleId, new IPrivilege[0]);
    }

    public Serializable createRoleAndPrivilegs(String inRoleId, IPrivilege[] inPrivileges) {
        Long gkey = Long.valueOf(NEXT_SECURITY_GKEY.incrementAndGet());
        Set<String> ids = new HashSet<String>();
        for (IPrivilege privilege : inPrivileges) {
            ids.add(privilege.getPrivilegeId());
        }
        ROLE_PRIVILEGES.put(gkey, ids);
        return gkey;
    }

    public void assignUserToRole(Serializable inUserGkey, Serializable inRoleGkey) {
        assignUserToRole(USER_IDS.get(inUserGkey), inRoleGkey);
    }

    public void assignUserToRole(String inUserId, Serializable inRoleGkey) {
        assertTrue("No user " + inUserId, USER_PRIVILEGES.containsKey(inUserId));
        assertTrue("No role " + inRoleGkey, ROLE_PRIVILEGES.containsKey(inRoleGkey));
        USER_PRIVILEGES.get(inUserId).addAll(ROLE_PRIVILEGES.get(inRoleGkey));
    }

    /** Today plus the days given. */
    public Date getEffectiveDate(int inDays) {
        return new Date(System.currentTimeMillis() + inDays * 86400000L);
    }

    public void failOnSevereError(BizResponse inResponse, String inMessage) {
        if (inResponse.hasError()) {
            fail(inMessage + inResponse.toCompactString());
        }
    }

    public String getUniqueId(String inPrefix, int inDigits) {
        return ArgoTestUtil.getUniqueId(inPrefix, inDigits);
    }

    /** Imports the SNX document through the web-service handler of its root element, as the user. */
    public MessageCollector importSnxElement(Document inDocument, final UserContext inUserContext) {
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        final Element request = inDocument.getRootElement();
        final ArgoGenericWebServiceHandler handler = ((ArgoGenericWebServicesHelper) Roastery.getBean("argoGenericWebServicesHelper"))
                .validateWSHandler(inUserContext, mc, request);
        assertNotNull("No handler for " + request.getName(), handler);
        MessageCollectorUtils.appendMessages(mc, new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                handler.handle(inUserContext, mc, request);
            }
        }));
        return mc;
    }

    public void importSnxStringElement(String inXml) {
        try {
            assertTrueResponseSuccess(importSnxElement(XmlUtil.parse(inXml), getTestUserContextAtYrd1111()));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw BizFailure.wrap(e);
        }
    }

    /** Stores the groovy code under the name (replacing what was stored before). */
    public DigitalAsset findOrCreateGroovyInDatabase(String inName, String inScript) {
        DigitalAsset asset = DigitalAsset.findGroovyClass(inName);
        if (asset == null) {
            asset = new DigitalAsset();
            asset.setDaId(inName);
            asset.setDaFormat(DigitalAsset.FORMAT_GROOVY);
            asset.setDaContents(inScript);
            _hibernateApi.save(asset);
        } else {
            asset.setDaContents(inScript);
        }
        return asset;
    }

    // ---- reference data ----

    public RoutingPoint[] getFakeRoutingPointArray() {
        return new RoutingPoint[]{RoutingPoint.findOrCreateRoutingPoint("FAKE1", "FAKE1"),
                RoutingPoint.findOrCreateRoutingPoint("FAKE2", "FAKE2"), RoutingPoint.findOrCreateRoutingPoint("FAKE3", "FAKE3")};
    }

    public CarrierService getVslService1() {
        return CarrierService.findOrCreateCarrierService("VSL1", "VSL1", LocTypeEnum.VESSEL, getCarrierItinerary1());
    }

    public CarrierItinerary findOrCreateItinerary(String inId, String[] inUnLocs) {
        return InventoryTestUtils.findOrCreateItinerary(inId, inUnLocs);
    }

    public CarrierService findOrCreateVesselService(String inId, String inName, String[] inUnLocs) {
        return CarrierService.findOrCreateCarrierService(inId, inName, LocTypeEnum.VESSEL, findOrCreateItinerary(inId, inUnLocs));
    }

    /** A new itinerary calling at the routing point. */
    public CarrierItinerary createCarrierItinerary(String inPointId, String inItineraryId) {
        List points = new ArrayList();
        points.add(RoutingPoint.findRoutingPoint(inPointId));
        return CarrierItinerary.createCarrierItinerary(inItineraryId, points);
    }

    /** A line operator is created when missing; other roles are only found. */
    public ScopedBizUnit findOrCreateTestScopedBizUnit(String inId, BizRoleEnum inRole) {
        ScopedBizUnit bizu = ScopedBizUnit.findScopedBizUnit(inId, inRole);
        return bizu == null && BizRoleEnum.LINEOP.equals(inRole) ? LineOperator.findOrCreateLineOperator(inId) : bizu;
    }

    // ---- equipment and units ----

    public Container createContainer(String inCtrId, String inEqTypeId) {
        try {
            return Container.findOrCreateContainer(inCtrId, inEqTypeId, DataSourceEnum.TESTING);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
    }

    public Container findOrCreateTestContainer(String inCtrId, String inEqTypeId) throws BizViolation {
        return createContainer(inCtrId, inEqTypeId);
    }

    public Container findOrCreateTestCtr(String inCtrId, String inEqTypeId) {
        return container(inCtrId, inEqTypeId);
    }

    public Container findOrCreateContainer(String inCtrId) {
        return container(inCtrId, TEST_EQ_TYPE);
    }

    public Chassis findOrCreateTestChs(String inChsId) {
        return Chassis.findOrCreateChassis(inChsId, null, DataSourceEnum.TESTING);
    }

    /** A unit of the equipment in the yard at the slot, in on the first visit and out on the second. */
    public Unit createYardUnit(Equipment inEq, Yard inYard, String inSlot, CarrierVisit inIbCv, CarrierVisit inObCv) throws BizViolation {
        UnitFacilityVisit ufv = getMngr().createYardBornUnit((Container) inEq, LocPosition.createLocPosition(inYard, inSlot, null), null);
        Unit unit = ufv.getUfvUnit();
        unit.updateDeclaredIbCv(inIbCv);
        ufv.updateActualIbCv(inIbCv);
        ufv.updateObCv(inObCv);
        return unit;
    }

    /** A bare chassis unit received into the thread's yard. */
    public UnitFacilityVisit createInYardUfv(Chassis inChassis) throws BizViolation {
        Unit unit = new Unit(inChassis.getEqIdFull(), UnitCategoryEnum.STORAGE, FreightKindEnum.MTY);
        unit.attachCarriage(inChassis);
        _hibernateApi.save(unit);
        return unit.receiveIntoFacility(ContextHelper.getThreadFacility(), LocPosition.createLocPosition(ContextHelper.getThreadYard(), null, null));
    }

    public UnitFacilityVisit makeUfv(String inEqId, UfvTransitStateEnum inState) throws BizViolation {
        return InventoryTestUtils.makeUfv(inEqId, TEST_EQ_TYPE, inState, null, null, null);
    }

    /** The unit is positioned at the slot of the inbound visit. */
    public UnitFacilityVisit makeUfv(String inEqId, UfvTransitStateEnum inState, CarrierVisit inIbCv, CarrierVisit inObCv, String inSlot)
            throws BizViolation {
        UnitFacilityVisit ufv = InventoryTestUtils.makeUfv(inEqId, TEST_EQ_TYPE, inState, inIbCv, inObCv, null);
        if (inIbCv != null && inSlot != null) {
            ufv.setUfvLastKnownPosition(LocPosition.createLocPosition(inIbCv, inSlot, null));
        }
        return ufv;
    }

    public UnitFacilityVisit makeUfv(String inEqId, UfvTransitStateEnum inState, UnitCategoryEnum inCategory) throws BizViolation {
        UnitFacilityVisit ufv = makeUfv(inEqId, inState);
        ufv.getUfvUnit().updateCategory(inCategory);
        return ufv;
    }

    /** The stowplan unit of the container arriving on the vessel visit at the slot. */
    public UnitFacilityVisit findOrCreateUfvIncomingByVessel(Container inCtr, CarrierVisit inCv, String inSlot, ScopedBizUnit inLine)
            throws BizViolation {
        return getMngr().findOrCreateStowplanUnit(inCtr, inCv, inLine, ContextHelper.getThreadFacility(), inSlot);
    }

    public Unit findOrCreatePreadvisedRoadUnit(Container inCtr) throws BizViolation {
        return findOrCreatePreadvisedRoadUnit(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), inCtr, null, null);
    }

    /** An export (unless told otherwise) full unit preadvised to arrive by the truck visit. */
    public Unit findOrCreatePreadvisedRoadUnit(CarrierVisit inTv, Equipment inEq, UnitCategoryEnum inCategory, FreightKindEnum inFreightKind)
            throws BizViolation {
        return getMngr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), inEq.getEqIdFull(), inEq.getEqEquipType(),
                inCategory == null ? UnitCategoryEnum.EXPORT : inCategory, inFreightKind == null ? FreightKindEnum.FCL : inFreightKind,
                null, inTv, null, DataSourceEnum.TESTING, null).getUfvUnit();
    }

    public Unit findUnitByDeclaredIbCarrier(Container inCtr, CarrierVisit inCv) {
        Unit unit = getFndr().findActiveUnit(ContextHelper.getThreadComplex(), inCtr);
        return unit != null && inCv.equals(unit.getUnitDeclaredIbCv()) ? unit : null;
    }

    public void purgeUnitsByEqId(String inEqId) {
        purgeUnitsByEqId(inEqId, ContextHelper.getThreadComplex());
    }

    public void purgeUnitsByEqId(String inEqId, Complex inComplex) {
        InventoryTestUtils.purgeUnitsByEqId(inEqId, inComplex);
    }

    public void purgeUnitsByEqId(String[] inEqIds) {
        for (String eqId : inEqIds) {
            purgeUnitsByEqId(eqId);
        }
    }

    public void purgeUnits(Equipment inEq, Complex inComplex) {
        purgeUnitsByEqId(inEq.getEqIdFull(), inComplex);
    }

    /** The active unit of the equipment in the thread's complex. */
    public Unit reloadUnitById(String inEqId) {
        Equipment eq = Equipment.findEquipment(inEqId);
        return eq == null ? null : getFndr().findActiveUnit(ContextHelper.getThreadComplex(), eq);
    }

    public UnitFacilityVisit reloadUfvById(String inEqId) {
        Unit unit = reloadUnitById(inEqId);
        return unit == null ? null : unit.getUnitActiveUfvNowActive();
    }

    public CarrierVisit reloadCv(Serializable inCvGkey) {
        return CarrierVisit.hydrate(inCvGkey);
    }

    public void assertUfvSize(Unit inUnit, int inExpected) {
        assertEquals("facility visits of " + inUnit, inExpected, inUnit.getUnitUfvSet().size());
    }

    public void assertPositionConflict(UnitFacilityVisit inUfv, boolean inExpected) {
        assertEquals("position conflict of " + inUfv, inExpected, inUfv.hasPositionConflict());
    }

    public ChargeableUnitEvent findByUfvGkeyAndEventType(Serializable inUfvGkey, String inEqId, String inEventType) {
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableUnitEvent")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuUfvGkey"), inUfvGkey))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuEqId"), inEqId))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuEventType"), inEventType));
        return (ChargeableUnitEvent) _hibernateApi.getUniqueEntityByDomainQuery(dq);
    }

    // ---- work done in transactions of their own ----

    /** The yard unit of a new container; answers the key of its facility visit. */
    public Serializable createUnitInYard(PersistenceTemplate inTemplate, final String inCtrId, final UnitCategoryEnum inCategory,
                                         final FreightKindEnum inFreightKind) {
        final Serializable[] ufvGkey = new Serializable[1];
        assertTrueResponseSuccess(inTemplate.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Complex cpx = ContextHelper.getThreadComplex();
                Unit unit;
                try {
                    unit = createYardUnit(container(inCtrId, TEST_EQ_TYPE), ContextHelper.getThreadYard(), null,
                            CarrierVisit.getGenericTruckVisit(cpx), CarrierVisit.getGenericVesselVisit(cpx));
                } catch (BizViolation e) {
                    throw BizFailure.wrap(e);
                }
                unit.updateCategory(inCategory);
                unit.updateFreightKind(inFreightKind);
                ufvGkey[0] = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility()).getUfvGkey();
            }
        }));
        return ufvGkey[0];
    }

    public Serializable createUnitOnboard(PersistenceTemplate inTemplate, String inCtrId, Long inCvGkey, String inEqTypeId) {
        return createUnitOnboard(inTemplate, inCtrId, inCvGkey, inEqTypeId, null);
    }

    /** A stowplan unit of a new container on board the vessel visit at the slot; answers its facility visit's key. */
    public Serializable createUnitOnboard(PersistenceTemplate inTemplate, final String inCtrId, final Long inCvGkey,
                                          final String inEqTypeId, final String inSlot) {
        final Serializable[] ufvGkey = new Serializable[1];
        assertTrueResponseSuccess(inTemplate.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    ufvGkey[0] = getMngr().findOrCreateStowplanUnit(container(inCtrId, inEqTypeId), CarrierVisit.hydrate(inCvGkey), null,
                            ContextHelper.getThreadFacility(), inSlot).getUfvGkey();
                } catch (BizViolation e) {
                    MessageCollectorUtils.appendExceptionChain(e);
                }
            }
        }));
        return ufvGkey[0];
    }

    public Serializable createUnitOnboardViaStowplan(UserContext inUserContext, String inCtrId, Long inCvGkey, String inEqTypeId) {
        return createUnitOnboard(new PersistenceTemplate(inUserContext), inCtrId, inCvGkey, inEqTypeId, null);
    }

    public Serializable createUnitOnboardViaStowplan(String inCtrId, Long inCvGkey, String inEqTypeId) {
        return createUnitOnboard(sessionForYard1111(), inCtrId, inCvGkey, inEqTypeId, null);
    }

    public Serializable createUnitOnboardViaStowplan(String inCtrId, Long inCvGkey, String inEqTypeId, String inSlot) {
        return createUnitOnboard(sessionForYard1111(), inCtrId, inCvGkey, inEqTypeId, inSlot);
    }

    /** Runs the work in a transaction of the template; answers the transaction's messages. */
    public MessageCollector executeWiPropagationTran(PersistenceTemplate inTemplate, final TransactionWork inWork) {
        return inTemplate.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    inWork.execute();
                } catch (Exception e) {
                    throw BizFailure.wrap(e);
                }
            }
        });
    }

    // ---- plans (work instructions) ----

    public WorkInstruction planLoad(Yard inYard, Serializable inUfvGkey, Serializable inCvGkey) {
        return planLoad(inYard, inUfvGkey, inCvGkey, null);
    }

    /** Plans the unit out on the vessel visit, to the slot. */
    public WorkInstruction planLoad(Yard inYard, Serializable inUfvGkey, Serializable inCvGkey, String inSlot) {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        CarrierVisit cv = CarrierVisit.hydrate(inCvGkey);
        ufv.updateObCv(cv);
        return WorkInstruction.createWorkInstructionToPosition(ufv.ensureUyvForYard(inYard), 0, null, LocPosition.createVesselPosition(cv, inSlot, null));
    }

    /** Plans the unit off the vessel visit into the yard. */
    public WorkInstruction planDischarge(Yard inYard, Serializable inUfvGkey, Serializable inCvGkey) throws BizViolation {
        return planDischargeToYard(inYard, inUfvGkey, inCvGkey, null, null);
    }

    private WorkInstruction planDischargeToYard(Yard inYard, Serializable inUfvGkey, Serializable inCvGkey, String inSlot,
                                          EquipBasicLengthEnum inLength) {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        ufv.updateActualIbCv(CarrierVisit.hydrate(inCvGkey));
        LocPosition position;
        try {
            position = LocPosition.createYardPosition(inYard, inSlot, null, inLength, false);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
        return WorkInstruction.createWorkInstructionToPosition(ufv.ensureUyvForYard(inYard), 0, null, position);
    }

    public Serializable planDischarge(UserContext inUserContext, Serializable inUfvGkey, Serializable inCvGkey) {
        return planDischarge(inUserContext, inUfvGkey, inCvGkey, null, null);
    }

    /** Plans the discharge in a transaction of the user (at the user's yard); answers the work instruction's key. */
    public Serializable planDischarge(UserContext inUserContext, final Serializable inUfvGkey, final Serializable inCvGkey,
                                      final String inSlot, final EquipBasicLengthEnum inLength) {
        final Serializable[] wiGkey = new Serializable[1];
        assertTrueResponseSuccess(new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                wiGkey[0] = planDischargeToYard(ContextHelper.getThreadYard(), inUfvGkey, inCvGkey, inSlot, inLength).getWiGkey();
            }
        }));
        return wiGkey[0];
    }

    /** Plans a move of the unit to another slot of the vessel visit. */
    public WorkInstruction planShiftOnboard(Yard inYard, Serializable inUfvGkey, Serializable inCvGkey, String inSlot) {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        return WorkInstruction.createWorkInstructionToPosition(ufv.ensureUyvForYard(inYard), 0, null,
                LocPosition.createVesselPosition(CarrierVisit.hydrate(inCvGkey), inSlot, null));
    }

    // ---- vessel visits ----

    /**
     * A vessel visit used as a barge at the facility: the visit id is also its service and call sign stem, the
     * vessel name its class and id. It is linked to the next visit and the next facility where they are given.
     */
    public Long createBargeVisit(Serializable inNextCvGkey, Facility inFacility, Facility inNextFacility, String inCvId, String inVesName,
                                 String inLineId, String inIbVyg, String inObVyg, Date inEta) {
        CarrierVisit cv = getVvFinder().createTestVesselVisit(inFacility, inVesName, inCvId, inLineId, inCvId, inVesName, inVesName,
                ArgoTestUtil.getUniqueId("HP", 4), inCvId + "_R", inIbVyg, inObVyg, inEta);
        assertNotNull("No barge visit " + inCvId, cv);
        if (inNextCvGkey != null) {
            cv.updateCvNextCv(CarrierVisit.hydrate(inNextCvGkey));
        }
        if (inNextFacility != null) {
            cv.setCvNextFacility(inNextFacility);
        }
        return cv.getCvGkey();
    }

    public Long createBargeVisit(Facility inFacility, String inCvId, String inVesName, String inLineId, String inIbVyg, String inObVyg) {
        return createBargeVisit(null, inFacility, null, inCvId, inVesName, inLineId, inIbVyg, inObVyg, null);
    }

    public void arriveCarrierToFacility(CarrierVisit inCv, Date inAta) throws BizViolation {
        inCv.arriveToFacility(inAta == null ? new Date() : inAta);
    }

    /** Sets each visit to INBOUND, in a transaction of the complex. */
    public void safelyUpdateVisitPhaseToInbound(final Serializable[] inCvGkeys) {
        assertTrueResponseSuccess(sessionForCpx11().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Serializable gkey : inCvGkeys) {
                    CarrierVisit.hydrate(gkey).safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
                }
            }
        }));
    }

    // ---- unit work answering a response ----

    /** Loads the container's unit onto the vessel visit of the visit details; the response's value is the ufv key. */
    public BizResponse loadUnitToVessel(final Serializable inCvdGkey, final String inCtrId, final boolean inRecordEvent) {
        final BizResponse response = new BizResponse();
        response.setMessageCollector(sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit cv = (CarrierVisit) _hibernateApi.getUniqueEntityByDomainQuery(
                        QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq(ArgoField.CV_CVD, inCvdGkey)));
                UnitFacilityVisit ufv = reloadUnitById(inCtrId).getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
                try {
                    getMngr().loadUnitToOutboundVisit(ufv, cv, null, inRecordEvent);
                    response.setReturnValue(ufv.getUfvGkey());
                } catch (BizViolation e) {
                    MessageCollectorUtils.appendExceptionChain(e);
                }
            }
        }));
        return response;
    }

    public Serializable extractUfvGkeyFromResponse(BizResponse inResponse) {
        assertNotNull("No unit in " + inResponse, inResponse.getReturnValue());
        return inResponse.getReturnValue();
    }

    /** Field changes of a stowplan unit: container, inbound visit id, line and type. */
    public FieldChanges getDefaultVesselStowplanFieldChanges(String inCtrId, String inIbCvId, String inLineId, String inEqTypeId) {
        FieldChanges fcs = new FieldChanges();
        fcs.setFieldChange(InventoryField.UNIT_ID, inCtrId);
        fcs.setFieldChange(InventoryField.UFV_ACTUAL_IB_CV, inIbCvId);
        fcs.setFieldChange(InventoryField.UNIT_LINE_OPERATOR, inLineId);
        fcs.setFieldChange(ArgoRefField.EQ_EQUIP_TYPE, inEqTypeId);
        return fcs;
    }

    public FieldChanges getBargeFieldChanges(CarrierVisit inIbCv, String inCtrId) {
        return getDefaultVesselStowplanFieldChanges(inCtrId, inIbCv.getCvId(), null, TEST_EQ_TYPE);
    }

    public FieldChanges getBargeFieldChanges(CarrierVisit inIbCv, String inCtrId, String inLineId, String inPolId, String inPodId) {
        FieldChanges fcs = getDefaultVesselStowplanFieldChanges(inCtrId, inIbCv.getCvId(), inLineId, TEST_EQ_TYPE);
        fcs.setFieldChange(InventoryField.RTG_P_O_D1, inPodId);
        return fcs;
    }

    /** Creates the stowplan unit the field changes describe; the response's value is the ufv key. */
    public BizResponse stowPlanContainer(final FieldChanges inChanges) {
        final BizResponse response = new BizResponse();
        response.setMessageCollector(sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                String lineId = (String) newValue(inChanges, InventoryField.UNIT_LINE_OPERATOR);
                String eqType = (String) newValue(inChanges, ArgoRefField.EQ_EQUIP_TYPE);
                CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), (String) newValue(inChanges, InventoryField.UFV_ACTUAL_IB_CV));
                try {
                    UnitFacilityVisit ufv = getMngr().findOrCreateStowplanUnit(
                            container((String) newValue(inChanges, InventoryField.UNIT_ID), eqType == null ? TEST_EQ_TYPE : eqType), cv,
                            lineId == null ? null : LineOperator.findOrCreateLineOperator(lineId), ContextHelper.getThreadFacility());
                    response.setReturnValue(ufv.getUfvGkey());
                } catch (BizViolation e) {
                    MessageCollectorUtils.appendExceptionChain(e);
                }
            }
        }));
        return response;
    }

    public FieldChanges getDefaultDischargeFcs(UserContext inUserContext, Long inCvGkey, String inCtrId) {
        FieldChanges fcs = new FieldChanges();
        fcs.setFieldChange(InventoryField.UNIT_ID, inCtrId);
        fcs.setFieldChange(InventoryField.UFV_ACTUAL_IB_CV, inCvGkey);
        return fcs;
    }

    /** Takes the container's unit off the vessel visit into the user's yard. */
    public BizResponse dischargeFromVessel(UserContext inUserContext, final FieldChanges inChanges) {
        final BizResponse response = new BizResponse();
        response.setMessageCollector(new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                UnitFacilityVisit ufv = reloadUfvById((String) newValue(inChanges, InventoryField.UNIT_ID));
                ufv.updateActualIbCv(CarrierVisit.hydrate((Serializable) newValue(inChanges, InventoryField.UFV_ACTUAL_IB_CV)));
                ufv.move(LocPosition.createLocPosition(ContextHelper.getThreadYard(), null, null));
                response.setReturnValue(ufv.getUfvGkey());
            }
        }));
        return response;
    }

    public FieldChanges getRectifyChanges(UfvTransitStateEnum inTransitState, UnitVisitStateEnum inVisitState) {
        FieldChanges fcs = new FieldChanges();
        fcs.setFieldChange(InventoryField.UFV_TRANSIT_STATE, inTransitState);
        fcs.setFieldChange(InventoryField.UFV_VISIT_STATE, inVisitState);
        return fcs;
    }

    /** Sets the changed fields on each facility visit. */
    public BizResponse rectifyUnit(final FieldChanges inChanges, final Serializable[] inUfvGkeys) {
        return eachUfv(inUfvGkeys, new UfvWork() {
            public void apply(UnitFacilityVisit inUfv) {
                for (java.util.Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext(); ) {
                    FieldChange change = it.next();
                    inUfv.setFieldValue(change.getMetafieldId(), change.getNewValue());
                }
            }
        });
    }

    /** The changes carry the line operator's key. */
    public BizResponse updateLineOperator(final FieldChanges inChanges, Serializable[] inUfvGkeys) {
        return eachUfv(inUfvGkeys, new UfvWork() {
            public void apply(UnitFacilityVisit inUfv) {
                Serializable lineGkey = (Serializable) inChanges.getIterator().next().getNewValue();
                inUfv.getUfvUnit().updateLineOperator((LineOperator) _hibernateApi.get(LineOperator.class, lineGkey));
            }
        });
    }

    public BizResponse updateRouting(final Serializable[] inUfvGkeys, final FieldChanges inChanges) {
        final BizResponse response = new BizResponse();
        response.setMessageCollector(sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    for (Serializable gkey : inUfvGkeys) {
                        getRerouteMngr().updateRouting(gkey, inChanges);
                    }
                } catch (BizViolation e) {
                    throw BizFailure.wrap(e);
                }
            }
        }));
        return response;
    }

    // ---- purge ----

    /** Runs every purge manager of the bean factory as the complex's user. */
    public void invokePurgeBean() {
        for (Object manager : Roastery.getBeanFactory().getBeansOfType(AbstractPurgeManager.class).values()) {
            MessageCollector mc = ((AbstractPurgeManager) manager).purge(getTestUserContextAtCpx11(), System.currentTimeMillis());
            if (mc != null) {
                assertTrueResponseSuccess(mc);
            }
        }
    }

    /** Purges the entities of the class with the keys (archiving those that archive), as the user. */
    public void invokePurgeBean(UserContext inUserContext, final Class inClass, MetafieldId inArchiveKeyField, final Serializable[] inGkeys) {
        final Map<String, Long> failures = new HashMap<String, Long>();
        assertTrueResponseSuccess(new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Serializable gkey : inGkeys) {
                    if (gkey != null) {
                        new com.talbero.argo.business.ArgoPurgeBeanExecutor(inClass.getSimpleName(), ContextHelper.getThreadUserContext(), null,
                                gkey, failures).call();
                    }
                }
            }
        }));
        assertTrue("Purge failures: " + failures, failures.isEmpty());
    }

    private interface UfvWork {
        void apply(UnitFacilityVisit inUfv);
    }

    private BizResponse eachUfv(final Serializable[] inUfvGkeys, final UfvWork inWork) {
        final BizResponse response = new BizResponse();
        response.setMessageCollector(sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Serializable gkey : inUfvGkeys) {
                    inWork.apply(UnitFacilityVisit.hydrate(gkey));
                }
            }
        }));
        return response;
    }

    private static Container container(String inCtrId, String inEqTypeId) {
        try {
            return Container.findOrCreateContainer(inCtrId, inEqTypeId, DataSourceEnum.TESTING);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
    }

    private static Object newValue(FieldChanges inChanges, MetafieldId inField) {
        return inChanges.hasFieldChange(inField) ? inChanges.getFieldChange(inField).getNewValue() : null;
    }
}
