package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IArgoBerthModelUtils;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.vessel.VesselUtils;
import com.talbero.extension.argo.handler.CarrierVisitDivertApiExtensionResponse;
import com.talbero.extension.argo.handler.CarrierVisitDivertExtenstionContext;
import com.talbero.extension.argo.handler.ICarrierVisitDivertApiHandler;
import com.talbero.framework.QuartzFrameworkPropertyKeys;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QuartzClusterUtil;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.CarrierVisibilityManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.VesselDischargeListPoster;
import com.talbero.inventory.business.api.VesselLoadListPoster;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.ShiftOrderEnum;
import com.talbero.security.apiobj.SecuritySessionID;
import com.talbero.security.authentication.context.ISecurityContext;
import com.talbero.security.authentication.context.ISecurityContextManager;
import com.talbero.services.ServicesPropertyKeys;
import com.talbero.services.business.event.Event;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.IVesselEventExtractor;
import com.talbero.vessel.business.model.LineDischargeListEntityConvertor;
import com.talbero.vessel.business.model.LineLoadListEntityConvertor;
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.LoadListDiscrepancy;
import com.talbero.vessel.business.operation.VesselEventExtractManager;
import com.talbero.vessel.business.operation.VesselVisitUnitServiceUpdateJob;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class VesselFacadeImpl extends BaseSessionPea implements IVesselFacade {

	/**
	 * Status a chargeable marine event must still have while its event type stays billable;
	 * updateVesselEvent compares against it ignoring case.
	 */
	private static final String QUEUED = "QUEUED";
	/**
	 * Status written onto a chargeable marine event once its event stops being billable and no
	 * invoiced or in-progress charge exists.
	 */
	private static final String NOT_BILLABLE = "NOT BILLABLE";

	/**
	 * Throws unless the visit is in CREATED, CANCELED or INBOUND; used before a complex-rotation
	 * delete job is scheduled, so an arrived or later visit is refused with the visit id, its
	 * phase and the allowed phases as message parameters.
	 */
	private static void validateVisitPhase(CarrierVisit inCv) throws BizViolation {
		CarrierVisitPhaseEnum visitPhase = inCv.getCvVisitPhase();

		//check visit status
		CarrierVisitPhaseEnum[] allowedPhasesForUpdateVV = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CREATED,
				CarrierVisitPhaseEnum.CANCELED, CarrierVisitPhaseEnum.INBOUND};
		if (!ArgoUtils.isInSet(visitPhase, allowedPhasesForUpdateVV)) {
			throw BizViolation.create(ArgoPropertyKeys.CVD_BAD_PHASE_FOR_DELETION, null, inCv.getCvId(),
					inCv.getCvVisitPhase(), allowedPhasesForUpdateVV);
		}
	}

	/**
	 * Builds the note stored with a shift event, translated for the thread user's context; BEFORE
	 * picks the arriving-earlier text and any other order value, including AFTER, picks the
	 * arriving-later text, each filled with the visit id and facility id.
	 */
	private static String deriveNoteForEvent(final ShiftOrderEnum inOrderEnum, final String inCvId, final String inFcyId) {
		return TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator()
				.getMessage(ShiftOrderEnum.BEFORE.equals(inOrderEnum) ?
						ArgoPropertyKeys.VESSEL_VISIT_ARRIVING_EARLIER : ArgoPropertyKeys.VESSEL_VISIT_ARRIVING_LATER,
						new Object[]{inCvId, inFcyId});
	}

	/**
	 * Runs the vessel event extractor over the visit gkeys of the first CRUD operation and reports
	 * how many were extracted out of how many were asked for, for example 3 and 5 when five visits
	 * were selected and three produced events.
	 */
	@Override
	public void extractVesselEvents(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] vvGkeys = (Serializable[]) crudOperation.getPrimaryKeys();

		// The extractor is fetched as a bean on each call; its returned count is the first message
		// parameter.
		IVesselEventExtractor vee = (IVesselEventExtractor) Roastery.getBean("vesselEventExtractor");
		int extractCount = vee.extractVesselEvents(vvGkeys);

		Object[] parms = new Object[2];
		parms[0] = new Long(extractCount);
		parms[1] = new Long(vvGkeys.length);
		inOutResponse.appendMessage(MessageLevel.INFO, VesselPropertyKeys.VVD_EXTRACT_EVENTS, "", parms);
	}

	/**
	 * send quartz job to run in background
	 *
	 * @param inRequest
	 * @param inOutResponse
	 */
	@Override
	public void launchEventBillingExtractJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

//		Check which level user is logged in.
		UserContext userCt = inRequest.getUserContext();
		// The job must run for one operator and complex, so the user's scope depth decides whether
		// the request is allowed at all.
		ScopeCoordinates scope = userCt.getScopeCoordinate();
		int scopeDepth = scope.getDepth();
		// Users scoped above level 2 lack an operator or complex coordinate, so the job could not
		// be tied to an operator and complex.
		if (scopeDepth < ScopeCoordinates.SCOPE_LEVEL_2.intValue()) {
			throw BizViolation.create(VesselPropertyKeys.BILLING_MARINE_EVENT_EXTRACT_OTHER_THAN_OPERATOR_LEVEL, null);
		} else {
			// The job's user context is narrowed to the first two scope levels, so it runs at
			// operator and complex scope even when the user is scoped deeper, for example at a
			// facility or yard.
			ScopeCoordinates sc = new ScopeCoordinates(new Long[] {(Long) scope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1.intValue()),
					(Long) scope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2.intValue())});
			UserContext uc = UserContextUtils.createUserContext(userCt.getUserGkey(), userCt.getUserId(), sc);

			// Operator and complex coordinates are read with the ArgoScope indices and loaded only
			// to build the job name and description.
			Serializable opScope = scope.getScopeLevelCoord(ArgoScope.OPERATOR.intValue());
			Serializable cpxScope = scope.getScopeLevelCoord(ArgoScope.COMPLEX.intValue());
			Operator operator = (Operator) Roastery.getHibernateApi().get(Operator.class, opScope);
			Complex complex = (Complex) Roastery.getHibernateApi().get(Complex.class, cpxScope);

			// The job name joins operator id and complex id with a dot, so each operator and
			// complex pair gets its own job.
			String jobName = "Vessel Event Billing Extract for " + operator.getOprId() + "." + complex.getCpxId();

			String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);

			QuartzJobDetail qj = new QuartzJobDetail(jobName, VesselEventExtractJob.class);

			// The configured frequency is in minutes and the trigger takes milliseconds: 15
			// minutes gives 60 * 1000 * 15 = 900000 ms between runs.
			long repeatMinutes = VesselConfig.BILLING_EXTRACT_FREQUENCY_IN_MINUTES.getValue(inRequest.getUserContext());
			qj.setTrigger(TriggerHelper.makeSecondlyTriggerInMillis(jobName, "DEFAULT", 60 * 1000 * repeatMinutes));

			qj.setJobParm("QuartzUserContext", uc);
			qj.setJobParm("Vessel Event Billing Extract", jobName);
			qj.setDescription("Running at " + operator.getOprId());

			// check: is node name set for clustered job?
			if (StringUtils.isBlank(node)) {
				// The node check comes after the job detail is built but before anything is fired,
				// so a blank node leaves nothing scheduled.
				throw BizViolation.create(VesselPropertyKeys.BILLING_MARINE_EVENT_EXTRACT_NODE_NAME_IS_REQUIRED, null);
			}

			// Clustered jobs are pinned to the node taken from the request, so only that node runs
			// the extract.
			qj.setJobClustered(true);
			qj.setExecutionNode(node);
			qj.fire();
		}
	}

	/**
	 * Lists vessel visit ids for one facility whose visit phase is among the phases passed in the
	 * finder query, sorted by visit id ascending; only the id column is selected.
	 */
	@Override
	public void getVesselVisitByFacilityAndPhase(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		FinderQuery finderQuery = (FinderQuery) inRequest.getDataQuery();
		// Both facility and visit id are reached through the visit details' carrier visit, so
		// compound metafield ids are built for them.
		MetafieldId fcyKeyMId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
		MetafieldId vesselVisitRefMId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

		// Facility and allowed visit phases come in as finder query parameters.
		CarrierVisitPhaseEnum[] allowedPhases = (CarrierVisitPhaseEnum[]) finderQuery.getQueryParameter(
				VesselVisitField.VVD_VISIT_PHASE.getFieldId());

		// The facility key arrives under the compound field id, which is the same id used in the
		// predicate below.
		Serializable facilityKey = (Serializable) finderQuery.getQueryParameter(fcyKeyMId.getFieldId());


		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
				.addDqPredicate(PredicateFactory.eq(fcyKeyMId, facilityKey))
				.addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
				.addDqField(vesselVisitRefMId)
				.addDqOrdering(Ordering.asc(vesselVisitRefMId));

		QueryResult qs = _hibernateApi.findValuesByDomainQuery(dq);
		inOutResponse.setQueryResult(qs);

	}


	/**
	 * Creates a line load list from the first CRUD operation's field changes and then attaches its
	 * hazard items, returning the new key as a CRUD result and the entity's value object as the
	 * result.
	 */
	@Override
	public void createLineLoadListAndHazards(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = co.getFieldChanges();

		// The carrier visit lock is always checked here, unlike the discharge-list create, which
		// checks only when VALIDATE_VESSEL_LOCK is on.
		validateVesselLock(changes);

		ValueHolder[] vaoArray = null;
		// Hazard items arrive as an array of value holders inside the field changes and cannot be
		// applied as a plain field, so they are taken out first.
		boolean hazardChanged = changes.hasFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO);
		if (hazardChanged) {
			vaoArray = (ValueHolder[]) changes.getFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO).getNewValue();
		}
		// The hazard change is removed before the entity is built, whether or not it was present,
		// so createLineLoadList never sees it; hazards are applied afterwards because they need
		// the new entity.
		changes.removeFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO);

		LineLoadList lineLoadList = LineLoadList.createLineLoadList(changes);

		if (hazardChanged) {
			lineLoadList.updateLllHazards(vaoArray);
		}

		CrudResult result = new CrudResult();
		result.setNewInstanceKey((Serializable) lineLoadList.getPrimaryKey());
		inOutResponse.addCrudResult(result);
		inOutResponse.setResult(lineLoadList.getValueObject());
	}

	/**
	 * Finds the target visit gkey from the load-list visit field, falling back to the
	 * discharge-list inbound visit field, and asks that visit to validate its lock; nothing is
	 * checked when neither field changes or no visit exists for the gkey.
	 */
	private void validateVesselLock(FieldChanges inChanges) throws BizViolation {
		Serializable vvGkey = null;
		if (inChanges.hasFieldChange(VesselBizMetafield.LINELL_VESSEL_VISIT))
			vvGkey = (Serializable) inChanges.getFieldChange(VesselBizMetafield.LINELL_VESSEL_VISIT).getNewValue();
		else if (inChanges.hasFieldChange(VesselBizMetafield.LINEDL_IB_VESSEL_VISIT))
			vvGkey = (Serializable) inChanges.getFieldChange(VesselBizMetafield.LINEDL_IB_VESSEL_VISIT).getNewValue();
		if (vvGkey != null) {
			CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, vvGkey);
			if (cv != null) {
				cv.validateCvLocked();
			}
		}
	}

	/**
	 * Updates an existing line load list: the lock is checked on the load-list visit field, hazard
	 * items are split off as on create, the remaining changes are applied by the persister, and
	 * hazards are replaced last.
	 */
	@Override
	public void updateLineLoadListAndHazards(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = co.getFieldChanges();

		VesselUtils.validateCvLocked(changes, VesselBizMetafield.LINELL_VESSEL_VISIT);

		boolean hazardChanged = changes.hasFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO);
		ValueHolder[] vaoArray = null;
		if (hazardChanged)
			vaoArray = (ValueHolder[]) changes.getFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO).getNewValue();
		changes.removeFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO);

		// The list is identified by the request parameter named primaryKey, turned to a string
		// before loading; the parameter must be present.
		String lllGkey = inRequest.getParameterValue("primaryKey").toString();
		LineLoadList lineLoadList = (LineLoadList) _persister.loadEntity("LineLoadList", lllGkey);
		_persister.updateEntity(lineLoadList, changes);
		if (hazardChanged)
			lineLoadList.updateLllHazards(vaoArray);

		inOutResponse.setResult(lineLoadList.getValueObject());
	}

	/**
	 * Creates a line discharge list in the same order as the load-list create: optional lock
	 * check, hazard items split off, entity created, then hazards applied and the new key
	 * returned.
	 */
	@Override
	public void createLineDischargeListAndHazards(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = co.getFieldChanges();
		// The lock check depends on the ArgoConfig switch for the thread user.
		if (ArgoConfig.VALIDATE_VESSEL_LOCK.isOn(ContextHelper.getThreadUserContext())) {
			validateVesselLock(changes);
		}

		ValueHolder[] vaoArray = null;
		boolean hazardChanged = changes.hasFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO);
		if (hazardChanged) {
			vaoArray = (ValueHolder[]) changes.getFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO).getNewValue();
		}
		changes.removeFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO);

		LineDischargeList lineDischargeList = LineDischargeList.createLineDischargeList(changes);

		if (hazardChanged) {
			lineDischargeList.updateLdlHazards(vaoArray);
		}

		CrudResult result = new CrudResult();
		result.setNewInstanceKey((Serializable) lineDischargeList.getPrimaryKey());
		inOutResponse.addCrudResult(result);
		inOutResponse.setResult(lineDischargeList.getValueObject());
	}

	/**
	 * Updates a line discharge list found by the primaryKey parameter; the lock check on the
	 * inbound visit field only runs when VALIDATE_VESSEL_LOCK is on.
	 */
	@Override
	public void updateLineDischargeListAndHazards(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = co.getFieldChanges();

		if (ArgoConfig.VALIDATE_VESSEL_LOCK.isOn(ContextHelper.getThreadUserContext())) {
			VesselUtils.validateCvLocked(changes, VesselBizMetafield.LINEDL_IB_VESSEL_VISIT);
		}

		boolean hazardChanged = changes.hasFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO);
		ValueHolder[] vaoArray = null;
		if (hazardChanged) {
			vaoArray = (ValueHolder[]) changes.getFieldChange(
					VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO).getNewValue();
		}
		// Removed before updateEntity so the persister does not try to apply the hazard array as
		// an ordinary field.
		changes.removeFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO);

		String ldlGkey = inRequest.getParameterValue("primaryKey").toString();
		LineDischargeList lineDischargeList = (LineDischargeList) _persister.loadEntity("LineDischargeList", ldlGkey);
		_persister.updateEntity(lineDischargeList, changes);

		if (hazardChanged) {
			lineDischargeList.updateLdlHazards(vaoArray);
		}

		inOutResponse.setResult(lineDischargeList.getValueObject());
	}

	/**
	 * Finds the load-list entry for one container id on one carrier visit, both taken from the
	 * finder query, and returns its primary key; when none matches, no return value is set.
	 */
	@Override
	public void findLineLoadListByCtrAndCv(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		FinderQuery finderQuery = (FinderQuery) inRequest.getDataQuery();

		String ctrId = (String) finderQuery.getQueryParameter(VesselField.LINELL_CTR_ID.getFieldId());
		Serializable cvGkey = (Serializable) finderQuery.getQueryParameter(VesselField.LINELL_VESSEL_VISIT.getFieldId());

		CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);

		LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, cv);
		if (lineLl != null) {
			inOutResponse.setReturnValue(lineLl.getPrimaryKey());
		}
	}

	/**
	 * Same lookup as findLineLoadListByCtrAndCv but for discharge-list entries keyed by container
	 * id and inbound carrier visit.
	 */
	@Override
	public void findLineDischargeListByCtrAndIbCv(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		FinderQuery finderQuery = (FinderQuery) inRequest.getDataQuery();

		String ctrId = (String) finderQuery.getQueryParameter(VesselField.LINEDL_CTR_ID.getFieldId());
		Serializable ibCvGkey = (Serializable) finderQuery.getQueryParameter(VesselField.LINEDL_IB_VESSEL_VISIT.getFieldId());

		CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, ibCvGkey);

		LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, cv);
		if (lineDl != null) {
			inOutResponse.setReturnValue(lineDl.getPrimaryKey());
		}
	}

	/**
	 * Posts each selected line load list into the unit model; each list is converted to load-list
	 * XML and posted in its own transaction, so one list's failure does not undo the others.
	 */
	@Override
	public void postLineLoadListToDomainModel(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// Marks the thread as working from the UI load list before any posting, and the posting
		// context is marked the same way inside each transaction.
		ContextHelper.setThreadDataSource(DataSourceEnum.UI_LOADLIST);

		UserContext userContext = inRequest.getUserContext();
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] lineLdltGkeys = (Serializable[]) co.getPrimaryKeys();
		final VesselLoadListPoster loadListPoster = (VesselLoadListPoster) Roastery.getBean("vesselLoadListPoster");
		ArgoEdiFacade argoEdiFacade = (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");

		LineLoadListEntityConvertor convertor = null;

		for (Serializable lineLdltGkey : lineLdltGkeys) {

			final LineLoadList lineLoadList = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLdltGkey);
			convertor = new LineLoadListEntityConvertor(lineLoadList);
			final XmlObject loadListXmlObject = convertor.convertAsLoadListXmlObject();
			// The posting context is prepared for the thread complex, the load-list message class
			// and the list's own line operator and sender id, so each list may get a different
			// context.
			final EdiPostingContext ediPostingContext = argoEdiFacade.prepareEdiPostingContext(ContextHelper.getThreadComplex(), EdiMessageClassEnum.LOADLIST, lineLoadList.getLinellLineOperator(), lineLoadList.getLinellSenderId());
			PersistenceTemplate pt = new PersistenceTemplate(userContext);
			// A BizViolation raised while posting is registered in the transaction's message
			// collector instead of thrown, letting the loop go on to the next list.
			MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					TransactionParms tranParms = TransactionParms.getBoundParms();
					try {
						ediPostingContext.setIncomingDataSource(DataSourceEnum.UI_LOADLIST);
						loadListPoster.postToDomainModel(ediPostingContext, loadListXmlObject, lineLoadList.getLinellVesselVisit());
					} catch (BizViolation bv) {
						tranParms.getMessageCollector().registerExceptions(bv);
					}

				}
			});
			// Messages from the transaction and warnings gathered on the posting context are both
			// copied into the response for each list.
			ArgoUtils.appendMessagesToBizResponse(inOutResponse, msgCollector.getMessages());
			ArgoUtils.appendMessagesToBizResponse(inOutResponse, ediPostingContext.getWarnings());
		}
	}

	/**
	 * Posts each selected line discharge list into the unit model, one transaction per list, with
	 * discharge-list XML and the inbound visit of the list.
	 */
	@Override
	public void postLineDischargeListToDomainModel(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		ContextHelper.setThreadDataSource(DataSourceEnum.UI_DISCHARGELIST);
		UserContext userContext = inRequest.getUserContext();
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] lineLdltGkeys = (Serializable[]) co.getPrimaryKeys();
		final VesselDischargeListPoster dischargeListPoster = (VesselDischargeListPoster) Roastery.getBean("vesselDischargeListPoster");
		ArgoEdiFacade argoEdiFacade = (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");

		LineDischargeListEntityConvertor convertor = null;

		for (Serializable lineLdltGkey : lineLdltGkeys) {
			final LineDischargeList lineDischargeList = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineLdltGkey);
			convertor = new LineDischargeListEntityConvertor(lineDischargeList);
			final XmlObject dischListXmlObject = convertor.convertAsDischargeListXmlObject();
			final EdiPostingContext ediPostingContext = argoEdiFacade.prepareEdiPostingContext(ContextHelper.getThreadComplex(), EdiMessageClassEnum.DISCHLIST, lineDischargeList.getLinedlLineOperator(), lineDischargeList.getLinedlSenderId());
			PersistenceTemplate pt = new PersistenceTemplate(userContext);
			MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
				protected void doInTransaction() {
					TransactionParms tranParms = TransactionParms.getBoundParms();
					try {
						ediPostingContext.setIncomingDataSource(DataSourceEnum.UI_DISCHARGELIST);
						dischargeListPoster.postToDomainModel(ediPostingContext, dischListXmlObject, lineDischargeList.getLinedlIbVesselVisit());
					} catch (BizViolation bv) {
						tranParms.getMessageCollector().registerExceptions(bv);
					}
				}
			});
			// Warnings raised inside the transaction are added to the posting context's warnings
			// before both are copied into the response.
			ediPostingContext.addAllWarnings(msgCollector.getMessages(MessageLevel.WARNING));
			ArgoUtils.appendMessagesToBizResponse(inOutResponse, msgCollector.getMessages());
			ArgoUtils.appendMessagesToBizResponse(inOutResponse, ediPostingContext.getWarnings());
		}

	}

	/**
	 * Resolves the selected load-list discrepancies of one vessel visit against their units, all
	 * inside a single transaction.
	 */
	@Override
	public void updateLineLoadListToUnits(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		UserContext userContext = inRequest.getUserContext();
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		final Serializable[] loadDiscrepancyGkeys = (Serializable[]) co.getPrimaryKeys();
		// The vessel visit gkey comes from a request parameter named after the load-discrepancy
		// visit field, not from the CRUD operation.
		final Serializable vesselVisitGkey = (Serializable) inRequest.getParameterValue(VesselVisitField.LOADDISC_VESSEL_VISIT.toString());

		PersistenceTemplate pt = new PersistenceTemplate(userContext);
		MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				TransactionParms tranParms = TransactionParms.getBoundParms();
				// All discrepancies of the visit are fetched once and each selected gkey is
				// matched against that list; a selected gkey with no match is passed over
				// silently.
				List<LoadListDiscrepancy> discrepancies = fetchLoadListDiscrepancies(vesselVisitGkey);
				for (Serializable discrepancyGkey : loadDiscrepancyGkeys) {
					try {
						for (LoadListDiscrepancy loadListDiscrepancy : discrepancies) {
							if (discrepancyGkey.equals(loadListDiscrepancy.getLoaddiscGkey())) {
								// A new resolver is made for every match, so no resolver state is
								// carried from one discrepancy to the next.
								IEdiUnitDiscrepancyResolver discrepancyResolver = new LoadListUnitDiscrepancyResolver();
								discrepancyResolver.resolveDiscrepancy(loadListDiscrepancy);
							}
						}
					} catch (BizViolation bv) {
						// A violation for one selected gkey is recorded and the loop goes on to
						// the next selected gkey.
						tranParms.getMessageCollector().registerExceptions(bv);
					}
				}
			}

		});
		ArgoUtils.appendMessagesToBizResponse(inOutResponse, msgCollector.getMessages());
	}

	/**
	 * Discharge-list counterpart of updateLineLoadListToUnits: fetch the visit's discharge
	 * discrepancies once, resolve those whose gkey was selected, and collect violations rather
	 * than stopping.
	 */
	@Override
	public void updateLineDischargeListToUnits(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		UserContext userContext = inRequest.getUserContext();
		CrudOperation co = (CrudOperation) inRequest.getCrudOperationIterator().next();
		final Serializable[] dischargeDiscrepancyGkeys = (Serializable[]) co.getPrimaryKeys();
		final Serializable vesselVisitGkey = (Serializable)
				inRequest.getParameterValue(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString());

		PersistenceTemplate pt = new PersistenceTemplate(userContext);
		MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				TransactionParms tranParms = TransactionParms.getBoundParms();
				List<DischargeListDiscrepancy> discrepancies = fetchDischargeListDiscrepancy(vesselVisitGkey);
				for (Serializable discrepancyGkey : dischargeDiscrepancyGkeys) {
					try {
						for (DischargeListDiscrepancy dishListDiscrepancy : discrepancies) {
							if (discrepancyGkey.equals(dishListDiscrepancy.getDldiscGkey())) {
								IEdiUnitDiscrepancyResolver discrepancyResolver = new DischargeListUnitDiscrepancyResolver();
								discrepancyResolver.resolveDiscrepancy(dishListDiscrepancy);
							}
						}
					} catch (BizViolation bv) {
						tranParms.getMessageCollector().registerExceptions(bv);
					}
				}
			}

		});
		ArgoUtils.appendMessagesToBizResponse(inOutResponse, msgCollector.getMessages());
	}


	/**
	 * Returns every load-list discrepancy of the given visit as entities; no total count is
	 * requested since the caller only iterates.
	 */
	private List fetchLoadListDiscrepancies(Serializable inVesselVisitGkey) {

		DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inVesselVisitGkey));
		dq.setRequireTotalCount(false);

		return _hibernateApi.findEntitiesByDomainQuery(dq);
	}

	/**
	 * Returns every discharge-list discrepancy of the given visit as entities, again without
	 * asking for a total count.
	 */
	private List fetchDischargeListDiscrepancy(Serializable inVesselVisitGkey) {

		DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, inVesselVisitGkey));
		dq.setRequireTotalCount(false);

		return _hibernateApi.findEntitiesByDomainQuery(dq);
	}

	/**
	 * When a new service order is created through vessel visit, call create service order method in serviceOrderManagerImpl,
	 * UI passes vvd gkey, service order no, service id, bill to party and complete date as bz request parameters
	 *
	 * @param inRequest
	 * @param inOutResponse
	 * @throws BizViolation
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public void createServiceOrderThroughVV(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// The visit details gkey arrives as the request parameter vVGkey, separate from the field
		// changes.
		Serializable vVGKey = (Serializable) inRequest.getParameterValue("vVGkey");

		// The CRUD operation is optional here; with none, every service-order field stays null and
		// the missing event types make the request fail below.
		Iterator crudIterator = inRequest.getCrudOperationIterator();
		CrudOperation crud = null;
		if (crudIterator.hasNext()) {
			crud = (CrudOperation) crudIterator.next();
		}

		FieldChanges fields = null;
		if (crud != null) {
			fields = crud.getFieldChanges();
		}

		String srvoNbr = null;
		Long srvoBpGkey = null;
		Long srvoLineGkey = null;
		Date srvoCompletionDate = null;
		String srvoNotes = null;
		Serializable[] srvoEvntTypes = null;

		if (fields != null) {
			if (fields.getFieldChange(VesselBizMetafield.CVSO_NBR) != null) {
				srvoNbr = (String) fields.getFieldChange(VesselBizMetafield.CVSO_NBR).getNewValue();
			}
			if (fields.getFieldChange(VesselBizMetafield.CVSO_LINE) != null
					&& fields.getFieldChange(VesselBizMetafield.CVSO_LINE).getNewValue() != null) {
				// Line and billing-party gkeys may come as any object, so they are turned to text,
				// trimmed and parsed: a value of " 42 " becomes 42L.
				srvoLineGkey = Long.parseLong((fields.getFieldChange(VesselBizMetafield.CVSO_LINE)).getNewValue().toString().trim());
			}
			if (fields.getFieldChange(VesselBizMetafield.CVSO_BILLING_PARTY) != null
					&& fields.getFieldChange(VesselBizMetafield.CVSO_BILLING_PARTY).getNewValue() != null) {
				srvoBpGkey = Long.parseLong((fields.getFieldChange(VesselBizMetafield.CVSO_BILLING_PARTY)).getNewValue().toString().trim());
			}
			if (fields.getFieldChange(VesselBizMetafield.CVSO_COMPLETION_DATE) != null) {
				srvoCompletionDate = (Date) fields.getFieldChange(VesselBizMetafield.CVSO_COMPLETION_DATE).getNewValue();
			}
			if (fields.getFieldChange(VesselBizMetafield.CVSO_NOTES) != null) {
				srvoNotes = (String) fields.getFieldChange(VesselBizMetafield.CVSO_NOTES).getNewValue();
			}
			if (fields.getFieldChange(VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY) != null) {
				srvoEvntTypes = (Serializable[]) fields.getFieldChange(VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY).getNewValue();
			}
		}

		ScopedBizUnit srvoLine;
		ScopedBizUnit srvoBillingParty;

		// At least one vessel event type is required; an empty or absent array throws a
		// required-field violation naming that field.
		if (srvoEvntTypes != null && srvoEvntTypes.length != 0) {

			srvoLine = null;
			srvoBillingParty = null;

			if (srvoBpGkey != null) {
				srvoBillingParty = (ScopedBizUnit) HibernateApi.getInstance()
						.load(ScopedBizUnit.class, srvoBpGkey);
			}

			if (srvoLineGkey != null) {
				srvoLine = (ScopedBizUnit) HibernateApi.getInstance()
						.load(ScopedBizUnit.class, srvoLineGkey);
			}

			// The service order is created against the carrier visit of the visit details by the
			// service order manager bean, and the value object it returns becomes the response
			// result.
			VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, vVGKey);
			IArgoServiceOrderManager manager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
			ValueObject valueObject = manager.createServiceOrderThroughCarrierVisit(vvd.getCvdCv(), srvoNbr, srvoBillingParty
					, srvoLine, srvoCompletionDate, srvoNotes, srvoEvntTypes);
			inOutResponse.setResult(valueObject);

		} else {
			throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null, VesselBizMetafield.CVSO_VSL_EVNT_TYPE_ARRAY);
		}
	}

	/**
	 * Calculates distance between bollard and 1d Berth model according to bollard name.
	 *
	 * @param inRequest, method accepts yard gkey and bollard name as parameters.
	 * @throws BizViolation
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void calculateBollardOffset(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// Yard gkey and bollard name arrive as plain request parameters under the names YardGkey
		// and BollardName.
		Serializable yardGkey = (Serializable) inRequest.getParameterValue("YardGkey");
		String bollardName = (String) inRequest.getParameterValue("BollardName");

		Yard yard = Yard.loadByGkey(yardGkey);
		// A return value is set only when the yard and its bin model both exist; otherwise the
		// response carries no value.
		if (yard != null) {
			AbstractBin yardModel = yard.getYrdBinModel();
			if (yardModel != null) {
				IArgoBerthModelUtils argoBerthModelUtils = (IArgoBerthModelUtils) Roastery.getBean("argoBerthModelUtils");
				double offsetBollFor = argoBerthModelUtils.calculateBollardTo1dOffsetCm(yardModel, bollardName);
				inOutResponse.setReturnValue(offsetBollFor);
			}
		}
	}

	/**
	 * Corrects attributes of the selected chargeable marine events, validating payee id against payee role.
	 *
	 * @param inRequest     the in request
	 * @param inOutResponse the in out response
	 * @throws com.talbero.framework.util.BizViolation the biz violation
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void correctMarineEventAttributes(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// The same field changes are applied to every selected chargeable marine event, each
		// checked on its own before its changes are applied.
		CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges fieldChanges = crud.getFieldChanges();

		Serializable[] primaryKeys = (Serializable[]) crud.getPrimaryKeys();

		if (primaryKeys != null && primaryKeys.length > 0) {
			for (Serializable gkey : primaryKeys) {
				ChargeableMarineEvent cme = (ChargeableMarineEvent) Roastery.getHibernateApi().load(ChargeableMarineEvent.class, gkey);

				// When the payee id changes, id and role must be both present or both absent; the
				// role comes from the event itself, and from the requested change only when the
				// event has none.
				if (fieldChanges.hasFieldChange(ArgoExtractField.BEXM_PAYEE_CUSTOMER_ID)) {
					String payeeId = (String) fieldChanges.getFieldChange(ArgoExtractField.BEXM_PAYEE_CUSTOMER_ID).getNewValue();
					BizRoleEnum bexmPayeeRole = cme.getBexmPayeeRole();
					if (bexmPayeeRole == null && fieldChanges.hasFieldChange(ArgoExtractField.BEXM_PAYEE_ROLE)) {
						bexmPayeeRole = (BizRoleEnum) fieldChanges.getFieldChange(ArgoExtractField.BEXM_PAYEE_ROLE).getNewValue();
					}
					if (payeeId == null && bexmPayeeRole != null) {
						throw BizViolation.create(ArgoPropertyKeys.NULL_PAYEE_ID_NOT_ALLOWED_WITH_PAYEE_ROLE, null);
					} else if (payeeId != null && bexmPayeeRole == null) {
						throw BizViolation.create(ArgoPropertyKeys.PAYEE_ID_NOT_ALLOWED_WITH_NULL_PAYEE_ROLE, null);
					}
				}
				// When the payee role changes, the payee id (new value if changed, else the
				// event's current one) must name a business unit holding that role; otherwise the
				// request fails with the id and role.
				if (fieldChanges.hasFieldChange(ArgoExtractField.BEXM_PAYEE_ROLE)) {
					BizRoleEnum payeeRole = (BizRoleEnum) fieldChanges.getFieldChange(ArgoExtractField.BEXM_PAYEE_ROLE).getNewValue();
					FieldChange fieldChange = fieldChanges.getFieldChange(ArgoExtractField.BEXM_PAYEE_CUSTOMER_ID);
					String bexmPayeeCustomerId = null;
					if (fieldChange != null) {
						bexmPayeeCustomerId = (String) fieldChanges.getFieldChange(ArgoExtractField.BEXM_PAYEE_CUSTOMER_ID).getNewValue();
					} else {
						bexmPayeeCustomerId = cme.getBexmPayeeCustomerId();
					}
					if (ScopedBizUnit.findScopedBizUnit(bexmPayeeCustomerId, payeeRole) == null) {
						String payeeRoleName = payeeRole == null ? null : payeeRole.getKey();
						throw BizViolation.create(ArgoPropertyKeys.PAYEE_ID_NOT_MATCH_WITH_PAYEE_ROLE, null, bexmPayeeCustomerId, payeeRole);
					}
				}
				// Applied only after both checks pass for this event; a violation on a later event
				// leaves earlier events already changed in memory.
				cme.applyFieldChanges(fieldChanges);
			}
		}
	}

	/**
	 * Update vessel events in event view through vessel visit details.
	 *
	 * @param inRequest
	 * @param inOutBizResponse
	 * @throws BizViolation
	 */
	@Override
	public void updateVesselEvent(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation {

		// Only the first selected event gkey is used.
		CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crud.getFieldChanges();
		Serializable[] evntGkey = (Serializable[]) crud.getPrimaryKeys();
		Event evnt = (Event) HibernateApi.getInstance().load(Event.class, evntGkey[0]);
		// Billability is read before the changes are applied, because the changes may switch the
		// event to a type with different billability.
		boolean isBillable = evnt.isEventTypeBillable();
		evnt.applyFieldChanges(changes);
		// The event's applied-to key is taken as the vessel visit details gkey; when no visit
		// details load for it, no charge checks are made.
		Long vvGkey = evnt.getEvntAppliedToPrimaryKey();
		VesselVisitDetails vvDetails = VesselVisitDetails.hydrate(vvGkey);
		if (vvDetails != null) {
			ChargeableMarineEvent cme = VesselEventExtractManager.findLatestByVvdGkeyAndEventGkey(vvDetails.getCvdGkey(), evnt.getEvntGkey());
			// Charge statuses treated as already in billing; a charge for the event in any of
			// these blocks turning the event non-billable.
			String[] allowedStates = new String[]{"DRAFT", "GUARANTEED", "INVOICED", "PARTIAL"};
			// Checks run only when a charge exists and the event was billable before the change.
			if (cme != null && isBillable) {
				// Example: a billable event whose charge is QUEUED is changed to a non-billable
				// type and no charge sits in the in-billing statuses, so the charge is marked NOT
				// BILLABLE and its batch id is cleared.
				if (!evnt.isEventTypeBillable() && !ChargeableMarineEvent.isCMEExistsByStatus(evnt.getEvntGkey(),
						evnt.getEventTypeId(), allowedStates)) {
					cme.setFieldValue(ArgoExtractField.BEXM_STATUS, NOT_BILLABLE);
					cme.setFieldValue(ArgoExtractField.BEXM_BATCH_ID, null);
				}
				// The status is read after the update above; a still-billable event whose charge
				// is DRAFT fails here, while a now non-billable event fails only if some charge is
				// in an in-billing status.
				if (!cme.getBexmStatus().equalsIgnoreCase(QUEUED) && evnt.isEventTypeBillable()) {
					throw BizViolation.create(ServicesPropertyKeys.CME_NOT_QUEUED_STATUS_NOT_ALLOWED, null);
				} else if (ChargeableMarineEvent.isCMEExistsByStatus(evnt.getEvntGkey(),
						evnt.getEventTypeId(), allowedStates) && !evnt.isEventTypeBillable()) {
					throw BizViolation.create(ServicesPropertyKeys.CME_STATUS_NOT_ALLOWED, null);
				}
			}
		}
	}

	/**
	 * Background Job started from crud pattern to validate and divert vessel visit
	 *
	 * @param inOutResponse
	 * @param inRequest
	 * @throws BizViolation
	 */
	@Override
	public void vesselDivert(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// check if vessel visit can be diverted and run the job in background
		Long toFacilityGkey = (Long) inRequest.getParameters().get(VesselBizMetafield.DIVERT_FACILITY.getFieldId());
		// The target facility and the carrier visit gkey both come from the request parameters
		// map.
		Long carrierVisitGkey = (Long) inRequest.getParameters().get(ArgoField.CV_GKEY.getFieldId());
		CarrierVisit divertCarrierVisit = CarrierVisit.hydrate(carrierVisitGkey);
		Facility toFacility = Facility.hydrate(toFacilityGkey);

		// Validation failures already gathered in the bound transaction's collector end the
		// request quietly, leaving the messages in that collector.
		if (TransactionParms.getBoundParms().getMessageCollector().hasError()) {
			LOGGER.info("Vessel Divert failed due to validation");
			return;
		}

		// check if Job with same name is not already scheduled to run
		String jobName = divertCarrierVisit.getCarrierVehicleName() + "_" + divertCarrierVisit.getCvFacility().getFcyComplex().getId();
		boolean isScheduled = QuartzHelper.isJobScheduled(jobName);

		if (isScheduled) {
			throw BizViolation.create(BizFailure.create("Error running background job : Job already scheduled for the Carrier "
					+ divertCarrierVisit.getCarrierVehicleName()));
		}

		// The divert extension handler validates first; when it reports errors no job is scheduled
		// and the method returns.
		CarrierVisitDivertApiExtensionResponse response = validateVesselVisitDivert(toFacility, divertCarrierVisit);
		if (response.getMessageCollector().hasError()) {
			return;
		}

		// The job name is returned to the caller under JOB_NAME_KEY before the job fires.
		inOutResponse.setAttribute("JOB_NAME_KEY", jobName);
		runVesselDivertInBackground(toFacility, divertCarrierVisit, jobName);
	}

	/**
	 * Fires the background job that diverts the carrier visit to the given facility.
	 *
	 * @param inToFacility
	 * @param inDivertCarrierVisit
	 * @param inJobName
	 * @throws BizViolation
	 */
	private void runVesselDivertInBackground(Facility inToFacility, CarrierVisit inDivertCarrierVisit, String inJobName) throws BizViolation {
		// Passes the thread user context, target facility gkey and visit gkey to the divert job; a
		// security context is required and is looked up from the user's security session.
		LOGGER.info("Divert Vessel Visit Background job starts for: " +
				inDivertCarrierVisit.getCarrierVehicleName());
		QuartzJobDetail qj = new QuartzJobDetail(inJobName, VesselDivertJob.class);
		UserContext uc = ContextHelper.getThreadUserContext();

		qj.setJobParm("QuartzUserContext", uc);
		qj.setJobParm("DIVERT_FACILITY_GKEY", inToFacility.getFcyGkey());
		qj.setJobParm("DIVERT_CARRIER_VISIT_GKEY", inDivertCarrierVisit.getCvGkey());

		ISecurityContextManager securityContextManager = (ISecurityContextManager) PortalApplicationContext.getBean("securityContextManager");
		SecuritySessionID sid = uc.getSecuritySessionId();

		if (sid != null) {
			ISecurityContext securityContext = securityContextManager.getSecureContext(sid);
			qj.setJobParm("SECURITY_CONTEXT", securityContext);
			// The job fires only when a security session exists; without one a violation is thrown
			// and nothing is scheduled.
			qj.fire();
			// Logged once the job has been fired, not when its work completes.
			LOGGER.info("Divert Vessel Visit Background job ends");
		} else {
			throw BizViolation.create(BizFailure.create("No Security Context associated with the UserContext"));
		}
	}

	/**
	 * Runs the divert validation extension for the carrier visit and target facility.
	 *
	 * @param inToFacility
	 * @param inDivertCarrierVisit
	 * @return the extension response holding validation messages
	 * @throws BizViolation
	 */
	private CarrierVisitDivertApiExtensionResponse validateVesselVisitDivert(Facility inToFacility, CarrierVisit inDivertCarrierVisit) throws BizViolation {

		// Bundles the thread user context, target facility and visit into the extension context
		// that the divert handler bean receives.
		CarrierVisitDivertExtenstionContext vvDivertContext =
				new CarrierVisitDivertExtenstionContext(ContextHelper.getThreadUserContext(),
						inToFacility, inDivertCarrierVisit);

		ICarrierVisitDivertApiHandler handler =
				(ICarrierVisitDivertApiHandler) PortalApplicationContext.getBean("validateCompleteCarrierVisitDivert");

		// The handler's result is cast to the divert response type, whose message collector holds
		// any validation errors.
		return (CarrierVisitDivertApiExtensionResponse) handler.invoke(vvDivertContext);
	}

	/**
	 * This method exposes to CRUD button for managing multi-facility vessel visits in order to delete vv on a non-first facility
	 *
	 * @param inRequest
	 * @param inOutResponse
	 * @throws BizViolation
	 */
	@Override
	public void deleteVesselVisitInComplexRotation(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// The visit details gkey and the retain flag arrive as request parameters; the retain flag
		// is passed on unchanged to the delete job.
		Serializable vvdGkey = (Serializable) inRequest.getParameterValue(VesselVisitField.VVD_GKEY.getFieldId());
		Boolean retainVesselVisit = (Boolean) inRequest.getParameterValue(VesselBizMetafield.RETAIN_VESSEL_VISIT.getFieldId());

		VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().get(VesselVisitDetails.class, vvdGkey);
		CarrierVisit cv = vvd.getCvdCv();
		// Only barge visits may be deleted this way; any other visit, or visit details without a
		// carrier visit, gets the invalid-delete violation.
		if (cv != null && cv.isBarge()) {
			validateVisitPhase(cv);

			// Named as in vesselDivert, so a divert or delete already scheduled for the same
			// vehicle and complex blocks this one.
			String jobName = cv.getCarrierVehicleName() + "_" + cv.getCvFacility().getFcyComplex().getId();
			boolean isScheduled = QuartzHelper.isJobScheduled(jobName);

			if (isScheduled) {
				throw BizViolation.create(InventoryPropertyKeys.ERROR_RUNNING_BACKGROUND_JOB, null, cv.getCarrierVehicleName());
			}

			QuartzJobDetail qj = new QuartzJobDetail(jobName, MultiFacilityVesselVisitDeleteJob.class);
			UserContext uc = ContextHelper.getThreadUserContext();

			qj.setJobParm("QuartzUserContext", uc);
			// Job parameter keys come from the constants at the end of the class.
			qj.setJobParm(VVD_GKEY, vvdGkey);
			qj.setJobParm(RETAIN_VV, retainVesselVisit);
			ISecurityContextManager securityContextManager =
					(ISecurityContextManager) PortalApplicationContext.getBean("securityContextManager");
			// The security session is read from the thread user context, and a missing context or
			// session fails before the job fires.
			SecuritySessionID sid = uc != null ? uc.getSecuritySessionId() : null;

			if (sid == null) {
				throw BizFailure.create(InventoryPropertyKeys.NO_SECURITY_CONTEXT, null);
			} else {
				ISecurityContext securityContext = securityContextManager.getSecureContext(sid);
				qj.setJobParm("SECURITY_CONTEXT", securityContext);
				qj.fire();
				// The job name is returned under JOB_NAME_KEY only after the job has fired.
				inOutResponse.setAttribute("JOB_NAME_KEY", jobName);
			}
		} else {
			throw BizViolation.create(VesselPropertyKeys.INVALID_DELETE_FOR_COMPLEX_ROTATION, null, (Object[]) null);
		}
	}

	/**
	 * Moves the selected visit to after an adjacent visit with the given ETA and ETD, returns the
	 * shift job name and records an arriving-later event on the selected visit.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void shiftCarrierVisitLater(BizRequest inRequest, BizResponse inOutresponse) throws BizViolation {

		inOutresponse.getMessageCollector();

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		// The adjacent visit gkey arrives as a string in the CV_GKEY field change and is parsed to
		// a Long, so it must be numeric text.
		String adjacentCarrierVisitGkey = (String) changes.getFieldChange(ArgoField.CV_GKEY).getNewValue();

		CarrierVisit shiftLaterToCv = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, Long.valueOf(adjacentCarrierVisitGkey));

		// The selected visit comes from the first primary key of the CRUD operation, through
		// getVisitDetails.
		VisitDetails selectedVesselVisitDetail = getVisitDetails(inRequest);
		CarrierVisit selectedCv = selectedVesselVisitDetail.getCvdCv();
		Date eta = (Date) changes.getFieldChange(ArgoField.CVD_E_T_A).getNewValue();
		Date etd = (Date) changes.getFieldChange(ArgoField.CVD_E_T_D).getNewValue();

		// The carrier visibility manager performs the shift and returns the job name that is
		// passed back to the caller.
		String jobName = getCvM().shift(selectedCv, ShiftOrderEnum.AFTER, shiftLaterToCv, eta, etd);

		inOutresponse.setAttribute("JOB_NAME_KEY", jobName);

		// The event's field change records the selected visit's next visit, read after the shift,
		// against the adjacent visit's next visit.
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(ArgoField.CV_NEXT_CV, selectedCv.getCvNextCv(),
				shiftLaterToCv.getCvNextCv());

		VesselVisitDetails selectedCarrierVisit = VesselVisitDetails.resolveVvdFromCv(selectedCv);
		selectedCarrierVisit.recordEvent(EventEnum.VESSEL_VISIT_ARRIVING_LATER, fcs,
				deriveNoteForEvent(ShiftOrderEnum.AFTER, selectedCv.getCvId(), selectedCv.getCvFacility().getFcyId()), ArgoUtils.timeNow());
	}

	/**
	 * Moves the selected visit ahead of an adjacent visit with the given ETA and ETD and records
	 * an arriving-earlier event.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void shiftCarrierVisitEarlier(BizRequest inRequest, BizResponse inOutresponse) throws BizViolation {

		inOutresponse.getMessageCollector();

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		String adjacentCarrierVisitGkey = (String) changes.getFieldChange(ArgoField.CV_GKEY).getNewValue();
		CarrierVisit shiftBeforeCv = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, Long.valueOf(adjacentCarrierVisitGkey));

		Date eta = (Date) changes.getFieldChange(ArgoField.CVD_E_T_A).getNewValue();
		Date etd = (Date) changes.getFieldChange(ArgoField.CVD_E_T_D).getNewValue();

		VisitDetails selectedVesselVisitDetail = getVisitDetails(inRequest);
		CarrierVisit selectedCv = selectedVesselVisitDetail.getCvdCv();

		String jobName = getCvM().shift(selectedCv, ShiftOrderEnum.BEFORE, shiftBeforeCv, eta, etd);

		inOutresponse.setAttribute("JOB_NAME_KEY", jobName);

		// For an earlier shift the event records the adjacent visit itself as the new next visit.
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(ArgoField.CV_NEXT_CV, selectedCv.getCvNextCv(),
				shiftBeforeCv);

		VesselVisitDetails selectedCarrierVisit = VesselVisitDetails.resolveVvdFromCv(selectedCv);
		selectedCarrierVisit.recordEvent(EventEnum.VESSEL_VISIT_ARRIVING_EARLIER, fcs,
				deriveNoteForEvent(ShiftOrderEnum.BEFORE, selectedCv.getCvId(), selectedCv.getCvFacility().getFcyId()), ArgoUtils.timeNow());
	}

	/**
	 * Schedules the job that closes departed vessel visits on the node taken from the request.
	 */
	@Override
	public void launchClosingDepartedVesselVisitJob(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		String node = QuartzClusterUtil.getClusterExecutionNode(inRequest);
		BizViolation bv = null;
		try {
			CloseDepartedVesselVisitsJob.scheduleJob(node);
		} catch (BizFailure bf) {
			// A scheduling failure is turned into a job-already-running violation wrapping a
			// nested violation with the failure's key, cause, metafield and parameters, then
			// registered on the response rather than thrown.
			bv = BizViolation.create(QuartzFrameworkPropertyKeys.JOB_ALREADY_RUNNING,
					BizViolation.create((PropertyKey) bf.getMessageKey(), bf.getCause(), (BizViolation) null,
							(MetafieldId) bf.getMetafieldId(), (Object[]) bf.getParms()),
					"CLOSE_DEPARTED_VESSEL");
		}
		if (bv != null) {
			inOutResponse.registerExceptions(bv);
		}
	}

	/**
	 * Schedules a job that changes the service of the visit's units to the service gkey passed in
	 * the request.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void updateUnitService(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Serializable vvdGkey = (Serializable) inRequest.getParameterValue(VesselVisitField.VVD_GKEY.getFieldId());
		Serializable vslServiceGkey = (Serializable) inRequest.getParameterValue(VesselBizMetafield.VESSEL_CVD_SERVICE.getFieldId());

		VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdGkey);
		CarrierVisit cv = vvd.getCvdCv();

		// This job is named from visit id and facility id, unlike the divert and delete jobs, so
		// it only blocks itself.
		String jobName = cv.getCvId() + "_" + cv.getCvFacility().getId();

		boolean isScheduled = QuartzHelper.isJobScheduled(jobName);


		if (isScheduled) {
			throw BizViolation.create(InventoryPropertyKeys.ERROR_RUNNING_BACKGROUND_JOB, null, cv.getCarrierVehicleName());
		}

		QuartzJobDetail qj = new QuartzJobDetail(jobName, VesselVisitUnitServiceUpdateJob.class);
		UserContext uc = ContextHelper.getThreadUserContext();

		qj.setJobParm("QuartzUserContext", uc);
		// The job gets the carrier visit gkey and the new service gkey; the service gkey is stored
		// under that field's id.
		qj.setJobParm(CV_GKEY, cv.getCvGkey());
		qj.setJobParm(VesselBizMetafield.VESSEL_CVD_SERVICE.getFieldId(), vslServiceGkey);
		ISecurityContextManager securityContextManager =
				(ISecurityContextManager) PortalApplicationContext.getBean("securityContextManager");
		SecuritySessionID sid = uc != null ? uc.getSecuritySessionId() : null;

		if (sid == null) {
			throw BizFailure.create(InventoryPropertyKeys.NO_SECURITY_CONTEXT, null);
		} else {
			ISecurityContext securityContext = securityContextManager.getSecureContext(sid);
			qj.setJobParm("SECURITY_CONTEXT", securityContext);
			qj.fire();
			inOutResponse.setAttribute("JOB_NAME_KEY", jobName);
		}

	}

	/**
	 * Checks that every port of discharge of units leaving on the visit is a point on the new
	 * service's itinerary, throwing the carrier-service mismatch violation otherwise.
	 */
	@Override
	public void validateUnitItineraryWithUpdatedService(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Serializable vvdGkey = (Serializable) inRequest.getParameterValue(VesselVisitField.VVD_GKEY.getFieldId());
		Serializable vslServiceGkey = (Serializable) inRequest.getParameterValue(VesselBizMetafield.VESSEL_CVD_SERVICE.getFieldId());
		VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdGkey);
		CarrierService carrierService = CarrierService.hydrate(vslServiceGkey);

		Set<Long> newCvServiceRoutingPointGkeys = new HashSet<Long>();
		// Every point call of the service itinerary adds its routing point gkey, so repeated calls
		// at one point collapse into one entry.
		for (PointCall pointCall : carrierService.getSrvcItinerary().getItinPoints()) {
			newCvServiceRoutingPointGkeys.add(pointCall.getCallPoint().getPointGkey());
		}

		validateUnitPodsWithNewPointCalls(vvd, newCvServiceRoutingPointGkeys, false);
	}

	/**
	 * Checks unit ports of discharge against a port rotation edited on the visit, whose points
	 * arrive as routing point ids resolved to gkeys; a mismatch throws the itinerary violation.
	 */
	@Override
	public void validateUnitPodsWithDeviantItinerary(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Serializable vvdGkey = (Serializable) inRequest.getParameterValue(VesselVisitField.VVD_GKEY.getFieldId());
		Serializable[] pointCallGkeys = (Serializable[]) inRequest.getParameterValue(ArgoRefField.POINT_GKEY.getFieldId());
		String[] pointCallIds = (String[]) inRequest.getParameterValue(ArgoCompoundField.CALL_POINT_ID.getFieldId());
		VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdGkey);

		Set<Long> routingPointGkeys = RoutingPoint.getRoutingPointGkeys(ArgoRefField.POINT_ID, pointCallIds);
		validateUnitPodsWithNewPointCalls(vvd, routingPointGkeys, true);
	}

	/**
	 * Throws when any port of discharge of the visit's outbound units is missing from the given
	 * routing points; the flag only picks which message key is used, itinerary for an edited
	 * rotation and service otherwise.
	 */
	private void validateUnitPodsWithNewPointCalls(VesselVisitDetails inVvd, Set<Long> inRoutingPointGkeys, boolean inIsEditPortRotation) throws BizViolation {
		Map<String, List<String>> unMatchedPodsWithUnitIds = new HashMap<String, List<String>>();
		Set<Long> unitPodSet = getPodGkeys(inVvd);
		// A visit with no unit ports of discharge passes at once.
		if (!unitPodSet.isEmpty()) {
			CarrierVisit cv = inVvd.getCvdCv();
			// Example: unit ports {10, 20, 30} against points {10, 30} leave 20, whose units are
			// listed by port id, such as one port id mapped to two unit ids.
			unMatchedPodsWithUnitIds = getUnmatchedPods(unitPodSet, inRoutingPointGkeys, cv);
			if (!unMatchedPodsWithUnitIds.isEmpty()) {
				Set<String> errorUnitPods = new HashSet<String>(unMatchedPodsWithUnitIds.size());
				errorUnitPods.addAll(unMatchedPodsWithUnitIds.keySet());
				if (inIsEditPortRotation) {
					throw BizViolation.create(VesselPropertyKeys.CARRIER_ITINERARY_AND_UNITS_ROUTING_POINTS_DO_NOT_MATCH,
							null, errorUnitPods, unMatchedPodsWithUnitIds);
				} else {
					throw BizViolation.create(VesselPropertyKeys.CARRIER_SERVICE_AND_UNITS_ROUTING_POINTS_DO_NOT_MATCH,
							null, errorUnitPods, unMatchedPodsWithUnitIds);
				}
			}
		}
	}

	/**
	 * Collects the distinct port-of-discharge gkeys of primary container units booked to leave on
	 * this visit, leaving out through units.
	 */
	private Set<Long> getPodGkeys(VesselVisitDetails inVvd) {
		CarrierVisit cv = inVvd.getCvdCv();
		MetafieldIdList queryFields = new MetafieldIdList();
		// A unit counts when it is not positioned on a vessel, or when its transit state is
		// advised, inbound, in check-in, in the yard or in check-out.
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqField(UnitField.UFV_POD)
				.addDqPredicate(PredicateFactory.isNotNull(UnitField.UFV_POD))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_INTENDED_OB_CV, cv.getCvGkey()))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_EQ_CLASS, EquipClassEnum.CONTAINER))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE, EqUnitRoleEnum.PRIMARY))
				.addDqPredicate(PredicateFactory.ne(UnitField.UFV_UNIT_CATEGORY, UnitCategoryEnum.THROUGH))
				.addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.not(PredicateFactory.in(UnitField.UFV_POS_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.VESSEL})))
						.add(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE,
								new UfvTransitStateEnum[]{UfvTransitStateEnum.S10_ADVISED, UfvTransitStateEnum.S20_INBOUND, UfvTransitStateEnum.S30_ECIN, UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT})));

		// Distinct values keep one row per port even when many units share it.
		dq.setDqFieldsDistinct(true);

		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		Set<Long> unitPodSet = new HashSet<Long>();
		// Each row holds the port gkey in its first column; null values are skipped although the
		// query already excludes them.
		for (Iterator iterator = result.getIterator(); iterator.hasNext(); ) {
			Object[] v = (Object[]) iterator.next();
			if (v[0] != null) {
				unitPodSet.add((Long) v[0]);
			}
		}
		return unitPodSet;
	}

	/**
	 * Returns unit ports not in the new point set, mapped by port id to their unit ids, or an
	 * empty map when all match.
	 */
	private Map<String, List<String>> getUnmatchedPods(Set<Long> inExistingUnitPods, Set<Long> inNewCvServicePointCalls,
													   CarrierVisit inCv) {
		// Removes matched ports from the caller's set in place; this relies on the caller passing
		// the set freshly built by getPodGkeys.
		inExistingUnitPods.removeAll(inNewCvServicePointCalls);
		if (inExistingUnitPods.isEmpty()) {
			return new HashMap<String, List<String>>();
		} else {
			return getPodIdWithUnitId(inExistingUnitPods, inCv);
		}
	}

	/**
	 * Repeats the unit filters of getPodGkeys, narrowed to the leftover ports, and groups unit ids
	 * under each port id.
	 */
	private Map<String, List<String>> getPodIdWithUnitId(Set<Long> inExistingUnitPods, CarrierVisit inCv) {
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqField(UnitField.UFV_POD_ID)
				.addDqField(UnitField.UFV_UNIT_ID)
				.addDqPredicate(PredicateFactory.in(UnitField.UFV_POD, inExistingUnitPods))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_INTENDED_OB_CV, inCv.getCvGkey()))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_EQ_CLASS, EquipClassEnum.CONTAINER))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE, EqUnitRoleEnum.PRIMARY))
				.addDqPredicate(PredicateFactory.ne(UnitField.UFV_UNIT_CATEGORY, UnitCategoryEnum.THROUGH))
				.addDqPredicate(PredicateFactory.disjunction().add(PredicateFactory.not(PredicateFactory.in(UnitField.UFV_POS_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.VESSEL})))
						.add(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE,
								new UfvTransitStateEnum[]{UfvTransitStateEnum.S10_ADVISED, UfvTransitStateEnum.S20_INBOUND, UfvTransitStateEnum.S30_ECIN,
								UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT}))
		);
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
		Map<String, List<String>> routingPodUnitIdMap = new HashMap<String, List<String>>();

		for (Iterator iterator = result.getIterator(); iterator.hasNext(); ) {
			Object[] valueMap = (Object[]) iterator.next();
			// Rows without a port id are skipped; rows sharing a port id add their unit id to the
			// same list, in query order.
			if (valueMap[0] != null) {
				String routingId = (String) valueMap[0];
				String unitId = (String) valueMap[1];
				List<String> unitIds = routingPodUnitIdMap.get(routingId);
				if (unitIds == null) {
					unitIds = new ArrayList<String>();
				}
				unitIds.add(unitId);
				routingPodUnitIdMap.put(routingId, unitIds);
			}
		}
		return routingPodUnitIdMap;
	}

	/**
	 * Looks up the carrier visibility manager bean on each call, used by both shift methods.
	 */
	private CarrierVisibilityManager getCvM() {
		return ((CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager"));
	}


	/**
	 * Loads the visit details for the first primary key of the first CRUD operation, which must be
	 * a Long; a missing record throws a failure naming the gkey.
	 */
	private VisitDetails getVisitDetails(BizRequest inRequest) {
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		Object[] primarykeys = crudOperation.getPrimaryKeys();
		Long thisVvdGkey = (Long) primarykeys[0];
		VisitDetails thisVvd = (VisitDetails) HibernateApi.getInstance().get(VisitDetails.class, thisVvdGkey);

		if (thisVvd == null) {
			throw BizFailure.create("could not load vessel visit with gkey = " + thisVvdGkey);
		}
		return thisVvd;
	}

	private static final Logger LOGGER = Logger.getLogger(VesselFacadeImpl.class);

	private static final String JOB_NAME = "JOB NAME";

	/**
	 * Job-parameter key for the visit details gkey given to the complex-rotation delete job.
	 */
	private static final String VVD_GKEY = "VVD_GKEY";
	/**
	 * Job-parameter key for the carrier visit gkey given to the unit service update job.
	 */
	private static final String CV_GKEY = "CV_GKEY";
	/**
	 * Job-parameter key for the retain-vessel-visit flag given to the complex-rotation delete job.
	 */
	private static final String RETAIN_VV = "RETAIN_VV";
}
