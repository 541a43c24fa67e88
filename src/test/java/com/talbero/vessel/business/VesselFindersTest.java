/*
 * Checks vessel lookups made through Roastery beans: the portal facade, the vessel finder, the
 * operation manager and the positionable finder. Each test first builds its data, either in a
 * PersistenceTemplate transaction or through VesselScheduleTest.newVesselVisit. It then queries
 * outside that transaction. Reads that load entities run in inSession or in a try/finally, so the
 * current Hibernate session is closed afterwards. Facade failures are not thrown but are observed
 * through a MessageCollector passed into each call.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.business.api.VesselFinder;
import com.talbero.vessel.business.api.VesselOperationManager;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.schedule.VesselScheduleTest;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.TimeFrame;
import com.talbero.inventory.util.position.IPositionable;
import com.talbero.vessel.business.api.IVesselPositionableFinder;
import com.talbero.vessel.business.operation.ShipBinModel;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vessel finders and the vessel portal facade, reached as beans. */
public class VesselFindersTest {

    /**
     * Every facade call and PersistenceTemplate in these tests runs as this system user context.
     */
    private static final UserContext UC = UserContextUtils.getSystemUserContext();
    private static final HibernateApi API = HibernateApi.getInstance();

    private static IVesselBizFacade facade() {
        return (IVesselBizFacade) Roastery.getBean("vesselBizFacade");
    }

    /**
     * Runs the work and closes the current Hibernate session in finally, even when the work
     * throws. The result is returned so that assertions can compare it after the session is gone,
     * which works here because the compared values are plain keys.
     */
    private static Object inSession(java.util.concurrent.Callable inWork) throws Exception {
        try {
            return inWork.call();
        } finally {
            API.closeCurrentSession();
        }
    }

    @Test
    public void shipFileIsSameAsLastImportOnlyWhenItsChecksumMatches() {
        // The same array is stored and then checked at the first assert, so the two checksums come
        // from identical bytes.
        final byte[] file = "VFT ship file".getBytes();
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselOperationManager manager = (VesselOperationManager) Roastery.getBean("vesseloperationManager");
                // Finds or creates vessel class "VFTC" and stores as its last checksum the value
                // the manager computes for the file. The cast assumes the manager returns a byte
                // array.
                VesselClass.findOrCreateVesselClass("VFTC", "VFTC", VesselTypeEnum.CELL).updateLastNydChecksum((byte[]) manager.calcChecksumForShipFileBytes(file));
            }
        });
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // The facade answers true for the bytes whose checksum was stored, and false for any other
        // bytes, since those give another checksum.
        assertTrue(facade().isShipBinaryFileAnUpdate(UC, mc, file, "VFTC"));
        assertFalse(facade().isShipBinaryFileAnUpdate(UC, mc, "another file".getBytes(), "VFTC"));
    }

    @Test
    public void visitIdIsFoundByDetailsKeyAndAMissingKeyIsReported() throws Exception {
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFT1", CarrierVisitPhaseEnum.INBOUND);
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // newVesselVisit returns the visit-details key, and the facade takes it as a Long to map
        // it back to the visit id "VFT1".
        assertEquals("VFT1", facade().findVvIdByVisitDetailsGkey(UC, mc, (Long) vvdKey));
        assertFalse(mc.hasError());
        // Key -77 has no visit. The facade returns null and adds an error to the same collector,
        // and that check means something only because the collector was shown clean just before.
        assertNull(facade().findVvIdByVisitDetailsGkey(UC, mc, Long.valueOf(-77)));
        assertTrue(mc.hasError());
    }

    @Test
    public void shiftCandidatesFollowTheRotation() throws Exception {
        final Serializable[] vvd = {VesselScheduleTest.newVesselVisit("VFT-R1", CarrierVisitPhaseEnum.INBOUND),
                VesselScheduleTest.newVesselVisit("VFT-R2", CarrierVisitPhaseEnum.INBOUND),
                VesselScheduleTest.newVesselVisit("VFT-R3", CarrierVisitPhaseEnum.INBOUND)};
        // Filled inside the anonymous callback, which can only write to a final array, not
        // reassign a local.
        final Long[] cv = new Long[3];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (int i = 0; i < 3; i++) {
                    cv[i] = VesselVisitDetails.hydrate(vvd[i]).getCvdCv().getCvGkey();
                }
                // Builds the rotation R1 -> R2 -> R3 through cvNextCv. No link is set out of R3.
                CarrierVisit.loadByGkey(cv[0]).setCvNextCv(CarrierVisit.loadByGkey(cv[1]));
                CarrierVisit.loadByGkey(cv[1]).setCvNextCv(CarrierVisit.loadByGkey(cv[2]));
            }
        });
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // From R1 the later visits are R2 then R3. From R3 the earlier visits are R1 then R2, in
        // rotation order rather than nearest first, since list equality checks order.
        assertEquals(Arrays.asList(cv[1], cv[2]), inSession(() -> Arrays.asList(facade().findShiftLaterCarrierVisits(UC, mc, vvd[0]))));
        assertEquals(Arrays.asList(cv[0], cv[1]), inSession(() -> Arrays.asList(facade().findShiftEarlierCarrierVisits(UC, mc, vvd[2]))));
    }

    @Test
    public void vesselIsFoundByLloydsIdAndVisitByItsDetails() throws Exception {
        final Serializable vvdKey = VesselScheduleTest.newVesselVisit("VFT2", CarrierVisitPhaseEnum.INBOUND);
        final VesselFinder finder = (VesselFinder) Roastery.getBean("vesselFinder");
        // hydrate and the lazy getters need an open session, and inSession closes it when the
        // assertions are done.
        inSession(() -> {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdKey);
            // Looking up by the vessel's own Lloyds id must give back an entity equal to the
            // visit's vessel.
            assertEquals(vvd.getVvdVessel(), finder.findVesselByLloydsId(vvd.getVvdVessel().getVesLloydsId()));
            assertEquals(vvd, finder.findVvByVisitDetails(vvd));
            return null;
        });
    }

    @Test
    public void unitsOnTheVisitAreTheVisitsVisiblePositionables() {
        // One-element holder so that the transaction callback can hand the bin key out.
        final Serializable[] bin = new Serializable[1];
        new PersistenceTemplate(UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                ShipBinModel model = ShipBinModel.createShipBinModel("VFTP");
                // This key is the only bin the finder is later asked to search.
                bin[0] = model.getAbnGkey();
                for (String loc : new String[]{"VFT-P1", "VFT-P2"}) {
                    // The unit ids become "VFTUVFT-P1" and "VFTUVFT-P2", one unit per location.
                    Unit unit = new Unit("VFTU" + loc, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
                    UnitFacilityVisit ufv = new UnitFacilityVisit(unit, null);
                    LocPosition pos = new LocPosition();
                    pos.setPosLocId(loc);
                    pos.setPosBin(model);
                    // Both units get tier 82, and the read-back checks that value.
                    pos.setPosTier(Long.valueOf(82));
                    ufv.setUfvLastKnownPosition(pos);
                    API.save(ufv);
                }
            }
        });
        IVesselPositionableFinder finder = (IVesselPositionableFinder) Roastery.getBean("vesselPositionableFinder");
        try {
            // Of the two units in the bin, only the one at location "VFT-P1" is expected, so the
            // location id narrows the result to one.
            List<IPositionable> found = finder.getVesselVisiblePositionables("VFT-P1", Arrays.asList(bin[0]), TimeFrame.CURRENT, null);
            assertEquals(1, found.size());
            // The tier comes back through the positionable's value object under UFV_POS_TIER,
            // which ties the result to the saved position.
            assertEquals(Long.valueOf(82), found.get(0).getValueObject().getFieldValue(UnitField.UFV_POS_TIER));
        } finally {
            // Closes the session the finder's query used, even when an assertion fails.
            API.closeCurrentSession();
        }
    }
}
