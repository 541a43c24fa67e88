/*
 * Tests the sparcsVesselImporter bean by feeding it one ship-visit record built by loader, a
 * dynamic proxy whose getters read from a map. The first test sets up an operator, complex,
 * facility and service. It then imports the same record twice and checks that the visit, vessel
 * class, vessel and notes exist and only one vessel has the code. The second test imports a
 * WORKING record with no arrival time for a visit JobTestData made. The visit must end up with an
 * actual arrival time while keeping the WORKING phase. inTx runs each setup or check block in a
 * system-user transaction and returns its result.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.api.SparcsLoader;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor;
import com.talbero.framework.business.Roastery;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.api.SparcsVesselImporter;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import org.junit.Test;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** The SPARCS vessel import (bean sparcsVesselImporter): one visit per ship-visit record, with its class and vessel made as needed. */
public class SparcsVesselImportTest {

    private static <T> T inTx(Callable<T> inWork) {
        // throwIfError turns any error in the block into a test failure. The callable's result is
        // returned to the caller.
        return new PersistenceTemplate<T>(UserContextUtils.getSystemUserContext()).throwIfError().invokeCallable(inWork);
    }

    /** A loader handing over one ship-visit record whose getters answer from the map (getShipvisitX from key X). */
    private static SparcsLoader loader(final Map<String, Object> inValues) {
        // Each getter drops the "getShipvisit" prefix from its method name and looks up the rest
        // in the map. A getter with no map entry answers null.
        final Object record = Proxy.newProxyInstance(IXpeShipVisitAccessor.class.getClassLoader(), new Class[]{IXpeShipVisitAccessor.class},
                (proxy, method, args) -> inValues.get(method.getName().substring("getShipvisit".length())));
        // Each call hands back a new iterator over the same single record, so the loader can be
        // read more than once.
        return () -> Collections.singletonList(record).iterator();
    }

    @Test
    public void importMakesClassVesselAndVisitOnce() {
        // The facility and service are made in one transaction; only their primary keys leave it,
        // for the import and the later lookups.
        Serializable[] keys = inTx(() -> {
            Operator opr = new Operator();
            opr.setOprId("SVIT");
            HibernateApi.getInstance().save(opr);
            Complex cpx = new Complex();
            cpx.setCpxId("SVIT");
            cpx.setCpxOperator(opr);
            HibernateApi.getInstance().save(cpx);
            Facility fcy = Facility.findOrCreateFacility("SVIT", "SVIT", cpx, null);
            CarrierService srv = CarrierService.findOrCreateCarrierService("SVIT", "SVIT", LocTypeEnum.VESSEL,
                    CarrierItinerary.findOrCreateCarrierItinerary("SVIT", new ArrayList()));
            return new Serializable[]{fcy.getPrimaryKey(), srv.getPrimaryKey()};
        });
        Map<String, Object> values = new HashMap<String, Object>();
        // Padded with spaces; the visit is later found as "SVITV1", so the import trims the
        // reference.
        values.put("VisitReference", " SVITV1 ");
        values.put("VesselClass", "SVITC");
        values.put("VesselCode", "SVITS");
        values.put("VesselName", "SPARCS SHIP");
        // The service is referred to by its primary key.
        values.put("ServiceReference", keys[1]);
        values.put("VisitPhase", Long.valueOf(0));
        values.put("AbsCallRemarks", "remarks");
        SparcsVesselImporter importer = (SparcsVesselImporter) Roastery.getBean("sparcsVesselImporter");
        // The same record is imported twice; the checks that follow show the second run adds no
        // second vessel and still leaves one visit to find.
        importer.importVesselVisits(loader(values), keys[0]);
        importer.importVesselVisits(loader(values), keys[0]);
        inTx(() -> {
            CarrierVisit cv = CarrierVisit.findVesselVisit((Facility) HibernateApi.getInstance().load(Facility.class, keys[0]), "SVITV1");
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertEquals("SVITS", vvd.getVvdVessel().getVesId());
            assertEquals("SVITS", vvd.getVvdVessel().getVesLloydsId()); // no Lloyds code: the vessel code stands in
            assertEquals("SVITC", vvd.getVvdVessel().getVesVesselClass().getVesclassId());
            // The record has no owner, and the vessel ends up with the business unit UNK.
            assertEquals("UNK", vvd.getVvdVessel().getVesOwner().getBzuId());
            assertEquals("remarks", vvd.getVvdNotes());
            // Exactly one vessel with id SVITS after both imports.
            assertEquals(1, HibernateApi.getInstance().findEntitiesByDomainQuery(
                    com.talbero.framework.portal.QueryUtils.createDomainQuery("Vessel").addDqPredicate(
                            com.talbero.framework.portal.query.PredicateFactory.eq(com.talbero.vessel.VesselField.VES_ID, "SVITS"))).size());
            return null;
        });
    }

    @Test
    public void aWorkingVisitWithoutArrivalTimeIsArrivedAndKeepsItsPhase() {
        // The visit exists beforehand, so a record with reference SVIW matches it. Its facility
        // and service keys are read from that visit.
        final Serializable vvd = JobTestData.createVisit("SVIW");
        Serializable[] keys = inTx(() -> new Serializable[]{VesselVisitDetails.hydrate(vvd).getCvdCv().getCvFacility().getFcyGkey(),
                VesselVisitDetails.hydrate(vvd).getCvdService().getPrimaryKey()});
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("VisitReference", "SVIW");
        values.put("VesselClass", "SVIW");
        values.put("VesselCode", "SVIW");
        values.put("ServiceReference", keys[1]);
        values.put("VisitPhase", Long.valueOf(9)); // WORKING
        ((SparcsVesselImporter) Roastery.getBean("sparcsVesselImporter")).importVesselVisits(loader(values), keys[0]);
        inTx(() -> {
            CarrierVisit cv = CarrierVisit.findVesselVisit((Facility) HibernateApi.getInstance().load(Facility.class, keys[0]), "SVIW");
            // The record gives no arrival time, yet the visit now has an actual time of arrival.
            assertNotNull(cv.getCvATA());
            assertEquals(CarrierVisitPhaseEnum.WORKING, cv.getCvVisitPhase());
            return null;
        });
    }
}
