/*
 * Tests the vessel performance extractor against visits created inside a persistence template run
 * as the system user. Each test builds a facility, itinerary, service, vessel and visit, and
 * points an EdiExtractDao at the visit's carrier visit key. It then calls select to fill the dao's
 * primary keys and extractTransaction to build the performance transactions document, which it
 * reads back from the dao. The first test checks that a visit gets no key until a line statistics
 * row exists; the second checks the coastal loaded count written into the message.
 */
package com.talbero.vessel.business;

import com.talbero.argo.PerformanceTransactionDocument;
import com.talbero.argo.PerformanceTransactionsDocument;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselStatisticsByLine;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** The vessel performance extract: one performance message per visit that has statistics, built by PerformanceXmlObjectCreator. */
public class VesselPerformanceExtractTest {

    @Test
    public void visitWithLineStatisticsGivesOnePerformanceTransaction() {
        // The whole scenario runs in this single invocation under the system user context, so
        // every object created below is part of the same unit of work the extractor reads from.
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).throwIfError().invokeRunnable((PersistenceTemplate.ThrowingRunnable) () -> {
            Facility fcy = facility("VPET");
            LineOperator line = LineOperator.findOrCreateLineOperator("VPET");
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary("VPET", new ArrayList());
            // This overload also takes a line operator and a trailing "1" argument; the second
            // test uses the shorter overload, which has neither.
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, "VPET"),
                    CarrierService.findOrCreateCarrierService("VPET", "VPET", LocTypeEnum.VESSEL, itin), itin,
                    Vessel.createVessel("VPET", "VPET", "VPET", "VPET", VesselClass.createVesselClass("VPET", "VPET", VesselTypeEnum.CELL), line, null),
                    "VPIN", "VPOUT", "1", DataSourceEnum.USER_LCL, line, "1");
            EdiExtractDao dao = new EdiExtractDao();
            // The dao is keyed by the carrier visit's primary key, reached through getCvdCv, not
            // by the visit details key.
            dao.setCvGkey(vvd.getCvdCv().getPrimaryKey());
            VesselPerformanceExtractorPea extractor = new VesselPerformanceExtractorPea();
            extractor.select(dao);
            // With no statistics row yet, select leaves the primary keys null rather than an empty
            // array, hence assertNull.
            assertNull(dao.getPrimaryKeys()); // no statistics, nothing to extract

            // One statistics row for the line at the NOM20 length; once it is saved, a second
            // select on the same dao and extractor yields exactly one key.
            HibernateApi.getInstance().save(VesselStatisticsByLine.findOrCreate(vvd, line, EquipNominalLengthEnum.NOM20, null));
            extractor.select(dao);
            assertEquals(1, dao.getPrimaryKeys().length);
            // extractTransaction stores the built document on the dao, where getInterchangeXmlDoc
            // returns it to be cast to PerformanceTransactionsDocument.
            extractor.extractTransaction(dao, dao.getPrimaryKeys()[0]);
            PerformanceTransactionDocument.PerformanceTransaction[] trans =
                    ((PerformanceTransactionsDocument) dao.getInterchangeXmlDoc()).getPerformanceTransactions().getPerformanceTransactionArray();
            assertEquals(1, trans.length);
            // "VPIN" is the in-voyage number passed when the visit was created, and the single
            // statistics row gives exactly one line stats entry.
            assertEquals("VPIN", trans[0].getEdiVesselVisit().getInVoyageNbr());
            assertEquals(1, trans[0].getEdiLineStatsArray().length);
        });
    }

    @Test
    public void visitWithoutLineOperatorIsExtractedWithFullCoastalLoadsLessTheEmpties() {
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).throwIfError().invokeRunnable((PersistenceTemplate.ThrowingRunnable) () -> {
            Facility fcy = facility("VPEU");
            CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary("VPEU", new ArrayList());
            VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(CarrierVisit.findOrCreateVesselVisit(fcy, "VPEU"),
                    CarrierService.findOrCreateCarrierService("VPEU", "VPEU", LocTypeEnum.VESSEL, itin), itin,
                    Vessel.createVessel("VPEU", "VPEU", "VPEU", "VPEU", VesselClass.createVesselClass("VPEU", "VPEU", VesselTypeEnum.CELL), null, null),
                    "VPIN", "VPOUT", "1", DataSourceEnum.USER_LCL);
            VesselStatisticsByLine stats = VesselStatisticsByLine.findOrCreate(vvd, LineOperator.findOrCreateLineOperator("VPEU"), EquipNominalLengthEnum.NOM20, null);
            // Worked number: 5 loaded coastals less 2 loaded coastal empties gives the expected
            // "3" on the first count entry, which the message carries as a string.
            stats.setFieldValue(VesselField.LSTAT_LOADED_COASTALS, 5L);
            stats.setFieldValue(VesselField.LSTAT_LOADED_COASTAL_MTS, 2L);
            HibernateApi.getInstance().save(stats);
            EdiExtractDao dao = new EdiExtractDao();
            dao.setCvGkey(vvd.getCvdCv().getPrimaryKey());
            VesselPerformanceExtractorPea extractor = new VesselPerformanceExtractorPea();
            extractor.select(dao);
            // Keys are not checked for null here because a statistics row was saved before select
            // ran.
            extractor.extractTransaction(dao, dao.getPrimaryKeys()[0]);
            PerformanceTransactionDocument.PerformanceTransaction trans =
                    ((PerformanceTransactionsDocument) dao.getInterchangeXmlDoc()).getPerformanceTransactions().getPerformanceTransactionArray()[0];
            assertEquals("3", trans.getEdiLineStatsArray()[0].getEdiLineStatsCntArray()[0].getCntLoadedCoastals());
        });
    }

    /**
     * Saves a complex with the given id, makes a routing point "<id>P" that is its own actual port
     * of discharge, and returns a facility using the id as both id and name.
     */
    private static Facility facility(String inId) {
        Complex cpx = new Complex();
        cpx.setCpxId(inId);
        HibernateApi.getInstance().save(cpx);
        RoutingPoint point = RoutingPoint.findOrCreateRoutingPoint(inId + "P", inId + "P");
        point.setPointActualPOD(point);
        return Facility.findOrCreateFacility(inId, inId, cpx, point);
    }
}
