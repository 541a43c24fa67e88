/*
 * Tests SNX round trips for vessel classes, vessels and line load lists. inTx runs each step as
 * its own transaction under the system user, and importSnx feeds an SNX element to a new
 * SnxImportHandler, returning a fresh message collector for checks. The round-trip tests create
 * records, export them with SnxUtil.getSnxExport, change or delete the rows, import the export
 * again, and check the exported values are back. The other tests import hand-built elements to
 * check required attributes, creation of missing references, and updates that keep attributes left
 * out.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.snx.SnxImportHandler;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.jdom.Element;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** SNX export (exporter beans) and import (the SNX import handler) of vessel classes, vessels and line load lists. */
public class SnxImportExportTest {

    private static final UserContext UC = UserContextUtils.getSystemUserContext();

    /**
     * Each call is a separate transaction, so later calls read what earlier ones left and returned
     * entities are used outside their transaction.
     */
    private static <T> T inTx(Callable<T> inWork) {
        return new PersistenceTemplate<T>(UC).throwIfError().invokeCallable(inWork);
    }

    /**
     * The collector is created outside the lambda so the import's messages survive; handle's
     * return value is the callable's result and is discarded.
     */
    private static MessageCollector importSnx(final Element inSnx) {
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        inTx(() -> new SnxImportHandler().handle(UC, mc, inSnx));
        return mc;
    }

    @Test
    public void exportThenImportGivesTheSameClassBack() {
        // Only the key leaves this transaction; the class carries a length of 30000 cm and a note
        // so the round trip has optional fields to restore.
        Serializable key = inTx(() -> {
            VesselClass vc = VesselClass.createVesselClass("SVCT1", "Round trip", VesselTypeEnum.CELL);
            vc.setVesclassLoaCm(30000L);
            vc.setVesclassNotes("note one");
            return vc.getPrimaryKey();
        });
        Element snx = inTx(() -> SnxUtil.getSnxExport("VesselClass", new Serializable[]{key}));
        // The export holds one child element per exported key.
        assertEquals(1, snx.getChildren().size());
        // Name, length and notes are changed and the class is made obsolete, so the asserts after
        // import pass only if import writes the exported values back.
        inTx(() -> {
            VesselClass vc = VesselClass.findVesselClassById("SVCT1");
            vc.setVesclassName("changed");
            vc.setVesclassLoaCm(1L);
            vc.setVesclassNotes(null);
            vc.setLifeCycleState(LifeCycleStateEnum.OBSOLETE);
            return null;
        });
        MessageCollector mc = importSnx(snx);
        assertFalse(mc.toCompactString(), mc.hasError());
        VesselClass back = inTx(() -> VesselClass.findVesselClassById("SVCT1"));
        assertEquals("Round trip", back.getVesclassName());
        assertEquals(VesselTypeEnum.CELL, back.getVesclassVesselType());
        assertEquals(Long.valueOf(30000L), back.getVesclassLoaCm());
        assertEquals("note one", back.getVesclassNotes());
        // an obsolete class that is imported again is made active
        assertEquals(LifeCycleStateEnum.ACTIVE, back.getLifeCycleState());
    }

    @Test
    public void creatingNeedsNameAndTypeAndAValidType() {
        // The first element has no name and the second an unknown type; the import must report an
        // error and create neither class.
        Element snx = new Element("snx");
        snx.addContent(new Element("vessel-class").setAttribute("id", "SVCT2").setAttribute("vessel-type", "CELL"));
        snx.addContent(new Element("vessel-class").setAttribute("id", "SVCT3").setAttribute("name", "x")
                .setAttribute("vessel-type", "NO-SUCH-TYPE"));
        MessageCollector mc = importSnx(snx);
        assertTrue(mc.hasError());
        assertNull(inTx(() -> VesselClass.findVesselClassById("SVCT2")));
        assertNull(inTx(() -> VesselClass.findVesselClassById("SVCT3")));
    }

    @Test
    public void vesselIsCreatedWithItsClassAndOwnerThenUpdated() {
        // The owner line must exist beforehand; class "SIEC" does not, and the import creates it.
        inTx(() -> LineOperator.findOrCreateLineOperator("SIEL"));
        Element snx = new Element("snx");
        snx.addContent(new Element("vessel").setAttribute("id", "SIEV").setAttribute("lloyds-id", "SIEV123").setAttribute("name", "First")
                .setAttribute("vessel-class", "SIEC").setAttribute("owner", "SIEL").setAttribute("stowage-scheme", "ISO"));
        // A second element with the same id and only a name is applied as an update after the
        // first creates the vessel.
        snx.addContent(new Element("vessel").setAttribute("id", "SIEV").setAttribute("name", "Second"));
        MessageCollector mc = importSnx(snx);
        assertFalse(mc.toCompactString(), mc.hasError());
        inTx(() -> {
            Vessel ves = Vessel.findVesselById("SIEV");
            assertEquals("Second", ves.getVesName());
            assertEquals("SIEV123", ves.getVesLloydsId()); // absent on update: kept
            assertEquals("SIEC", ves.getVesVesselClass().getVesclassId()); // an unknown class is made
            assertEquals("SIEL", ves.getVesOwner().getBzuId());
            return null;
        });
    }

    @Test
    public void exportedVesselsAreImportedAgainAfterBeingDeleted() {
        // Two vessels sharing one class and line, each with a captain set through its field value,
        // are exported together.
        Serializable[] keys = inTx(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("SXVL");
            VesselClass vc = VesselClass.createVesselClass("SXVC", "SXVC", VesselTypeEnum.CELL);
            Serializable[] created = new Serializable[2];
            for (int i = 0; i < 2; i++) {
                Vessel ves = Vessel.createVessel("SXV" + i, "LLOYD" + i, "CALL" + i, "Name " + i, vc, line, StowageSchemeEnum.ISO);
                ves.setFieldValue(VesselField.VES_CAPTAIN, "Captain " + i);
                created[i] = ves.getPrimaryKey();
            }
            return created;
        });
        Element snx = inTx(() -> SnxUtil.getSnxExport("Vessel", keys));
        // The rows are removed with native SQL on vsl_vessels by gkey, so the class and line stay
        // and the import can link to them again.
        inTx(() -> HibernateApi.getInstance().getCurrentSession().createSQLQuery("delete from vsl_vessels where gkey in (:keys)")
                .setParameterList("keys", keys).executeUpdate());
        // Confirms the vessel is really gone before the import runs.
        assertNull(inTx(() -> Vessel.findVesselById("SXV0")));
        MessageCollector mc = importSnx(snx);
        assertFalse(mc.toCompactString(), mc.hasError());
        // Name, owner, captain and Lloyds id are all expected back for both vessels.
        inTx(() -> {
            for (int i = 0; i < 2; i++) {
                Vessel ves = Vessel.findVesselById("SXV" + i);
                assertEquals("Name " + i, ves.getVesName());
                assertEquals("SXVL", ves.getVesOwner().getBzuId());
                assertEquals("Captain " + i, ves.getVesCaptain());
                assertEquals("LLOYD" + i, ves.getVesLloydsId());
            }
            return null;
        });
    }

    @Test
    public void lineLoadListExportThenImportRestoresTheEntry() {
        // The facility here has no routing point; the load list entry is keyed by container id
        // "SIETU001" and the visit's carrier visit.
        Serializable key = inTx(() -> {
            Complex cpx = new Complex();
            cpx.setCpxId("SIET");
            HibernateApi.getInstance().save(cpx);
            Facility fcy = Facility.findOrCreateFacility("SIET", "SIET", cpx, null);
            LineOperator line = LineOperator.findOrCreateLineOperator("SIET");
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary("SIET", new ArrayList());
            VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, "SIET"),
                    CarrierService.findOrCreateCarrierService("SIET", "SIET", LocTypeEnum.VESSEL, itin), itin,
                    Vessel.createVessel("SIET", "SIET", "SIET", "SIET", VesselClass.createVesselClass("SIET", "SIET", VesselTypeEnum.CELL), line, null),
                    "I", "O", "1", DataSourceEnum.USER_LCL, line, "1");
            // findVesselVisit returns the carrier visit made by findOrCreateVesselVisit above,
            // which the visit details were built on.
            LineLoadList lll = LineLoadList.createLineLoadListByCtrIdAndCv("SIETU001", CarrierVisit.findVesselVisit(fcy, "SIET"));
            lll.setFieldValue(VesselField.LINELL_SENDER_ID, "sender");
            lll.setFieldValue(VesselField.LINELL_CTR_GROSS_WEIGHT_KG, Double.valueOf(12000));
            lll.setFieldValue(VesselField.LINELL_LINE_OPERATOR, line);
            lll.setFieldValue(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
            lll.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            lll.setFieldValue(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
            return lll.getPrimaryKey();
        });
        // The export holds one element, for the single entry.
        Element snx = inTx(() -> SnxUtil.getSnxExport("LineLoadList", new Serializable[]{key}));
        assertEquals(1, snx.getChildren().size());
        inTx(() -> {
            // load is used because the row must exist; only the sender and gross weight are
            // changed before the import.
            LineLoadList lll = (LineLoadList) HibernateApi.getInstance().load(LineLoadList.class, key);
            lll.setFieldValue(VesselField.LINELL_SENDER_ID, "other");
            lll.setFieldValue(VesselField.LINELL_CTR_GROSS_WEIGHT_KG, Double.valueOf(1));
            return null;
        });
        MessageCollector mc = importSnx(snx);
        assertFalse(mc.toCompactString(), mc.hasError());
        // Reading by the original key shows the import updated the existing entry in place,
        // restoring sender "sender" and weight 12000.
        LineLoadList back = inTx(() -> (LineLoadList) HibernateApi.getInstance().get(LineLoadList.class, key));
        assertEquals("sender", back.getFieldValue(VesselField.LINELL_SENDER_ID));
        assertEquals(Double.valueOf(12000), back.getFieldValue(VesselField.LINELL_CTR_GROSS_WEIGHT_KG));
    }
}
