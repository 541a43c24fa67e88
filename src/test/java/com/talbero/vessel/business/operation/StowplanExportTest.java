/*
 * Tests the STOWPLAN EDI exporter and the load-list and discharge-list extractors against a newly
 * made vessel visit. Each test first calls visitWithUnits for a visit holding one export unit and
 * one import unit. Some tests then add planned load instructions inside JobTestData.inTx. Each
 * test then runs either the exporter, through exportStowplan, or an extractor, through select. It
 * checks the primary keys the EdiExtractDao collected and the XML it holds. The key array is read
 * by position: 0 carrier visit gkey, 1 export unit facility visit, 2 import unit facility visit, 3
 * vessel visit details.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.api.IEdiExporter;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.jdom.output.XMLOutputter;
import org.junit.Assert;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** Stowplan EDI export (with and without plans), load-list and discharge-list extracts for units planned on a visit. */
public class StowplanExportTest {

    /**
     * A visit with an export unit planned out on it and an import unit on board at 010203:
     * [cv gkey, export ufv, import ufv, vvd].
     */
    private static Serializable[] visitWithUnits(final String inId) {
        // The visit is made before the runnable and held in a final local, so the anonymous class
        // can hydrate it by key.
        final Serializable vvd = JobTestData.createVisit(inId);
        // The anonymous runnable cannot assign outer locals, so the gkeys are written into the
        // slots of this final array.
        final Serializable[] keys = new Serializable[4];
        keys[3] = vvd;
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    VesselVisitDetails v = VesselVisitDetails.hydrate(vvd);
                    CarrierVisit cv = v.getCvdCv();
                    UnitManager um = (UnitManager) Roastery.getBean("unitManager");
                    keys[0] = cv.getCvGkey();
                    // Export unit: the visit goes in the fourth argument and no slot is given. The
                    // container id is the visit id plus E000001, so the XML assertions can find
                    // it.
                    keys[1] = um.createContainerizedUnit(null, cv.getCvFacility(), null, cv,
                            Container.findOrCreateContainer(inId + "E000001", "22G1", DataSourceEnum.USER_LCL), null, v.getVvdBizu(),
                            UnitCategoryEnum.EXPORT).getUfvGkey();
                    // Import unit: the visit goes in the third argument with slot 010203. The
                    // container id is the visit id plus I000001; for "SETS" that is SETSI000001.
                    keys[2] = um.createContainerizedUnit(null, cv.getCvFacility(), cv, null,
                            Container.findOrCreateContainer(inId + "I000001", "22G1", DataSourceEnum.USER_LCL), "010203", v.getVvdBizu(),
                            UnitCategoryEnum.IMPORT).getUfvGkey();
                } catch (Exception e) {
                    // run() cannot throw checked exceptions, so they are wrapped and fail the
                    // setup transaction.
                    throw new RuntimeException(e);
                }
            }
        });
        return keys;
    }

    /** A planned, not yet complete load instruction onto the visit at the slot. */
    private static WorkInstruction planLoad(CarrierVisit inCv, UnitFacilityVisit inUfv, String inSlot) {
        // A null unit facility visit (a TBD plan) gives no yard visit to the instruction. The
        // target is a vessel position on the visit at the given slot.
        WorkInstruction wi = WorkInstruction.createWorkInstructionToPosition(inUfv == null ? null : inUfv.ensureUyvForYard(null), 1.0, null,
                LocPosition.createVesselPosition(inCv, inSlot, null));
        // Marks the instruction as a planned vessel load and points its carrier location at this
        // visit's id, so the visit's planned export can find it.
        wi.updateWiMoveKind(WiMoveKindEnum.VeslLoad);
        wi.updateWiMoveStage(WiMoveStageEnum.PLANNED);
        wi.updateWiCarrierLocType(LocTypeEnum.VESSEL);
        wi.updateWiCarrierLocId(inCv.getCvId());
        return wi;
    }

    /**
     * The planned flag switches between the on-board stowplan (false) and the one that adds
     * planned loads (true). The returned dao carries both the exported keys and the XML document.
     */
    private static EdiExtractDao exportStowplan(Serializable[] inKeys, boolean inPlanned) {
        final EdiExtractDao dao = new EdiExtractDao();
        dao.setCvGkey(inKeys[0]);
        dao.setPlannedFlag(inPlanned);
        // The export runs under the visit's facility context. Failures surface in the returned
        // MessageCollector and are not thrown.
        MessageCollector mc = new PersistenceTemplate(JobTestData.facilityContext(inKeys[3])).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                ((IEdiExporter) Roastery.getBean("ediExporterSTOWPLAN")).produceXml(dao);
            }
        });
        // The collector's text is the failure message, so any export error is shown when the test
        // fails.
        Assert.assertFalse(String.valueOf(mc), mc.hasError());
        return dao;
    }

    @Test
    public void stowplanEdiExportWritesTheUnitOnBoard() {
        Serializable[] keys = visitWithUnits("SETS");
        EdiExtractDao dao = exportStowplan(keys, false);
        // Without plans, only the import unit on board at 010203 is exported; the export unit,
        // which is not yet loaded, is left out.
        Assert.assertEquals(Arrays.asList(keys[2]), Arrays.asList(dao.getPrimaryKeys()));
        String xml = new XMLOutputter().outputString(dao.getXmlDoc());
        // The XML must name the on-board container and its slot.
        Assert.assertTrue(xml, xml.contains("SETSI000001") && xml.contains("010203"));
    }

    @Test
    public void plannedStowplanAddsPlannedLoadsAndTbdUnits() {
        final Serializable[] keys = visitWithUnits("SETP");
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = CarrierVisit.hydrate(keys[0]);
                // A planned load for the export unit to slot 040506.
                planLoad(cv, UnitFacilityVisit.hydrate(keys[1]), "040506");
                // The TBD unit gets an equipment type and facility and is saved before the second
                // instruction refers to it through wiTbdUnit at slot 060708.
                TbdUnit tbd = new TbdUnit();
                tbd.setFieldValue(MetafieldIdFactory.valueOf("tbduEquipType"), EquipType.findOrCreateEquipType("22G1"));
                tbd.setFieldValue(MetafieldIdFactory.valueOf("tbduFacility"), cv.getCvFacility());
                HibernateApi.getInstance().save(tbd);
                planLoad(cv, null, "060708").setFieldValue(MetafieldIdFactory.valueOf("wiTbdUnit"), tbd);
            }
        });
        EdiExtractDao dao = exportStowplan(keys, true);
        List exported = Arrays.asList(dao.getPrimaryKeys());
        // containsAll, not equality, so extra keys in the planned export do not fail the test.
        // Both real units must be present.
        Assert.assertTrue(String.valueOf(exported), exported.containsAll(Arrays.asList(keys[1], keys[2])));
        String xml = new XMLOutputter().outputString(dao.getXmlDoc());
        // Both planned slots must appear: 040506 for the export unit and 060708 for the TBD plan.
        Assert.assertTrue(xml, xml.contains("SETPE000001") && xml.contains("040506") && xml.contains("060708"));
    }

    @Test
    public void plannedStowplanWritesATbdReefersTemperatureRange() {
        final Serializable[] keys = visitWithUnits("SETR");
        JobTestData.inTx(new Runnable() {
            public void run() {
                CarrierVisit cv = CarrierVisit.hydrate(keys[0]);
                TbdUnit tbd = new TbdUnit();
                // 22R1 with tbduRequiresPower marks the TBD unit as a powered reefer. Its lower
                // and upper temperatures are set as the strings "-5" and "5".
                tbd.setFieldValue(MetafieldIdFactory.valueOf("tbduEquipType"), EquipType.findOrCreateEquipType("22R1"));
                tbd.setFieldValue(MetafieldIdFactory.valueOf("tbduFacility"), cv.getCvFacility());
                tbd.setFieldValue(MetafieldIdFactory.valueOf("tbduRequiresPower"), Boolean.TRUE);
                tbd.setFieldValue(MetafieldIdFactory.valueOf("containerargoLowerReeferTemp"), "-5");
                tbd.setFieldValue(MetafieldIdFactory.valueOf("containerargoUpperReeferTemp"), "5");
                HibernateApi.getInstance().save(tbd);
                planLoad(cv, null, "060708").setFieldValue(MetafieldIdFactory.valueOf("wiTbdUnit"), tbd);
            }
        });
        String xml = new XMLOutputter().outputString(exportStowplan(keys, true).getXmlDoc());
        // The range must be written as XML attributes with exactly those values.
        Assert.assertTrue(xml, xml.contains("minTemperature=\"-5\"") && xml.contains("maxTemperature=\"5\""));
    }

    /**
     * Runs only the extractor's select step for the visit, inside a transaction, and returns the
     * keys it collected into the dao.
     */
    private static List select(final EdiExtractor inExtractor, Serializable inCvGkey) {
        final EdiExtractDao dao = new EdiExtractDao();
        dao.setCvGkey(inCvGkey);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    inExtractor.select(dao);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return Arrays.asList(dao.getPrimaryKeys());
    }

    @Test
    public void loadListSelectsTheUnitPlannedOutOnTheVisit() {
        Serializable[] keys = visitWithUnits("SETL");
        List selected = select(new LoadlistExtractorPea(), keys[0]);
        // contains, not equality: the export unit must be on the load list, whatever else the list
        // holds.
        Assert.assertTrue(String.valueOf(selected), selected.contains(keys[1]));
    }

    @Test
    public void loadListExtractWritesTheSelectedUnitsTransaction() {
        Serializable[] keys = visitWithUnits("SETX");
        final EdiExtractDao dao = new EdiExtractDao();
        dao.setCvGkey(keys[0]);
        JobTestData.inTx(new Runnable() {
            public void run() {
                try {
                    // select fills the dao's keys, then extractTransaction is called for each key.
                    // Both run in one transaction, with the same extractor and dao.
                    LoadlistExtractorPea extractor = new LoadlistExtractorPea();
                    extractor.select(dao);
                    for (Serializable ufvGkey : dao.getPrimaryKeys()) {
                        extractor.extractTransaction(dao, ufvGkey);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        String tran = dao.getTransactionXmlDoc().xmlText();
        // The transaction XML must carry the export container as unit-id and the visit id as
        // ob-visit.
        Assert.assertTrue(tran, tran.contains("unit-id=\"SETXE000001\"") && tran.contains("ob-visit=\"SETX\""));
    }

    @Test
    public void dischargeListSelectsTheUnitArrivedOnTheVisit() {
        Serializable[] keys = visitWithUnits("SETD");
        List selected = select(new DischargelistExtractorPea(), keys[0]);
        // Exactly the import unit: the export unit, not yet on board, is absent from the discharge
        // list.
        Assert.assertEquals(Arrays.asList(keys[2]), selected);
    }
}
