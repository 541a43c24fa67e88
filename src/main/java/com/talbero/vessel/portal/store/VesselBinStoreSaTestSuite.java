/*
 * Integration test checking that rebuilding the vessel carrier bin store caches a separate bin
 * model for each vessel visit. It purges two visits, rebuilds the store and records its size as a
 * baseline. Inside a yard session it then creates an itinerary, a carrier service, a vessel class
 * with a bin model, a line operator, two vessels sharing that class, and an INBOUND carrier visit
 * for each vessel. After a second rebuild it asserts that the store grew by exactly two, that the
 * two cached models and their bin "A" are distinct objects, and that both carry the same optional
 * properties. The visit gkeys are carried out of the session lambdas through AtomicReferences.
 */
package com.talbero.vessel.portal.store;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.portal.store.ICarrierBinStore;
import com.talbero.argo.portal.store.ICarrierStoreHelper;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.zk.util.ZFrameworkUtils;
import com.talbero.spatial.BinField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.TestShipBinGenerator;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public class VesselBinStoreSaTestSuite extends BaseArgoTestCase {

    /**
     * The vessel class and the first vessel and visit share the id "C10", so the class and vessel
     * lookups below resolve to different entity types under one key.
     */
    protected static final String VSL_CLASS_ID = "C10";
	protected static final String CV_ID1 = "C10";
	protected static final String CV_ID2 = "C11";
	protected static final String LINE_OP_ID = "MAT";
	protected static final String CARR_SERV_ID = "srv10";
	protected static final String ITIN_ID = "itr";

	public VesselBinStoreSaTestSuite(@NotNull String inTestName) {
		super(inTestName);
	}

	public void testVesselCacheClearing() {
		// A global request context is installed on the current thread before any portal bean or
		// session is used, so later calls in this test run with one in place.
		final RequestContext requestContext = ZFrameworkUtils.createZkGlobalRequestContext();
		PresentationContextUtils.getRequestContextManager().setContext(requestContext);

		getAdminUserContextAtYrd1111();

		// Lambdas cannot assign to enclosing locals, so each holder receives a visit gkey inside
		// the session and is read after the session returns.
		AtomicReference<Long> cv1Gkey = new AtomicReference<>();
		AtomicReference<Long> cv2Gkey = new AtomicReference<>();

		// Purging both visits first means the later size check can expect a growth of exactly two,
		// even when earlier runs left these visits behind.
		sessionForYard1111().invokeRunnable(() -> {
            purgeCarrierVisit(CV_ID1);
            purgeCarrierVisit(CV_ID2);
        }).throwIfError();

		// This rebuild runs before the size is read, so the baseline reflects the purged state
		// rather than whatever was cached before.
		rebuildCarrierStore();

		ICarrierStoreHelper carrierStoreHelper = (ICarrierStoreHelper) PortalApplicationContext.getBean("carrierStoreHelper");
		ICarrierBinStore vesselBinStore = carrierStoreHelper.getCarrierBinStore(CarrierModeEnum.VESSEL);
		assertNotNull(vesselBinStore);
		final long binSize = vesselBinStore.getSize();

		sessionForYard1111().invokeRunnable(() -> {
            // create a carrier itinerary
            final CarrierItinerary itinerary = CarrierItinerary.findOrCreateCarrierItinerary(ITIN_ID, null);

            itinerary.addCarrierCall("OAK", "1", "O", new String[]{"LYT", "LAX"});
            itinerary.addCarrierCall("LYT", "1", "L", new String[]{"LYT", "LAX"});
            itinerary.addCarrierCall("LAX", "1", "A", new String[]{"LYT", "LAX"});
            itinerary.addCarrierCall("KHH", "1", "K", new String[]{"LYT", "LAX"});
            itinerary.addCarrierCall("SIN", "1", "S", new String[]{"LYT", "LAX"});
            assertNotNull(itinerary);

            CarrierService service = CarrierService.findOrCreateCarrierService(CARR_SERV_ID, CARR_SERV_ID, LocTypeEnum.VESSEL, itinerary);
            assertNotNull("The Carrier Service " + CARR_SERV_ID + " is null", service);

            // Passing true makes sure the class carries a bin model, which the next assertion
            // checks, since both vessels and their visits are built on this class.
            VesselClass vesClass = createVesselClass(true);
            assertNotNull("The Vessel Class " + VSL_CLASS_ID + " is null", vesClass);
            assertNotNull(vesClass.getVesclassBinModel());

            LineOperator line = LineOperator.findOrCreateLineOperator(LINE_OP_ID);
            assertNotNull("The Line Operator " + LINE_OP_ID + " is null", line);

            //create Vessel1
            Vessel vessel1 = Vessel.findOrCreateVessel(CV_ID1, CV_ID1, CV_ID1, CV_ID1, vesClass, line, StowageSchemeEnum.UNKNOWN);
            assertNotNull("The Vessel " + CV_ID1 + " is null", vessel1);

            //create Vessel2
            Vessel vessel2 = Vessel.findOrCreateVessel(CV_ID2, CV_ID2, CV_ID2, CV_ID2, vesClass, line, StowageSchemeEnum.UNKNOWN);
            assertNotNull("The Vessel " + CV_ID2 + " is null", vessel2);

            //create carrierVisit (Vessel visit)
            VesselVisitDetails vvd1 = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID1, vessel1, service, itinerary, "175", "175", "1");
            assertNotNull("The Vessel Visit " + CV_ID1 + " is null", vvd1);

            CarrierVisit cv1 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), CV_ID1);
            assertNotNull("The Carrier Visit " + CV_ID1 + " is null", cv1);
            // The gkey is captured right after the visit is found or created; it is the key later
            // used to fetch each cached model from the store.
            cv1Gkey.set(cv1.getCvGkey());
            // Both visits are set to INBOUND before the session ends, and the test expects both to
            // be cached by the next rebuild.
            cv1.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);

            //create Vessel visit
            VesselVisitDetails vvd2 = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), CV_ID2, vessel2, service, itinerary, "176", "176", "1");
            assertNotNull("The Vessel Visit " + CV_ID2 + " is null", vvd2);

            CarrierVisit cv2 = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), CV_ID2);
            assertNotNull("The Carrier Visit " + CV_ID2 + " is null", cv2);
            cv2Gkey.set(cv2.getCvGkey());
            cv2.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);

        }).throwIfError();

		// Rebuild the store so that the new vessel visits get cached
		rebuildCarrierStore();

		// For example, a baseline of 5 cached models must become 7 after the rebuild; a missing or
		// duplicated entry changes the count and fails here.
		assertEquals("New Vessel Visits are not cached", binSize+2, vesselBinStore.getSize());
		VesselBinModel binModel1 = (VesselBinModel)vesselBinStore.getCarrierBinModel(cv1Gkey.get());
		assertNotNull("The Bin model of the vessel visit "+CV_ID1 +" is not cached", binModel1);
		VesselBinModel binModel2 = (VesselBinModel)vesselBinStore.getCarrierBinModel(cv2Gkey.get());
		assertNotNull("The Bin model of the vessel visit "+CV_ID2 +" is not cached", binModel2);
		// Reference comparison is deliberate: two visits built on one class must each hold their
		// own model object, not a shared instance.
		assertFalse("The Bin model is not cloned properly", binModel1 == binModel2);
		assertFalse("The Bin model is not cloned properly", binModel1.findYardStoreBin("A") == (binModel2).findYardStoreBin("A"));
		// The casts assume bin "A" is a YardStoreBlock in both models; any other type fails the
		// test with a ClassCastException.
		int optProperties1 = ((YardStoreBlock) binModel1.findYardStoreBin("A")).getOptionalProperties().size();
		int optProperties2 = ((YardStoreBlock) binModel2.findYardStoreBin("A")).getOptionalProperties().size();

		assertNotNull(BinField.ABN_NAME);
		String optPropertiesStr1 = (String) ((YardStoreBlock) binModel1.findYardStoreBin("A")).getOptionalProperty(BinField.ABN_NAME.getFieldId());
		String optPropertiesStr2 = (String) ((YardStoreBlock) binModel2.findYardStoreBin("A")).getOptionalProperty(BinField.ABN_NAME.getFieldId());

		// Equal property counts and equal name values show that the separate copies still carry
		// the same data.
		assertEquals(optProperties1, optProperties2);
		assertEquals(optPropertiesStr1, optPropertiesStr2);
	}

	/**
	 * Rebuilds through the system user context instead of the admin context used elsewhere; the
	 * collector is not read here, so callers check the result through the store's contents.
	 */
	protected static void rebuildCarrierStore(){
        ICarrierStoreHelper carrierStoreHelper= (ICarrierStoreHelper) PortalApplicationContext.getBean("carrierStoreHelper");
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        carrierStoreHelper.rebuildCarrierStore(UserContextUtils.getSystemUserContext(), messageCollector);
    }

	// create the Vessel Class If needed, also create its bin model
	private VesselClass createVesselClass(boolean inCreateVesselBinModel) {

		VesselClass vesClass = null;
		if (inCreateVesselBinModel) {
			vesClass = setUpVesselClassWithBinModel(VSL_CLASS_ID);
		}
		vesClass = VesselClass.findOrCreateVesselClass(VSL_CLASS_ID, VSL_CLASS_ID, VesselTypeEnum.CELL);
		if (!inCreateVesselBinModel && vesClass.getVesclassBinModel() != null) {
			vesClass.setFieldValue(VesselField.VESCLASS_BIN_MODEL, null);
			_hibernateApi.saveOrUpdate(vesClass);
		}
		_hibernateApi.flush();
		return vesClass;
	}

	@NotNull
	private static VesselClass setUpVesselClassWithBinModel(final String inVesselClassId) {
		VesselClass vesselClass = VesselClass.findOrCreateVesselClass(inVesselClassId, inVesselClassId, VesselTypeEnum.CELL);
		assertNotNull(vesselClass);
		if (vesselClass.getVesclassBinModel() == null) {
			ShipBinModel binModel = ShipBinModel.findOrCreateShipBinModel(inVesselClassId);
			TestShipBinGenerator testShipBinGenerator = new TestShipBinGenerator();
			testShipBinGenerator.fillShipBinModelWithDefault(binModel);
			vesselClass.updateBinModel(binModel);
		}
		return vesselClass;
	}
}
