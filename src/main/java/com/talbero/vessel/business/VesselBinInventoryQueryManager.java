/*
 * Finds every carrier visit whose vessel visit details name a given vessel class. For each visit,
 * it gathers the primary keys of the unit facility visits and work instructions positioned on that
 * vessel. It passes them, with the new bin gkey, to SyncBinsInvFacade. The public entry runs the
 * unit facility visit pass first and the work instruction pass second. Each database read runs
 * inside its own PersistenceTemplate callback, which stores an array through setResult, and
 * getQueryResult reads that array back as a list. Errors from each template's message collector
 * are logged, and in most cases they are copied into the caller's collector.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.inventory.business.SyncBinsInvFacade;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VesselBinInventoryQueryManager {
	/**
	 * Will synch the bins (for the given bin group) on units of the carrier visits that are part of the vessel class.
	 * 
	 * Will synch the bins (for the given bin group) on slot names on work instructions of the carrier visits that are 
	 * part of the vessel class.
	 */
	public void synchBinsOnUFVsAndWisWithSlotNames(@NotNull UserContext inUserContext, @NotNull MessageCollector inMessageCollector,
			@NotNull Serializable inVesselClassGkey, @NotNull Serializable inBinGkey, @NotNull String inShipClassId) {
		// Each pass opens its own transactions, so the work instruction pass is still called after
		// the unit facility visit pass returns early on a failed carrier visit lookup.
		syncBinsOnUFVs(inUserContext, inMessageCollector, inVesselClassGkey, inBinGkey, inShipClassId);
		syncWIsOnSlotNames(inUserContext, inMessageCollector, inVesselClassGkey, inBinGkey, inShipClassId);
	}

	/**
	 * @param inUserContext User context.
	 * @param inMessageCollector Collection of messages/errors pertaining to the operation.
	 * @param inVesselClassGkey Vessel Class gkey.
	 * @param inAbstractBinGkey New bin gkey.
	 * @param inVesselClassId Vessel class id.
	 */
	private void syncWIsOnSlotNames(@NotNull UserContext inUserContext, @NotNull MessageCollector inMessageCollector,
			@NotNull Serializable inVesselClassGkey, @NotNull Serializable inAbstractBinGkey,
			@NotNull String inVesselClassId) {
		LogUtils.forceLogAtDebug(LOGGER, String.format("Start to sync WorkInstruction(s) position for vesselGkey(%s)", inVesselClassGkey));
		HibernateApi hibernateApi = HibernateApi.getInstance();
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		// The carrier visit lookup runs in its own transaction; the gkey array it returns becomes
		// the template's result, which getQueryResult reads after invoke returns.
		MessageCollector mc = pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Serializable[] cvGkeys = getCvsByVesselClassNameGkey(inVesselClassGkey);
				setResult(cvGkeys);
			}
		});
		// An error here is recorded but does not end the method; it goes on with whatever result
		// the template holds, and a null result falls into the "no carrier visit" branch below.
		if (mc.hasError()) {
			LOGGER.error("syncWIsOnSlotNames: ship = '" + inVesselClassId + "': Encountered error while making database call: " + mc.toString());
			MessageCollectorUtils.appendMessages(inMessageCollector, mc);
		}
		//loop through CVs
		List<Serializable> cvGkeys = getQueryResult(pt);
		if (cvGkeys == null || cvGkeys.isEmpty()) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("There is not any carrier visit for vessel visit(%s)", inVesselClassGkey));
			}
		} else {
			for (Serializable cvGkey : cvGkeys) {
				// A fresh template for each carrier visit gives every visit's work instruction
				// query its own transaction and its own result slot.
				PersistenceTemplate pt1 = new PersistenceTemplate(inUserContext);
				mc = pt1.invoke(new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						// Selects work instructions whose position has the vessel location type
						// and this carrier visit as its location gkey; only primary keys are
						// fetched.
						DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
								.addDqPredicate(PredicateFactory.eq(UnitField.WI_POS_LOC_TYPE, LocTypeEnum.VESSEL))
								.addDqPredicate(PredicateFactory.eq(UnitField.WI_POS_LOC_GKEY, cvGkey));
						setResult(hibernateApi.findPrimaryKeysByDomainQuery(dq));
					}
				});
				if (mc.hasError()) {
					LOGGER.error("syncWIsOnSlotNames: ship = '" + inVesselClassId + "': Encountered error while making database call: " + mc.toString());
					MessageCollectorUtils.appendMessages(inMessageCollector, mc);
				}
				List<Serializable> vvWiGkeys = getQueryResult(pt1);
				if (vvWiGkeys == null || vvWiGkeys.isEmpty()) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(String.format("There is not any wi(s) to sync position, carrier visit(%s)", cvGkey));
					}
				} else {
					// The facade receives the caller's own collector, so its messages go straight
					// to the caller rather than through the template's collector.
					SyncBinsInvFacade syncBinsInvFacade = new SyncBinsInvFacade();
					syncBinsInvFacade
							.doSyncWIsOnSlotNames(inUserContext, inMessageCollector, LocTypeEnum.VESSEL, cvGkey, inVesselClassId, vvWiGkeys, inAbstractBinGkey);
					LogUtils.forceLogAtDebug(LOGGER, String.format("Finish to sync WorkInstruction(s)'s position for vesselGkey(%s)", inVesselClassGkey));
				}
			}
		}
	}

	/**
	 *
	 * @param inVesselClassGkey Vessel class gkey.
	 * @return Carrier visit gkeys for the given gkey.
	 */
	private static Serializable[]  getCvsByVesselClassNameGkey (@NotNull Serializable inVesselClassGkey) {
		//loop through CVs
		QueryResult cvGkeyResult = getCVGkey(inVesselClassGkey);
		// Stays null when the query returns no rows, so callers get no result at all instead of an
		// empty array.
		Serializable[] cvGkeys = null;
		if (cvGkeyResult != null && cvGkeyResult.getCurrentResultCount() > 0) {
			int queryResultSize = cvGkeyResult.getCurrentResultCount();
			cvGkeys = new Serializable[queryResultSize];
			Object myObject = null;
			for(int i =0; i < queryResultSize; i++) {
				// Column 0 is the single field the query selects, the carrier visit reference
				// CVD_CV; three rows give an array of length 3, filled index by index.
				myObject =  cvGkeyResult.getValue(i, 0);
				// A value that is not Serializable leaves its slot in the array null.
				if(myObject instanceof Serializable) {
					cvGkeys[i] = (Serializable) myObject;
				}
			}
		}
		return cvGkeys;
	}

	private static QueryResult getCVGkey(Serializable inVesselClassGkey) {
		DomainQuery cvDq;
		// Reads VesselVisitDetails rows whose vessel class equals the given gkey and returns only
		// their carrier visit field; it must run inside an open transaction, such as the callbacks
		// above.
		cvDq = QueryUtils
				.createDomainQuery("VesselVisitDetails")
				.addDqField(ArgoField.CVD_CV)
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL_CLASS, inVesselClassGkey));
		return HibernateApi.getInstance().findValuesByDomainQuery(cvDq);
	}

	private void syncBinsOnUFVs(@NotNull UserContext inUserContext, @NotNull MessageCollector inOutMessageCollector, @NotNull Serializable inVesselClassGkey,
			@NotNull Serializable inAbstractBinGkey, @NotNull String inShipClassId) {
		LogUtils.forceLogAtDebug(LOGGER, String.format("start to sync UFVs for vesselGkey(%s)", inVesselClassGkey));
		HibernateApi hibernateApi = HibernateApi.getInstance();
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		MessageCollector mc = pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Serializable[] cvGkeys = getCvsByVesselClassNameGkey(inVesselClassGkey);
				setResult(cvGkeys);
			}
		});
		// A failed lookup ends the unit facility visit pass here, because there are no carrier
		// visits to loop over.
		if (mc.hasError()) {
			LOGGER.error("syncBinsOnUFVs: vessel = '" + inShipClassId + "': Encountered error while making database call for cvGkeys: " + mc.toString());
			MessageCollectorUtils.appendMessages(inOutMessageCollector, mc);
			return;
		}
		List<Serializable> cvGkeys = getQueryResult(pt);
		if (cvGkeys == null || cvGkeys.isEmpty()) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String.format("There is not any carrier visit for vessel class(%s)", inVesselClassGkey));
			}
		} else {
			for (Serializable cvGkey : cvGkeys) {
				//loop through UFVs
				PersistenceTemplate pt2 = new PersistenceTemplate(inUserContext);
				mc = pt2.invoke(new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						// A unit facility visit qualifies when either its arrival position or its
						// current position is on this carrier visit as a vessel location; a unit
						// that arrived on visit A and now sits on visit B is matched when either A
						// or B is processed.
						DomainQuery ufvDq = QueryUtils
								.createDomainQuery("UnitFacilityVisit")
								.addDqPredicate(PredicateFactory.disjunction()
										.add(PredicateFactory.conjunction()
												.add(PredicateFactory.eq(UnitField.UFV_ARRIVE_POS_LOC_TYPE, LocTypeEnum.VESSEL))
												.add(PredicateFactory.eq(UnitField.UFV_ARRIVE_POS_LOC_GKEY, cvGkey))
										)
										.add(PredicateFactory.conjunction()
												.add(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
												.add(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, cvGkey))
										)
								);
						setResult(hibernateApi.findPrimaryKeysByDomainQuery(ufvDq));
					}
				});
				// A failed query skips only this carrier visit, and its messages are logged but
				// not appended to the caller's collector.
				if (mc.hasError()) {
					LOGGER.error("syncBinsOnUFVs: vessel = '" + inShipClassId + "': Encountered error while making database call for ufvGkeys: " + mc.toString());
					continue;
				}
				List<Serializable> ufvGkeys = getQueryResult(pt2);
				if (ufvGkeys == null || ufvGkeys.isEmpty()) {
					LOGGER.debug(String.format("There is not any ufv to update for carrier visit(%s)", cvGkey));
				} else {
					//updates bins to all UFVs
					SyncBinsInvFacade syncBinsInvFacade = new SyncBinsInvFacade();
					// All unit facility visits found for this carrier visit are passed in one
					// call, together with the vessel location type and the ship class id.
					syncBinsInvFacade.doSyncBinsOnUfvs(inUserContext, inOutMessageCollector, LocTypeEnum.VESSEL, cvGkey, inShipClassId, ufvGkeys, inAbstractBinGkey);
				}
			}
			// This completion message is logged only when at least one carrier visit was found.
			LogUtils.forceLogAtDebug(LOGGER, (String.format("finish to sync UFVs for vesselGkey(%s)", inVesselClassGkey)));
		}
	}

	/**
	 * @param inPersistenceTemplate query execution result.
	 * @return list of gkeys from query result.
	 */
	@Nullable
	private List<Serializable> getQueryResult(@NotNull PersistenceTemplate inPersistenceTemplate) {
		// Checks hasResult before getResult, so a template whose callback never set a result
		// yields null.
		Object queryResultForUfvs = inPersistenceTemplate.hasResult() ? inPersistenceTemplate.getResult() : null;
		if (queryResultForUfvs == null) {
			return null;
		}
		// The cast expects the callback to have stored a Serializable array; Arrays.asList wraps
		// that array in a fixed-size list, so adding to or removing from it throws.
		List<Serializable> gkeys = Arrays.asList((Serializable[]) queryResultForUfvs);
		return gkeys;
	}

	private static final Logger LOGGER = Logger.getLogger(VesselBinInventoryQueryManager.class);
}
