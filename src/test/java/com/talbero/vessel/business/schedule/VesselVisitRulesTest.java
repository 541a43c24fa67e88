/*
 * Checks rules on vessel visits that JobTestData creates: classification as a vessel, loading a
 * berthing by key, validation of a visit line and of visit details, and rows of the line discharge
 * and load lists filled with null values. Work that reads or changes persistent objects runs
 * inside JobTestData.inTx or a PersistenceTemplate. Results leave the lambdas through small final
 * arrays and are asserted afterwards. Lookups reach the vesselscheduleManager and
 * vesselVisitFinder beans through Roastery.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import org.junit.Test;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of vessel visits, their berthings and lines, and the line lists made with null values, through the schedule beans. */
public class VesselVisitRulesTest {

    @Test
    public void aBargeVisitIsNoVesselAndADeepSeaVisitIs() {
        final Serializable barge = JobTestData.createVisit("VR-BRG");
        final Serializable deepSea = JobTestData.createVisit("VR-DS");
        // Slot 0 holds the barge's answer and slot 1 the deep-sea answer, because a lambda cannot
        // assign to outer locals.
        final boolean[] vessel = new boolean[2];
        JobTestData.inTx(() -> {
            VesselscheduleManagerPea manager = (VesselscheduleManagerPea) Roastery.getBean("vesselscheduleManager");
            VesselVisitDetails.hydrate(barge).setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.BARGE);
            VesselVisitDetails.hydrate(deepSea).setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);
            // The classification set just above is read back, in the same transaction, through the
            // value object built from the visit's carrier visit.
            vessel[0] = manager.isVesselClassificationVessel(manager.getVvdVOforUnitFilters(VesselVisitDetails.hydrate(barge).getCvdCv()));
            vessel[1] = manager.isVesselClassificationVessel(manager.getVvdVOforUnitFilters(VesselVisitDetails.hydrate(deepSea).getCvdCv()));
        });
        assertFalse(vessel[0]);
        assertTrue(vessel[1]);
    }

    @Test
    public void aBerthingLoadedByItsKeyIsThatBerthing() {
        final Serializable vvd = JobTestData.createVisit("VR-BTH");
        final Long[] keys = new Long[2];
        JobTestData.inTx(() -> {
            VesselVisitDetails details = VesselVisitDetails.hydrate(vvd);
            // A yard VRY is saved on the visit's facility before the quays and berthings are
            // created there.
            Yard yard = new Yard();
            yard.setYrdId("VRY");
            yard.setYrdFacility(details.getCvdCv().getCvFacility());
            HibernateApi.getInstance().save(yard);
            // Two quays, VRQ0 and VRQ1, each get a berthing, and key i is kept so the second block
            // can check that it loads quay VRQi.
            for (int i = 0; i < 2; i++) {
                Quay quay = Quay.findOrCreateQuay(details.getCvdCv().getCvFacility(), "VRQ" + i);
                keys[i] = (Long) VesselVisitBerthing.createBerthing(quay, details, null, DataSourceEnum.USER_LCL).getPrimaryKey();
            }
        });
        // A second inTx block loads each berthing by its saved key.
        JobTestData.inTx(() -> {
            assertEquals("VRQ0", VesselVisitBerthing.loadByGkey(keys[0]).getBrthgQuay().getQuayId());
            assertEquals("VRQ1", VesselVisitBerthing.loadByGkey(keys[1]).getBrthgQuay().getQuayId());
        });
    }

    @Test
    public void aLineSavedWithoutVoyageThatIsListedAlreadyReportsBoth() {
        Serializable vvd = JobTestData.createVisit("VR-LN");
        final Serializable[] line = new Serializable[1];
        JobTestData.inTx(() -> line[0] = LineOperator.findOrCreateLineOperator("VR-LN").getPrimaryKey());
        FieldChanges changes = new FieldChanges();
        // Only the line operator and the visit are set, with no voyage, so the create has a
        // required field missing.
        changes.setFieldChange(VesselField.VVLINE_BIZU, line[0]);
        changes.setFieldChange(VesselField.VVLINE_VVD, vvd);
        BizResponse response = CrudDelegate.requestCreate(JobTestData.UC, "VesselVisitLine", null, changes);
        // Both messages must appear in the one response, so validation goes on after finding the
        // missing field.
        assertTrue(response.toString(), response.containsMessage(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD));
        assertTrue(response.toString(), response.containsMessage(VesselPropertyKeys.LINE_ALREADY_LISTED_ON_THE_SCHEDULE));
    }

    @Test
    public void aVisitCreatedWithoutReferenceAndFacilityIsToldBothAreRequired() {
        Serializable vvd = JobTestData.createVisit("VR-NOCV");
        final Serializable[] ref = new Serializable[2];
        JobTestData.inTx(() -> {
            // The vessel and service keys are copied from an existing visit, so the new details
            // lack only the visit reference and the facility.
            ref[0] = VesselVisitDetails.hydrate(vvd).getVvdVessel().getVesGkey();
            ref[1] = VesselVisitDetails.hydrate(vvd).getCvdService().getSrvcGkey();
        });
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselVisitField.VVD_VESSEL, ref[0]);
        changes.setFieldChange(VesselVisitField.VVD_SERVICE, ref[1]);
        BizResponse response = CrudDelegate.requestCreate(JobTestData.UC, "VesselVisitDetails", null, changes);
        assertTrue(response.toString(), response.containsMessage(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD));
    }

    @Test
    public void dischargeAndLoadListRowsWithNullValuesAreCreated() {
        final Serializable vvd = JobTestData.createVisit("VR-NV");
        // Runs in the facility context of the visit; throwIfError makes a failed transaction fail
        // the test, and the callable returns null because no result is needed.
        new PersistenceTemplate<Object>(JobTestData.facilityContext(vvd)).throwIfError().invokeCallable(() -> {
            // Of the two containers, only SLN0000002 is found or created here, with its equipment
            // type's tare set to 2200.0.
            Container.findOrCreateContainer("SLN0000002", "22G1", DataSourceEnum.USER_LCL).getEqEquipType().setEqtypTareWeightKg(2200.0);
            CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
            // Each container gets one discharge-list row from the manager bean and one load-list
            // row from the finder bean.
            for (String ctr : new String[]{"SLN0000001", "SLN0000002"}) {
                ((VesselscheduleManagerPea) Roastery.getBean("vesselscheduleManager")).createLineDischargeListWithNullValues(ctr, cv);
                ((VesselVisitFinderPea) Roastery.getBean("vesselVisitFinder")).createLineLoadListWithNullValues(ctr, cv);
            }
            return null;
        });
        JobTestData.inTx(() -> {
            CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
            for (String ctr : new String[]{"SLN0000001", "SLN0000002"}) {
                LineDischargeList discharge = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctr, cv);
                LineLoadList load = LineLoadList.findLindLoadListByCtrIdAndCv(ctr, cv);
                // Both rows of both containers default to LCL, leave category and equipment type
                // null, and hold 0 rather than null for the OOG top.
                assertEquals(FreightKindEnum.LCL, discharge.getFieldValue(VesselField.LINEDL_CTR_FREIGHT_KIND));
                assertEquals(FreightKindEnum.LCL, load.getFieldValue(VesselField.LINELL_CTR_FREIGHT_KIND));
                assertNull(discharge.getFieldValue(VesselField.LINEDL_CTR_CATEGORY));
                assertNull(load.getFieldValue(VesselField.LINELL_CTR_EQUIP_TYPE));
                assertEquals(0L, discharge.getFieldValue(VesselField.LINEDL_OOG_TOP_CM));
                assertEquals(0L, load.getFieldValue(VesselField.LINELL_OOG_TOP_CM));
            }
            // The discharge row of SLN0000001 carries action code O.
            assertEquals(EdiActionCodeEnum.O, LineDischargeList.findLindDischargeListByCtrIdAndCv("SLN0000001", cv)
                    .getFieldValue(VesselField.LINEDL_ACTION_CODE));
            // The load row of SLN0000002 carries action code U, and its gross weight equals the
            // 2200.0 tare set at the start.
            LineLoadList known = LineLoadList.findLindLoadListByCtrIdAndCv("SLN0000002", cv);
            assertEquals(EdiActionCodeEnum.U, known.getFieldValue(VesselField.LINELL_ACTION_CODE));
            assertEquals(2200.0, known.getFieldValue(VesselField.LINELL_CTR_GROSS_WEIGHT_KG));
        });
    }
}
