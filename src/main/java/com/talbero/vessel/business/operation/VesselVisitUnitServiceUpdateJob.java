/*
 * Quartz job that sets the carrier service on primary container units whose intended outbound
 * visit is the given carrier visit, leaving out through units and units already on a vessel unless
 * their transit state is one of S10_ADVISED to S50_ECOUT. The job data map supplies the user
 * context, visit gkey, service gkey and a security context, which is installed on the thread for
 * the run and cleared afterwards. Matching unit keys are read in one transaction, then updated in
 * BATCH_SIZE groups, each in its own transaction; units without routing are skipped with a
 * recorded violation, and a batch with errors logs its unit ids.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BatchKeys;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.security.authentication.context.ISecurityContext;
import com.talbero.vessel.VesselBizMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.security.context.SecurityContextHolder;

public class VesselVisitUnitServiceUpdateJob implements Job {

	/**
	 * Job data key for the security context; execute fails without it.
	 */
	public static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";

	/**
	 * Job data key for the carrier visit gkey; whoever schedules the job must store the visit
	 * under this same string.
	 */
	private static final String CV_GKEY = "CV_GKEY";
	private static final Logger LOGGER = Logger.getLogger(VesselVisitUnitServiceUpdateJob.class);
	private static final int BATCH_SIZE = 500;

	@Override
	public void execute(final JobExecutionContext inJobExecutionContext) throws JobExecutionException {
		// Besides the two keys above, the map must hold the user context under "QuartzUserContext"
		// and the service gkey under the service metafield id.
		final Map jobDataMap = inJobExecutionContext.getJobDetail().getJobDataMap();

		final UserContext uc = (UserContext) jobDataMap.get("QuartzUserContext");
		final Serializable cvGkey = (Serializable) jobDataMap.get(CV_GKEY);

		final Serializable serviceGkey = (Serializable) jobDataMap.get(VesselBizMetafield.VESSEL_CVD_SERVICE.getFieldId());
		final ISecurityContext sc = (ISecurityContext) jobDataMap.get(SECURITY_CONTEXT);

		// A missing context aborts with BizFailure before any query runs.
		if(sc != null){
			SecurityContextHolder.setContext(sc);
		} else {
			// Something went wrong, we don't have security context
			throw BizFailure.create("No Security Context associated with the UserContext");
		}

		try {
			this.updateUnitService(uc, cvGkey, serviceGkey);
		} finally {
			// Cleared in finally so the worker thread does not carry this job's credentials into
			// the next job it runs, even when the update throws.
			SecurityContextHolder.clearContext();
		}
	}

	private void updateUnitService(UserContext inUserContext, Serializable inCvGkey, Serializable inServiceGKey) {
		// Units on a vessel are kept only when their transit state is S10 through S50; units
		// elsewhere match whatever their state.
		final DomainQuery query = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_INTENDED_OB_CV, inCvGkey))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_EQ_CLASS, EquipClassEnum.CONTAINER))
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE, EqUnitRoleEnum.PRIMARY))
				.addDqPredicate(PredicateFactory.ne(UnitField.UFV_UNIT_CATEGORY, UnitCategoryEnum.THROUGH))
				.addDqPredicate(PredicateFactory.disjunction()
										.add(PredicateFactory.not(PredicateFactory.in(UnitField.UFV_POS_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.VESSEL})))
										.add(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE,
														new UfvTransitStateEnum[]{
																UfvTransitStateEnum.S10_ADVISED,
																UfvTransitStateEnum.S20_INBOUND,
																UfvTransitStateEnum.S30_ECIN,
																UfvTransitStateEnum.S40_YARD,
																UfvTransitStateEnum.S50_ECOUT})
						)
				);

		// A single-element list carries the key array out of the anonymous callback, which can
		// only capture effectively final variables.
		final List<Serializable[]> ufvGkeys = new ArrayList<>(1);
		new PersistenceTemplate(inUserContext).invoke(
			new CarinaPersistenceCallback() {
				@Override
				protected void doInTransaction() {
					ufvGkeys.add(HibernateApi.getInstance().findPrimaryKeysByDomainQuery(query));
				}
			}
		);

		// Each key group is updated in its own transaction by updateUnits.
		final BatchKeys<Serializable> ufvBatches = new BatchKeys(ufvGkeys.get(0), BATCH_SIZE);
		for (final Iterator it = ufvBatches.getIterator(); it.hasNext(); ) {
			final Serializable[] batTranGkeys = (Serializable[]) it.next();

			updateUnits(inUserContext, batTranGkeys, inServiceGKey);
		}
	}

	private void updateUnits(UserContext inUserContext, final Serializable[] inBatchGkeys, final Serializable inServiceGkey) {
		PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
		// Rollback on severe errors is turned off so that routing violations registered below do
		// not undo the service updates of the other units in the batch.
		pt.setRollbackOnSevereErrors(false);
		MessageCollector mc = pt.invoke(
				new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						for (int i = 0; i < inBatchGkeys.length; i++) {
							UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inBatchGkeys[i]);
							// For each unit with no routing, an error is recorded and that unit is
							// skipped; the other units in the batch still get their new service.
							if (ufv.getUfvUnit().getUnitRouting() != null) {
								// The service is set through the compound path from the unit
								// facility visit to its unit's carrier service field.
								ufv.setFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
												UnitField.UNIT_CARRIER_SERVICE),
										inServiceGkey);
							} else {
								// The violation, naming the unit id, is recorded only when a
								// collector is bound to the current transaction.
								final MessageCollector messageCollector = TransactionParms.getBoundParms().getMessageCollector();
								if (messageCollector != null) {
									messageCollector.registerExceptions(new BizViolation(ArgoPropertyKeys.ROUTING_POINT_NOT_FOUND, null, null, UnitField.UFV_UNIT_ID, new String[]{ufv.getUfvUnit().getUnitId()}));
								}
							}
						}
					}
		});
		// The log lists the ids of every unit in the batch, not just the failed ones, looked up in
		// a further read transaction, together with the severe messages.
		if (mc.hasError()) {
			LOGGER.error(String.format("Carrier Services not Updated in the following units with ids %s due to exception:%s", batchKeysToIDs(inUserContext, inBatchGkeys), mc.getMessages(MessageLevel.SEVERE)));
		}
	}

	/**
	 * Resolves the batch's gkeys to unit ids in its own read transaction. If that transaction
	 * reports an error the array stays null and Arrays.toString returns "null"; otherwise ids
	 * follow query order, which need not match key order.
	 */
	private static String batchKeysToIDs(UserContext inUserContext, Serializable[] inBatchKeys) {

		final DomainQuery query = QueryUtils
				.createDomainQuery("UnitFacilityVisit")
				.addDqField(UnitField.UFV_UNIT_ID)
				.addDqPredicate(PredicateFactory.in(UnitField.UFV_GKEY, inBatchKeys));

		final QueryResult[] result = new QueryResult[1];
		MessageCollector mc = new PersistenceTemplate(inUserContext).invoke(
				new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						result[0] = HibernateApi.getInstance().findValuesByDomainQuery(query);
					}
				});
		QueryResult qr = result[0];
        String[] ufvIdArray = null;
		if (!mc.hasError()) {
            ufvIdArray = new String[qr.getTotalResultCount()];
        	for (int i = 0; i < qr.getTotalResultCount(); i++) {
				// Column 0 is the only field added to the query, the unit id.
				ufvIdArray[i] = (String) qr.getValue(i, 0);
			}
		}
		return Arrays.toString(ufvIdArray);
	}
}
