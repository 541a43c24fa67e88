/*
 * Checks stowplan unit deletion through the facade, hazard replacement on line load and discharge
 * lists through VesselDelegate, service order creation through CrudDelegate with an API mapping,
 * and the discharge list extractor. Fixtures come from arrivingUnits, listWithReplacedHazards and
 * createServiceOrder, each in its own transaction. The results are read back in a further inTx and
 * compared as counts or as text built from the rows. Several checks count rows across the whole
 * database, so they assume only this test's data of that kind exists.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.VesselApiMappingConsts;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.DischargelistExtractorPea;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.StowPlanDeleteContext;
import com.talbero.vessel.presentation.VesselDelegate;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Stowplan delete, line list hazards, service orders and the discharge list extract, run as the screens, API targets and extracts run them. */
public class VesselListsAndOrdersJobsTest {

    /**
     * Runs the Callable in a PersistenceTemplate for the system user, with throwIfError set, and
     * returns its result. It is used for both setup and reads.
     */
    private static <T> T inTx(Callable<T> inWork) {
        return new PersistenceTemplate<T>(JobTestData.UC).throwIfError().invokeCallable(inWork);
    }

    /** Units of the containers arriving on the visit (stowplan units, else units at the slots 0102nn): their visits' keys. */
    private static Serializable[] arrivingUnits(Serializable inVvd, boolean inStowplan, String... inCtrIds) {
        // All containers and units are created in one transaction, and only their facility-visit
        // keys leave it.
        return inTx(() -> {
            CarrierVisit cv = VesselVisitDetails.hydrate(inVvd).getCvdCv();
            UnitManager um = (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
            List<Serializable> ufvs = new ArrayList<Serializable>();
            for (String id : inCtrIds) {
                Container ctr = Container.findOrCreateContainer(id, "22G1", DataSourceEnum.USER_LCL);
                // The non-stowplan branch places each unit at "0102" plus the container id's last
                // two characters. For example, "DLXU0000001" goes to slot "010201" as an IMPORT
                // unit.
                ufvs.add((inStowplan ? um.findOrCreateStowplanUnit(ctr, cv, null, cv.getCvFacility())
                        : um.createContainerizedUnit(null, cv.getCvFacility(), cv, null, ctr, "0102" + id.substring(id.length() - 2), null,
                        UnitCategoryEnum.IMPORT)).getUfvGkey());
            }
            return ufvs.toArray(new Serializable[0]);
        });
    }

    @Test
    public void stowplanUnitsAreDeletedWithTheirGoods() {
        Serializable[] ufvs = arrivingUnits(JobTestData.createVisit("SPD"), true, "SPDU0000001", "SPDU0000002");
        // The context is both input and output: after the delete it holds the deleted keys,
        // grouped by entity name.
        StowPlanDeleteContext context = new StowPlanDeleteContext(ufvs, true, true, true, true, true, false);
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        inTx(() -> {
            ((IVesselBizFacade) Roastery.getBean("vesselBizFacade")).deleteStowplanUnits(JobTestData.UC, mc, context);
            return null;
        });
        // The collector's compact text is the failure message if the delete reported an error.
        assertFalse(mc.toCompactString(), mc.hasError());
        // Two units were created, so two goods rows and two units are expected among the deleted
        // keys.
        assertEquals(2, context.getDeleteGkeysMap().get("GoodsBase").size());
        assertEquals(2, context.getDeleteGkeysMap().get("Unit").size());
        for (Serializable unit : context.getDeleteGkeysMap().get("Unit")) {
            // Each reported unit key must no longer load, each in a fresh transaction.
            assertNull(inTx(() -> HibernateApi.getInstance().get(Unit.class, unit)));
        }
    }

    /**
     * Builds one HazardItem value object with IMDG class "3" and the given UN number. It is
     * wrapped in an array because the hazard field change takes a list of items.
     */
    private static ValueHolder[] hazardItems(String inUnNbr) {
        ValueObject item = new ValueObject("HazardItem");
        item.setFieldValue(MetafieldIdFactory.valueOf("hzrdiImdgClass"), ImdgClass.getEnum("3"));
        item.setFieldValue(MetafieldIdFactory.valueOf("hzrdiUNnum"), inUnNbr);
        return new ValueHolder[]{item};
    }

    /** A new load (else discharge) list of the container with a hazard of UN 1090, then given one of UN 1203 instead: its key. */
    private static Serializable listWithReplacedHazards(boolean inLoad, Serializable inCv, String inCtrId) {
        // Chooses the load or discharge field set. A discharge list is tied to the visit through
        // its inbound vessel visit field.
        MetafieldId hazards = inLoad ? VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO : VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO;
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(inLoad ? VesselField.LINELL_CTR_ID : VesselField.LINEDL_CTR_ID, inCtrId);
        changes.setFieldChange(inLoad ? VesselField.LINELL_VESSEL_VISIT : VesselField.LINEDL_IB_VESSEL_VISIT, inCv);
        changes.setFieldChange(hazards, hazardItems("1090"));
        Serializable key = (inLoad ? VesselDelegate.createLineLoadListAndHazards(JobTestData.UC, changes)
                : VesselDelegate.createLineDischargeListAndHazards(JobTestData.UC, changes)).getCreatedPrimaryKey();
        // The update carries only the hazards field, and its single UN 1203 item is meant to
        // replace the earlier UN 1090 item.
        FieldChanges update = new FieldChanges();
        update.setFieldChange(hazards, hazardItems("1203"));
        BizResponse response = inLoad ? VesselDelegate.updateLineLoadListAndHazards(JobTestData.UC, update, key)
                : VesselDelegate.updateLineDischargeListAndHazards(JobTestData.UC, update, key);
        assertFalse(response.toString(), response.hasError());
        return key;
    }

    /** The list's hazards ("class/UN"), and the numbers of hazards and of hazard items in the database. */
    private static String hazardsOf(Class inListClass, Serializable inKey, String inHazardsField) {
        return inTx(() -> {
            HibernateApi api = HibernateApi.getInstance();
            // The hazards field is named by a string, so one helper serves both list classes.
            Hazards hazards = (Hazards) ((Entity) api.get(inListClass, inKey)).getFieldValue(MetafieldIdFactory.valueOf(inHazardsField));
            // The counts cover every Hazards and HazardItem row in the database, not only this
            // list's.
            return hazards.describe() + " " + api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Hazards")).size() + " "
                    + api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("HazardItem")).size();
        });
    }

    @Test
    public void lineListsHaveTheirHazardsReplaced() {
        Serializable cv = VesselFacadeApiTest.newVisit("HZL", CarrierVisitPhaseEnum.INBOUND);
        Serializable lll = listWithReplacedHazards(true, cv, "HZLU0000001");
        // "3/1203 1 1" means the load list now shows class 3 with UN 1203, and only one hazards
        // row and one item exist, so the UN 1090 item was replaced, not added to.
        assertEquals("3/1203 1 1", hazardsOf(LineLoadList.class, lll, "linellHazards"));
        Serializable ldl = listWithReplacedHazards(false, cv, "HZLU0000002");
        // Because the counts are database-wide, "2 2" after the discharge list means each list
        // holds one hazards row with one item.
        assertEquals("3/1203 2 2", hazardsOf(LineDischargeList.class, ldl, "linedlHazards"));
    }

    /**
     * Sends one CREATE of a ServiceOrder with number, notes and event type keys. The visit-details
     * key goes in request parameter "vVGkey", and the request is executed through the
     * vslCreateServiceOrderThroughVV mapping.
     */
    private static BizResponse createServiceOrder(Serializable inVvd, String inNbr, Serializable[] inEventTypes) {
        BizRequest request = new BizRequest(JobTestData.UC);
        request.setParameter("vVGkey", inVvd);
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselBizMetafield.CVSO_NBR, inNbr);
        changes.setFieldChange(VesselBizMetafield.CVSO_NOTES, "notes of " + inNbr);
        changes.setFieldChange(VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY, inEventTypes);
        request.addCrudOperation(new CrudOperation(null, CrudOperation.CREATE, "ServiceOrder", changes, null));
        return CrudDelegate.executeBizRequest(request, VesselApiMappingConsts.vslCreateServiceOrderThroughVV);
    }

    @Test
    public void serviceOrdersOfAVisitAreFoundAgain() {
        Serializable vvd = JobTestData.createVisit("SVO");
        // Two event types for the VV entity are found or created. Their keys become the orders'
        // service types.
        Serializable[] types = inTx(() -> new Serializable[]{
                EventType.findOrCreateEventType("SVO_LASHING", "lashing", LogicalEntityEnum.VV).getPrimaryKey(),
                EventType.findOrCreateEventType("SVO_HATCH", "hatch covers", LogicalEntityEnum.VV).getPrimaryKey()});
        BizResponse first = createServiceOrder(vvd, "SVO-1", types);
        assertFalse(first.toString(), first.hasError());
        // The second order gets only the second event type, so it is expected to report one
        // service type.
        assertFalse(createServiceOrder(vvd, "SVO-2", new Serializable[]{types[1]}).hasError());

        String found = inTx(() -> {
            StringBuilder text = new StringBuilder();
            // Filters on the carrier visit key, not the details key, and orders by srvoNbr so that
            // the built text has a fixed order.
            List orders = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("ServiceOrder")
                    .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("srvoCarrierVisit"),
                            VesselVisitDetails.hydrate(vvd).getCvdCv().getCvGkey()))
                    .addDqOrdering(Ordering.asc(MetafieldIdFactory.valueOf("srvoNbr"))));
            for (Object o : orders) {
                Entity order = (Entity) o;
                // Each order becomes "number/notes/service type count ", which gives "SVO-1/notes
                // of SVO-1/2 " for the first order.
                text.append(order.getFieldValue(MetafieldIdFactory.valueOf("srvoNbr"))).append('/')
                        .append(order.getFieldValue(MetafieldIdFactory.valueOf("srvoNotes"))).append('/')
                        .append(((Collection) order.getFieldValue(MetafieldIdFactory.valueOf("srvoServiceTypes"))).size()).append(' ');
            }
            return text.toString();
        });
        // The expected text ends in a space, because every order appends one.
        assertEquals("SVO-1/notes of SVO-1/2 SVO-2/notes of SVO-2/1 ", found);
    }

    @Test
    public void dischargeListExtractWritesTheUnitsArrivingOnTheVisit() {
        Serializable vvd = JobTestData.createVisit("DLX");
        // The DAO carries the carrier visit key into select, and it collects the primary keys and
        // the transaction XML.
        EdiExtractDao dao = new EdiExtractDao();
        inTx(() -> {
            CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
            // A yard "DLX" is created in the visit's facility before the arriving units are
            // placed.
            Yard yard = new Yard();
            yard.setYrdId("DLX");
            yard.setYrdFacility(cv.getCvFacility());
            dao.setCvGkey(cv.getCvGkey());
            return HibernateApi.getInstance().save(yard);
        });
        // Places the two import units at slots "010201" and "010202".
        arrivingUnits(vvd, false, "DLXU0000001", "DLXU0000002");
        DischargelistExtractorPea extractor = new DischargelistExtractorPea();
        inTx(() -> {
            // select fills the DAO's primary keys, and each one is then extracted within the same
            // transaction.
            extractor.select(dao);
            for (Serializable ufvGkey : dao.getPrimaryKeys()) {
                extractor.extractTransaction(dao, ufvGkey);
            }
            return null;
        });
        String tran = dao.getTransactionXmlDoc().xmlText();
        assertEquals(2, dao.getPrimaryKeys().length);
        // Both unit ids must appear in the XML, each with the inbound visit id "DLX" given by
        // createVisit.
        assertTrue(tran, tran.contains("unit-id=\"DLXU0000001\"") && tran.contains("unit-id=\"DLXU0000002\"") && tran.contains("ib-visit=\"DLX\""));
    }
}
