package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.api.VesselFinder;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.hql.ast.QuerySyntaxException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted record of one crane activity within a vessel crane shift, linked to its vessel visit
 * details by key. It can be archived and has no life cycle state.
 */
public class VesselCraneActivity extends VesselCraneActivityHbr implements IArchiveable, IObsoleteable {

	/**
	 * Finds a existing CraneStatsActivity record or creates a new one if none
	 * exists.
	 *
	 * @param inCvd           Carrier Visit details.
	 * @param inStatsByCrane  Vessel Crane Shift
	 * @param inDelayType     Crane Delay type.
	 * @param inDate          Date of the activity.
	 * @param inMinutes       Duration of activity.
	 * @param inRemarks       activity remarks
	 * @param inCrane         Crane which performed this shift.
	 * @param inActivityPkey  ArgoXPS Crane Activity primary key.
	 *
     * @return VesselCraneActivity
	 */
	public static VesselCraneActivity findOrCreate(VisitDetails inCvd, VesselCraneShift inStatsByCrane, CraneDelayType inDelayType, Date inDate, Long inMinutes,
												   String inRemarks, Che inCrane, Long inActivityPkey) {
		// Looks up by crane shift, delay type and exact date. A new record is created only when
		// that lookup returns null, so a query error in find also leads to a create.
		VesselCraneActivity activity = find(inStatsByCrane, inDelayType, inDate);

		if (activity == null) {
			activity = create(inCvd, inStatsByCrane, inDelayType, inDate, inMinutes, inRemarks, inCrane, inActivityPkey);
		}

		return activity;
	}

	/**
	 * Finds a existing CraneStatsActivity record.
	 *
	 * @param inStatsByCrane  Vessel Crane Shift
	 * @param inDelayType     Crane Delay type.
	 * @param inDateTime      Date of the activity.
	 *
         * @return VesselCraneActivity
	 */
	public static VesselCraneActivity find(VesselCraneShift inStatsByCrane, CraneDelayType inDelayType, Date inDateTime) {
		VesselCraneActivity vca = null;
		try {
			DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneActivity")
					.addDqPredicate(PredicateFactory.eq(VesselField.VCA_VESSEL_CRANE_SHIFT, inStatsByCrane.getVcrsGkey()))
					.addDqPredicate(PredicateFactory.eq(VesselField.VCA_CRANE_DELAY_TYPE, inDelayType.getCrndlyGkey()))
					.addDqPredicate(PredicateFactory.eq(VesselField.VCA_DATE, inDateTime));

			// More than one row can match. In that case only the first is returned, in whatever
			// order the query yields.
			List<VesselCraneActivity> entities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			if (entities.isEmpty()) {
				return vca;
			} else {
				return entities.get(0);
			}
		} catch (QuerySyntaxException q) {
			// The error is logged and swallowed, so callers see the same null as for "not found".
			LOGGER.error("QuerySyntaxException : " + q.getMessage());
		}
		return vca;
	}

	/**
	 * Inserts or updates a VesselCraneActivity record.
	 * @param inWs Identifies ArgoXPS Workshift Parent
	 * @param inCa Details of CraneActivity
	 */
	public static void insertUpdateCraneActivity(final WorkShift inWs, final CraneActivity inCa) {
		CarrierVisit cv = null;

		if (ContextHelper.getThreadFacility() != null && inWs != null) {
			// Find the vessel visit
			String wsVisitWithBerthIdentity = inWs.getWorkshiftVisit();
			if (wsVisitWithBerthIdentity != null) {
				// VV reference might include the berth that it is calling at
				int visitContainsDot = wsVisitWithBerthIdentity.indexOf('.');
				if (visitContainsDot > 0) {
					wsVisitWithBerthIdentity = wsVisitWithBerthIdentity.substring(0, wsVisitWithBerthIdentity.indexOf('.'));
				}
				cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), wsVisitWithBerthIdentity);
			}
		}
		
		/*
		 * Only perform the update/insert once the vessel has departed or been closed.
		 */
		if (cv != null && (CarrierVisitPhaseEnum.DEPARTED.equals(cv.getCvVisitPhase()) ||
						   CarrierVisitPhaseEnum.CLOSED.equals(cv.getCvVisitPhase()))) {

			// Expects at most one crane shift per work shift key. getUniqueEntityByDomainQuery may
			// reject multiple rows.
			DomainQuery dq = QueryUtils.createDomainQuery("VesselCraneShift")
					.addDqPredicate(PredicateFactory.eq(VesselField.VCRS_XPS_CRANE_SHIFT, inWs.getWorkshiftGkey()));
			final VesselCraneShift vcs = (VesselCraneShift) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
			// Find an existing VesselCraneActivity record for the crane activity referenced by the
			// ArgoXPS parameter or create a new vessel crane activity record if none exists
			final VesselCraneActivity[] activity = {null};
			// The null check is on the gkey, but the lookup uses the pkey. Activities without a
			// gkey are never matched, so they always go to the create branch.
			if (inCa.getCraneactivityGkey() != null) {
				DomainQuery vcaDq = QueryUtils.createDomainQuery("VesselCraneActivity")
						.addDqPredicate(PredicateFactory.eq(VesselField.VCA_XPS_ACTIVITY, inCa.getCraneactivityPkey()));
				activity[0] = (VesselCraneActivity) HibernateApi.getInstance().getUniqueEntityByDomainQuery(vcaDq);
			}
			if (activity[0] != null) {

				// VesselCraneActivity exists so update it
				//Code added so that vessel berthing calculation is updated while making updates to a closed or departed vessel.
				PersistenceTemplate cb = new PersistenceTemplate(UserContextUtils.getSystemUserContext());

				cb.invoke(new CarinaPersistenceCallback() {
					@Override
					protected void doInTransaction() {
						// Start time and date are both set from the absolute start. Start time
						// must be set before the end time is derived from it below.
						activity[0].setVcaStartTime(inCa.getCraneactivityAbsoluteStartTime());
						activity[0].setVcaDate(inCa.getCraneactivityAbsoluteStartTime());
						activity[0].setVcaCraneDelayType(getCraneDelayType(inCa));
						activity[0].setVcaMinutes(inCa.getCraneactivityDuration());
						activity[0].setVcaRemarks(inCa.getCraneactivityRemarks());
						// End time and duration text are derived from the minutes just set, so
						// they must follow setVcaMinutes. A null duration would throw here.
						Date endTime = new Date(activity[0].getVcaStartTime().getTime() + activity[0].getVcaMinutes());
						activity[0].setVcaEndTime(endTime);
						String durationString = ArgoUtils.timeSpanToString(activity[0].getVcaMinutes());
						activity[0].setVcaDuration(durationString);
						HibernateApi.getInstance().update(activity[0]);
					}
				});

			} else {
				// VesselCraneActivity doesn't exist so create a new one
				if (vcs != null) {
					VesselCraneActivity.create(cv.getCvCvd(), vcs, getCraneDelayType(inCa), inCa.getCraneactivityAbsoluteStartTime(),
							inCa.getCraneactivityDuration(), inCa.getCraneactivityRemarks()
							, vcs.getVcrsCrane(), inCa.getCraneactivityPkey());
				}
			}

		}
	}

	private static CraneDelayType getCraneDelayType(CraneActivity inCraneActivity){
		CraneDelayType crnDelayType = null;
		if(inCraneActivity.getCraneactivityUserDefined() != null){
			CaKindEnum caKindEnum = inCraneActivity.getCraneactivityKindEnum();
			SparcsCraneDelayCodeEnum sparcsDelayEnum = VesselStatisticsByCrane.getSparcsCraneDelayCodeEnumFromCAEnum(caKindEnum);
			if (sparcsDelayEnum == null) {
				throw BizFailure.create(ArgoPropertyKeys.INVALID_SPARCS_CODE_ENUM, null, caKindEnum);
			}
			if(caKindEnum.equals(CaKindEnum.DOWN_TIME) || SparcsCraneDelayCodeEnum.US.equals(sparcsDelayEnum)){
				crnDelayType = CraneDelayType.findCraneDelayType(inCraneActivity.getCraneactivityUserDefined());
			} else{
				// Derive the corresponding CraneDelayType
				List<CraneDelayType> crnDlyTypeList = CraneDelayType.findCraneDelayType(sparcsDelayEnum);
				if (crnDlyTypeList != null && !crnDlyTypeList.isEmpty()) {
					crnDelayType = crnDlyTypeList.get(0);
				}
			}
		}
		return crnDelayType;
	}

	/**
	 * Create a new CraneStatsActivity record.
	 * @param inCvd           Carrier Visit details.
	 * @param inStatsByCrane  Vessel Crane Shift
	 * @param inDelayType     Crane Delay type.
	 * @param inDate          Date of the activity.
	 * @param inMinutes       Duration of activity.
	 * @param inRemarks       activity remarks
	 * @param inCrane         Crane which performed this shift.
	 * @param inActivity      ArgoXPS Crane Activity primary key.
	 * @return the new persisted object if successful.
	 */
	public static VesselCraneActivity create(VisitDetails inCvd, VesselCraneShift inStatsByCrane, CraneDelayType inDelayType, Date inDate, Long inMinutes,
											 String inRemarks, Che inCrane, Long inActivity) {
		VesselCraneActivity activity = new VesselCraneActivity();
		activity.setVcaVesselCraneShift(inStatsByCrane);
		activity.setVcaCrane(inCrane);
		activity.setVcaStartTime(inDate);
		activity.setVcaCraneDelayType(inDelayType);
		activity.setVcaDate(inDate);
		activity.setVcaMinutes(inMinutes);
		activity.setVcaRemarks(inRemarks);
		activity.setVcaXpsActivity(inActivity);
		// link to the corresponding vessel visit details
		VesselVisitDetails vvd = getVFndr().findVvByVisitDetails(inCvd);
		// Stores only the key of the vessel visit details, not a reference. findByVisitDetails
		// queries on this key.
		activity.setVcaVvd(vvd.getCvdGkey());
		Date endTime = new Date(activity.getVcaStartTime().getTime() + activity.getVcaMinutes());
		activity.setVcaEndTime(endTime);
		String durationString = ArgoUtils.timeSpanToString(activity.getVcaMinutes());
		activity.setVcaDuration(durationString);
		HibernateApi.getInstance().save(activity);

		return activity;
	}

	/*
 * Get all Vessel Crane activities for a given Carrier Visit details
 *
 */
	public static List<VesselCraneActivity> findByVisitDetails(@NotNull VisitDetails inVisitDetails) {
		Long visitRef = inVisitDetails.getCvdGkey();

		DomainQuery activityDq =
				QueryUtils.createDomainQuery("VesselCraneActivity")
						.addDqPredicate(PredicateFactory.eq(VesselField.VCA_VVD, visitRef));

		return HibernateApi.getInstance().findEntitiesByDomainQuery(activityDq);
	}

	private static VesselFinder getVFndr() {
		return (VesselFinder) Roastery.getBean("vesselFinder");
	}

	/**
	 * Crane activity records are always archived.
	 *
	 * @return true
	 */
	@Override
	public boolean doArchive(){
		return true;
	}

	/**
	 * Does not apply.
	 *
	 * @param inLifeCycleState ignored
	 */
	public void setLifeCycleState(LifeCycleStateEnum inLifeCycleState) {
	}

	/**
	 * Does not apply.
	 *
	 * @return ignored
	 */

	@Nullable
	public LifeCycleStateEnum getLifeCycleState() {
		return null;
	}

    /**
	 * @return <code>ArchiveVesselCraneActivity.class</code>
	 */
	public Class getArchiveClass() {
		return ArchiveVesselCraneActivity.class;
	}

	private static final Logger LOGGER = Logger.getLogger(VesselCraneActivity.class);

}
