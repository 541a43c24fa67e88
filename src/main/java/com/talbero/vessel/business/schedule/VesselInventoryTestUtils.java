/*
 * Test helpers that create vessel visits in a facility and drive schedule operations on them, each
 * ending in an assertion that fails the calling test on error. Visits are created through the
 * vessel-visit finder bean and can be chained with linkVisit. The schedule operations wrap a
 * VesselVisitDetails CrudOperation in a BizRequest. They pass it either to CrudDelegate under a
 * named request id, or straight to the vesselscheduleManager or vesselFacade bean inside a
 * PersistenceTemplatePropagationRequired. Callers need a thread user context and a working
 * persistence layer.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.IVesselFacade;
import com.talbero.vessel.business.api.VesselscheduleManager;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Assert;

public class VesselInventoryTestUtils {

	/**
	 * Static-only holder; the private constructor blocks instantiation.
	 */
	private VesselInventoryTestUtils() {

	}

	/**
	 * Shortest form: no next visit, no next facility and no ETA, all passed on as null.
	 */
	public static Long createBargeVisit(Facility inFacility, String inCvId, String inVesName, String inLineId, String inIbVyg, String inObVyg) {
		return createBargeVisit(null, inFacility, null, inCvId, inVesName, inLineId, inIbVyg, inObVyg);
	}

	public static Long createBargeVisit(Serializable inNextCvGkey, Facility inFacility, Facility inNextFacility, String inCvId, String inVesName, String inLineId, String inIbVyg, String inObVyg) {
		return createBargeVisit(inNextCvGkey, inFacility, inNextFacility, inCvId, inVesName, inLineId, inIbVyg, inObVyg, null);
	}

	/**
	 * Creates the visit, flushes it, then optionally links it forward and sets its next facility,
	 * returning the new carrier-visit gkey. The cv id fills two id slots and the vessel name fills
	 * three name slots; the last id gets "_R" appended, so cv id "B1" yields "B1_R".
	 */
	public static Long createBargeVisit(Serializable inNextCvGkey, Facility inFacility, Facility inNextFacility, String inCvId, String inVesName, String inLineId, String inIbVyg, String inObVyg, Date inEta) {
		inFacility.getFcyRoutingPoint().getPointId();
		// A generated unique id is used as the Lloyds id so repeated calls in one test run do not
		// reuse one value.
		String lloydsId = ArgoTestUtil.getUniqueId("HP", 4);
		CarrierVisit cv = getVvFinder().createTestVesselVisit(inFacility, inVesName, inCvId, inLineId, inCvId, inVesName, inVesName, lloydsId, inCvId + "_R", inIbVyg, inObVyg, inEta);
		// A null visit fails the test here, before its gkey is read.
		Assert.assertNotNull("Cv creation failed...", cv);
		Long cvGkey = cv.getCvGkey();
		// Flushes so the new visit is written before linkVisit looks it up by gkey inside its own
		// persistence template.
		Roastery.getHibernateApi().flush();
		if (inNextCvGkey != null) {
			VesselInventoryTestUtils.linkVisit(ContextHelper.getThreadUserContext(), cvGkey, inNextCvGkey);
		}
		// The next facility is set after the flush, so it is written only by a later flush or
		// commit of the session holding cv.
		if (inNextFacility != null) {
			cv.setCvNextFacility(inNextFacility);
		}
		return cvGkey;
	}

	/**
	 * Sets the from visit's next carrier visit to the to visit inside a PersistenceTemplate
	 * transaction, then asserts that the collected messages report success. Both gkeys must
	 * identify existing carrier visits.
	 */
	public static void linkVisit(UserContext inUc, final Serializable inFromVisitGkey, final Serializable inToVisitGkey) {
		MessageCollector mc = new PersistenceTemplate(inUc).invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit fromCv = CarrierVisit.hydrate(inFromVisitGkey);
				fromCv.updateCvNextCv(CarrierVisit.hydrate(inToVisitGkey));
			}
		});
		TestUtils.assertTrueResponseSuccess(mc);
	}

	/**
	 * Builds the field changes a subsequent-visit request carries: visit id, both voyage numbers,
	 * facility gkey, outbound call number, ETA and ETD. Null arguments are set as they are.
	 */
	public static FieldChanges getSubsequentFieldChanges(String inVisitId, String inIbVoyageNbr, String inObVoyageNbr, Serializable inFacility, Date inEta, Date inEtd, String inCallNbr) {
		FieldChanges visitFcs = new FieldChanges();
		visitFcs.setFieldChange(VesselVisitField.VVD_ID, inVisitId);

		visitFcs.setFieldChange(VesselVisitField.VVD_OB_VYG_NBR, inObVoyageNbr);
		visitFcs.setFieldChange(VesselVisitField.VVD_IB_VYG_NBR, inIbVoyageNbr);

		visitFcs.setFieldChange(ArgoCompoundField.CVD_FACILITY, inFacility);
		visitFcs.setFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER, inCallNbr);
		visitFcs.setFieldChange(VesselVisitField.VVD_E_T_A, inEta);
		visitFcs.setFieldChange(VesselVisitField.VVD_E_T_D, inEtd);

		return visitFcs;
	}

	/**
	 * Defaults to the CrudDelegate path by passing inIsInvokedViaGroovy as false.
	 */
	public static Serializable addSubsequentVisit(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges, boolean inIsBefore) {
		return addSubsequentVisit(inContext, inSelectedVisitGkey, inFieldChanges, inIsBefore, false);
	}

	/**
	 * Adds a visit before or after the selected one, per inIsBefore, then syncs onboard units
	 * between the created and selected visits. Returns the created visit's gkey and asserts it is
	 * not null. The create step must finish first because the sync step reads the visit keys it
	 * returns.
	 */
	public static Serializable addSubsequentVisit(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges, boolean inIsBefore, boolean inIsInvokedViaGroovy) {

		BizRequest addVisitReq = new BizRequest(inContext);
		addVisitReq.setParameter("isBefore", inIsBefore);

		CrudOperation addBeforeCrud = new CrudOperation(null, 1, "VesselVisitDetails",
				inFieldChanges, new Serializable[]{inSelectedVisitGkey});
		addVisitReq.setParameter("isBefore", inIsBefore);
		addVisitReq.addCrudOperation(addBeforeCrud);

		BizResponse response = null;
		Serializable visitCreatedGkey = null;
		// Groovy path: two separate propagation-required invocations share one BizResponse. The
		// CreatedCV and SelectedCV attributes written by createSubsequentVisit in the first are
		// read by the sync in the second.
		if (inIsInvokedViaGroovy) {
			BizResponse resp = new BizResponse();
			PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
			pt.invokeCallable(() -> {
				VesselscheduleManager vesSchMgr = (VesselscheduleManager) Roastery.getBean("vesselscheduleManager");
				vesSchMgr.createSubsequentVisit(addVisitReq, resp);
				return (Serializable) resp.getReturnValue();
			});

			PersistenceTemplatePropagationRequired<Serializable> pt1 = new PersistenceTemplatePropagationRequired(inContext);
			pt1.invokeCallable(() -> {
				VesselscheduleManager vesSchMgr = (VesselscheduleManager) Roastery.getBean("vesselscheduleManager");
				BizRequest syncOnBoardUnitsRequest = new BizRequest(inContext);
				syncOnBoardUnitsRequest.setParameter("isBefore", inIsBefore);

				// Both attributes must be Long values; a missing one makes the longValue call
				// throw NullPointerException before the sync runs.
				Long createdCv1 = ((Long) resp.getAttribute("CreatedCV")).longValue();
				Long selectedCv1 = ((Long) resp.getAttribute("SelectedCV")).longValue();

				syncOnBoardUnitsRequest.setParameter("CreatedCV", createdCv1);
				syncOnBoardUnitsRequest.setParameter("SelectedCV", selectedCv1);
				syncOnBoardUnitsRequest.setParameter("isBefore", inIsBefore);
				vesSchMgr.syncSubsequentVesselOnboardUnits(syncOnBoardUnitsRequest, resp);
				return (Serializable) resp.getReturnValue();
			});
			// The returned gkey is the result held by pt, which is what the create step put in
			// resp.
			visitCreatedGkey = (Serializable) pt.getResult();
		} else {
			// Non-Groovy path: the create request runs through CrudDelegate under
			// vslCreateSubsequentVisit and must succeed before its CreatedCV and SelectedCV
			// attributes are read.
			response = CrudDelegate.executeBizRequest(addVisitReq, "vslCreateSubsequentVisit");
			TestUtils.assertTrueResponseSuccess(response);

			visitCreatedGkey = (Serializable) response.getReturnValue();
			Long createdCv = ((Long) response.getAttribute("CreatedCV")).longValue();
			Long selectedCv = ((Long) response.getAttribute("SelectedCV")).longValue();

			// A fresh request carries the two visit keys and the same isBefore flag to
			// vslSyncOnboardUnits.
			BizRequest backgroundJobRequest = new BizRequest(inContext);
			backgroundJobRequest.setParameter("CreatedCV", createdCv);
			backgroundJobRequest.setParameter("SelectedCV", selectedCv);
			backgroundJobRequest.setParameter("isBefore", inIsBefore);

			response = CrudDelegate.executeBizRequest(backgroundJobRequest, "vslSyncOnboardUnits");
			TestUtils.assertTrueResponseSuccess(response);
		}

		Assert.assertNotNull(visitCreatedGkey);
		return visitCreatedGkey;
	}

	/**
	 * Looks up one VesselVisitDetails by facility gkey, outbound voyage number and outbound call
	 * number; inFacility must be non-null.
	 */
	public static VesselVisitDetails findVesselVisit(String inVisitId, Facility inFacility, String inObVygNbr, String inOutCallNbr) {
		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY, inFacility.getFcyGkey()))
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, inObVygNbr))
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OUT_CALL_NUMBER, inOutCallNbr));
		return (VesselVisitDetails) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}

	/**
	 * Runs vesselscheduleManager.advanceVesselVisit on a CrudOperation for the selected visit
	 * inside a propagation-required template. The response is created outside the lambda so it can
	 * be asserted after the call.
	 */
	public static void advanceVesselVisit(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inContext);

		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", inFieldChanges,
				new Serializable[]{inSelectedVisitGkey});
		final BizResponse response = new BizResponse();
		request.addCrudOperation(crud);
		PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
		pt.invokeCallable(() -> {
			VesselscheduleManager vesSchMgr = (VesselscheduleManager) Roastery.getBean("vesselscheduleManager");
			vesSchMgr.advanceVesselVisit(request, response);
			return (Serializable) response.getReturnValue();
		});
		TestUtils.assertTrueResponseSuccess(response);
	}

	/**
	 * Deletes the selected visit from its rotation through the vesselFacade. The field changes
	 * must hold RETAIN_VESSEL_VISIT; inside the transaction its new value and the visit gkey are
	 * copied into request parameters before the facade call.
	 */
	public static void deleteVesselVisitFromComplexRotation(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inContext);

		CrudOperation crud = new CrudOperation(null, 3, "VesselVisitDetails", inFieldChanges,
				new Serializable[]{inSelectedVisitGkey});
		final BizResponse response = new BizResponse();
		request.addCrudOperation(crud);
		PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
		pt.invokeCallable(() -> {
			Boolean retainFlag = (Boolean) inFieldChanges.getFieldChange(VesselBizMetafield.RETAIN_VESSEL_VISIT).getNewValue();
			request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), inSelectedVisitGkey);
			request.setParameter(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId(), retainFlag);

			IVesselFacade vslFacdimp = (IVesselFacade) Roastery.getBean("vesselFacade");
			vslFacdimp.deleteVesselVisitInComplexRotation(request, response);

			return response;
		});
		TestUtils.assertTrueResponseSuccess(response);
	}

	/**
	 * Diverts the selected visit. The new facility gkey is read from DIVERT_FACILITY in the field
	 * changes and must be a Long, and the carrier-visit gkey is taken from the hydrated details
	 * before the transaction starts. The response is built inside the lambda and recovered through
	 * pt.getResult.
	 */
	public static void vesselDivert(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inContext);
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails",
				inFieldChanges, new Serializable[]{inSelectedVisitGkey});
		request.addCrudOperation(crud);
		request.setParameter(VesselBizMetafield.DIVERT_FACILITY.getFieldId(), (Long) inFieldChanges.getFieldChange(VesselBizMetafield.DIVERT_FACILITY).getNewValue());
		VesselVisitDetails vvd = VesselVisitDetails.hydrate(inSelectedVisitGkey);
		request.setParameter(ArgoField.CV_GKEY.getFieldId(), vvd.getCvdCv().getCvGkey());
		PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
		pt.invokeCallable(() -> {
			final BizResponse response = new BizResponse();
			IVesselFacade vslFacdimp = (IVesselFacade) Roastery.getBean("vesselFacade");
			vslFacdimp.vesselDivert(request, response);
			return response;
		});
		final BizResponse response = (BizResponse) pt.getResult();
		TestUtils.assertTrueResponseSuccess(response);
	}

	/**
	 * Asks the vesselFacade to move the selected visit earlier, reads the response back from
	 * pt.getResult and asserts success; shiftCarrierVisitLater follows the same steps.
	 */
	public static void shiftCarrierVisitEarlier(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inContext);
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails",
				inFieldChanges, new Serializable[]{inSelectedVisitGkey});
		request.addCrudOperation(crud);

		PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
		pt.invokeCallable(() -> {
			final BizResponse response = new BizResponse();
			IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
			vesselFacade.shiftCarrierVisitEarlier(request, response);
			return response;
		});
		final BizResponse response = (BizResponse) pt.getResult();
		TestUtils.assertTrueResponseSuccess(response);

	}

	public static void shiftCarrierVisitLater(UserContext inContext, Serializable inSelectedVisitGkey, FieldChanges inFieldChanges) {
		BizRequest request = new BizRequest(inContext);
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails",
				inFieldChanges, new Serializable[]{inSelectedVisitGkey});
		request.addCrudOperation(crud);
		PersistenceTemplatePropagationRequired<Serializable> pt = new PersistenceTemplatePropagationRequired(inContext);
		pt.invokeCallable(() -> {
			final BizResponse response = new BizResponse();
			IVesselFacade vesselFacade = (IVesselFacade) Roastery.getBean("vesselFacade");
			vesselFacade.shiftCarrierVisitLater(request, response);
			return response;
		});
		final BizResponse response = (BizResponse) pt.getResult();
		TestUtils.assertTrueResponseSuccess(response);

	}

	/**
	 * Resolves the vesselVisitFinder bean on each call; createBargeVisit uses it to create visits.
	 */
	public static VesselVisitFinder getVvFinder() {
		return (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
	}
}
