/*
 * Tests that running the purge bean copies a vessel visit's late-arrival record into the archive
 * table. setUp enables archiving before purge for vessel visits and units, and tearDown turns both
 * settings off again. The test runs as a chain of separate Yard1111 transactions. It clears old
 * data, creates a vessel visit and an advised export unit tied to it, and resolves the visit
 * details. It then adds a late arrival, backdates the visit times, purges the unit, runs the purge
 * and looks up the archived late arrival by the details gkey.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.ArchiveLateArrival;
import com.talbero.vessel.business.schedule.LateArrival;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Assert;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 *
 * This class is used for testing the archiving of Vessel Visit Details.
 *
 */
public class ArchiveVesselVisitDetailsSaTestSuite extends AbstractInventoryTestCase {

    protected MessageTranslator _translator;

	public ArchiveVesselVisitDetailsSaTestSuite(final String inS) {
		super(inS);
	}

    @Override
    @BeforeMethod
	protected void setUp() throws Exception {
		super.setUp();
        startHibernateAtCpx11();
        // Both archive settings are written in their own Cpx11 session, which is ended before the
        // test opens Yard1111 sessions.
        setSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, Boolean.TRUE);
		setSetting(ArgoConfig.ARCHIVE_UNITS_PRIOR_TO_PURGE, Boolean.TRUE);
        endHibernate();
	}

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // super.tearDown runs first, so the settings are reset afterwards in a fresh Cpx11
        // transaction.
        sessionForCpx11().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                setSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, Boolean.FALSE);
                setSetting(ArgoConfig.ARCHIVE_UNITS_PRIOR_TO_PURGE, Boolean.FALSE);
            }
        });
    }


    @Test
    public void testArchiveLateArrival() {
		// Unique ids keep reruns from colliding with rows left by earlier runs; both are still
		// purged first in case they exist.
		final String CTR_ID = getUniqueId("PBSU", 7);
        final String CV_ID = getUniqueId("SIV9", 4);
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeUnitsByEqId(CTR_ID);
            }
        });
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeCarrierVisit(CV_ID);
            }
        });

        // The anonymous callbacks can only capture final locals, so this array carries gkeys
        // between transactions: slot 0 holds the carrier visit and slot 2 holds the visit details.
        final Serializable[] gkeys = new Serializable[3];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                final Facility testNonOpFacility = getFcy11NonOp();
                final Complex complex = testNonOpFacility.getFcyComplex();
                CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(getFcy111(), CV_ID);
                // Any leftover visit with this id is set to CANCELED before purgeAllVisits runs
                // over the facility's complex.
                if (carrierVisit != null) {
                    carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
                }
                purgeAllVisits(complex, CV_ID);
                CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
                Assert.assertNotNull("CarrierVisit Failed", cv);
				gkeys[0] = cv.getCvGkey();
            }
        });

        // The date comes from the advised-exports retention setting and is written below as the
        // unit's last state change time.
        final Date timeStateChange = getValidDateForPurging(ArgoConfig.PURGE_ADVISED_EXPORTS_ACTUAL_DAYS_TO_RETAIN);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    // Each transaction reloads the visit by gkey instead of reusing an entity from
                    // a closed session.
                    CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, gkeys[0]);
                    UnitFacilityVisit ufv = makeUfv(CTR_ID, UfvTransitStateEnum.S10_ADVISED);
                    // The unit is linked to the visit as outbound visit, declared routing visit
                    // and declared inbound visit, and is categorized as an export.
                    ufv.updateObCv(cv);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.EXPORT);
                    unit.getUnitRouting().setRtgDeclaredCv(cv);
                    unit.updateDeclaredIbCv(cv);
                    unit.setFieldValue(InventoryField.UNIT_TIME_LAST_STATE_CHANGE, timeStateChange);

                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, gkeys[0]);
                // The details record is resolved from the carrier visit, and its gkey is what the
                // archive query filters on at the end.
                VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
				Assert.assertNotNull("VesselVisitDetails Failed ", vvd);
				gkeys[2] = vvd.getCvdGkey();
			}
		});

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, gkeys[2]);
                // The late arrival is keyed by the container id and stamped with the current time.
                LateArrival la = LateArrival.findOrCreateLateArrival(vvd, CTR_ID, new Date());
                Assert.assertNotNull("LateArrivalCreation Failed ", la);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				VesselVisitDetails vvd = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, gkeys[2]);
				// ETA, ETD and the work start and end times all get the date derived from the
				// vessel-visit retention setting.
				Date date = getValidDateForPurging(ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN);
				vvd.setFieldValue(VesselVisitField.VVD_E_T_A, date);
				vvd.setFieldValue(VesselVisitField.VVD_E_T_D, date);
				vvd.setFieldValue(VesselVisitField.VVD_TIME_END_WORK, date);
				vvd.setFieldValue(VesselVisitField.VVD_TIME_START_WORK, date);
			}
		});

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The unit is purged in its own transaction before invokePurgeBean runs.
                purgeUnitsByEqId(CTR_ID);
            }
        });

        invokePurgeBean();

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The test passes only if exactly one archived late arrival is found whose details
                // gkey matches slot 2 of the array.
                DomainQuery dq = QueryUtils.createDomainQuery("ArchiveLateArrival").addDqPredicate(PredicateFactory.eq(VesselArchiveField.AR_VVLATE_VVD_GKEY, gkeys[2]));
                ArchiveLateArrival arLateArrival = (ArchiveLateArrival) _hibernateApi.getUniqueEntityByDomainQuery(dq);
                Assert.assertNotNull(arLateArrival);
            }
        });
    }
}
