package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.StandAloneTestPresentationRequestContext;
import com.talbero.framework.presentation.context.ThreadLocalRequestContextManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

    public void testStorageUnitLoadToNonBargeVessel() throws BizViolation {
        // Single-element arrays carry the keys produced inside the setup lambdas out to later
        // sessions. Lambdas can capture only effectively final locals.
        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final String ctrId = "UNTU2122335";
        final String testVessel = "TESTVSL2";
        final String vesselVisit = "TESTVISIT2";

        final String vesClass = VesselClassificationEnum.DEEPSEA.getKey();
        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.BULK);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "201", "202", new Date());
            // The visit must have arrived at the facility before a load against it can succeed.
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            // The classification is set to the DEEPSEA key, and this is the value the restriction
            // setting is matched against below.
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
            // The STORAGE category and the declared outbound visit are set after creation. The
            // classification check under test applies only to storage units.
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            assertNotNull("Unit is not created", unit);
            unit.getUnitRouting().setRtgDeclaredCv(cv);
        }).throwIfError();

        sessionForCpx11().invokeRunnable(() -> {
            String[] restrictedVesClass = new String[3];
            restrictedVesClass[0] = VesselClassificationEnum.DEEPSEA.getKey();
            restrictedVesClass[1] = VesselClassificationEnum.BARGE.getKey();
            restrictedVesClass[2] = VesselClassificationEnum.FEEDER.getKey();
            // The setting is written at complex scope (Cpx11), while the data was built under the
            // yard session.
            setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
        }).throwIfError();

        //Throw exception if restricted vessel is loaded
        StandAloneTestPresentationRequestContext context = new StandAloneTestPresentationRequestContext(ContextHelper.getThreadUserId());
        context.setUserContext(ContextHelper.getThreadUserContext());
        ThreadLocalRequestContextManager requestContextManager = (ThreadLocalRequestContextManager) PresentationContextUtils.getRequestContextManager();
        requestContextManager.setContext(context);
        // A request context for the current user is set on the thread first, because
        // loadUnitToVessel runs outside any session lambda. The restricted list includes DEEPSEA,
        // the visit's classification, so this load must fail.
        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertTrue(response.hasError());
        // Flattens the first response message into the same text that
        // BizViolation.getLocalizedMessage yields. It fills {0} with the container id and {1} with
        // the classification key, so the two strings can be compared exactly.
        String actualMsg = ((UserMessage) response.getMessages().get(0)).getMessageKey().getDefaultFormat();
        actualMsg = actualMsg.replace("{0}", ctrId).replace("{1}", vesClass);

        String expectedMsg = BizViolation.create(InventoryPropertyKeys.CANNOT_LOAD_STORAGE_UNIT_TO_VES_CLASSIFICATION, null, ctrId, vesClass).getLocalizedMessage();
        assertEquals(expectedMsg, actualMsg);

        //Check Storage Unit is not loaded on vessel
        sessionForCpx11().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            // The rejected load must have left the unit unloaded, not partially applied.
            assertTrue(!unit.isLoadedOnVessel());

            // Narrowing the restriction to BARGE alone takes DEEPSEA out of the list, so the same
            // unit on the same visit should now load. This is the positive half of the test.
            String[] restrictedVesClass = new String[1];
            restrictedVesClass[0] = VesselClassificationEnum.BARGE.getKey();
            setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
        }).throwIfError();

        response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
        sessionForCpx11().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            assertTrue(unit.isLoadedOnVessel());

            //clean
           clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
        }).throwIfError();
    }

    /**
     * This is the control case. The unit keeps its default category and no restriction setting is
     * applied, so loading to a DEEPSEA visit must succeed.
     */
    public void testNonStorageUnitLoadToVessel() throws BizViolation {
        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final String ctrId = "UNTU1122115";
        final String testVessel = "TESTVSL6";
        final String vesselVisit = "TESTVISIT6";

        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.BULK);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "405", "406", new Date());
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            // This passes the enum itself, whereas the other tests set the classification by its
            // key string.
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
        }).throwIfError();

        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
        sessionForFacility111().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            assertTrue(unit.isLoadedOnVessel());
        }).throwIfError();
    }

    public void testVesselVisitEndtimeValidateWithLastVesselOperations() {

        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final String ctrId = "SENT7989695";
        final String testVessel = "SENVSL2";
        final String vesselVisit = "SENVISIT2";

        final String vesClass = VesselClassificationEnum.DEEPSEA.getKey();
        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();

        // Turns on validation of the end-work time against vessel operations. Unlike the other
        // sessions, this call does not check throwIfError, so a failure here goes unnoticed.
        sessionForYard1111().invokeRunnable(() -> {
            setSetting(VesselConfig.VSL_VALIDATE_END_WORK_OPERATION_DTM, Boolean.TRUE);
        });
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.UNKNOWN);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "205", "205", new Date());
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            assertNotNull("Unit is not created", unit);
            unit.getUnitRouting().setRtgDeclaredCv(cv);
        }).throwIfError();

        // The load creates a vessel operation stamped at the current time. The later end-work time
        // must not precede it.
        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertFalse(response.hasError());

        // Start and end work are both set to 24 hours before now, earlier than the load just
        // recorded. The advance must therefore be rejected with
        // TIME_END_WORK_PRIOR_VESSEL_OPERATION.
        final Date preDate = DateUtils.addMinutes(ArgoUtils.timeNow(), -24 * 60);
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, preDate);
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, preDate);
        // This updates the single VesselVisitDetails row keyed by the carrier visit details gkey,
        // and executes it through the vslAdvanceVesselVisit request.
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey[0]});
        request.addCrudOperation(crud);
        response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        assertResponseFailed(response, VesselPropertyKeys.TIME_END_WORK_PRIOR_VESSEL_OPERATION);

        sessionForYard1111().invokeRunnable(() -> {
            // This cleanup runs only if the assertion above passed, and its errors are not
            // checked.
            clearSetting(VesselConfig.VSL_VALIDATE_END_WORK_OPERATION_DTM);
        });
    }
    /**
     * True when at least one LoadListDiscrepancy matches all three values: visit, field id and
     * unit id.
     */
    private boolean loadListDiscrepancyExists(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId  ) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        return _hibernateApi.existsByDomainQuery(dq);
    }

    private LoadListDiscrepancy findLoadListDiscrepancy(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        // getUniqueEntityByDomainQuery expects at most one match for this visit, field and unit
        // combination.
        return (LoadListDiscrepancy) _hibernateApi.getUniqueEntityByDomainQuery(dq);
    }

    private int loadListDiscrepancyCount(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        return _hibernateApi.findCountByDomainQuery(dq);
    }

    /**
     * Each load list on the visit is removed through carefulDelete, one at a time. An empty result
     * deletes nothing.
     */
    private void purgeLineLoadList(Serializable inCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LINELL_VESSEL_VISIT, inCvGkey));

        List<LineLoadList> loadLists = _hibernateApi.findEntitiesByDomainQuery(dq);
        for (LineLoadList loadList : loadLists) {
            ArgoUtils.carefulDelete(loadList);
        }
    }

}
