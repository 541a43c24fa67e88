package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.presentation.VesselDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Round-trip tests for the line load list and line discharge list business operations. Each test
 * builds its own routing points, service and vessel visit, calls VesselDelegate outside the test
 * session, then reopens a session to check what was stored.
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown", "unchecked"})
public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

    // Passed to every session start and every delegate call, so the test session and the delegate
    // run under the same user.
    private UserContext _user;

    // Tests the feature of having Hazard info attached to LineLoadList
    public void testLineLoadListCreateAndUpdateWithHazards() {

        String ctrId = "KRKW2270834";
        String cvId = "VV227082";
        String orderNbr = "KRKBKG227082";
        String sealNbr1 = "SEAL ONE";
        // Starts as null and is set only once the visit exists. The finally block and the later
        // reloads read it outside the try block.
        Serializable cvGkey = null;
        // Set once the created list is found. The update call and the cleanup in finally both use
        // this key.
        Serializable lineLlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            // The itinerary holds both the POL and the POD. A POD outside the visit's itinerary is
            // rejected, as testCreateLineLoadListPodNotInItinerary checks, so creation here
            // depends on the POD being in this list.
            CarrierItinerary itn = getCarrierItinerary("SER227082", itnPoints);
            // The service id must match the service passed to createTestVesselVisit below, so the
            // visit picks up this itinerary.
            CarrierService.findOrCreateCarrierService("SER227082", "SER227082", LocTypeEnum.VESSEL, itn);

            // Create a test CV for the load list
            CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227082", "KRKW22708", cvId, "KRK27082", "KRK22708 VES2", "LL228072",
                    "CS228072", "IB227082", "OB227082", null);
            // Only the key is kept, because the visit object belongs to this session. After
            // endHibernate it is reloaded by this key.
            cvGkey = obCv.getPrimaryKey();

            // Create a LineLoadList with Haz info
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
            // The load list is given the visit key. The discharge list tests pass the CarrierVisit
            // entity itself.
            changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
            changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // Create hazard info for the LineLoadList
            ValueObject[] hazItems = new ValueObject[1];
            ValueObject hazardItem = new ValueObject("HazardItem");
            // The create step uses class "5.1" and the update step uses "1.6". A changed class on
            // the stored item shows that the update reached the hazard item.
            ImdgClass imdgClass = ImdgClass.getEnum("5.1");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazItems[0] = hazardItem;
            // The hazard items go in through the business metafield, not a plain entity field. The
            // delegate builds the Hazards entity and its items from these value objects.
            changes.setFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Use business util to create LineLoadList with Haz info
            BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
            // Both creating the list and creating its hazards must succeed for this to pass.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineLoadList
            obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
            LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
            assertNotNull("LineLoadList entity was not created.", lineLl);
            lineLlGkey = lineLl.getLinellGkey();
            assertNotNull("LineLoadList entity does not have Hazards attached to it.", lineLl.getLinellHazards());

            Hazards lineLlHazards = lineLl.getLinellHazards();
            // Exactly one item is expected, matching the single value object sent.
            assertTrue("No Hazard Item attached to the LineLoadList's Hazard entity",
                    lineLlHazards.getHzrdItems().size() == 1);

            endHibernate();

            // Test the update of LineLoadList with Haz info
            changes = new FieldChanges();
            // The update carries only the fields being changed. The container id, visit, POL and
            // POD are left out, and the list to change is named by lineLlGkey in the delegate
            // call.
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINELL_ORDER_NBR, orderNbr);
            changes.setFieldChange(VesselField.LINELL_SEAL_NBR1, sealNbr1);

            // Create hazard info for the LineLoadList and update the marine pollutant flag
            hazItems = new ValueObject[1];
            hazardItem = new ValueObject("HazardItem");
            imdgClass = ImdgClass.getEnum("1.6");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazardItem.setFieldValue(InventoryField.HZRDI_MARINE_POLLUTANTS, Boolean.TRUE);
            hazItems[0] = hazardItem;
            changes.setFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // Use business util to update LineLoadList with Haz info
            br = VesselDelegate.updateLineLoadListAndHazards(_user, changes, lineLlGkey);
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineLoadList and is updated
            lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
            assertTrue("LineLoadList entity was not updated with Order Number " + orderNbr,
                orderNbr.equals(lineLl.getLinellOrderNbr()));
            assertTrue("LineLoadList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineLl.getLinellCtrCategory()));
            assertTrue("LineLoadList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineLl.getLinellSealNbr1()));
            assertNotNull("LineLoadList entity does not have Hazards attached to it.", lineLl.getLinellHazards());

            lineLlHazards = lineLl.getLinellHazards();
            assertTrue("No Hazard Item attached to the LineLoadList's Hazard entity",
                    lineLlHazards.getHzrdItems().size() == 1);
            // With exactly one item asserted above, index 0 is the item that the update wrote.
            HazardItem item = (HazardItem) lineLlHazards.getHzrdItems().get(0);
            // This unboxes the flag, so a null marine pollutant value makes the test fail with an
            // exception rather than a plain assertion failure.
            assertTrue("Hazard Item is NOT updated as Marine Pollutant",
                    item.getHzrdiMarinePollutants().booleanValue());
            // The expected class is fetched again so the comparison is against the value sent in
            // the update, "1.6", and not the create value "5.1".
            imdgClass = ImdgClass.getEnum("1.6");
            assertTrue("Hazard Item imdgClass is NOT updated as " + imdgClass,
                    imdgClass.equals(item.getHzrdiImdgClass()));

            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineLoadListCreateAndUpdateWithHazards() failed due to some exception", ex);
        } finally {
            // Cleanup runs whether the test passes or fails, in a fresh session. The list is
            // deleted before its visit is purged.
            startHibernateWithUser(_user);
            LineLoadList lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
            ArgoUtils.carefulDelete(lineLl);
            // The visit is purged by its id, not by the stored key.
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Tests the feature of creating and updating LineDischargeList
    public void testLineDischargeListCreateAndUpdate() {
        String ctrId = "KRKW2270844";
        String cvId = "VV227083";
        String orderNbr = "KRKBKG22708";
        String blNbr = "KRKBL22708";
        String sealNbr1 = "SEAL ONE";
        Serializable ibCvGkey = null;
        Serializable lineDlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            CarrierItinerary itn = getCarrierItinerary("SER227083", itnPoints);
            CarrierService.findOrCreateCarrierService("SER227083", "SER227083", LocTypeEnum.VESSEL, itn);

            // Create a test CV for discharge list
            CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227083", "KRKW22708", cvId, "KRK27083", "KRK22708 VES3", "LL228073",
                    "CS228073", "IB227083", "OB227083", null);
            ibCvGkey = ibCv.getPrimaryKey();

            // Create a LineDischargeList
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            // Discharge lists take the inbound visit entity itself, where load lists take the
            // visit key.
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Test to create LineDischargeList
            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Discharge list
            startHibernateWithUser(_user);

            // Find the created LineDischargeList
            ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, ibCvGkey);
            // The list is looked up by container id and visit. The key is not known until the
            // create call has run.
            LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
            assertNotNull("LineDischargeList entity was not created.", lineDl);
            lineDlGkey = lineDl.getLinedlGkey();

            // The session is closed before the update, for the same reason as before the create
            // call.
            endHibernate();


            // Test the update of LineDischargeList
            changes = new FieldChanges();
            // Only category, seal number and BL number are sent. These three are the fields
            // asserted after the update.
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINEDL_SEAL_NBR1, sealNbr1);
            changes.setFieldChange(VesselField.LINEDL_BL_NBR, blNbr);

            // Test to update LineDischargeList
            br = VesselDelegate.updateLineDischargeListAndHazards(_user, changes, lineDlGkey);
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Discharge list
            startHibernateWithUser(_user);

            // The list is loaded by the key found after creation, in the new session.
            lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            assertTrue("LineDischargeList entity was not updated with BL Number " + blNbr,
                blNbr.equals(lineDl.getLinedlBlNbr()));
            assertTrue("LineDischargeList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineDl.getLinedlCtrCategory()));
            assertTrue("LineDischargeList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineDl.getLinedlSealNbr1()));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineDischargeListCreateAndUpdate() failed due to some exception", ex);
        } finally {
            startHibernateWithUser(_user);
            // This cleanup mirrors the load list test: delete the list, then purge the visit, all
            // in one fresh session.
            LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            ArgoUtils.carefulDelete(lineDl);
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Tests the feature of having Hazard info attached to LineDischargeList
    public void testLineDischargeListCreateAndUpdateWithHazards() {
        String ctrId = "KRKW2270854";
        String cvId = "VV227084";
        String orderNbr = "KRKBKG22708";
        String blNbr = "KRKBL22708";
        String sealNbr1 = "SEAL ONE";
        Serializable ibCvGkey = null;
        Serializable lineDlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            CarrierItinerary itn = getCarrierItinerary("SER227084", itnPoints);
            CarrierService.findOrCreateCarrierService("SER227084", "SER227084", LocTypeEnum.VESSEL, itn);

            // Create a test CV for discharge list
            CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227084", "KRKW22708", cvId, "KRK27084", "KRK22708 VES4", "LL228074",
                    "CS228074", "IB227084", "OB227084", null);
            ibCvGkey = ibCv.getPrimaryKey();

            // Create a LineDischargeList with Haz info
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // Create hazard info for the LineDischargeList
            ValueObject[] hazItems = new ValueObject[1];
            ValueObject hazardItem = new ValueObject("HazardItem");
            ImdgClass imdgClass = ImdgClass.getEnum("5.1");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazItems[0] = hazardItem;
            changes.setFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Use business util to create LineDischargeList with Haz info
            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineDischargeList
            ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, ibCvGkey);
            LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
            assertNotNull("LineDischargeList entity was not created.", lineDl);
            lineDlGkey = lineDl.getLinedlGkey();

            // Only the item count is checked right after creation. The hazards presence check
            // comes after the update.
            Hazards lineDlHazards = lineDl.getLinedlHazards();
            assertTrue("No Hazard Item attached to the LineDischargeList's Hazard entity",
                    lineDlHazards.getHzrdItems().size() == 1);

            endHibernate();

            // Test the update of LineDischargeList with Haz info
            changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINEDL_SEAL_NBR1, sealNbr1);
            changes.setFieldChange(VesselField.LINEDL_BL_NBR, blNbr);

            // Create hazard info for the LineDischargeList and update the marine pollutant flag
            hazItems = new ValueObject[1];
            hazardItem = new ValueObject("HazardItem");
            imdgClass = ImdgClass.getEnum("1.6");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazardItem.setFieldValue(InventoryField.HZRDI_MARINE_POLLUTANTS, Boolean.TRUE);
            hazItems[0] = hazardItem;
            changes.setFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // Use business util to update LineDischargeList with Haz info
            br = VesselDelegate.updateLineDischargeListAndHazards(_user, changes, lineDlGkey);
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineDischargeList and is updated
            lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            assertTrue("LineDischargeList entity was not updated with BL Number " + blNbr,
                blNbr.equals(lineDl.getLinedlBlNbr()));
            assertTrue("LineDischargeList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineDl.getLinedlCtrCategory()));
            assertTrue("LineDischargeList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineDl.getLinedlSealNbr1()));
            assertNotNull("LineDischargeList entity does not have Hazards attached to it.", lineDl.getLinedlHazards());

            lineDlHazards = lineDl.getLinedlHazards();
            assertTrue("No Hazard Item attached to the LineDischargeList's Hazard entity",
                    lineDlHazards.getHzrdItems().size() == 1);
            // Index 0 is the only item, since the list size was just asserted to be 1.
            HazardItem item = (HazardItem) lineDlHazards.getHzrdItems().get(0);
            assertTrue("Hazard Item is NOT updated as Marine Pollutant",
                    item.getHzrdiMarinePollutants().booleanValue());
            imdgClass = ImdgClass.getEnum("1.6");
            assertTrue("Hazard Item imdgClass is NOT updated as " + imdgClass,
                    imdgClass.equals(item.getHzrdiImdgClass()));

            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineDischargeListCreateAndUpdateWithHazards() failed due to some exception", ex);
        } finally {
            startHibernateWithUser(_user);
            // This deletes the list created by this test, then purges its visit.
            LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            ArgoUtils.carefulDelete(lineDl);
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Create the Carrier itinerary
    private CarrierItinerary getCarrierItinerary(String inId, List<RoutingPoint> inPoints) {
        // An existing itinerary with this id is reused, and a new one is created only when none is
        // found.
        CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(inId);
        if (itinerary == null) {
            itinerary = CarrierItinerary.createCarrierItinerary(inId, null);
        }

        // Call numbers follow the order of the list, starting at 1. For the points OAK then HKG,
        // the calls are numbered "1" and "2".
        int callNbr = 1;
        for (RoutingPoint point : inPoints) {
            // Each call uses the point id both as its id and as its only entry in the point array.
            itinerary.addCarrierCall(point.getPointId(), Integer.toString(callNbr++), "0",
                    new String[]{point.getPointId()});
        }
        // The itinerary is saved in the caller's open session, so a session must already be
        // started when this is called.
        _hibernateApi.saveOrUpdate(itinerary);
        return itinerary;
    }

    // Verify that the system reports an error when the POD given at LineLoadList creation is not in
    // the itinerary of the corresponding Vessel visit
    public void testCreateLineLoadListPodNotInItinerary() {
        String ctrId = "KRKW2270864";
        String cvId = "VV227085";

        try {
            startHibernateWithUser(_user);
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

            // Create a test CV without an itinerary holding the POD
            CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227085", "KRKW22708", cvId, "KRK27085", "KRK22708 VES5", "LL228075",
                    "CS228075", "IB227085", "OB227085", null);

            // Create a LineLoadList whose POD is not in the itinerary
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
            // The key is taken from getCvGkey, unlike the other load list test, which uses
            // getPrimaryKey.
            changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, obCv.getCvGkey());
            changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // The session was closed above, so the delegate runs outside the test session, as in
            // the other tests.
            BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
            // The rejection comes back as a message in the response, not as an exception. An
            // exception would reach the catch block and fail the test.
            MessageCollector mc = br.getMessageCollector();
            assertTrue("System does NOT report error if POD is not in itinerary of corresponding Vessel visit",
                    mc.containsMessage(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY));
        } catch (Exception ex) {
            failOnException("testCreateLineLoadListPodNotInItinerary() failed due to some exception", ex);
        }
    }
}
