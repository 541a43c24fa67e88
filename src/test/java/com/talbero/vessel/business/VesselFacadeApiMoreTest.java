/*
 * Exercises more vessel facade API targets end to end, each test seeding rows in a system-user
 * transaction, sending a BizRequest through VesselFacadeApiTest's shared run helper, then reading
 * the stored result back in a fresh session. The private helpers carry that path: set writes
 * fields by metafield name, inTx wraps seeding in a PersistenceTemplate transaction, runOn wraps
 * one UPDATE CrudOperation for a single key, and read fetches one field and closes the session.
 * The targets covered push list discrepancies onto units, update vessel events and their charges,
 * close and unarchive visits, list crane activities, sync onboard units and measure bollard
 * offsets.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.ServicesPropertyKeys;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.VesselApiMappingConsts;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.LoadListDiscrepancy;
import com.talbero.vessel.business.schedule.VesselScheduleTest;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.xpscache.XpscacheBizMetafield;
import com.talbero.argo.business.api.IArgoBerthTestUtils;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.Roastery;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import org.junit.Test;

import java.io.Serializable;
import java.util.Date;

import static com.talbero.vessel.business.VesselFacadeApiTest.cvKeyOf;
import static com.talbero.vessel.business.VesselFacadeApiTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** More vessel API targets: list discrepancies to units, vessel events, closing, unarchiving, crane activities, rotation sync, bollard offset. */
public class VesselFacadeApiMoreTest {

    /**
     * System user context used for every request and seeding transaction here, so no test depends
     * on the scope of a logged-in user.
     */
    private static final UserContext UC = UserContextUtils.getSystemUserContext();

    /**
     * Writes a field by its metafield name rather than a typed setter, which lets seeding reach
     * fields such as list links and discrepancy values that have no convenience setter on these
     * entities.
     */
    private static void set(Entity inEntity, String inField, Object inValue) {
        inEntity.setFieldValue(MetafieldIdFactory.valueOf(inField), inValue);
    }

    /**
     * Loads the entity by class and key and returns one field, closing the current session in
     * finally even when the lookup or read throws, so each call sees what the API call committed
     * and the next read starts a new session.
     */
    private static Object read(final Class inClass, final Serializable inKey, final String inField) {
        try {
            return ((Entity) HibernateApi.getInstance().get(inClass, inKey)).getFieldValue(MetafieldIdFactory.valueOf(inField));
        } finally {
            HibernateApi.getInstance().closeCurrentSession();
        }
    }

    /**
     * Runs the work in one transaction under UC; PersistenceTemplate takes a
     * CarinaPersistenceCallback, so the Runnable is wrapped, and results leave it only through
     * final arrays the anonymous classes capture.
     */
    private static void inTx(final Runnable inWork) {
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                inWork.run();
            }
        });
    }

    /**
     * Builds the request shape most targets here take: one UPDATE CrudOperation on the named
     * entity with the given changes, which may be empty, and exactly one primary key, then runs it
     * through the shared run helper.
     */
    private static BizResponse runOn(String inTarget, String inEntity, FieldChanges inChanges, Serializable inKey) {
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, inEntity, inChanges, new Serializable[]{inKey}));
        return run(inTarget, request);
    }

    @Test
    public void loadListDiscrepancyOfTheVisitUpdatesItsUnitsWeight() {
        // INBOUND visit that both the load list and the request's visit parameter point to, so the
        // discrepancy is in scope.
        final Serializable cvKey = VesselFacadeApiTest.newVisit("VFM-LL1", CarrierVisitPhaseEnum.INBOUND);
        // Slot 0 receives the unit key, slot 1 the discrepancy key.
        final Serializable[] keys = new Serializable[2];
        inTx(new Runnable() {
            public void run() {
                Unit unit = new Unit("VFMU0000001", UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
                keys[0] = HibernateApi.getInstance().save(unit);
                // The discrepancy reaches the unit only through this UnitFacilityVisit, created
                // with a null facility argument.
                UnitFacilityVisit ufv = new UnitFacilityVisit(unit, null);
                HibernateApi.getInstance().save(ufv);
                LineLoadList list = new LineLoadList();
                set(list, "linellCtrId", "VFMU0000001");
                set(list, "linellVesselVisit", HibernateApi.getInstance().load(CarrierVisit.class, cvKey));
                HibernateApi.getInstance().save(list);
                // Discrepancy on field GrossWeight where the line reports 23000 kg; applying it
                // should copy that value onto the unit.
                LoadListDiscrepancy d = new LoadListDiscrepancy();
                set(d, "loaddiscLoadList", list);
                set(d, "loaddiscUfv", ufv);
                set(d, "loaddiscFieldId", "GrossWeight");
                set(d, "loaddiscLineGrossWtKg", Double.valueOf(23000));
                keys[1] = HibernateApi.getInstance().save(d);
            }
        });
        BizRequest request = new BizRequest(UC);
        // The target is scoped by this visit parameter, and the operation names only the
        // discrepancy key with no field changes.
        request.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), cvKey);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "LoadListDiscrepancy", null, new Serializable[]{keys[1]}));
        BizResponse response = run(VesselApiMappingConsts.vslUpdateLineLoadListToUnits, request);
        assertFalse(response.toString(), response.hasError());
        // The 23000 given as line gross weight comes back as the unit's goods-and-container
        // weight, showing the discrepancy was applied.
        assertEquals(Double.valueOf(23000), read(Unit.class, keys[0], "unitGoodsAndCtrWtKg"));
    }

    @Test
    public void dischargeListDiscrepancyOfAnotherVisitLeavesTheUnitAlone() {
        // Two visits: the discrepancy's list belongs to the first, the second serves as the wrong
        // scope.
        final Serializable cvKey = VesselFacadeApiTest.newVisit("VFM-DL1", CarrierVisitPhaseEnum.INBOUND);
        final Serializable otherCvKey = VesselFacadeApiTest.newVisit("VFM-DL2", CarrierVisitPhaseEnum.INBOUND);
        final Serializable[] keys = new Serializable[2];
        inTx(new Runnable() {
            public void run() {
                Unit unit = new Unit("VFMU0000002", UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
                keys[0] = HibernateApi.getInstance().save(unit);
                UnitFacilityVisit ufv = new UnitFacilityVisit(unit, null);
                HibernateApi.getInstance().save(ufv);
                LineDischargeList list = new LineDischargeList();
                set(list, "linedlCtrId", "VFMU0000002");
                set(list, "linedlIbVesselVisit", HibernateApi.getInstance().load(CarrierVisit.class, cvKey));
                HibernateApi.getInstance().save(list);
                DischargeListDiscrepancy d = new DischargeListDiscrepancy();
                set(d, "dldiscDischargeList", list);
                set(d, "dldiscUfv", ufv);
                set(d, "dldiscFieldId", "Category");
                set(d, "dldiscLineCategory", UnitCategoryEnum.IMPORT);
                keys[1] = HibernateApi.getInstance().save(d);
            }
        });
        BizRequest request = new BizRequest(UC);
        // First call names the other visit: it returns no error yet must leave the unit EXPORT.
        request.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), otherCvKey);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "DischargeListDiscrepancy", null, new Serializable[]{keys[1]}));
        assertFalse(run(VesselApiMappingConsts.vslUpdateLineDischargeListToUnits, request).hasError());
        assertEquals(UnitCategoryEnum.EXPORT, read(Unit.class, keys[0], "unitCategory"));

        // The same request object is reused with only the visit parameter swapped, so the two
        // calls differ in scope alone.
        request.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), cvKey);
        BizResponse response = run(VesselApiMappingConsts.vslUpdateLineDischargeListToUnits, request);
        assertFalse(response.toString(), response.hasError());
        assertEquals(UnitCategoryEnum.IMPORT, read(Unit.class, keys[0], "unitCategory"));
    }

    /** A billable event on the visit with a chargeable marine event of the given status; returns their keys. */
    private static Serializable[] billedVisitEvent(final String inCvId, final String inCmeStatus) {
        // DEPARTED visit whose details key is both the event's target and, cast to Long, the
        // charge's visit key.
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit(inCvId, CarrierVisitPhaseEnum.DEPARTED);
        final Serializable[] key = new Serializable[2];
        inTx(new Runnable() {
            public void run() {
                // The type is flagged billable and tied to the VV logical entity; the event points
                // at the visit through class plus primary key, not an object reference.
                EventType type = EventType.findOrCreateEventType("VFM_BILLED", "billed", LogicalEntityEnum.VV);
                set(type, "evnttypeIsBillable", Boolean.TRUE);
                Event event = new Event();
                set(event, "evntEventType", type);
                set(event, "evntAppliedToClass", LogicalEntityEnum.VV);
                set(event, "evntAppliedToPrimaryKey", vvdKey);
                key[0] = HibernateApi.getInstance().save(event);
                // The charge links to visit and event by raw gkeys, so both casts assume the saves
                // returned Long keys; its status is the one value callers vary.
                ChargeableMarineEvent cme = new ChargeableMarineEvent();
                cme.setBexmVvdGkey((Long) vvdKey);
                cme.setBexmEventGkey((Long) key[0]);
                cme.setBexmEventTypeId("VFM_BILLED");
                cme.setBexmStatus(inCmeStatus);
                key[1] = HibernateApi.getInstance().save(cme);
            }
        });
        // key[0] is the event, key[1] the chargeable marine event.
        return key;
    }

    @Test
    public void vesselEventIsUpdatedOnlyWhileItsChargeIsQueuedAndMadeUnbillableUnchargesIt() {
        // One note change reused for both the queued and the draft case.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(MetafieldIdFactory.valueOf("evntNote"), "VFM note");
        Serializable[] queued = billedVisitEvent("VFM-EV1", "QUEUED");
        // With the charge QUEUED the update goes through and the note is stored.
        BizResponse response = runOn(VesselApiMappingConsts.vslUpdateVesselEvent, "Event", changes, queued[0]);
        assertFalse(response.toString(), response.hasError());
        assertEquals("VFM note", read(Event.class, queued[0], "evntNote"));

        // Only the event key is kept; with status DRAFT the target answers
        // CME_NOT_QUEUED_STATUS_NOT_ALLOWED and the note stays null.
        Serializable drafted = billedVisitEvent("VFM-EV2", "DRAFT")[0];
        response = runOn(VesselApiMappingConsts.vslUpdateVesselEvent, "Event", changes, drafted);
        assertTrue(response.toString(), response.containsMessage(ServicesPropertyKeys.CME_NOT_QUEUED_STATUS_NOT_ALLOWED));
        assertEquals(null, read(Event.class, drafted, "evntNote"));

        // A second event type made without the billable flag; moving the queued event onto it
        // should turn its charge to NOT BILLABLE, which the read of the charge row by queued[1]
        // checks.
        final Object[] unbilled = new Object[1];
        inTx(new Runnable() {
            public void run() {
                unbilled[0] = EventType.findOrCreateEventType("VFM_UNBILLED", "unbilled", LogicalEntityEnum.VV);
            }
        });
        FieldChanges unbill = new FieldChanges();
        unbill.setFieldChange(MetafieldIdFactory.valueOf("evntEventType"), unbilled[0]);
        response = runOn(VesselApiMappingConsts.vslUpdateVesselEvent, "Event", unbill, queued[0]);
        assertFalse(response.toString(), response.hasError());
        assertEquals("NOT BILLABLE", read(ChargeableMarineEvent.class, queued[1], "bexmStatus"));
    }

    @Test
    public void closingADepartedVisitMovesItToClosed() {
        // Visit starts DEPARTED; the closing target gets an empty change set and only the visit
        // details key.
        Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFM-CL1", CarrierVisitPhaseEnum.DEPARTED);
        BizResponse response = runOn(VesselApiMappingConsts.changeVesselVisitPhaseClosed, "VesselVisitDetails", new FieldChanges(), vvdKey);
        assertFalse(response.toString(), response.hasError());
        // Phase is stored on the CarrierVisit, so the details key is first mapped to its carrier
        // visit key.
        assertEquals(CarrierVisitPhaseEnum.CLOSED, read(CarrierVisit.class, cvKeyOf(vvdKey), "cvVisitPhase"));
    }

    @Test
    public void unarchivedVisitIsAdvancedBackToClosed() {
        // Visit created directly in ARCHIVED phase.
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFM-UA1", CarrierVisitPhaseEnum.ARCHIVED);
        inTx(new Runnable() {
            public void run() {
                // Fills estimated departure and work start and end on the details, and actual
                // arrival and departure on the carrier visit, all with one instant, so the visit
                // carries these times when the unarchive target advances it.
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdKey);
                Date now = new Date();
                for (MetafieldId time : new MetafieldId[]{ArgoField.CVD_E_T_D, VesselField.VVD_TIME_START_WORK, VesselField.VVD_TIME_END_WORK}) {
                    vvd.setFieldValue(time, now);
                }
                vvd.getCvdCv().setFieldValue(ArgoField.CV_A_T_A, now);
                vvd.getCvdCv().setFieldValue(ArgoField.CV_A_T_D, now);
            }
        });
        FieldChanges changes = new FieldChanges();
        // Archived visits are passed as the key turned to a string inside a business metafield,
        // while the operation's own key array is null.
        changes.setFieldChange(VesselBizMetafield.ARCHIVED_VESSEL_VISITS, String.valueOf(vvdKey));
        BizRequest request = new BizRequest(UC);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.UPDATE, "VesselVisitDetails", changes, null));
        BizResponse response = run(VesselApiMappingConsts.vslUnarchiveVesselVisit, request);
        assertFalse(response.toString(), response.hasError());
        assertEquals(CarrierVisitPhaseEnum.CLOSED, read(CarrierVisit.class, cvKeyOf(vvdKey), "cvVisitPhase"));
    }

    @Test
    public void craneActivitiesOfTheVisitsWorkShiftsCarryTheCraneNameAndEnd() {
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFM-CA1", CarrierVisitPhaseEnum.WORKING);
        // Fixed start instant, so the expected end time can be computed exactly.
        final Date start = new Date(1800000000000L);
        inTx(new Runnable() {
            public void run() {
                // The three rows are linked by raw pkeys: the activity sits on shift 917002, the
                // shift is owned by point of work 917001, and the shift names its visit by the id
                // string VFM-CA1 rather than a key.
                PointOfWork pow = new PointOfWork();
                set(pow, "pointofworkPkey", 917001L);
                set(pow, "pointofworkName", "VFMQC1");
                HibernateApi.getInstance().save(pow);
                WorkShift shift = new WorkShift();
                set(shift, "workshiftPkey", 917002L);
                set(shift, "workshiftVisit", "VFM-CA1");
                set(shift, "workshiftOwnerPowPkey", 917001L);
                HibernateApi.getInstance().save(shift);
                CraneActivity activity = new CraneActivity();
                set(activity, "craneactivityPositioningObjPkey", 917002L);
                set(activity, "craneactivityKindEnum", CaKindEnum.DOWN_TIME);
                set(activity, "craneactivityAbsoluteStartTime", start);
                set(activity, "craneactivityDuration", 90000L);
                HibernateApi.getInstance().save(activity);
            }
        });
        BizRequest request = new BizRequest(UC);
        // The visit details key is the only input the target receives.
        request.setParameter(ArgoField.CVD_GKEY.toString(), vvdKey);
        BizResponse response = run(VesselApiMappingConsts.vslGetCraneActivities, request);
        assertFalse(response.toString(), response.hasError());
        // Exactly one activity is returned, carrying the point of work's name as the crane short
        // name.
        assertEquals(1, response.getQueryResult().getTotalResultCount());
        assertEquals("VFMQC1", response.getQueryResult().getValue(0, XpscacheBizMetafield.CRANE_SHORT_NAME));
        // End equals start plus duration: the start millis plus 90000 gives an end 90 seconds
        // later.
        assertEquals(new Date(start.getTime() + 90000L), response.getQueryResult().getValue(0, XpscacheBizMetafield.CRANEACTIVITY_END_TIME));
    }

    @Test
    public void syncOnboardUnitsPutsTheCreatedVisitAfterTheSelectedOne() {
        // Both visits INBOUND; their carrier visit keys go in under the plain string parameter
        // names CreatedCV and SelectedCV.
        Serializable created = VesselScheduleTest.newVesselVisit("VFM-SY1", CarrierVisitPhaseEnum.INBOUND);
        Serializable selected = VesselScheduleTest.newVesselVisit("VFM-SY2", CarrierVisitPhaseEnum.INBOUND);
        BizRequest request = new BizRequest(UC);
        request.setParameter("CreatedCV", cvKeyOf(created));
        request.setParameter("SelectedCV", cvKeyOf(selected));
        BizResponse response = run(VesselApiMappingConsts.vslSyncOnboardUnits, request);
        assertFalse(response.toString(), response.hasError());
        // The return value is the created visit's details key, not its carrier visit key.
        assertEquals(created, response.getReturnValue());
        // The selected carrier visit's next-visit reference now points at the created one.
        assertEquals(cvKeyOf(created), ((CarrierVisit) read(CarrierVisit.class, cvKeyOf(selected), "cvNextCv")).getCvGkey());
    }

    /**
     * Runs the bollard offset target for a yard key and bollard name, asserts it raised no error,
     * and returns the raw return value, which may be null.
     */
    private static Object bollardOffset(Serializable inYardKey, String inBollard) {
        BizRequest request = new BizRequest(UC);
        request.setParameter("YardGkey", inYardKey);
        request.setParameter("BollardName", inBollard);
        BizResponse response = run(VesselApiMappingConsts.vslCalculateBollardOffset, request);
        assertFalse(response.toString(), response.hasError());
        return response.getReturnValue();
    }

    @Test
    public void bollardOffsetIsMeasuredOnTheYardsModelAndNotWithoutOne() {
        final Serializable[] yards = new Serializable[2];
        inTx(new Runnable() {
            public void run() {
                // One yard gets a bin model and one stays without, to compare the two outcomes.
                Yard modelled = new Yard();
                modelled.setYrdId("VFMY1");
                AbstractBin model = ShipBinModel.createShipBinModel("VFMY1"); // any bin serves as the yard's model here
                modelled.setYrdBinModel(model);
                yards[0] = HibernateApi.getInstance().save(modelled);
                Yard bare = new Yard();
                bare.setYrdId("VFMY2");
                yards[1] = HibernateApi.getInstance().save(bare);
                ((IArgoBerthTestUtils) Roastery.getBean("argoBerthTestUtils")).updateBollardLocation(model, "VFMB7",
                        new GeometryFactory().createPoint(new Coordinate(4250, 0)));
            }
        });
        // With a model the offset is 4250 as a Double.
        assertEquals(Double.valueOf(4250), bollardOffset(yards[0], "VFMB7"));
        // Without a model the call still has no error but returns null.
        assertEquals(null, bollardOffset(yards[1], "VFMB7"));
    }
}
