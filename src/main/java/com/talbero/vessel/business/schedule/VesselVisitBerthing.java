/*
 * Holds one berthing of a vessel visit at a quay and keeps its derived fields and its parent visit
 * consistent. The insert and update hooks derive the quay position and a one-dimensional berth
 * location, in centimetres, from the fore and aft bollards and their offsets. validateChanges
 * enforces required fields, a sequence cap, unique sequences per visit and date ordering, and may
 * widen the visit's ETA and ETD to cover the berth. Static helpers find, create or pick the
 * current berthing, and other methods build the ship's footprint polygon and find berthings whose
 * bollard span covers a point. Thread context supplies the data source, yard, complex, facility
 * and user context.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoBerthModelUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.BollardLocation;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.Auditable;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.DateUtil;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.Position;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.util.VesselBizUtil;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.util.AffineTransformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persistent berthing entity built on the generated base class; it is audited without changes to
 * events and archived into ArchiveVesselVisitBerthing.
 */
public class VesselVisitBerthing extends VesselVisitBerthingHbr implements Auditable, IArchiveable {

    /**
     * A thread data source whose key starts with this prefix takes its yard from the EDI posting
     * context instead of the thread yard.
     */
    private static final String EDI_SOURCE = "EDI";

	/**
	 * Sets the berthing position to the quay inside the active yard of the quay's facility, and
	 * records it in inOutMoreChanges so the extra change is persisted with the current one. A
	 * BizViolation from the active-yard lookup or position creation is rethrown as a BizFailure,
	 * which aborts the insert or update.
	 */
	private void updateBerthPosition(FieldChanges inOutMoreChanges) {
		try {
			Yard yard = getBrthgQuay().getQuayFacility().getActiveYard();
			LocPosition pos = LocPosition.createLocPosition(yard, getBrthgQuay().getQuayId(), null);
			setSelfAndFieldChange(VesselField.BRTHG_POSITION, pos, inOutMoreChanges);
		} catch (BizViolation inBizViolation) {
			throw BizFailure.create(VesselPropertyKeys.TOO_MANY_ACTIVE_YARDS, inBizViolation);
		}
	}
	

    @Override
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
		super.preProcessInsert(inOutMoreChanges);
        // The position is only derived when the caller did not supply one, so an explicit position
        // on insert is kept.
        if(getBrthgPosition() == null) {
	        updateBerthPosition(inOutMoreChanges);
        }
        // The berth location is computed only when both bollards are non-empty and no location was
        // given; offsets may be empty and then count as zero.
        if (!StringUtils.isEmpty(getBrthgAbsBollardFore()) && !StringUtils.isEmpty(getBrthgAbsBollardAft()) && getBrthgBerthLocationCm() == null) {
            calculateBerthingLocation(inOutMoreChanges, getBrthgAbsBollardFore(), getBrthgAbsBollardForeOffset(),
                    getBrthgAbsBollardAft(), getBrthgAbsBollardAftOffset());
        }
    }

    @Override
    public void preProcessUpdate(FieldChanges inChanges,
                                 FieldChanges inOutMoreChanges) {
		super.preProcessUpdate(inChanges, inOutMoreChanges);
        // A quay change resets the position to the new quay, unless the same change set also sets
        // the position, in which case the caller's value wins.
        if (inChanges.hasFieldChange(VesselField.BRTHG_QUAY) && !inChanges.hasFieldChange(VesselField.BRTHG_POSITION)) {
            updateBerthPosition(inOutMoreChanges);
        }
        // Any bollard or offset change triggers a recompute, using the new value for each changed
        // field and the current value for the rest.
        if (inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE) || inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT)
                || inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE_OFFSET) || inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT_OFFSET)) {
            String brthgAbsBollardFore = inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE) ?
                    (String)inChanges.getFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE).getNewValue() : getBrthgAbsBollardFore();
            String brthgAbsBollardForeOffset = inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE_OFFSET) ?
                    (String) inChanges.getFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE_OFFSET).getNewValue() : getBrthgAbsBollardForeOffset();
            String brthgAbsBollardAft = inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT) ?
                    (String)inChanges.getFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT).getNewValue() : getBrthgAbsBollardAft();
            String brthgAbsBollardAftOffset = inChanges.hasFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT_OFFSET) ?
                    (String) inChanges.getFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT_OFFSET).getNewValue() : getBrthgAbsBollardAftOffset();

            // An explicit berth location in the same change set takes priority over the computed
            // one, and the recompute is skipped.
            if (!StringUtils.isEmpty(brthgAbsBollardFore) && !StringUtils.isEmpty(brthgAbsBollardAft)
                  && !inChanges.hasFieldChange(VesselField.BRTHG_BERTH_LOCATION_CM)) {
                calculateBerthingLocation(inOutMoreChanges, brthgAbsBollardFore, brthgAbsBollardForeOffset, brthgAbsBollardAft, brthgAbsBollardAftOffset);
            }
        }
    }

    @Override
    public String toString() {
        // Renders as gkey:sequence:fore>>aft, for example VesselVisitBerthing[42:1:B10>>B14]; used
        // in log messages below.
        return "VesselVisitBerthing[" + getBrthgGkey() + ":" + getBrthgSeq() +  ":" + getBrthgAbsBollardFore() + ">>" + getBrthgAbsBollardAft() + "]";
    }

    /**
     * Maps the fore and aft bollard positions to one-dimensional offsets along the berth model and
     * stores their rounded midpoint as the berth location. Any exception is only logged, so a
     * failed calculation leaves the previous berth location in place and does not stop the save.
     */
    private void calculateBerthingLocation(FieldChanges inOutMoreChanges, String inBrthgAbsBollardFore, String inBrthgAbsBollardForeOffset, String inBrthgAbsBollardAft, String inBrthgAbsBollardAftOffset) {
        try {
            Yard yard = null;
            // EDI postings take the yard from the active yard of the posting context's facility,
            // and a missing context or facility leaves the yard null; other sources use the thread
            // yard.
            if(ContextHelper.getThreadDataSource().getKey().startsWith(EDI_SOURCE)) {
                EdiPostingContext ediPostingContext = ContextHelper.getThreadEdiPostingContext();
                Facility facility = ediPostingContext !=null ? ediPostingContext.getFacility():null;
                yard = facility!=null ? facility.getActiveYard():null;
            } else {
                yard = ContextHelper.getThreadYard();
            }
            AbstractBin yardBinModel = (yard != null ? yard.getYrdBinModel() : null);
            // Without a yard bin model there is nothing to map bollards against, so the method
            // returns and the berth location is left as it was.
            if (yardBinModel == null) {
                LOGGER.warn("The yard bin model is null, hence berth location will not update.");
                return;
            }

            IArgoBerthModelUtils berthModelUtils = (IArgoBerthModelUtils) Roastery.getBean("argoBerthModelUtils");

            // An empty offset is read as "0", so the bollard itself is used; a non-numeric offset
            // makes Double.valueOf throw, and the catch below logs the failure.
            BollardLocation foreBollardLocation = new BollardLocation(yardBinModel.getAbnGkey(), inBrthgAbsBollardFore, Double.valueOf(StringUtils.isEmpty(inBrthgAbsBollardForeOffset)?"0":inBrthgAbsBollardForeOffset));
            BollardLocation aftBollardLocation = new BollardLocation(yardBinModel.getAbnGkey(), inBrthgAbsBollardAft, Double.valueOf(StringUtils.isEmpty(inBrthgAbsBollardAftOffset)?"0":inBrthgAbsBollardAftOffset));

            double foreBollardOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm (ContextHelper.getThreadComplex(), foreBollardLocation);
            LOGGER.debug("One-dimensional offset for fore bollard: " + foreBollardOneDimOffset);

            double aftBollardOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm(ContextHelper.getThreadComplex(), aftBollardLocation);
            LOGGER.debug("One-dimensional offset for aft bollard: " + aftBollardOneDimOffset);

            // Midpoint of the two offsets, rounded to a whole centimetre: fore 12000 and aft 30001
            // give 42001 / 2 = 21000.5, which rounds to 21001. The order of fore and aft does not
            // matter.
            Long berthingLocation = Math.round((foreBollardOneDimOffset+aftBollardOneDimOffset)/2);
            setSelfAndFieldChange(VesselField.BRTHG_BERTH_LOCATION_CM, berthingLocation, inOutMoreChanges);
        } catch (Exception ex) {
           LOGGER.warn("Unable to calculate the berthing location", ex);
        }
    }


    /**
     * Loads by primary key through the Hibernate API.
     */
    public static VesselVisitBerthing loadByGkey(Long inGkey) {
		return (VesselVisitBerthing) Roastery.getHibernateApi().load(VesselVisitBerthing.class, inGkey);
	}
     
   /**
    * Looks up the single berthing of the given visit details at the given quay, matching on the
    * quay and visit keys.
    */
   public static VesselVisitBerthing findBerthing(Quay inQuay, VesselVisitDetails inVesVisitDetails) {
      HibernateApi hibernateApi = Roastery.getHibernateApi();
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
									  .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_QUAY, inQuay.getPrtlGkey()))
									  .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, inVesVisitDetails.getCvdGkey()));
      VesselVisitBerthing vesselVisitBerthing = (VesselVisitBerthing) hibernateApi.getUniqueEntityByDomainQuery(dq);
      return vesselVisitBerthing;
   }

    /**
     * Sets the actual arrival and departure on the given berthing, saves it and returns the key
     * reported by the save. Null dates are stored as given.
     */
    public static Long updateBerthigATAandATD(VesselVisitBerthing inVesselVisitBerthing,Date inAta,Date inAtd){
        HibernateApi hibernateApi = Roastery.getHibernateApi();
        inVesselVisitBerthing.setBrthgATA(inAta);
        inVesselVisitBerthing.setBrthgATD(inAtd);
        Long berthingGkey = (Long)hibernateApi.save(inVesselVisitBerthing);        
        return berthingGkey;
    }

   /**
    * Looks up the single berthing of the given visit details that has the given sequence number.
    */
   public static VesselVisitBerthing findBerthingBySequence(Long inSeq, VesselVisitDetails inVesVisitDetails){
      HibernateApi hibernateApi = Roastery.getHibernateApi();
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
									  .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_SEQ, inSeq))
									  .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, inVesVisitDetails.getCvdGkey()));
      VesselVisitBerthing vesselVisitBerthing = (VesselVisitBerthing) hibernateApi.getUniqueEntityByDomainQuery(dq);
      return vesselVisitBerthing;
   }

    /**
     * This method returns the first berthing record of the vessel visit based on the sequence.
     * @param inCvdGkey
     * @return
     */
   public static VesselVisitBerthing findDefaultBerthingByVisit(Long inCvdGkey) {
      // Sorting by sequence in ascending order makes the first element the lowest-numbered
      // berthing; the method returns null when the visit has none.
      HibernateApi hibernateApi = Roastery.getHibernateApi();
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                                 .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, inCvdGkey))
                                 .addDqOrdering(Ordering.asc(VesselField.BRTHG_SEQ));
      List<VesselVisitBerthing> vesselVisitBerthingList = hibernateApi.findEntitiesByDomainQuery(dq);
      if(!vesselVisitBerthingList.isEmpty()) {
          return vesselVisitBerthingList.get(0);
      }
      return null;
   }
    /**
     * Find the current berthing location
     * @param inVesVisitDetailsGkey
     * @return
     */
    @Nullable
    public static VesselVisitBerthing findCurrentBerthing(Serializable inVesVisitDetailsGkey){
        // An empty result skips the loop and returns null.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, inVesVisitDetailsGkey));
        List<VesselVisitBerthing> berthings = Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
        // A single berthing is returned as it stands, without any ETD checks. Otherwise the loop
        // compares each record's ETD against now; a null ETD counts as a departure still to come,
        // later than any set ETD.
        if(berthings.size() == 1) {
            return berthings.get(0);
        }
        VesselVisitBerthing activeBerthing = null;
        Date now = new Date();
        // The first record seeds the choice. A record in the future (a null ETD or an ETD after
        // now) beats a past one; among future records the earlier ETD wins, and among past records
        // the later ETD wins. Example at 12:00: past ETDs of 08:00 and 10:00 yield 10:00, while
        // adding a 15:00 ETD yields 15:00.
        for (VesselVisitBerthing theVisit : berthings) {
            if (activeBerthing == null) {
                activeBerthing = theVisit;
                continue;
            }

            Date activeEtd = activeBerthing.getBrthgETD();
            Date nextEtd = theVisit.getBrthgETD();
            boolean stillActive = activeEtd == null || activeEtd.after(now);
            boolean nextIsStillActive = nextEtd == null || nextEtd.after(now);
            //Earlier departing scenario;
            boolean nextIsBefore = nextEtd != null && (activeEtd == null || activeEtd.after(nextEtd));

            // The three clauses replace the choice when the current choice has departed and the
            // next has not, when both are still to depart and the next departs earlier, or when
            // the current choice has departed and the next's ETD is null or no earlier than it.
            if ((!stillActive && nextIsStillActive) ||
                    (stillActive && nextIsStillActive && nextIsBefore) ||
                    (!stillActive && !nextIsBefore)) {
                activeBerthing = theVisit;
            }
        }
        return activeBerthing;
    }

   /**
    * Return the VesselVisitBerthing record for this quay and vessel if it exists, otherwise create
    * and return a new VesselVisitBerthing
    * @param inQuay
    * @param inVesVisitDetails
    * @param inSideToQuay
    * @return
    */
    public static VesselVisitBerthing findOrCreateBerthing(Quay inQuay, VesselVisitDetails inVesVisitDetails, BerthSideTypeEnum inSideToQuay, DataSourceEnum inDataSource)  {
        // Returns the berthing found for this quay and visit if there is one; otherwise a new
        // berthing is created and saved with the given side and data source.
        VesselVisitBerthing vesselVisitBerthing = findBerthing(inQuay, inVesVisitDetails);
        if (vesselVisitBerthing == null) {
            vesselVisitBerthing = createBerthing(inQuay, inVesVisitDetails, inSideToQuay, inDataSource);
        }
        return vesselVisitBerthing;
    }

	/**
	 * Create a new Vessel Visit Berthing for the specified quay and vessel.
	 * @param inQuay
	 * @param inVesVisitDetails
	 * @param inSideToQuay
	 * @return
	 */
	public static VesselVisitBerthing createBerthing(Quay inQuay, VesselVisitDetails inVesVisitDetails,
													 BerthSideTypeEnum inSideToQuay, DataSourceEnum inDataSource) {
		// Starting from -1 makes the first berthing of a visit get sequence 0; otherwise the new
		// sequence is the highest existing one plus one, so existing sequences 0 and 2 give 3.
		// Gaps are not filled, and null entries are skipped.
		int seq = -1;
		List visitBerthings = inVesVisitDetails.getVvdBrthgSet();
		if (visitBerthings == null) {
			visitBerthings = new ArrayList();
		}  else {
			for(int i = 0; i< visitBerthings.size(); i++) {
				if(visitBerthings.get(i) == null) continue;
				int usedSeq = ((VesselVisitBerthing)visitBerthings.get(i)).getBrthgSeq().intValue();
				seq = usedSeq > seq ? usedSeq : seq;
			}
		}
		VesselVisitBerthing vesselVisitBerthing = new VesselVisitBerthing();
		vesselVisitBerthing.setBrthgSeq(seq + 1L);
		vesselVisitBerthing.setBrthgQuay(inQuay);
		vesselVisitBerthing.setBrthgVvd(inVesVisitDetails);
		// The creator is the data source key, which lets later code tell EDI and other sources
		// apart.
		vesselVisitBerthing.setBrthgCreated(DateUtil.getDateForTimeFields());
		vesselVisitBerthing.setBrthgCreator(inDataSource.getKey());
		vesselVisitBerthing.setBrthgShipSideTo(inSideToQuay);
			// Unlike updateBerthPosition, a failed active-yard lookup here is only logged, and the
			// berthing is still saved without a position.
			try {
				 Yard yard = inQuay.getQuayFacility().getActiveYard();
	     		 vesselVisitBerthing.setBrthgPosition(LocPosition.createLocPosition(yard, inQuay.getQuayId(), null));
			} catch (BizViolation inBizViolation) {
				LOGGER.error("Multiple active yards in facility. Can't create VesselVisitBerthing position", inBizViolation);
			}
		// The berthing is saved first and then added to the visit's berthing list; setting the
		// list back on the visit covers the case where the visit had no list and a new one was
		// created above.
		Roastery.getHibernateApi().save(vesselVisitBerthing);
		inVesVisitDetails.setVvdBrthgSet(visitBerthings);
		visitBerthings.add(vesselVisitBerthing);
		return vesselVisitBerthing;
	}
    
    @Override
    public BizViolation validateChanges(FieldChanges inChanges) {
        // Violations are chained: each check receives the current BizViolation and returns it with
        // any new violation appended, or unchanged.
        BizViolation bv = super.validateChanges(inChanges);

        bv = checkRequiredField(bv, VesselField.BRTHG_QUAY);
        bv = checkRequiredField(bv, VesselField.BRTHG_SEQ);
        bv = checkRequiredField(bv, VesselField.BRTHG_VVD);

        // following condition validates, if sequence more than 9 then error.
        bv = checkIfSequenceExceedsRecommendedValue(inChanges, bv);

        // The duplicate-sequence query runs only when a field in the key (sequence, quay or visit)
        // changes, so other updates do not trigger it.
        if(inChanges.hasFieldChange(VesselField.BRTHG_SEQ) || inChanges.hasFieldChange(VesselField.BRTHG_QUAY)
                || inChanges.hasFieldChange(VesselField.BRTHG_VVD)) {
            bv = checkIfDuplicateSequence(bv);
        }

        if (inChanges.hasFieldChange(VesselVisitField.BRTHG_E_T_A)
                || inChanges.hasFieldChange(VesselVisitField.BRTHG_E_T_D)) {

            Date berthETA = getBrthgETA();
            Date berthETD = getBrthgETD();
            Date cvETA = getBrthgVvd().getCvdETA();
            Date cvETD = getBrthgVvd().getCvdETD();
            // Only saved berthings of the visit are included, so while a new record is inserted
            // this list holds only the other, already saved berthings.
            List<VesselVisitBerthing> brthList = extractBerthList();

            // Berth ETA must not be later than berth ETD; this is checked before any comparison
            // with the visit dates.
            bv = com.talbero.vessel.business.util.DateUtil.appendErrorIfDate1AfterDate2(
                    bv,
                    getBrthgETA(),
                    getBrthgETD(),
                    VesselPropertyKeys.BERTH_ETA_AFTER_BERTH_ETD,
                    VesselVisitField.BRTHG_E_T_A);

            // With saved berthings present, the berth dates are checked against the visit and the
            // other berths; with none, the visit's dates are adjusted to fit this berth instead.
            if(brthList != null && !brthList.isEmpty()) {
                bv = validateBerthRecordDateToVisitDate(bv, brthList, getBrthgGkey(), cvETA, cvETD,
                        berthETA, berthETD);
            } else {

                // With no saved berths, if berthing ETA and ETD is below or above the visit ETA and ETD, respectively,
                // then ETA and ETD will get updated.
                updateVVisitETAAndETDIfSingleBerth(berthETA, berthETD);
            }
        }
        if (inChanges.hasFieldChange(VesselVisitField.BRTHG_A_T_A)
           || inChanges.hasFieldChange(VesselVisitField.BRTHG_A_T_D)) {
            // Actual arrival must not be later than actual departure; no check is made against the
            // visit's dates.
            bv = com.talbero.vessel.business.util.DateUtil.appendErrorIfDate1AfterDate2(
                    bv,
                    getBrthgATA(),
                    getBrthgATD(),
                    VesselPropertyKeys.BERTH_ATA_AFTER_BERTH_ATD,
                    VesselVisitField.BRTHG_A_T_A);
        }
        if (inChanges.hasFieldChange(VesselVisitField.BRTHG_TIME_START_WORK) ||
                inChanges.hasFieldChange(VesselVisitField.BRTHG_TIME_STOPT_WORK)) {
            Date berthStartWork = getBrthgTimeStartWork();
            Date berthStopWork = getBrthgTimeStoptWork();

            // Start later than stop is an error, and a stop time without a start time raises the
            // same error key on the start field; a start without a stop is allowed.
            if(berthStartWork != null && berthStopWork != null) {
                bv = com.talbero.vessel.business.util.DateUtil.appendErrorIfDate1AfterDate2(
                        bv,
                        berthStartWork,
                        berthStopWork,
                        VesselPropertyKeys.BERTH_START_WORK_TIME_AFTER_BERTH_STOP_WORK_TIME,
                        VesselVisitField.BRTHG_TIME_START_WORK);
            } else if(berthStartWork == null && berthStopWork != null) {
                bv = BizViolation.createFieldViolation(
                        VesselPropertyKeys.BERTH_START_WORK_TIME_AFTER_BERTH_STOP_WORK_TIME,
                        bv, VesselVisitField.BRTHG_TIME_START_WORK, null);
            }
        }
        return bv;
    }

    /**
     * Copies only the flagged berth dates onto the parent visit details, and a date whose flag is
     * false is not touched.
     */
    private void updateVesselVisitETAAndETD(boolean inIsUpdateCvEta, boolean inIsUpdateCvEtd, Date inBerthETA, Date inBerthETD) {
        VesselVisitDetails vvd = getBrthgVvd();
        if(inIsUpdateCvEta) {
            vvd.setCvdETA(inBerthETA);
        }
        if(inIsUpdateCvEtd) {
            vvd.setCvdETD(inBerthETD);
        }
    }

    /**
     * In the case of a single berth, if berthing ETA and ETD is below or above the visit ETA and ETD, respectively,
     * or the visit and berth are configured to always match, then the visit ETA and ETD will get updated.
     * @param inBerthETA
     * @param inBerthETD
     */
    private void updateVVisitETAAndETDIfSingleBerth(Date inBerthETA, Date inBerthETD) {
        VesselVisitDetails vvd = getBrthgVvd();
        // When the configuration is set to always match, any non-null berth ETA or ETD is copied
        // to the visit even if it lies inside the visit's window. Otherwise a date is copied only
        // when it widens the window: an earlier berth ETA or a later berth ETD.
        final CodedConfig vc = VesselConfig.UPDATE_VALUES_FOR_ETA_ETD;

        boolean isToMatch = vc.isSetTo("VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES", ContextHelper.getThreadUserContext());

        boolean isOutRangeVVEta = (isToMatch && inBerthETA != null) || isVesselVisitEtaEtdOutOfRange(vvd.getCvdETA(), inBerthETA,
                VesselVisitField.BRTHG_E_T_A, VesselPropertyKeys.BERTH_ETA_BEFORE_CV_ETA);
        boolean isOutRangeVVEtd = (isToMatch && inBerthETD != null) || isVesselVisitEtaEtdOutOfRange(inBerthETD, vvd.getCvdETD(),
                VesselVisitField.BRTHG_E_T_D, VesselPropertyKeys.BERTH_ETD_AFTER_CV_ETD);

        updateVesselVisitETAAndETD(isOutRangeVVEta, isOutRangeVVEtd, inBerthETA, inBerthETD);
    }

    private BizViolation validateBerthRecordDateToVisitDate(BizViolation inBv, List<VesselVisitBerthing> inBrthList,
                                                            Long inBrthGkey, Date inCvETA, Date inCvETD,
                                                            Date inBrthETA, Date inBrthETD) {
        // Postings from XPS do not produce violations here: they mark the transaction as an XPS
        // manual posting and then move the visit's dates to cover the berth.
        if(DataSourceEnum.XPS.equals(ContextHelper.getThreadDataSource())) {
            ContextHelper.setTransForXPSManualPosting(Boolean.TRUE);
            // A single saved berthing together with a non-null key on this record means this
            // record is the visit's only berth, so it is handled as a single berth.
            if (inBrthList.size() == 1 && inBrthGkey != null) {
                updateVVisitETAAndETDIfSingleBerth(inBrthETA, inBrthETD);
            } else {
                updateBerthETAAndETDFromXPS(inCvETA, inCvETD, inBrthETA, inBrthETD);
            }
        } else if (inBrthList.size() == 1 && inBrthGkey != null) {
            // For the only berth, the berth dates are compared with the visit's dates through the
            // visit's own dateCompare rules.
            inBv = getBrthgVvd().dateCompare(inBv, inCvETA, inCvETD, inBrthETA, inBrthETD);
        } else {
            // With several berths, the berth dates must first lie within the visit's ETA and ETD
            // before they are checked for overlap with the other berths.
            inBv = getBrthgVvd().inRangeBerthETAETDWithVvETAETD(inBv, inCvETA, inCvETD, inBrthETA, inBrthETD);
            // Only compare against the other berths when there is no violation so far
            if(inBv == null) {
                validateExistBerthRecord( inBv, inBrthETA, inBrthETD,  inCvETA,  inCvETD, inBrthGkey,
                        inBrthList);
            }
        }
        return inBv;
    }

    /**
     * Returns true when appendErrorIfDate1AfterDate2 reports inDate1 as after inDate2. The
     * violation is built from null and only used as a flag, so nothing is added to the caller's
     * chain.
     */
    private boolean isVesselVisitEtaEtdOutOfRange(Date inDate1, Date inDate2, MetafieldId inFieldId, PropertyKey inKeys) {
        boolean isOutOfRange = false;
        BizViolation bv = (BizViolation)com.talbero.vessel.business.util.DateUtil.appendErrorIfDate1AfterDate2(
                null,
                inDate1,
                inDate2,
                inKeys,
                inFieldId);
        if(bv != null) {
            isOutOfRange = true;
        }
        return isOutOfRange;
    }

    private void updateBerthETAAndETDFromXPS(Date inCvETA, Date inCvETD, Date inBrthETA, Date inBrthETD) {
        // ETA is out of range when the visit ETA is later than the berth ETA, and ETD when the
        // berth ETD is later than the visit ETD. Example: a visit ETA of 08:00 and a berth ETA of
        // 07:00 move the visit ETA to 07:00.
        boolean isOutRangeVVEta = isVesselVisitEtaEtdOutOfRange(inCvETA,  inBrthETA,
                VesselVisitField.BRTHG_E_T_A, VesselPropertyKeys.BERTH_ETA_BEFORE_CV_ETA);
        boolean isOutRangeVVEtd = isVesselVisitEtaEtdOutOfRange(inBrthETD, inCvETD,
                VesselVisitField.BRTHG_E_T_D, VesselPropertyKeys.BERTH_ETD_AFTER_CV_ETD);

        updateVesselVisitETAAndETD(isOutRangeVVEta, isOutRangeVVEtd, inBrthETA, inBrthETD);
    }

    private void validateExistBerthRecord(BizViolation inBv, Date inBrthETA, Date inBrthETD,
                                                          Date inCvETA, Date inCvETD, Long inBrthGkey,
                                                          List<VesselVisitBerthing> inBrthList) {
        // With neither date set there is nothing to compare, and no warning is given.
        if(inBrthETA != null || inBrthETD !=null) {
            for (int i = 0; i < inBrthList.size(); i++) {

                BizViolation bv1 = null;
                BizViolation bv2 = null;
                VesselVisitBerthing existBerthing = inBrthList.get(i);
                // This record itself is skipped by key; a new record has a null key, so no berth
                // is skipped in that case.
                if(existBerthing == null || existBerthing.getBrthgGkey().equals(inBrthGkey) ) {
                    continue;
                }

                Date existingBerthETA = existBerthing.getBrthgETA();
                Date existingBerthETD = existBerthing.getBrthgETD();

                // bv1 stays null only when both the new ETA and ETD pass the range check against
                // the existing berth's ETA–ETD window, meaning the new berth sits inside that
                // berth.
                bv1 = getBrthgVvd().dateInRangeCheck(bv1, existingBerthETA, inBrthETA, existingBerthETD);
                bv1 = getBrthgVvd().dateInRangeCheck(bv1, existingBerthETA, inBrthETD, existingBerthETD);

                /* If the berth dates fall outside the existing berth, check whether they lie between the visit ETA
                 * and the existing berth ETA, or else between the existing berth ETD and the visit ETD.
                 */

                if(bv1 != null){
                    // When the new berth is not inside the existing one, bv2 first tests the gap
                    // from the visit ETA to the existing berth ETA. If that fails, it is cleared
                    // and the gap from the existing berth ETD to the visit ETD is tested instead.
                    bv2 = getBrthgVvd().dateInRangeCheck(bv2, inCvETA, inBrthETA, existingBerthETA);
                    bv2 = getBrthgVvd().dateInRangeCheck(bv2, inCvETA, inBrthETD, existingBerthETA);

                    if(bv2 != null){
                        bv2 = null;
                        bv2 = getBrthgVvd().dateInRangeCheck(bv2, existingBerthETD, inBrthETA, inCvETD);
                        bv2 = getBrthgVvd().dateInRangeCheck(bv2, existingBerthETD, inBrthETD, inCvETD);
                    }
                }

                // A warning is raised when the new berth sits inside an existing berth or fits in
                // neither gap. Example: an existing berth 10:00–14:00 in a 06:00–20:00 visit
                // accepts 15:00–18:00 but warns on 12:00–16:00. The loop stops at the first berth
                // that warns.
                if(bv1 == null || bv2 != null) {
                    MessageCollector mc = VesselBizUtil.getMessageCollector();
                    mc.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.BERTH_ETA_ETD_MERGES_WITH_EXISTING_BERTH_ETA_ETD, null, null);
                    mc.registerExceptions(inBv);
                    break;
                }
            }
        }
    }

    private BizViolation checkIfSequenceExceedsRecommendedValue(FieldChanges inChanges, BizViolation inBv) {
        if(inChanges.hasFieldChange(VesselField.BRTHG_SEQ)) {
            // Only a sequence that is being set is checked; a null new value passes.
            Long berthSequence = (Long)inChanges.getFieldChange(VesselField.BRTHG_SEQ).getNewValue();
            if (berthSequence != null && berthSequence > 9L) {
                inBv = BizViolation.create(VesselPropertyKeys.VSL_BERTHING_SEQUENCE_CANNOT_BE_GREATER_THAN, inBv);
            }
        }
        return inBv;
    }

    private BizViolation checkIfDuplicateSequence(BizViolation inBv) {
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_SEQ, getBrthgSeq()))
                .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, getBrthgVvd().getCvdGkey()));
        // Excluding this record's own primary key keeps an update from matching itself; a record
        // that is not yet saved has no key and is compared with all others.
        Object pkValue = getPrimaryKey();
        if (pkValue != null) {
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.pkEq(pkValue)));
        }

        if (Roastery.getHibernateApi().existsByDomainQuery(dq)) {
            inBv = BizViolation.createFieldViolation(VesselPropertyKeys.VISIT_ALREADY_SCHEDULED_FOR_SEQUENCE_SELECTED, inBv, VesselField.BRTHG_SEQ, null);
        }
        return inBv;
    }

   /**
    * Required by Auditable; returns the event unchanged.
    */
	public AuditEvent vetAuditEvent(AuditEvent inAuditEvent) {
	   // Events pass through unchanged, so every change to a berthing is audited as reported.
	   return inAuditEvent;
	}

	public Class getArchiveClass() {
		// Archiving stores this berthing as an ArchiveVesselVisitBerthing.
		return ArchiveVesselVisitBerthing.class;
	}

	public boolean doArchive() {
		// Every berthing is archived; no berthing is excluded.
		return true;
	}

    /**
     * Return the polygon that represents the physical location of the ship in the
     * the given berth (quay), rotated by the position's orientation.
     *
     * @return Polygon
     */
    public Polygon getPolygonCm() {
        // The position must be set and carry an anchor, and the vessel's class must have a length
        // and beam, because each of them is dereferenced without a null check.
        Position position = getBrthgPosition();

        // make a polygon for the ship size in the orientation degrees from the config of the position
        double orientationDeg = position.getPosOrientationDegrees();
	   	double orientationRad = Math.toRadians(orientationDeg);
        Point centroidPointCm = position.getPosAnchor();

        VesselVisitDetails vvd = getBrthgVvd();
        double shipLengthCm = vvd.getVvdVessel().getVesVesselClass().getVesclassLoaCm().longValue();
        double shipBeamCm = vvd.getVvdVessel().getVesVesselClass().getVesclassBeamCm().longValue();

        // The ship is a rectangle centred on the origin, with its length along x and its beam
        // along y; the fifth point repeats the first because a JTS linear ring must be closed. A
        // 20000 cm by 3000 cm ship gives corners at ±10000 and ±1500.
        Coordinate[] visitCoords = {new Coordinate(-shipLengthCm / 2.0, -shipBeamCm/2.0),
                                    new Coordinate(shipLengthCm / 2.0, -shipBeamCm/2.0),
                                    new Coordinate(shipLengthCm / 2.0, shipBeamCm/2.0),
                                    new Coordinate(-shipLengthCm / 2.0, shipBeamCm/2.0),
                                    new Coordinate(-shipLengthCm / 2.0, -shipBeamCm/2.0)};

        LinearRing visitLinearRing = new GeometryFactory().createLinearRing(visitCoords);
        Polygon polygon = new GeometryFactory().createPolygon(visitLinearRing, null);

        // Rotation comes before translation, so the hull turns about its own centre and is then
        // moved to the anchor; the reverse order would swing it around the yard origin.
        AffineTransformation at = new AffineTransformation();
	    at.rotate(orientationRad);
        at.translate(centroidPointCm.getX(), centroidPointCm.getY());

        polygon.apply(at);
        return polygon;
    }

    private List<VesselVisitBerthing> extractBerthList() {
        List<VesselVisitBerthing> brthList  = getBrthgVvd().getVvdBrthgSet();
        List<VesselVisitBerthing> newList  = new ArrayList<>();
        if(brthList != null && !brthList.isEmpty()) {
            for (VesselVisitBerthing berth : brthList) {
                // Berthings without a key are not yet saved and are left out, along with null
                // entries.
                if(berth == null || berth.getBrthgGkey() == null)
                    continue;
                newList.add(berth);
            }
        }
        return newList;
    }
	/**
     * Updater.
     */
    public void updatePosition (LocPosition inPosition) {
        // Sets the position directly, without setSelfAndFieldChange, so no entry is added to any
        // FieldChanges set.
        setBrthgPosition(inPosition);
    }

    public void updateBrthgBerthLocationCm(Long inBrthgBerthLocationCm) {
        // Sets the berth location directly, without setSelfAndFieldChange or the bollard-based
        // recalculation.
        setBrthgBerthLocationCm(inBrthgBerthLocationCm);
    }

    /**
     * Returns the active VesselVisitBerthing instances in the current facility whose fore
     * and aft bollards enclose the given point
     * @param inPoint
     * @return
     */

    public static List<VesselVisitBerthing> findActiveVvbsEnclosingThePoint(@NotNull Point inPoint) {
        // The point is mapped against the thread yard's bin model, so without a thread yard an
        // empty list is returned.
        if(ContextHelper.getThreadYard() == null) {
            LOGGER.debug("Context Yard is null");
            return new ArrayList<>();
        }
        // Candidates are berthings of visits in the thread facility that are in the ARRIVED,
        // WORKING or COMPLETE phase; each candidate is then tested against its bollard span.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqPredicate(PredicateFactory.eq(VesselCompoundField.BRTHG_VVD_CV_FCY, ContextHelper.getThreadFacilityKey()))
                .addDqPredicate(PredicateFactory.in(VesselCompoundField.BRTHG_VVD_CV_VISIT_PHASE, Arrays.asList(CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING, CarrierVisitPhaseEnum.COMPLETE)));

        List<VesselVisitBerthing> vesselVisitBerthings = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("Found the following VesselVisitBerthing:" + vesselVisitBerthings);
        }

        List<VesselVisitBerthing> vvbList = new ArrayList<>();
        for(VesselVisitBerthing vvb : vesselVisitBerthings) {
            if(vvb.isPointWithinForeAndAftBollard(inPoint)) {
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Found " + vvb.toString() + " enclosing the given point");
                }
                vvbList.add(vvb);
            }
        }
        return vvbList;
    }

    private boolean isPointWithinForeAndAftBollard(@NotNull Point inPoint) {
        if(ContextHelper.getThreadYard() == null) {
            LOGGER.debug("Context Yard is null");
            return false;
        }
        // Unlike calculateBerthingLocation, empty offsets are not treated as zero here: a berthing
        // without both bollards and both offsets is skipped with a warning.
        if(getBrthgAbsBollardFore() == null || getBrthgAbsBollardAft() == null) {
            LOGGER.warn("Ignoring " + toString() + " for " + getBrthgVvd().getCvdCv().getCvId() + " as it does not have fore/aft bollards information.");
            return false;
        }
        if(StringUtils.isEmpty(getBrthgAbsBollardForeOffset()) || StringUtils.isEmpty(getBrthgAbsBollardAftOffset())) {
            LOGGER.warn("Ignoring " + toString() + " for " + getBrthgVvd().getCvdCv().getCvId() + " as it does not have fore/aft offset information");
            return false;
        }
        AbstractBin yardBinModel = ContextHelper.getThreadYard().getYrdBinModel();
        IArgoBerthModelUtils berthModelUtils = (IArgoBerthModelUtils) Roastery.getBean("argoBerthModelUtils");

        // The point and both bollards are mapped onto the same one-dimensional axis, so the test
        // reduces to comparing three numbers.
        double oneDimOffsetCmForGivenPoint = berthModelUtils.mapYardXyTo1dOffsetCm(yardBinModel, inPoint);
        LOGGER.debug("One-dimensional offset for given point: " + oneDimOffsetCmForGivenPoint);

        BollardLocation foreBollardLocation = new BollardLocation(yardBinModel.getAbnGkey(), getBrthgAbsBollardFore(), Double.valueOf(getBrthgAbsBollardForeOffset()));
        BollardLocation aftBollardLocation = new BollardLocation(yardBinModel.getAbnGkey(), getBrthgAbsBollardAft(), Double.valueOf(getBrthgAbsBollardAftOffset()));

        double foreBollardOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm (ContextHelper.getThreadComplex(), foreBollardLocation);
        LOGGER.debug("One-dimensional offset for fore bollard: " + foreBollardOneDimOffset);

        double aftBollardOneDimOffset = berthModelUtils.mapBollardLocationTo1dOffsetCm (ContextHelper.getThreadComplex(), aftBollardLocation);
        LOGGER.debug("One-dimensional offset for aft bollard: " + aftBollardOneDimOffset);

        // The span is inclusive at both ends and may run in either direction: with fore at 5000
        // and aft at 2000, a point at 3500 matches the second clause, and a point at exactly 2000
        // also matches.
        if( (oneDimOffsetCmForGivenPoint >= foreBollardOneDimOffset && oneDimOffsetCmForGivenPoint <= aftBollardOneDimOffset) ||
              (oneDimOffsetCmForGivenPoint <= foreBollardOneDimOffset && oneDimOffsetCmForGivenPoint >= aftBollardOneDimOffset) ) {
            return true;
        }
        return false;
    }

	/**
	 * Logger shared by all instances and the static helpers.
	 */
	private static final Logger LOGGER = Logger.getLogger(VesselVisitBerthing.class);
}
