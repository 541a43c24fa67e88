package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.CarrierField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.TransitTimeBean;
import com.talbero.argo.business.atoms.CarrierDirectionEnum;
import com.talbero.argo.business.atoms.CarrierShiftEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExportTypeEnum;
import com.talbero.argo.business.atoms.LoadSequenceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.extract.billing.IEventExtractor;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.FacilityRelay;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.security.BizGkeysByRole;
import com.talbero.argo.business.vessel.IVesselVisitDetails;
import com.talbero.argo.portal.context.ArgoUserContext;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.util.FieldChangeTracker;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.Auditable;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.AggregateFunctionType;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.inventory.ServicesMovesField;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.util.BillingSequenceProvider;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.services.business.event.Event;
import com.talbero.spatial.business.api.IBinModel;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselFinder;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselEventExtractManager;
import com.talbero.vessel.business.operation.VesselEventExtractorImpl;
import com.talbero.vessel.business.util.DateUtil;
import com.talbero.vessel.business.util.VesselBizUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// --------------------------------------------------------------------------
/**
 * Captures Vessel visit specific information that is common to all
 * lines operating through that vessel visit.
 *
 */
public class VesselVisitDetails
	extends VesselVisitDetailsHbr
    implements  Serviceable, Auditable, IArchiveable,IEventExtractor, IVesselVisitDetails {

      public static final  String         DEFAULT_CALL_NBR = "1";


	// --------------------------------------------------------------------------
	/**
	 *  Instantiate a new VesselVisitDetails object.
	 */

    public VesselVisitDetails() {
        super();
        setVvdIsCommonCarrier(Boolean.FALSE);
        setVvdIsDrayOff(Boolean.FALSE);
        setVvdIsNoClientAccess(Boolean.FALSE);
        setVvdCreateTime(ArgoUtils.timeNow());
        setVesLoadSequencePattern(getConfigSettingVslLoadSequencePattern());
    }


    public static VesselVisitDetails loadByGkey(final Long inGkey) {
        final HibernateApi hibernateApi = Roastery.getHibernateApi();
        return (VesselVisitDetails) hibernateApi.load(VesselVisitDetails.class, inGkey);
    }


    /**
     *
     *
     * @param inFacility
     * @param inCvId
     * @param inVessel
     * @param inCarrierService
     * @param inItinerary
     * @param inIbVygNbr
     * @param inObVygNbr
     * @param inCallNbr
     * @return VesselVisitDetails
     */
    public static VesselVisitDetails findOrCreateVesselVisitDetails(Facility inFacility,
                                                                    String inCvId,
                                                                    Vessel inVessel,
                                                                    CarrierService inCarrierService,
                                                                    CarrierItinerary inItinerary,
                                                                    String inIbVygNbr,
                                                                    String inObVygNbr,
                                                                    String inCallNbr) {
        return findOrCreateVesselVisitDetails(inFacility,inCvId, inVessel,inCarrierService,inItinerary, inIbVygNbr, inObVygNbr, inCallNbr, false,false);
    }


    /**
     * @param inFacility
     * @param inCvId
     * @param inVessel
     * @param inCarrierService
     * @param inItinerary
     * @param inIbVygNbr
     * @param inObVygNbr
     * @param inCallNbr
     * @param inIsCreatingBefore
     * @param inIsEventRequired
     * @return VesselVisitDetails
     */

    public static VesselVisitDetails findOrCreateVesselVisitDetails(Facility inFacility,
                                                                    String inCvId,
                                                                    Vessel inVessel,
                                                                    CarrierService inCarrierService,
                                                                    CarrierItinerary inItinerary,
                                                                    String inIbVygNbr,
                                                                    String inObVygNbr,
                                                                    String inCallNbr,
                                                                    Boolean inIsCreatingBefore,
                                                                    boolean inIsEventRequired) {

        if (inFacility == null) {
            throw new IllegalArgumentException("null Facility");
        }

        String cvId;
        // With auto-calculation on, the given visit id is ignored and the reference is built from
        // the vessel, voyage and call number.
        if (VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(ContextHelper.getThreadUserContext())) {
            if (inCallNbr == null) {
                throw new IllegalArgumentException("Visit reference will get auto-calculated, callNumber is required");
            }

            // Fall back to the inbound voyage number when the outbound one is not known yet.
            String voyage = inObVygNbr;
            // A blank outbound voyage falls back to the inbound one for the auto-calculated
            // reference.
            if (isEmpty(voyage)) {
                voyage = inIbVygNbr;
            }
            cvId = getAutoCalculatedVisitRef(inVessel.getVesId(), voyage, inCallNbr);
        } else {
            cvId = inCvId;
            if (cvId == null) {
                throw new IllegalArgumentException("Visit id autocalculation is turned off (setting VVFM_AUTO_CALCULATE_VISIT_REFERENCE) but no valid visit id has been defined!");
            }
        }

        final CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(inFacility, cvId);

        VesselVisitDetails vvd = resolveVvdFromCv(cv);

        // An existing visit detail is reused and only its principal line is ensured; the service
        // and voyage arguments are not applied to it.
        if (vvd == null) {
            vvd = createVesselVisitDetails(cv,
                    inCarrierService,
                    inItinerary,
                    inVessel,
                    inIbVygNbr,
                    inObVygNbr,
                    inCallNbr,
                    ArgoUtils.getThreadDataSource());
        } else {
            vvd.findOrCreatePrincipalVvline();
        }

        // add visit complex rotation event
        if (inIsEventRequired) {
            String fcyId = inFacility.getId();
            FieldChanges fcs = new FieldChanges();
            fcs.setFieldChange(ArgoField.CV_FACILITY, null, fcyId);
            vvd.recordEvent(EventEnum.ADD_VV_COMPLEX_ROTATION, fcs,
                    deriveNoteForEvent(inIsCreatingBefore, inCvId, fcyId), ArgoUtils.timeNow());
        }

        return vvd;
    }


     private static String deriveNoteForEvent(Boolean inIsCreatingBefore, String inCvId, String inFcyId) {

        final UserContext uc = ContextHelper.getThreadUserContext();
        String resultNote = TranslationUtils.getTranslationContext(uc).getMessageTranslator()
                .getMessage(ArgoPropertyKeys.VESSEL_VISIT_PROPAGATION_EVENT_NOTE,
                new Object[]{inIsCreatingBefore.equals(Boolean.TRUE) ? CarrierShiftEnum.BEFORE.getDescriptionPropertyKey() : CarrierShiftEnum.AFTER.getDescriptionPropertyKey(),
                inCvId, inFcyId});
        return resultNote;
     }


    /**
     *
     *
     *
     * @param inCv
     * @param inCarrierService
     * @param inCarrierItinerary
     * @param inVessel
     * @param inIbVygNbr
     * @param inObVygNbr
     * @param inInCallNbr
     * @param inDataSource
     * @return VesselVisitDetails
     */
    public static VesselVisitDetails createVesselVisitDetails(CarrierVisit inCv,
                                                              CarrierService inCarrierService,
                                                              CarrierItinerary inCarrierItinerary,
                                                              Vessel inVessel,
                                                              String inIbVygNbr,
                                                              String inObVygNbr,
                                                              String inInCallNbr,
                                                              DataSourceEnum inDataSource) {
        return createVesselVisitDetails(inCv,
                inCarrierService,
                inCarrierItinerary,
                inVessel,
                inIbVygNbr,
                inObVygNbr,
                inInCallNbr,
                inDataSource,
                null);
    }


    public static VesselVisitDetails createVesselVisitDetails(CarrierVisit inCv,
                                                              CarrierService inCarrierService,
                                                              CarrierItinerary inCarrierItinerary,
                                                              Vessel inVessel,
                                                              String inIbVygNbr,
                                                              String inObVygNbr,
                                                              String inInCallNbr,
                                                              DataSourceEnum inDataSource,
                                                              ScopedBizUnit inLineOperator,
                                                              String inOutCallNbr) {

        if (inCv == null) {
            throw new IllegalArgumentException("null CarrierVisit");
        }
        Facility facility = inCv.getCvFacility();
        if (facility == null) {
            throw new IllegalArgumentException("null facility");
        }
        boolean nonOpFacility = facility.isFcyNonOperational();
        // inCarrierService could be null only if the facility is non-operational
        if (inCarrierService == null && !nonOpFacility) {
            throw new IllegalArgumentException("null CarrierService");
        }
        // inCarrierItinerary could be null only if the facility is non-operational
        if (inCarrierItinerary == null && !nonOpFacility) {
            throw new IllegalArgumentException("null CarrierItinerary");
        }
        if (inVessel == null) {
            throw new IllegalArgumentException("null Vessel");
        }
        VesselVisitDetails vvd = new VesselVisitDetails();
        vvd.setCvdService(inCarrierService);
        vvd.setCvdItinerary(inCarrierItinerary);
        vvd.setVvdVessel(inVessel);
        vvd.setCvdDataSource(inDataSource);
        vvd.setVvdIbVygNbr(inIbVygNbr);
        vvd.setVvdObVygNbr(inObVygNbr);
        vvd.setCvdOutCallNumber(inOutCallNbr);
        vvd.setCvdInCallNumber(inInCallNbr);

        //Set the line operator (vessel owner by default) as operator on carrier-visit and principal on visit-detail
        if (inLineOperator == null) {
            inCv.updateCvOperator(inVessel.getVesOwner());
            vvd.setVvdBizu(inVessel.getVesOwner());
        } else {
            inCv.updateCvOperator(inLineOperator);
            vvd.setVvdBizu(inLineOperator);
        }
        // The detail is attached to the carrier visit before the principal line is created and
        // saved.
        inCv.addVisitDetail(vvd);

        vvd.findOrCreatePrincipalVvline();
        HibernateApi.getInstance().save(vvd);

        return vvd;
    }


    public static VesselVisitDetails createVesselVisitDetails(CarrierVisit inCv,
                                                              CarrierService inCarrierService,
                                                              CarrierItinerary inCarrierItinerary,
                                                              Vessel inVessel,
                                                              String inIbVygNbr,
                                                              String inObVygNbr,
                                                              String inCallNbr,
                                                              DataSourceEnum inDataSource,
                                                              ScopedBizUnit inLineOperator) {

        return createVesselVisitDetails(inCv, inCarrierService, inCarrierItinerary, inVessel, inIbVygNbr, inObVygNbr, inCallNbr, inDataSource, inLineOperator, inCallNbr);

    }

    /**
     * Gets the VesselVisitDetails attached to a carrier visit
     * instance, returning null if not attached.
     *
     * @param inCv The carrier visit you're obtaining this for
     * @return The VessleVisitDetails for the visit, or null if not attached
     */
    @Nullable
    public static VesselVisitDetails resolveVvdFromCv(final CarrierVisit inCv) {
        VesselVisitDetails vvd = null;
        final VisitDetails cvd = inCv.getCvCvd();

        // The detail is downcast only for vessel-mode visits; any other mode returns null.
        if ((cvd != null) && (LocTypeEnum.VESSEL.equals(inCv.getCvCarrierMode()))) {
            vvd = (VesselVisitDetails) HibernateApi.getInstance().downcast(cvd, VesselVisitDetails.class);
        }

        return vvd;
    }


	// --------------------------------------------------------------------------
	/**
	 *  {@inheritDoc}
	 */
	@Override
    public void preProcessInsert(final FieldChanges inOutMoreChanges) {
		super.preProcessInsert(inOutMoreChanges);

		// Copy the additional line operators of the service's last visit onto this visit,
		// unless the data comes from SNX.
        final CarrierService service = getCvdService();
        // Additional line operators from the service's previous visit are copied onto this one,
        // except when the data comes from SNX. The principal operator is skipped because it
        // already has its own line.
        if (service != null && ! DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
			final VesselFinder finder = (VesselFinder) Roastery.getBean("vesselFinder");
			final VesselVisitDetails lastVvd = finder.findVvForLastServiceVisit(service);
			if (lastVvd != null) {
				// A previous visit without an ETA is treated as unreliable, so nothing is copied
				// from it.
				if (lastVvd.getCvdETA() == null) {
					LOGGER.warn("Found null ETA for previous visit: " + lastVvd.getCvdCv()
						+ " NOT copying over line operators from it.");
				} else {
					final Set<VesselVisitLine> vvdLines = lastVvd.getVvdVvlineSet();
					for (final VesselVisitLine vvdLine : vvdLines) {
						if (! vvdLine.getVvlineBizu().equals(getVvdBizu())) {
							final VesselVisitLine cloneVvdline
								= VesselVisitLine.createVesselVisitLine(this, vvdLine.getVvlineBizu());
							cloneVvdline.setVvlineInVoyNbr(getVvdIbVygNbr());
							cloneVvdline.setVvlineOutVoyNbr(getVvdObVygNbr());
						}
					}
				}
			}
		}

        // A new visit with no ETA gets one derived from the previous visit's departure plus
        // transit time. This may still be null.
        if (getCvdETA() == null && getCvdCv() != null) {
            setSelfAndFieldChange(VesselVisitField.VVD_E_T_A, getTransitETA(), inOutMoreChanges);
        }
    }


    @Override
    public void preProcessUpdate(final FieldChanges inChanges, final FieldChanges inOutMoreChanges) {
        super.preProcessUpdate(inChanges, inOutMoreChanges);

        // Carry ETA/ETD changes over to the berthing, except for updates coming from XPS.
        if (((inChanges.hasFieldChange(VesselVisitField.VVD_E_T_A))
            || (inChanges.hasFieldChange(VesselVisitField.VVD_E_T_D)))
            && !(DataSourceEnum.XPS.equals(ContextHelper.getThreadDataSource()))) {
            final CodedConfig vc = VesselConfig.UPDATE_VALUES_FOR_ETA_ETD;
            boolean isUpdate = vc.isSetTo("VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES", ContextHelper.getThreadUserContext());
            updateBerthing(extractBerthList(), isUpdate);
        }
    }

    /**
     * @return Not null list of the berthings that have a gkey
     */
    private List<VesselVisitBerthing> extractBerthList() {
        List<VesselVisitBerthing> brthList = getVvdBrthgSet();
        List<VesselVisitBerthing> newList = new ArrayList<VesselVisitBerthing>();

        if (brthList != null && !brthList.isEmpty()) {
            for (VesselVisitBerthing berth : brthList) {
                if (berth != null && berth.getBrthgGkey() != null) {
                    newList.add(berth);
                }
            }
        }
        return newList;
    }


    // --------------------------------------------------------------------------
    /**
     *  {@inheritDoc}
     */

    @Override
    public void preProcessInsertOrUpdate(final FieldChanges inOutMoreChanges) {
        super.preProcessInsertOrUpdate(inOutMoreChanges);

        Facility fcy = null;
        if (getCvdCv() != null) {
            fcy = getCvdCv().getCvFacility();
        }

        if (fcy == null) {
            LOGGER.warn("PreProcessInsertOrUpdate for VesselVisitDetails does not have facility defined! Vessel Visit Details gkey is: " + getCvdGkey());
            return;
        }

        Boolean isNonOpFacility = fcy.isFcyNonOperational();

        // For a non-operational facility, a missing voyage number is filled from the other one, so
        // a single known voyage covers both directions.
        if (isNonOpFacility) {
            String ibVoyNbr = getVvdIbVygNbr();
            String obVoyNbr = getVvdObVygNbr();

            // nontrivial case:
            if (ibVoyNbr != null || obVoyNbr != null) {
                // just use the nonnull value to cover the other one as well
                if (ibVoyNbr == null) {
                    setSelfAndFieldChange(VesselVisitField.VVD_IB_VYG_NBR, obVoyNbr, inOutMoreChanges);
                } else if (obVoyNbr == null) {
                    setSelfAndFieldChange(VesselVisitField.VVD_OB_VYG_NBR, ibVoyNbr, inOutMoreChanges);
                }
            }
        }

        // Published times default to the ETA/ETD when not given. Values already in the pending
        // changes take precedence over stored ones.
        if (getVvdPublishedEta() == null || getVvdPublishedEtd() == null) {
            setPublishedTimeIfNull(inOutMoreChanges);
        }
    }

    @Override
    public BizViolation validateChanges(final FieldChanges inChanges) {
		BizViolation bv = super.validateChanges(inChanges);

        // Skip the visit specific validations for the purge job.
        if (DataSourceEnum.PURGE_JOB.equals(ContextHelper.getThreadDataSource())) {
            return bv;
        }

        final Facility facility = (getCvdCv() == null) ? null : getCvdCv().getCvFacility();

        final Facility currentFcy = ContextHelper.getThreadFacility();
        final UserContext userContext = ContextHelper.getThreadUserContext();

        final CodedConfig ac = ArgoConfig.VESSEL_VALIDATE_FUTURE_DATE;
        final boolean isValidateTimeStartWork = ac.isSetTo("TIME_START_WORK", ContextHelper.getThreadUserContext());
        final boolean isValidateTimeEndWork = ac.isSetTo("TIME_END_WORK", ContextHelper.getThreadUserContext());
        final boolean isValidateVesselEndDate = VesselConfig.VSL_VALIDATE_END_WORK_OPERATION_DTM.isOn(ContextHelper.getThreadUserContext());

        // A human user with a session may not edit an existing visit belonging to another
        // operational facility unless they hold the multi-facility edit privilege.
        if (userContext != null &&
            userContext.getSecuritySessionId() != null &&
            currentFcy != null &&
            ContextHelper.isUpdateFromHumanUser() &&
            !ArgoPrivs.ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT.isAllowed(ContextHelper.getThreadUserContext()) &&
            facility != null &&
            getPrimaryKey() != null &&
            !currentFcy.equals(facility) &&
            facility.isFcyOperational()) {
            bv = BizViolation.create(ArgoPropertyKeys.CARRIER_VISIT_NOT_IN_CURRENT_FACILITY,
                bv, getCvdCv().getCvId(), currentFcy.getFcyId());
        }

        boolean isNonOpFacility = (facility != null && facility.isFcyNonOperational());

        // Visits at a non-operational facility need at least one voyage number and an out call
        // number.
        if (isNonOpFacility &&
            getVvdIbVygNbr() == null &&
            getVvdObVygNbr() == null) {
            bv = BizViolation.create(
                    VesselPropertyKeys.VVD_FOR_NON_OP_FACILITY_NEEDS_EITHER_IB_OR_OB_VOY_NBR,
                    bv);
        }
        if (isNonOpFacility && getCvdOutCallNumber() == null) {
            bv = BizViolation.create(
                    VesselPropertyKeys.VVD_FOR_NON_OP_FACILITY_REQUIRES_OUT_CALL_NBR,
                    bv);
        }

        if (inChanges.hasFieldChange(VesselField.VVD_VESSEL)) {
				if (getVvdVessel().isVesselActive() == null) {
	                LOGGER.warn("vessel selected is not active: " + this);
				}
		}

    	// Blank spaces in the visit reference are always rejected. The invalid-character check
    	// runs only for updates from a human user.
    	if (inChanges.hasFieldChange(ArgoField.CVD_CV) &&
        	getCvdCv() != null &&
            getCvdCv().getCvId() != null) {
            final String cvId = getCvdCv().getCvId();
            if (cvId.contains(" ")) {
                bv =
                    BizViolation.create(VesselPropertyKeys.VESSEL_VISIT_REF_CONTAINS_BLANK_SPACE, bv,
                        getCvdCv().getCvId());
            }
            if (ContextHelper.isUpdateFromHumanUser()) {
                bv = validateCvCharacters(bv, cvId);
            }
   	    }

        bv = checkRequiredField(bv, VesselVisitField.VVD_ID);
        bv = checkRequiredField(bv, VesselVisitField.VVD_FACILITY);
        if (!isNonOpFacility) {
            bv = checkRequiredField(bv, VesselVisitField.VVD_SERVICE);
        }
        if (inChanges.hasFieldChange(VesselVisitField.VVD_E_T_A) ||
			inChanges.hasFieldChange(VesselVisitField.VVD_E_T_D)) {
            // ETA before ETD is enforced only for human edits. The berthing range check runs for
            // every source.
            if (ContextHelper.isUpdateFromHumanUser()) {
                bv = DateUtil.appendErrorIfDate1AfterOrEqualDate2(bv,
                        getCvdETA(), getCvdETD(),
                        VesselPropertyKeys.ETA_AFTER_OR_EQUALS_ETD,
                        VesselVisitField.VVD_E_T_A);
            }

            // check that the berthing ETA and ETD lie within the visit's ETA and ETD
            List<VesselVisitBerthing> berthingSet = extractBerthList();
            bv = validateBerthing(bv, berthingSet);
        }
        if ((inChanges.hasFieldChange(VesselField.VVD_PUBLISHED_ETA) ||
			 inChanges.hasFieldChange(VesselField.VVD_PUBLISHED_ETD)) &&
            ContextHelper.isUpdateFromHumanUser()) {
            bv = DateUtil.appendErrorIfDate1AfterOrEqualDate2(bv,
                    getVvdPublishedEta(), getVvdPublishedEtd(),
                    VesselPropertyKeys.PUBLISHED_ETA_AFTER_OR_EQUALS_PUBLISHED_ETD,
                    VesselField.VVD_PUBLISHED_ETA);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_LABOR_OFF_BOARD) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_LABOR_ON_BOARD)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeLaborOnBoard(), getVvdTimeLaborOffBoard(),
                    VesselPropertyKeys.LABOR_ON_BOARD_AFTER_LABOR_OFF_BOARD,
                    VesselField.VVD_TIME_LABOR_ON_BOARD);
        }
        // Advancing to WORKING requires the start work time to be set.
        if (inChanges.hasFieldChange(VesselVisitField.VVD_VISIT_PHASE) &&
            (CarrierVisitPhaseEnum.WORKING.equals(getVvdVisitPhase())) &&
            (getVvdTimeStartWork() == null)) {
            bv = BizViolation.createFieldViolation(VesselPropertyKeys.ADVANCE_REQUIRES_FIELD,
                bv,
                VesselField.VVD_TIME_START_WORK);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_START_WORK) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_END_WORK)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeStartWork(), getVvdTimeEndWork(),
                    VesselPropertyKeys.TIME_START_WORK_AFTER_TIME_END_WORK,
                    VesselField.VVD_TIME_START_WORK);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_OFF_PORT_ARRIVE) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_OFF_PORT_DEPART)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeOffPortArrive(), getVvdTimeOffPortDepart(),
                    VesselPropertyKeys.OFF_PORT_ARRIVAL_AFTER_OFF_PORT_DEPART,
                    VesselField.VVD_TIME_OFF_PORT_ARRIVE);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_PILOT_ON_BOARD) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_PILOT_OFF_BOARD)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimePilotOnBoard(), getVvdTimePilotOffBoard(),
                    VesselPropertyKeys.TIME_PILOT_ON_BOARD_AFTER_TIME_PILOT_OFF_BOARD,
                    VesselField.VVD_TIME_PILOT_ON_BOARD);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_BEGIN_RECEIVE) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_HAZ_CUTOFF)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeBeginReceive(), getVvdTimeHazCutoff(),
                    VesselPropertyKeys.HAZ_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE,
                    VesselField.VVD_TIME_BEGIN_RECEIVE);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_BEGIN_RECEIVE) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_CARGO_CUTOFF)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeBeginReceive(), getVvdTimeCargoCutoff(),
                    VesselPropertyKeys.CARGO_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE,
                    VesselField.VVD_TIME_BEGIN_RECEIVE);
        }
        if (inChanges.hasFieldChange(VesselField.VVD_TIME_BEGIN_RECEIVE) ||
			inChanges.hasFieldChange(VesselField.VVD_TIME_REEFER_CUTOFF)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                    getVvdTimeBeginReceive(), getVvdTimeReeferCutoff(),
                    VesselPropertyKeys.REEFER_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE,
                    VesselField.VVD_TIME_BEGIN_RECEIVE);
        }

        // A vessel, voyage or call change triggers a check for another active visit with the same
        // combination.
        if (facility != null && ((inChanges.hasFieldChange(VesselVisitField.VVD_VESSEL)) || (inChanges.hasFieldChange(VesselVisitField.VVD_IB_VYG_NBR)) ||
				(inChanges.hasFieldChange(VesselVisitField.VVD_IN_CALL_NUMBER)))) {
			bv = checkIfIbVesVoyCallNbrExists(bv);
		}

		if (facility != null && ((inChanges.hasFieldChange(VesselVisitField.VVD_VESSEL)) || (inChanges.hasFieldChange(VesselVisitField.VVD_OB_VYG_NBR)) ||
				(inChanges.hasFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER)))) {
				bv = checkIfObVesVoyCallNbrExists(bv);
			}

        if (inChanges.hasFieldChange(VesselVisitField.VVD_TIME_START_WORK) ||
            inChanges.hasFieldChange(VesselVisitField.VVD_A_T_A)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                getCvdCv().getCvATA(), getVvdTimeStartWork(),
                VesselPropertyKeys.ATA_AFTER_TIME_START_WORK,
                VesselField.VVD_TIME_START_WORK);
        }

        if (isValidateTimeStartWork && inChanges.hasFieldChange(
            VesselVisitField.VVD_TIME_START_WORK)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, getVvdTimeStartWork(), ArgoUtils.timeNow(), VesselPropertyKeys.TIME_START_WORK_AFTER_CURRENT_DATE,VesselVisitField.VVD_TIME_START_WORK);

        }

        if (inChanges.hasFieldChange(VesselVisitField.VVD_TIME_END_WORK) ||
            inChanges.hasFieldChange(VesselVisitField.VVD_A_T_D)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,
                getVvdTimeEndWork(), getCvdCv().getCvATD(),
                VesselPropertyKeys.TIME_END_WORK_AFTER_ATD,
                VesselVisitField.VVD_TIME_END_WORK);
        }

        if (isValidateTimeEndWork && inChanges.hasFieldChange(
            VesselVisitField.VVD_TIME_END_WORK)) {
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv, getVvdTimeEndWork(), ArgoUtils.timeNow(), VesselPropertyKeys.TIME_END_WORK_AFTER_CURRENT_DATE,VesselVisitField.VVD_TIME_END_WORK);
        }

        if (isValidateVesselEndDate && inChanges.hasFieldChange(
                VesselVisitField.VVD_TIME_END_WORK)) {
            bv = validateVesselEndTime(
                    VesselPropertyKeys.TIME_END_WORK_PRIOR_VESSEL_OPERATION,
                    VesselVisitField.VVD_TIME_END_WORK, bv);
        }

        // A port missing from the rotation only logs a warning, not a violation. This is skipped
        // for non-operational facilities and SNX data.
        if (!isNonOpFacility && ! DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())
                && facility != null && fcyPortNotInItinerary()) {
            LOGGER.warn("The port belonging to this visit is not in voyage rotation.");
        }

		return bv;
    }

    /**
     * The time end work must not be earlier than the latest time put of the moves of this visit.
     *
     *
     * @param inVesselPropertyKey
     * @param inMetafieldId
     * @param inBv
     */
    private BizViolation validateVesselEndTime(PropertyKey inVesselPropertyKey, MetafieldId inMetafieldId, BizViolation inBv) {
        if (getCvdCv() != null && getCvdCv().getCvGkey() != null) {
            // This finds the latest put time of all moves on this carrier visit. Both times are
            // truncated to the minute so that seconds alone cannot raise the violation.
            DomainQuery dq = QueryUtils.createDomainQuery("MoveEvent")
                                       .addDqAggregateField(AggregateFunctionType.MAX,
                                                            ServicesMovesField.MVE_TIME_PUT)
                                       .addDqPredicate(PredicateFactory.eq(ServicesMovesField.MVE_CARRIER,
                                                                           getCvdCv().getCvGkey()));
            QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
            Date eventMaxDate = (Date)result.getValue(0, 0);
            //Remove seconds and milliseconds from Dates
            if (eventMaxDate != null ) {
                eventMaxDate = DateUtils.truncate(eventMaxDate, Calendar.MINUTE);
            }
            Date timeEndWork = getVvdTimeEndWork();
            if (timeEndWork != null) {
                timeEndWork = DateUtils.truncate(timeEndWork, Calendar.MINUTE);
            }
            // With no moves, or no end work time, nothing is checked.
            if (eventMaxDate != null && (timeEndWork != null && eventMaxDate.after(timeEndWork))) {
                return BizViolation.create(inVesselPropertyKey, inBv, timeEndWork,
                                           eventMaxDate);
            }
        }
        return inBv;
    }

	// --------------------------------------------------------------------------
	/**
	 * Test if the given line operator may use this vessel visit line details.
	 *
	 * @param inLine            the line operator to test
	 *
	 * @return true if usable; false otherwise.
	 */
	public boolean isLineAllowed(final ScopedBizUnit inLine) {
        boolean allowed = true;
        try {
            validateLineAllowed(inLine);
        } catch (BizViolation bizViolation) {
            allowed = false;
        }
        return allowed;
    }


	// --------------------------------------------------------------------------
	/**
	 * Test if the given line operator may use this vessel visit line details.
	 *
	 * @param inLine            the line operator to test
	 */
	public void validateLineAllowed(final ScopedBizUnit inLine) throws BizViolation {
        boolean allowed = false;

        // A line is allowed if it is the principal operator or has its own visit line. Any line is
        // allowed on a common carrier, barge or feeder visit.
        if (ObjectUtils.equals(getVvdBizu(), inLine)) {
            allowed = true;
        } else if (isCommonCarrier()) {
            allowed = true;
        } else if (getVvlineForBizu(inLine) != null) {
            allowed = true;
        } else if (isBarge()) {
            allowed = true;
        } else if (isFeeder()) {
            allowed = true;
        }
        if (!allowed) {
            throw BizViolation.create(VesselPropertyKeys.LINE_NOT_ALLOWED,
                null, inLine.getBzuId(), getCvdCv().getCvId());
        }
    }

	// --------------------------------------------------------------------------
	/**
	 * Test if this visit is classified as a barge.
	 */
	public boolean isBarge() {
        VesselClassificationEnum vesselClassificationEnum = getVvdClassification();
        boolean barge = false;
        if (vesselClassificationEnum != null &&
            vesselClassificationEnum.equals(VesselClassificationEnum.BARGE)) {
            barge = true;
        }
        return barge;
    }

	// --------------------------------------------------------------------------
	/**
	 * Test if this visit is classified as a feeder.
	 */
	public boolean isFeeder() {
        VesselClassificationEnum vesselClassificationEnum = getVvdClassification();
        boolean feeder= false;
        if (vesselClassificationEnum != null &&
            vesselClassificationEnum.equals(VesselClassificationEnum.FEEDER)) {
            feeder = true;
        }
        return feeder;
    }



	// --------------------------------------------------------------------------
	/**
	 * Test if the given line is past the vessel cutoffs.
	 *
	 * @param inLine        To test cutoffs of, if appropriate
	 * @param inHazFlag     Incoming container is hazardous
	 * @param inReeferFlag  Incoming container needs power
	 *
	 * @return true if past cutoffs; false otherwise.
	 */
	public boolean isPastCutOff(final ScopedBizUnit inLine, final boolean inHazFlag, final boolean inReeferFlag) {
        boolean pastCutOff = false;
        try {
            validatePastCutOff(inLine, inHazFlag, inReeferFlag);
        } catch (BizViolation bizViolation) {
            pastCutOff = true;
        }
        return pastCutOff;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyLoadAllowed(final Entity inUfv, final String inSlot) throws BizViolation {
        super.verifyLoadAllowed(inUfv, inSlot);
        // On a visit that is not a common carrier, a unit may be loaded only if this visit is its
        // intended outbound carrier. The slot is checked in every case.
        if (!isCommonCarrier()
                && (inUfv instanceof UnitFacilityVisit)) {
            UnitFacilityVisit ufv = (UnitFacilityVisit)inUfv;
            if (!ObjectUtils.equals(ufv.getUfvIntendedObCv(), getCvdCv())) {
                throw BizViolation.create(
                    VesselPropertyKeys.INTENDED_CARRIER_NOT_THIS,
                    null,
                    getCvdCv().getCvId(), ufv.getUfvIntendedObCv());
            }
        }
        verifySlot(inSlot);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyShiftAllowed(final Entity inUfv, final String inSlot) throws BizViolation {
        super.verifyShiftAllowed(inUfv, inSlot);
        verifySlot(inSlot);
    }


	// --------------------------------------------------------------------------
	/**
	 * Test if an export container of the given line may be received for this visit.
	 *
	 * @param inCv              the carrier visit of the container
	 * @param inLineOp          the line of the export container
	 * @param inUnitId          the unit id of the container
	 * @param inIsHazardous     true, means hazardous
	 * @param inIsLiveReefer    true, means reefer containers
	 *
	 * @return true if valid; false otherwise.
	 */
	public boolean isValidForReceivals(final CarrierVisit inCv, final LineOperator inLineOp, final String inUnitId, final boolean inIsHazardous, final boolean inIsLiveReefer) {
        // A receival fails when it is before begin receive. Being past a cutoff is accepted only
        // if a late arrival is registered for the unit.
        try {
            validateExportReceiveAllowed(inLineOp, ArgoUtils.timeNow());
        } catch (BizViolation inBizV) {
            return false;
        }

		try {
			validatePastCutOff(inLineOp, inIsHazardous, inIsLiveReefer);
		} catch (BizViolation inBizViolation) {
            // late container, so check with inCv
            try {
                LateArrival.validateLateArrival(inCv, inUnitId, inBizViolation);
            } catch (BizViolation inBv) {
                return false;
            }
        }

        return true;
	}


	// --------------------------------------------------------------------------
	/**
	 * Validates if the given line is past the applicable vessel cutoffs.
	 *
	 * @param inLine        To test cutoffs of, if appropriate
	 * @param inHazFlag     Incoming container is hazardous
	 * @param inReeferFlag  Incoming container needs power
	 */
	public void validatePastCutOff(final ScopedBizUnit inLine, final boolean inHazFlag, final boolean inReeferFlag) throws BizViolation {
		validatePastCutOff(inLine, inHazFlag, inReeferFlag, null);
	}


	// --------------------------------------------------------------------------
	/**
	 * Validates if the given line is past the applicable vessel cutoffs.
	 *
	 * @param inLine        To test cutoffs of, if appropriate
	 * @param inHazFlag     Incoming container is hazardous
	 * @param inReeferFlag  Incoming container needs power
     * @param inApptDate    Appointment date
	 */
	public void validatePastCutOff(final ScopedBizUnit inLine, final boolean inHazFlag, final boolean inReeferFlag, final Date inApptDate) throws BizViolation {
        // All violations are chained into one BizViolation and thrown together at the end, so the
        // caller sees every cutoff that was missed.
        BizViolation bv = null;
		Date rightNow;		
		// With no appointment date, the comparison uses the current time; with one, the cutoffs
		// are judged as of the appointment.
		if (inApptDate == null) {
			rightNow = new Date(TimeUtils.getCurrentTimeMillis());
		} else {
			rightNow = inApptDate;
		}

		// Find the most applicable cutoffs. Cutoffs are defined for everyone, and possibly for individual lines.
		// By default, take the cutoffs defined on the visit details. If there are line specific dates assigned, use those
		// by selecting on the inLine. And if there are no particular line specific cutoffs for our line, use the defaults.
		Date reeferCutoff = getVvdTimeReeferCutoff();
		Date hazCutoff = getVvdTimeHazCutoff();
		Date cargoCutoff = getVvdTimeCargoCutoff();
		Date allowedBeginReceiveDate = getVvdTimeBeginReceive();
		boolean allowedBeginReceiveFlag = false;

		// Line-specific cutoffs are ignored for a common carrier. Otherwise, a line cutoff
		// replaces the visit's cutoff only where the line has one set.
		if (!isCommonCarrier()) {
			VesselVisitLine vvline = getVvlineForBizu(inLine);
			if (vvline != null) {
				reeferCutoff = (vvline.getVvlineTimeReeferCutoff() == null) ? reeferCutoff : vvline.getVvlineTimeReeferCutoff();
				hazCutoff = (vvline.getVvlineTimeHazCutoff() == null) ? hazCutoff : vvline.getVvlineTimeHazCutoff();
				cargoCutoff = (vvline.getVvlineTimeCargoCutoff() == null) ? cargoCutoff : vvline.getVvlineTimeCargoCutoff();
			}
		}

		// A missing reefer or hazardous cutoff falls back to the cargo cutoff. This happens after
		// the line overrides, so a line's cargo cutoff can stand in for a visit-level reefer
		// cutoff.
		reeferCutoff = (reeferCutoff == null) ? cargoCutoff : reeferCutoff;
		hazCutoff = (hazCutoff == null) ? cargoCutoff : hazCutoff;
		FacilityRelay relay = null;
		if(ContextHelper.getThreadFacility() != null && getCvdCv() != null){     // Null check required in case of sessionless operations
			relay = ContextHelper.getThreadFacility().findFacilityRelayTo(getCvdCv().getCvFacility());
		}
		// The relay lead time is applied only when this thread's facility has a relay to the
		// visit's facility. The before-receive check below runs only after this adjustment was
		// made.
		if(relay != null && relay.getFcyrelayCutoffLeadTimeHrs() != null && allowedBeginReceiveDate != null) {
			// The relay lead time in hours is subtracted to move the begin receive date earlier.
			// The cast to long comes before the multiplication so a large hour count does not
			// overflow int. Example: 48 hours is 172,800,000 ms.
			allowedBeginReceiveDate = new Date(allowedBeginReceiveDate.getTime() - ((long)relay.getFcyrelayCutoffLeadTimeHrs()*1000*60*60));
			allowedBeginReceiveFlag = true;
		}
		if(allowedBeginReceiveFlag && allowedBeginReceiveDate!= null && rightNow.before(allowedBeginReceiveDate)){
			bv = BizViolation.create(VesselPropertyKeys.VESSEL_BEFORE_EXPORT_RECEIVE, null,
					ArgoUtils.formatDateWithTimeZone(allowedBeginReceiveDate), getCvdCv().getCvId());
		}
		// Each cutoff is shifted earlier by the same relay lead time before it is compared with
		// the current time.
		if(relay != null && relay.getFcyrelayCutoffLeadTimeHrs() != null && reeferCutoff != null) {
			reeferCutoff = new Date(reeferCutoff.getTime() - ((long)relay.getFcyrelayCutoffLeadTimeHrs()*1000*60*60));
		}
		if (inReeferFlag && reeferCutoff != null && reeferCutoff.before(rightNow)) {
			bv = BizViolation.create(VesselPropertyKeys.PAST_REEFER_CUTOFF, bv,  ArgoUtils.formatDateWithTimeZone(reeferCutoff));
		}
		if(relay != null && relay.getFcyrelayCutoffLeadTimeHrs() != null && hazCutoff != null) {
			hazCutoff = new Date(hazCutoff.getTime() - ((long) relay.getFcyrelayCutoffLeadTimeHrs()* 1000 * 60 * 60));
		}
		if (inHazFlag && hazCutoff != null && hazCutoff.before(rightNow)) {
			bv = BizViolation.create(VesselPropertyKeys.PAST_HAZARD_CUTOFF, bv, ArgoUtils.formatDateWithTimeZone(hazCutoff));
		}
		if(relay != null && relay.getFcyrelayCutoffLeadTimeHrs() != null && cargoCutoff != null) {
			cargoCutoff = new Date(cargoCutoff.getTime() - ((long)relay.getFcyrelayCutoffLeadTimeHrs()*1000*60*60));
		}
		// The dry cargo cutoff is checked only for containers that are neither reefer nor
		// hazardous; reefer and hazardous containers are checked only against their own cutoffs.
		if (!inReeferFlag && !inHazFlag && cargoCutoff != null && cargoCutoff.before(rightNow)) {
			bv = BizViolation.create(VesselPropertyKeys.PAST_CARGO_CUTOFF, bv,  ArgoUtils.formatDateWithTimeZone(cargoCutoff));
		}

        //notify
        if (bv != null) {
            throw bv;
        }
        
	}

    /**
     * Returns the later visits of this visit's service at this facility, ordered by ETA,
     * or null if this visit has no service.
     */
    @Nullable
    public List<VesselVisitDetails> findNextVisitsForService() {
        CarrierService service = getCvdService();
        if (service == null) {
            return null;
        }
        Serializable servicePkey = service.getPrimaryKey();
        Serializable facilityPkey = getCvdCv().getCvFacility().getPrimaryKey();
        // Later visits are those of the same service at the same facility whose ETA is strictly
        // after this visit's ETA, earliest first.
        final DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
            .addDqPredicate(PredicateFactory.eq(ArgoField.CVD_SERVICE,
                servicePkey))
            .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY,
                facilityPkey))
            .addDqPredicate(PredicateFactory.gt(ArgoField.CVD_E_T_A, getCvdETA()))
            .addDqOrdering(Ordering.asc(ArgoField.CVD_E_T_A));
        return (List<VesselVisitDetails>) HibernateApi.getInstance().
            findEntitiesByDomainQuery(dq);
    }


    @Nullable
    public VesselVisitDetails determineNextVisitForService() {
        VesselVisitDetails nextVvd = null;
        List<VesselVisitDetails> laterVvds = findNextVisitsForService();
        if (laterVvds != null && !laterVvds.isEmpty()) {
            nextVvd = laterVvds.get(0);
        }
        return nextVvd;
    }

	// --------------------------------------------------------------------------
	/**
	 * Searches for a particular VesselVisitLine to return.
	 *
	 * @param inBud The line whose details should be found.
	 *
	 * @return Null if no VesselVisitLine exists for the supplied bizunit, otherwise return the matching instance.
	 */
	@Nullable
	public VesselVisitLine getVvlineForBizu(final ScopedBizUnit inBud) {
		Set vvlines = getVvdVvlineSet();
		if (vvlines == null) {
		    return null;
		}
		for (Iterator iterator = vvlines.iterator(); iterator.hasNext();) {
			VesselVisitLine vvline = (VesselVisitLine) iterator.next();
		    if (ObjectUtils.equals(vvline.getVvlineBizu(), inBud)) {
		        return vvline;
		    }
		}
		return null;
	}


	// --------------------------------------------------------------------------
	/**
	 * Whether this visit is a common carrier; false if not set.
	 */
	public boolean isCommonCarrier() {
	    final Boolean isCC = getVvdIsCommonCarrier();
		return ((isCC != null) && (isCC));
	}


	// --------------------------------------------------------------------------
	/**
	 * Returns the cutoff dates that have passed for this vessel, overridden by
	 * any applicable line specific cutoffs.
	 *
	 * @param inLine Of the line whose cutoffs we are finding.
	 */
	public Map getPastCutoffs(final ScopedBizUnit inLine) {
		Map vvCutoffDates = getVvCutoffDates();
		overrideByLineCutoffs(inLine, vvCutoffDates);
		filterValidCutoffs(vvCutoffDates, new ExportTypeEnum[]{ExportTypeEnum.DRY, ExportTypeEnum.HAZARDOUS, ExportTypeEnum.REEFER});
		return vvCutoffDates;
	}


	// --------------------------------------------------------------------------
	/**
	 * Retrieve the service-wide cutoff dates that are defined for this vessel visit.
	 */
	private Map getVvCutoffDates() {
		Map vvCutoffs = new HashMap();
		if (getVvdTimeCargoCutoff() != null) {
			vvCutoffs.put(ExportTypeEnum.DRY, getVvdTimeCargoCutoff());
		}
		if (getVvdTimeHazCutoff() != null) {
			vvCutoffs.put(ExportTypeEnum.HAZARDOUS, getVvdTimeHazCutoff());
		}
		if (getVvdTimeReeferCutoff() != null) {
			vvCutoffs.put(ExportTypeEnum.REEFER, getVvdTimeReeferCutoff());
		}
		return vvCutoffs;
	}


	// --------------------------------------------------------------------------
	/**
	 * Supersede the vessel visit specific cutoffs with any applicable line specific cutoffs.
	 *
	 * @param inLine Of the line whose cutoffs we are finding.
	 * @param inOutCutoffs In/out, the previously found service-wide cutoff dates. Modified if any line cutoffs apply.
	 */
	private void overrideByLineCutoffs(final ScopedBizUnit inLine, final Map inOutCutoffs) {
		Set vvlines = getVvdVvlineSet();
		// Only the first visit line of the given operator is used; its non-null cutoffs replace
		// the visit-wide ones.
		for (Iterator iterator = vvlines.iterator(); iterator.hasNext();) {
			VesselVisitLine vvline = (VesselVisitLine) iterator.next();
		    if (!ObjectUtils.equals(vvline.getVvlineBizu(), inLine)) {
		        continue;
		    }
		    if (vvline.getVvlineTimeCargoCutoff() != null) {
		        inOutCutoffs.put(ExportTypeEnum.DRY, vvline.getVvlineTimeCargoCutoff());
		    }
		    if (vvline.getVvlineTimeHazCutoff() != null) {
		        inOutCutoffs.put(ExportTypeEnum.HAZARDOUS, vvline.getVvlineTimeHazCutoff());
		    }
		    if (vvline.getVvlineTimeReeferCutoff() != null) {
		        inOutCutoffs.put(ExportTypeEnum.REEFER, vvline.getVvlineTimeReeferCutoff());
		    }
		    break;
		}
	}


	// --------------------------------------------------------------------------
	/**
	 * Removes the given types whose cutoff dates have not passed yet.
	 *
	 * @param inOutCutoffs In/out. As the in state, contains all possible cutoff dates defined for the vessel service. As the out state, the given types are left only if their dates have passed already.
	 * @param inExportType The types to check.
	 */
	private void filterValidCutoffs(final Map inOutCutoffs, final ExportTypeEnum[] inExportType) {
		Date rightNow = ArgoUtils.timeNow();
		for(int i = 0; i < inExportType.length; i++) {
			ExportTypeEnum exportType = inExportType[i];
			// A cutoff is kept only if it is strictly before now; a cutoff equal to now counts as
			// not passed.
			if (inOutCutoffs.containsKey(exportType)
				&&! ((Date) inOutCutoffs.get(exportType)).before(rightNow)) {
					inOutCutoffs.remove(exportType);
				}
		}
	}


	// --------------------------------------------------------------------------
	/**
	 * Based on the supplied line operator, returns the export types that are past their vessel cutoffs.
	 *
	 * @param inLine used to find the line-specific vessel cutoffs.
	 *
	 * @return the export types whose cutoff has passed; empty if none.
	 */
	public ExportTypeEnum[] getExportTypesPastCutoff(final ScopedBizUnit inLine) {
		Map m = getPastCutoffs(inLine);
		// The keys are the export types whose cutoffs have passed; the array is empty when none
		// have.
		return (ExportTypeEnum[]) m.keySet().toArray(new ExportTypeEnum[m.size()]);
	}


    /**
     * {@inheritDoc}
     */
    public boolean isTerminalUser() {
        return true;
    }


	//--------------------------------------------------------------------------
	/**
	 * @param inLineOperator
	 */
	public VesselVisitLine createSharedVvline(final ScopedBizUnit inLineOperator) {
		VesselVisitLine vvline = getVvlineForBizu(inLineOperator);
		// This is idempotent: an operator that already has a line gets the existing one back.
		if (vvline != null) {    // this visit is already shared with the indicated line operator
			return vvline;
		}

		Set vvlines = getVvdVvlineSet();
		if (vvlines == null) {
	        vvlines = new HashSet();
	        setVvdVvlineSet(vvlines);
		}
		vvline = new VesselVisitLine();
		vvline.setVvlineVvd(this);
		vvline.setVvlineBizu(inLineOperator);
		vvline.setVvlineInVoyNbr(getVvdIbVygNbr());
		vvline.setVvlineOutVoyNbr(getVvdObVygNbr());
		vvlines.add(vvline);

		return vvline;
	}

    // For a non-operational facility, fill a missing IB or OB voyage from the other one,
    // then find or create the vessel visit line of the principal line operator.
    private VesselVisitLine findOrCreatePrincipalVvline()
    {
        CarrierVisit cv = getCvdCv();
        if (cv != null) {
            Facility facility = cv.getCvFacility();
            // For a non-operational facility, missing voyage numbers are filled from each other
            // before the line is created, so the line carries both.
            if (facility != null && facility.isFcyNonOperational()) {
                String obVygNbr = getVvdObVygNbr();
                String ibVygNbr = getVvdIbVygNbr();
                if (obVygNbr == null) {
                    setVvdObVygNbr(ibVygNbr);
                }
                if (ibVygNbr == null) {
                    setVvdIbVygNbr(obVygNbr);
                }
            }
        }

        ScopedBizUnit lineOp = getVvdBizu();
        VesselVisitLine vvline = getVvlineForBizu(lineOp);
        if (vvline != null) {
            return vvline;
        }

		Set vvlines = getVvdVvlineSet();
		if (vvlines == null) {
	        vvlines = new HashSet();
	        setVvdVvlineSet(vvlines);
		}
		vvline = new VesselVisitLine();
		vvline.setVvlineVvd(this);
		vvline.setVvlineBizu(lineOp);
		vvline.setVvlineInVoyNbr(getVvdIbVygNbr());
		vvline.setVvlineOutVoyNbr(getVvdObVygNbr());
		vvlines.add(vvline);

        return vvline;
    }


	@Override
    public void applyFieldChanges(final FieldChanges inFieldChanges) {
		// A new instance has no carrier visit yet. The visit is found or created from the visit
		// reference and facility in the changes. If either one is given, both become required.
		if (getCvdCv() == null) {
            final String cvId;
			if (VesselConfig.VVFM_AUTO_CALCULATE_VISIT_REFERENCE.isOn(ContextHelper.getThreadUserContext())) {
                try {
                    cvId = manufactureVisitRef(inFieldChanges);
                } catch(final BizViolation bv) {
                    throw BizFailure.wrap(bv);
                }
			} else {
                cvId = (String) extractValue(VesselVisitField.VVD_ID, inFieldChanges);
            }

            final Serializable fcyPrimaryKey = (Serializable) extractValue(VesselVisitField.VVD_FACILITY, inFieldChanges);
            Facility fcy = null;
            if (fcyPrimaryKey != null) {
                fcy = (Facility) HibernateApi.getInstance().get(Facility.class, fcyPrimaryKey);
            }

			// If neither the reference nor the facility is present, no carrier visit is attached
			// here.
			if ((cvId != null) || (fcy != null)) {
                if (cvId == null) {
                    final BizViolation bv = BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
                        null, VesselVisitField.VVD_ID);
                    throw BizFailure.wrap(bv);
                }
                if (fcy == null) {
                    final BizViolation bv = BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
                        null, VesselVisitField.VVD_FACILITY);
                    throw BizFailure.wrap(bv);
                }
                final CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(fcy, cvId);
                cv.addVisitDetail(this);
			}
		}

        // Set the data source of this vessel visit details to the current thread data source.
        setCvdDataSource(ArgoUtils.getThreadDataSource());

        // Remove the itinerary field change which will be set later because of a setter override
        FieldChange itineraryFieldChange = inFieldChanges.getFieldChange(CarrierField.CVD_ITIN_VAO);
        // The itinerary change is pulled out before the generic apply and set afterwards through
        // setFieldValue. The itinerary handling there depends on the service and other fields
        // already having been applied.
        if (itineraryFieldChange != null) {
            inFieldChanges.removeFieldChange(CarrierField.CVD_ITIN_VAO);
        }

		super.applyFieldChanges(inFieldChanges);

        if (itineraryFieldChange != null) {
            // Apply the itinerary field change
            setFieldValue(itineraryFieldChange.getMetafieldId(), itineraryFieldChange.getNewValue());
        }

        // A visit with no itinerary takes the service's proforma itinerary. If the change marks
        // the itinerary as deviant, a deviant copy is then built from the submitted route.
        if (getCvdItinerary() == null) {
            CarrierService service = getCvdService();
            if (service != null) {
                setCvdItinerary(service.getSrvcItinerary());
            }

            if (inFieldChanges.hasFieldChange(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY)) {
                Boolean isDeviant = (Boolean) inFieldChanges.getFieldChange(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY).getNewValue();
                if (isDeviant != null && isDeviant.booleanValue() && itineraryFieldChange != null) {
                    Object routeDto = itineraryFieldChange.getNewValue();
                    CarrierItinerary itinerary = createDeviantItinerary();
                    itinerary.updateRoute(routeDto);
                }
            }
        }

        // This runs after the changes are applied, so the principal line uses the final operator
        // and voyage numbers.
        findOrCreatePrincipalVvline();

        // A change to this visit's departure can feed the next visit's transit ETA. The next visit
        // is filled in only if it has no ETA of its own, so a set ETA is never overwritten.
        if ((inFieldChanges.hasFieldChange(VesselVisitField.VVD_E_T_D)) ||
            (inFieldChanges.hasFieldChange(VesselVisitField.VVD_A_T_D)) ||
            (inFieldChanges.hasFieldChange(VesselVisitField.VVD_PUBLISHED_ETD))) {
            VesselVisitDetails nextVvd = findNextVvd();
            if (nextVvd != null && nextVvd.getCvdETA() == null) {
                nextVvd.setCvdETA(nextVvd.getTransitETA());
                HibernateApi.getInstance().saveOrUpdate(nextVvd);
            }
        }
	}

    /**
     * Set Published ETA and ETD from ETA and ETD if they are not set
     *
     * @param inFieldChanges
     */
    private void setPublishedTimeIfNull(FieldChanges inFieldChanges) {
        Date peta = getVvdPublishedEta();
        // Pending field changes take precedence over the persisted values. A published time is set
        // only when it would otherwise stay null.
        if (inFieldChanges.hasFieldChange(VesselField.VVD_PUBLISHED_ETA)) {
            peta = (Date)extractValue(VesselVisitField.VVD_PUBLISHED_ETA, inFieldChanges);
        }
        if (peta == null) {
            Date eta = getCvdETA();
            if (inFieldChanges.hasFieldChange(VesselVisitField.VVD_E_T_A)) {
                eta = (Date)extractValue(VesselVisitField.VVD_E_T_A, inFieldChanges);
            }
            inFieldChanges.setFieldChange(VesselField.VVD_PUBLISHED_ETA, eta);
        }
        Date petd = getVvdPublishedEtd();
        if (inFieldChanges.hasFieldChange(VesselField.VVD_PUBLISHED_ETD)) {
            petd = (Date)extractValue(VesselVisitField.VVD_PUBLISHED_ETD, inFieldChanges);
        }
        if (petd == null) {
            Date etd = getCvdETD();
            if (inFieldChanges.hasFieldChange(VesselVisitField.VVD_E_T_D)) {
                etd = (Date)extractValue(VesselVisitField.VVD_E_T_D, inFieldChanges);
            }
            inFieldChanges.setFieldChange(VesselField.VVD_PUBLISHED_ETD, etd);
        }
    }

    @Override
    public void setFieldValue(MetafieldId inFieldId, Object inFieldValue) {
        // These derived fields are read-only, so writes to them are ignored.
        if (CarrierField.CVD_SRVC_ITIN_VAO.equals(inFieldId)) {
            // not settable, ignored
        } else if (VesselBizMetafield.VVD_ROUTING_POINT.equals(inFieldId)) {
            // not settable, ignored
        } else if (VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY.equals(inFieldId)) {
            CarrierItinerary oldCarrierItinerary = getCvdItinerary();
            // Turning the deviant flag off switches back to the service's proforma itinerary and
            // deletes the deviant one. Obsoletable delete is disabled only around the delete call
            // so the row is physically removed.
            if (inFieldValue instanceof Boolean && ! ((Boolean) inFieldValue).booleanValue()) {

                CarrierItinerary dvnt = getCvdItinerary();
                CarrierService cs = getCvdService();
                CarrierItinerary ci = cs.getSrvcItinerary();
                setCvdItinerary(ci);
                HibernateApi ha = HibernateApi.getInstance();
                ha.setObsoletableDeleteEnabled(false);
                ha.delete(dvnt);
                ha.setObsoletableDeleteEnabled(true);
            }
            CarrierItinerary newCarrierItinerary = getCvdItinerary();
            // The port rotation change is logged only when the number of points differs between
            // the old and new itinerary.
            if (oldCarrierItinerary.getItinPoints().size() != newCarrierItinerary.getItinPoints().size()) {
                LOGGER.warn(String.format("Updated Port Rotation (%s) to (%s) " +
                                "in Itinerary (%s) " +
                                "of the vessel visit (%s) " +
                                "modified by user: (%s)",
                        getRoutingPointIdFromItinerary(oldCarrierItinerary.getItinPoints()),
                        getRoutingPointIdFromItinerary(newCarrierItinerary.getItinPoints()),
                        newCarrierItinerary.getItinId(),
                        getCvdCv().getCvId(),
                        ContextHelper.getThreadUserId()));
            }
        } else if (VesselField.VVD_BIZU.equals(inFieldId)) {
            // Changing the principal line operator also updates the operator on the carrier visit
            // so the two stay aligned.
            super.setFieldValue(inFieldId, inFieldValue);
            if (getCvdCv() != null) {
                getCvdCv().setFieldValue(ArgoField.CV_OPERATOR, inFieldValue);
            }
        } else if (CarrierField.CVD_ITIN_VAO.equals(inFieldId)) {

            CarrierItinerary itinerary = getCvdItinerary();

            if (itinerary != null) {

                // A null value clears only a deviant itinerary, reverting to the proforma; a
                // proforma itinerary is left as it is.
                if (inFieldValue == null) {
                    if (itinerary.isDeviant()) {
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("setFieldValue: purging deviant itinerary " + itinerary);
                        }
                        itinerary = revertToProformaItinerary();
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("setFieldValue: vessel is back to proforma itinerary " + itinerary);
                        }
                    }
                } else if (! itinerary.getPrimaryKey().equals(((ValueObject) inFieldValue).getEntityPrimaryKey())
                        || itinerary.getItinOwnerCv() != null) {
                    if (isIncomingItineraryProforma((ValueObject) inFieldValue)) {
                        itinerary = revertToProformaItinerary();
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("setFieldValue: vessel is back to proforma itinerary by changing the service " + itinerary);
                        }
                    } else {
                        List<PointCall> oldPoints = new ArrayList<>(itinerary.getItinPoints());
                        if (!itinerary.isDeviant()) {
                            if (LOGGER.isInfoEnabled()) {
                                LOGGER.info("setFieldValue: creating deviant itinerary " + itinerary);
                            }
                            itinerary = createDeviantItinerary();
                        }
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("setFieldValue: updating deviant itinerary " + itinerary);
                        }
                        itinerary.updateRoute(inFieldValue);
                        CarrierItinerary newCarrierItinerary = getCvdItinerary();
                        LOGGER.warn(String.format("Updated Port Rotation (%s) to (%s) " +
                                        "in Itinerary (%s) " +
                                        "of the vessel visit (%s) " +
                                        "modified by user: (%s)",
                                getRoutingPointIdFromItinerary(oldPoints),
                                getRoutingPointIdFromItinerary(newCarrierItinerary.getItinPoints()),
                                newCarrierItinerary.getItinId(),
                                getCvdCv().getCvId(),
                                ContextHelper.getThreadUserId()));
                    }
                }
            }
        } else
			super.setFieldValue(inFieldId, inFieldValue);
    }
	private String getRoutingPointIdFromItinerary(@NotNull List<PointCall> inPoints) {
		ArrayList<String> routingPoints = new ArrayList<String>();
		for (PointCall pointCall : inPoints) {
			RoutingPoint routingPoint = pointCall.getCallPoint();
			if (routingPoint != null) {
				routingPoints.add(routingPoint.getPointId());
			}
		}
		return ArgoUtils.createStringFromSetValues(routingPoints, ",");
	}

    private boolean isIncomingItineraryProforma(ValueObject inItinerary) {
        boolean result = false;
        CarrierService carrierService = getCvdService();
        if (carrierService != null) {
            CarrierItinerary proformaItinerary = carrierService.getSrvcItinerary();
            Serializable gKey = inItinerary.getEntityPrimaryKey();
            if (proformaItinerary != null && gKey != null) {
                result = gKey.equals(proformaItinerary.getPrimaryKey());
            }
        }
        return result;
    }


    public Boolean getVvdHasDeviantItinerary() {
        CarrierItinerary itinerary = getCvdItinerary();
        boolean isDeviant = itinerary != null && getCvdItinerary().isDeviant();
        return isDeviant;
    }

    public Object getVvdRoutingPoint() {
        return getCvdCv().getCvFacility().getFcyRoutingPoint().getPointGkey();
    }

    /** The visit's service as the vessel visit forms show and submit it (vesselCvdService). */
    public CarrierService getVesselCvdService() {
        return getCvdService();
    }

    public void setVesselCvdService(CarrierService inService) {
        setCvdService(inService);
    }


    // The table keys are the same as the vessel visit gkey,
    // for the inbound/outbound batch and crane tables
    public Object getVvdInboundBatchTableKey() { return getCvdGkey(); }
	public Object getVvdOutboundBatchTableKey() { return getCvdGkey(); }
	public Object getVvdCraneStatsTableKey() { return getCvdGkey(); }
    public Object getVvdCraneActivityTableKey() { return getCvdGkey(); }

    /**
     * The table key is the same as the vessel visit gkey, for the line stats table
     */
    public Object getVvdLineStatsTableKey() {
        return getCvdGkey();
    }


	//--------------------------------------------------------------------------
	//
	// The table key is the same as the carrier visit gkey, for the ufv table
	//
	public Object getVvdUfvTableKey() { return getCvdCv().getCvGkey(); }


	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setCvdETD(final Date inCvdETD) {
		super.setCvdETD(inCvdETD);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void setCvdETA(final Date inCvdETA) {
		super.setCvdETA(inCvdETA);
	}

	/**
	 * Updates the vessel at berth with the specified ETA/ETD, and quay berthed at.
	 */
	public void updateBerthingDetails(Date inEta, Date inEtd, String inQuayId) throws BizViolation {
		setCvdETA(inEta);
		setCvdETD(inEtd);
		if (StringUtils.isNotEmpty(inQuayId)) {
            Facility facility = getCvdCv().getCvFacility();
			final Quay quay = Quay.findOrCreateQuay(facility, inQuayId);

			List berthings = getVvdBrthgSet();
			// Without a berthing, one is created on the starboard side with XPS as its source.
			// Otherwise only the first berthing moves to the quay.
			if (berthings == null || berthings.isEmpty()) {
				VesselVisitBerthing.findOrCreateBerthing(quay, this, BerthSideTypeEnum.STARBOARD,
                    DataSourceEnum.XPS);
			} else {
				final VesselVisitBerthing berthing = (VesselVisitBerthing) berthings.get(0);
                if (berthing != null) {
                    berthing.setBrthgQuay(quay);
                    HibernateApi.getInstance().update(berthing);
                }
			}
		}
		HibernateApi.getInstance().update(this);
	}


	//--------------------------------------------------------------------------
	/**
	 * Return the Last quays id for this vessel at berth.
	 *
	 * @return Id of the quay; null if not berthed.
	 */
	@Nullable
	public String getVvdLastBerthingQuayId() {
		String result = null;

		final VesselVisitBerthing berthing = getLastBerthing();
		if (berthing != null) {
			final Quay quay = berthing.getBrthgQuay();
            if (quay != null) {
                result = quay.getQuayId();
            }
		}

		return result;
	}


	//--------------------------------------------------------------------------
	/**
	 * Return the Last quays name for this vessel at berth.
	 *
	 * @return Name of the quay; null if not berthed or quay has no name.
	 */
	@Nullable
	public String getVvdLastBerthingQuayName() {
		String result = null;

		final VesselVisitBerthing berthing = getLastBerthing();
		if (berthing != null) {
			final Quay quay = berthing.getBrthgQuay();
            if (quay != null) {
                result = quay.getQuayName();
            }
        }

		return result;
	}


	//--------------------------------------------------------------------------
	/**
	 * Return the Last Berthing object.
	 *
	 * @return VesselVisitBerthing; null if not berthed.
	 */
	@Nullable
	public VesselVisitBerthing getLastBerthing() {
		VesselVisitBerthing lastBerthing = null;

		final List berthings = getVvdBrthgSet();
		if (berthings != null && !berthings.isEmpty()) {
			// The last berthing is the final element of the berthing list.
			lastBerthing = (VesselVisitBerthing) berthings.get(berthings.size() - 1);
        }

		return lastBerthing;
	}


	//--------------------------------------------------------------------------
	/**
	 * Return the side, aka shipside, of the last berthing for a vessel.
	 *
	 * @return A shipside value, aka BERTH SIDE, OR null if no berthing has been established yet.
	 */
	@Nullable
	public BerthSideTypeEnum getVvdLastBerthingSideTo() {
		BerthSideTypeEnum result = null;

		final VesselVisitBerthing berthing = getLastBerthing();
		if (berthing != null) {
			result = berthing.getBrthgShipSideTo();
		}

		return result;
	}


	//--------------------------------------------------------------------------
	/**
	 * Extracts and returns the value of the field.
	 *
	 * @param inFieldId The field the returned value relates to.
	 * @param inChanges Where we're extracting values from.
	 *
	 * @return Null if no such field change, otherwise the value of the said field change, as-is.
	 */
	@Nullable
	private Object extractValue(final MetafieldId inFieldId, final FieldChanges inChanges) {
		final FieldChange fieldChange = inChanges.getFieldChange(inFieldId);
		return (fieldChange != null) ? fieldChange.getNewValue() : null;
	}


	//--------------------------------------------------------------------------
	/**
	 * Calculates the visit ref to use for the carrier visit from the vessel id, voyage number and out call number.
	 *
	 * If the facility or vessel cannot be loaded, returns null.
     *
     * @return The CV Id to use; null if none can be determined
	 */
	@Nullable
    private String manufactureVisitRef(final FieldChanges inFieldChanges) throws BizViolation {
		final Serializable fcyGkey = (Serializable) extractValue(VesselVisitField.VVD_FACILITY, inFieldChanges);
		final Serializable vesGkey = (Serializable) extractValue(VesselVisitField.VVD_VESSEL, inFieldChanges);
        final Vessel vessel = (Vessel) HibernateApi.getInstance().load(Vessel.class, vesGkey);
        final Facility facility = (Facility) HibernateApi.getInstance().load(Facility.class, fcyGkey);
        // If the vessel or facility cannot be loaded, no reference is returned and no carrier
        // visit gets attached.
        if (vessel == null || facility == null) {
            return null;
        }

        // Use the outbound voyage; for a non-operational facility the inbound voyage may be used instead.
        String vygNbr = (String) extractValue(VesselVisitField.VVD_OB_VYG_NBR, inFieldChanges);
        // The outbound voyage is required. Only a non-operational facility may use the inbound
        // voyage in its place.
        if (vygNbr == null) {
            if (facility.isFcyNonOperational()) {
                vygNbr = (String) extractValue(VesselVisitField.VVD_IB_VYG_NBR, inFieldChanges);
            }
            if (vygNbr == null) {   // i.e. not inbound change either
                throw BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
                    null, VesselVisitField.VVD_OB_VYG_NBR);
            }
        }
        // The voyage number and the vessel id must not contain any blank space
        if (vygNbr.contains(" ")) {
            throw BizViolation.create(VesselPropertyKeys.OUTBOUND_VOYAGE_CONTAINS_BLANK_SPACE, null, vygNbr);
        }
        String obCallNbr = (String) extractValue(VesselVisitField.VVD_OUT_CALL_NUMBER, inFieldChanges);
        // An explicit out call number in the changes must not be null. Without one, the stored out
        // call number is used.
        if (inFieldChanges.hasFieldChange(VesselVisitField.VVD_OUT_CALL_NUMBER)) {
            if (obCallNbr == null) {
                throw BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
                    null, VesselVisitField.VVD_OUT_CALL_NUMBER);
            }
        } else {
            obCallNbr = getCvdOutCallNumber();
        }
        final String vesId = vessel.getVesId();
        if ((vesId != null) && (vesId.contains(" "))) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL_ID_CONTAINS_BLANK_SPACE, null, vesId);
        }
        return getAutoCalculatedVisitRef(vessel.getVesId(), vygNbr, obCallNbr);
	}


    /**
     * The visit reference is the vessel id followed directly by the voyage number, with no
     * separator between them.
     */
    private static String getAutoCalculatedVisitRef(String inVesId, String inObVygNbr, String inCallNbr)
    {
        StringBuilder buf = new StringBuilder();
        buf.append(inVesId);
        buf.append(inObVygNbr);
        // The call suffix is added only when the call number differs from "1", so a first call
        // keeps the plain vessel id plus voyage. Example: vessel "ABC", voyage "12", call "1"
        // gives "ABC12", while call "2" gives "ABC12-2". A null call number also differs from "1"
        // and yields "ABC12-null".
        if (!DEFAULT_CALL_NBR.equals(inCallNbr)) {
            buf.append('-');
            buf.append(inCallNbr);
        }
        return buf.toString();
    }

    // Checks for another active visit of the vessel at this facility with the same inbound voyage and call number
    private BizViolation checkIfIbVesVoyCallNbrExists(BizViolation inBv) {
      // Closed, archived and canceled visits do not count as duplicates. The visit itself is
      // excluded by its primary key.
      final CarrierVisitPhaseEnum[] inactivePhases = {CarrierVisitPhaseEnum.CLOSED, CarrierVisitPhaseEnum.ARCHIVED, CarrierVisitPhaseEnum.CANCELED};

		final DomainQuery vesselVisitDetailsQuery = QueryUtils.createDomainQuery("VesselVisitDetails")
																	.addDqPredicate
										                            	(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, getVvdVessel().getVesGkey()))
                                                		  .addDqPredicate
	                            		                (PredicateFactory.eq(VesselVisitField.VVD_FACILITY, getCvdCv().getCvFacility().getFcyGkey()))
															                    		  .addDqPredicate
		                            		                (PredicateFactory.eq(VesselVisitField.VVD_IB_VYG_NBR, getVvdIbVygNbr()))
																											.addDqPredicate
				                            		                (PredicateFactory.eq(VesselVisitField.VVD_IN_CALL_NUMBER,getCvdInCallNumber()))
				                                                  .addDqPredicate
	                                  ( PredicateFactoryBase.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE,inactivePhases)));

    Object pkValue = getPrimaryKey();
		if(pkValue != null){
			vesselVisitDetailsQuery.addDqPredicate(PredicateFactoryBase.not(PredicateFactoryBase.pkEq(pkValue)));
		}

 		if(HibernateApi.getInstance().existsByDomainQuery(vesselVisitDetailsQuery)){
			inBv = BizViolation.createFieldViolation(VesselPropertyKeys.DUPLICATE_COMBINATION_OF_VESSEL_INBOUND_VOYAGE_NBR_INBOUND_CALL_NBR,
														  inBv, VesselVisitField.VVD_VESSEL, getVvdVessel().getVesId(),
                              getVvdIbVygNbr(), getCvdInCallNumber());
		}
		return inBv;
	}

  // Checks for another active visit of the vessel at this facility with the same outbound voyage and call number
	private BizViolation checkIfObVesVoyCallNbrExists(BizViolation inBv){

   	final CarrierVisitPhaseEnum[] inactivePhases = {CarrierVisitPhaseEnum.CLOSED, CarrierVisitPhaseEnum.ARCHIVED, CarrierVisitPhaseEnum.CANCELED};
	   final CarrierVisitPhaseEnum[] facilityInactivePhases = {CarrierVisitPhaseEnum.DEPARTED, CarrierVisitPhaseEnum.CLOSED, CarrierVisitPhaseEnum.ARCHIVED, CarrierVisitPhaseEnum.CANCELED};
		final DomainQuery obVesselVisitDetailsQuery = QueryUtils.createDomainQuery("VesselVisitDetails")
																	.addDqPredicate
										                            	(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, getVvdVessel().getVesGkey()))
                                                		  .addDqPredicate
	                            		                (PredicateFactory.eq(VesselVisitField.VVD_FACILITY, getCvdCv().getCvFacility().getFcyGkey()))
															                    		  .addDqPredicate
		                            		                (PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, getVvdObVygNbr()))
																											.addDqPredicate
				                            		                (PredicateFactory.eq(VesselVisitField.VVD_OUT_CALL_NUMBER, getCvdOutCallNumber()));

    Object pkValue = getPrimaryKey();
		if(pkValue != null){
			obVesselVisitDetailsQuery.addDqPredicate(PredicateFactoryBase.not(PredicateFactoryBase.pkEq(pkValue)));
		}
			// If there is a next facility, departed visits are also left out when looking for
			// outbound duplicates.
			if(getCvdCv().getCvNextFacility() == null) {
				obVesselVisitDetailsQuery.addDqPredicate(PredicateFactoryBase.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE,inactivePhases)));
			} else {
				obVesselVisitDetailsQuery.addDqPredicate(PredicateFactoryBase.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE,facilityInactivePhases)));
			}
 		if(HibernateApi.getInstance().existsByDomainQuery(obVesselVisitDetailsQuery)){
			inBv = BizViolation.createFieldViolation(VesselPropertyKeys.DUPLICATE_COMBINATION_OF_VESSEL_OUTBOUND_VOYAGE_NBR_OUTBOUND_CALL_NBR,
																					inBv, VesselVisitField.VVD_VESSEL, getVvdVessel().getVesId(),
                                          getVvdObVygNbr(), getCvdOutCallNumber());
		}
		return inBv;
	}

    // The visit phase is kept on the carrier visit.
    public void setVvdVisitPhase(final CarrierVisitPhaseEnum inPhase) {
        // The phase is stored on the carrier visit, which must already be set.
        final CarrierVisit cv = getCvdCv();
        cv.setCvVisitPhase(inPhase);
    }

    public CarrierVisitPhaseEnum getVvdVisitPhase()
    {
        // The carrier visit may not be set yet on a new instance; report CREATED then.
        final CarrierVisit cv = getCvdCv();
        // A new instance may not have a carrier visit yet; it reports CREATED then.
        return (cv == null) ? CarrierVisitPhaseEnum.CREATED : cv.getCvVisitPhase();
    }

	public LogicalEntityEnum getLogicalEntityType() {
        return LogicalEntityEnum.VV;
    }

    /**
     * {@inheritDoc}
     */
    public String getLogEntityId() {
        return (getCvdCv() == null) ? null : getCvdCv().getCvId();
    }

    /**
     * {@inheritDoc}
     */
    public String getHumanReadableKey() {
        String output = "";
        if (getCvdCv() != null) {
            output = "V- " + getCvdCv().getCvId();
        }
        return output;
    }

    /**
     * {@inheritDoc}
     */
    public String getLogEntityParentId() {
        return getVvdVessel().getVesId();
    }

    /**
     * {@inheritDoc}
     */
	public void calculateFlags() {
        // nothing for now
	}

    /**
     * {@inheritDoc}
     */
	public List getGuardians() {
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
	public boolean isCorrectEntityType(final LogicalEntityEnum inExpectedType) {
        return LogicalEntityEnum.VV.equals(inExpectedType);
    }



	/**
	 * {@inheritDoc}
	 */
	public static MetafieldIdList getUpdateFields(final LogicalEntityEnum inEntity) {
		final MetafieldIdList fields = new MetafieldIdList();
		fields.addAll(VesselVisitField.getUpdateFields("VesselVisitDetails"));
		return fields;
	}

	/**
	 * {@inheritDoc}
	 */
    public static MetafieldIdList getPredicateFields(final LogicalEntityEnum inEntity) {
		final MetafieldIdList fields = new MetafieldIdList();
		fields.addAll(VesselVisitField.getPredicateFields("VesselVisitDetails"));
		return fields;
	}

	/**
	 * {@inheritDoc}
	 */
	public static MetafieldIdList getPathsToGuardians(final LogicalEntityEnum inEntity){
		final MetafieldIdList fields = new MetafieldIdList();
		return fields;
	}

	/**
	 * {@inheritDoc}
	 */
    public static MetafieldIdList getPathsToBizUnits(final LogicalEntityEnum inEntity) {
		final MetafieldIdList fields = new MetafieldIdList();
		fields.add(VesselVisitField.VVD_VESSEL_OWNER);
		return fields;
	}

    /**
     * {@inheritDoc}
     */
    @Nullable
    public String getLovKeyNameForPathToGuardian(final String inPathToGuardian) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    public String getLovKeyNameForLogicalEntityType(final LogicalEntityEnum inLogicalEntityType) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Boolean skipEventRecording() {
        return false;
    }



	public String getVvdVesselVisitCall() {
		return getCvdCv().getCvId() + " ( " + getVvdVessel().getVesId() + " / "
			+ getVvdIbVygNbr() + " / " + getCvdCv().getCvCvd().getCvdOutCallNumber() + ")";
	}


	/**
	 * Dummy method to prevent changing of this pseudofield.
	 */
	public void setVvdVesselVisitCall(String inNull) {
    }
	
	// --------------------------------------------------------------------------
	/**
	 *  {@inheritDoc}
	 */
	public boolean isValidSlot(final String inSlot) {
		return getVvdVessel().isValidStowPosition(inSlot);
	}


    /**
     *  {@inheritDoc}
     */
    public void verifySlot(final String inSlot) throws BizViolation {
        getVvdVessel().validateStowPosition(inSlot);
    }

	// --------------------------------------------------------------------------
	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String userSlotString2InternalSlotString(final String inUserSlotString) throws BizViolation {
		return getVvdVessel().userSlotString2InternalSlotString(inUserSlotString);
	}

    /**
     * Answers the question "is the port belonging to this visit's
     * facility in the itinerary for this visit's service".
     *
     * @return true if fcy port is not in itinerary
     */
    private boolean fcyPortNotInItinerary() {
        CarrierItinerary itin = getCvdItinerary();
        if (itin != null) {
            RoutingPoint fcyPort = getCvdCv().getCvFacility().getFcyRoutingPoint();
            return (! itin.isPointInItinerary(fcyPort));
        }

        return true; // no itinerary
    }





	/**
	 * {@inheritDoc}
	 */
    @Nullable
	public String getCarrierCountryName() {
		String result = null;
		final Vessel vessel = getVvdVessel();
		if (vessel != null) {
			final RefCountry refCountry = vessel.getVesCountry();
			if (refCountry != null) {
				result = refCountry.getCntryName();
			}
		}
		return result;
	}



	/**
	 * {@inheritDoc}
	 */
    @Nullable
	public String getCarrierDocumentationNbr() {
		String result = null;
		final Vessel vessel = getVvdVessel();
		if (vessel != null) {
			result = vessel.getVesDocumentationNbr();
		}
		return result;
	}


	//--------------------------------------------------------------------------
	//
	// {@inheritDoc}
	//
	@Override
	public ScopedBizUnit getCarrierOperator() {  return getVvdBizu(); }


	//--------------------------------------------------------------------------
	//
	// {@inheritDoc}
	//
    @Nullable
	public String getCarrierVehicleId() {
		return (getVvdVessel() == null) ? null : getVvdVessel().getVesId();
	}

    /**
     * 
     * {@inheritDoc}
     */
	@Nullable
    public String getCarrierVehicleName() {
		return (getVvdVessel() == null) ? null : getVvdVessel().getVesName();
	}



	public String getCvdCarrierIdVehicleNameAndFacility() {
        String facilityId = null;
        Facility facility = getCvdCv().getCvFacility();
        if (facility != null) {
            facilityId = facility.getFcyId();
        }
        StringBuilder output = new StringBuilder(getCvdCv().getCvId());
        String vesselName = getCarrierVehicleName();
        output.append(" (");
        if (vesselName != null) {
            output.append(vesselName);
        }
        output.append(",");
        if (getVvdObVygNbr() != null) {
            output.append(getVvdObVygNbr());
        }
        output.append(",");
        if (facilityId != null) {
            output.append(facilityId);
        }
        output.append(")");

        return output.toString();
	}




	public String getCarrierIbVoyNbrOrTrainId() {
		return getVvdIbVygNbr();
	}

    /**
     *
     *  {@inheritDoc}
     */
    @Nullable
    public String getCarrierLineVoyNbrOrTrainId(final ScopedBizUnit inLine, final CarrierDirectionEnum inDirection) {
        VesselVisitLine vvline = getVvlineForBizu(inLine);
        // A non-principal line with its own visit line gets its line voyage; anyone else gets the
        // visit voyage.
        if (!ObjectUtils.equals(getVvdBizu(), inLine) && vvline != null) {
            return CarrierDirectionEnum.IB.equals(inDirection) ?
                    vvline.getVvlineInVoyNbr() : vvline.getVvlineOutVoyNbr();
        }
        return CarrierDirectionEnum.IB.equals(inDirection) ?
                getVvdIbVygNbr() : getVvdObVygNbr();
    }

	public String getCarrierIbVisitCallNbr() {
		return getCvdOutCallNumber();
	}

	public String getCarrierObVoyNbrOrTrainId() {
		return getVvdObVygNbr();
	}
	public String getCarrierObVisitCallNbr() {
		return getCvdOutCallNumber();
	}


	public Date getCarrierStartWorkTime() {
		return getVvdTimeStartWork();
	}

    /**
     * {@inheritDoc}
     */
    public Date getCarrierEndWorkTime() {
        return getVvdTimeEndWork();
    }

    /**
     * {@inheritDoc}
     */
    public Date getCarrierTimeLaborOnBoard() {
        return getVvdTimeLaborOnBoard();
    }


    //--------------------------------------------------------------------------
	//
	// Returns this VV's inbound voyage numbers of its vessel visit lines,
	// limited to the business units of the user context, if any.
	//
    public String getVvdLineIbVoyNbrs() { return getVvdLineVoyNbrs(true); }

	
	//--------------------------------------------------------------------------
	//
	// Returns this VV's outbound voyage numbers of its vessel visit lines,
	// limited to the business units of the user context, if any.
	//
    public String getVvdLineObVoyNbrs() { return getVvdLineVoyNbrs(false); }

    private String getVvdLineVoyNbrs(final boolean inWantInbound)
	{
		final StringBuilder buf = new StringBuilder();

		// Without business units in the user context, all lines are listed.
		final UserContext uc = ContextHelper.getThreadUserContext();
		BizGkeysByRole bizGkeys = null;
		if (uc instanceof ArgoUserContext) {
			ArgoUserContext auc = (ArgoUserContext) uc;
			bizGkeys = auc.getUserBizGkeysByRole();
		}

		Collection lines = getVvdVvlineSet();
		for(Iterator iterator =  lines.iterator(); iterator.hasNext();) {
			VesselVisitLine vvline = (VesselVisitLine) iterator.next();
			final ScopedBizUnit line = vvline.getVvlineBizu();
			// When the user context has business units, only their lines are listed as
			// "LINE:voyage", separated by spaces.
			if ((bizGkeys != null)
				&&! bizGkeys.isEmpty()
				&&! bizGkeys.containsBizUnit(line)) {
					continue;
				}
			if (buf.length() > 0) {
				buf.append(' ');
			}
			buf.append(line.getBzuId());
			buf.append(':');
			if (inWantInbound) {
				buf.append(vvline.getVvlineInVoyNbr());
			} else {
				buf.append(vvline.getVvlineOutVoyNbr());
			}
		}
		return buf.toString();
	}

	public Double getVvdOverallProductivityTime() {
		final Date timePilotOnBoard = getVvdTimePilotOnBoard();
		final Date timeLaborOff = getVvdTimeLaborOffBoard();
		final long timeDiffMins = VesselBizUtil.getTimeDiffInMinutes(timePilotOnBoard, timeLaborOff);
		final double hours = VesselBizUtil.getHoursForMinutes(timeDiffMins, 1);
		return hours;
	}

	public Double getVvdOverallProductivityRate() {
		final long totalCtrMoves = getTotalCraneCtrMoves();
		final Double time = getVvdOverallProductivityTime();
		// A zero duration gives a rate of 0 instead of dividing by zero.
		if (time != 0) {
			return totalCtrMoves / time.doubleValue();
		} else {
			return 0.0;
		}
	}

	public Double getVvdProductivityTime() {
		final Date timeATA = getCvdCv().getCvATA();
		final Date timeLaborOff = getVvdTimeLaborOffBoard();
		final long timeDiffMins = VesselBizUtil.getTimeDiffInMinutes(timeATA, timeLaborOff);
		final double hours = VesselBizUtil.getHoursForMinutes(timeDiffMins, 1);
		return hours;
	}

	public Double getVvdProductivityRate() {
		final long totalCtrMoves = getTotalCraneCtrMoves();
		final Double time = getVvdProductivityTime();
		if (time != 0) {
			return totalCtrMoves / time.doubleValue();
		} else {
			return 0.0;
		}
	}

	public Double getVvdNetProductivityTime() {
		final Date timeLaborOn = getVvdTimeLaborOnBoard();
		final Date timeLaborOff = getVvdTimeLaborOffBoard();
		final long timeDiffMins = VesselBizUtil.getTimeDiffInMinutes(timeLaborOn, timeLaborOff);
		final double hours = VesselBizUtil.getHoursForMinutes(timeDiffMins, 1);
		return hours;
	}	

	public Double getVvdNetProductivityRate() {
		final long totalCtrMoves = getTotalCraneCtrMoves();
		final Double time = getVvdNetProductivityTime();
		if (time != 0) {
			return totalCtrMoves / time.doubleValue();
		} else {
			return 0.0;
		}
	}

	private long getTotalCraneCtrMoves() {
		// get the crane stats from vvd
		final Set craneStats = getVvdStatisticsByCraneSet();
		if (craneStats == null || craneStats.isEmpty()) {
			return 0;
		}

		long totalCtrMoves = 0;
		for (Iterator iterator = craneStats.iterator(); iterator.hasNext();) {
			final VesselStatisticsByCrane statisticsByCrane = (VesselStatisticsByCrane) iterator.next();
			final long statisticTotalCtrMoves = statisticsByCrane.getCstatCraneTotalCtrMoves();
			totalCtrMoves = totalCtrMoves + statisticTotalCtrMoves;
		}
		return totalCtrMoves;
	}

	public AuditEvent vetAuditEvent(final AuditEvent inAuditEvent) {
		return inAuditEvent;
	}


    /**
     * Returns the begin receive time of the line's vessel visit line, or if that
     * is not set, the visit's begin receive time.
     *
     * @param inLine The line we're finding the time on the visit for
     * @return See related. Or null if there's no place to look for that info.
     */
    private Date getTimeBeginReceive(final ScopedBizUnit inLine)
    {
        Date beginReceiveDate;
        VesselVisitLine vvLine = getVvlineForBizu(inLine);
        if (vvLine != null && vvLine.getVvlineTimeBeginReceive() != null) {
            beginReceiveDate = vvLine.getVvlineTimeBeginReceive();
        } else {
            beginReceiveDate = getVvdTimeBeginReceive();
        }
        return beginReceiveDate;
	}


    /**
     * Returns the empty pickup time of the line's vessel visit line, or if that
     * is not set, the visit's empty pickup time.
     *
     * @param inLine The line we're finding the time on the visit for
     * @return See related. Or null if there's no place to look for that info.
     */
    private Date getTimeEmptyPickup(final ScopedBizUnit inLine)
    {
        Date emptyPickupDate;
        VesselVisitLine vvLine = getVvlineForBizu(inLine);
        if (vvLine != null && vvLine.getVvlineTimeEmptyPickup() != null) {
            emptyPickupDate = vvLine.getVvlineTimeEmptyPickup();
        } else {
            emptyPickupDate = getVvdTimeEmptyPickup();
        }
        return emptyPickupDate;
	}


    /**
     * Throws a BizViolation if the time empty pickup is not allowed for the given
     * line on this visit. A time is compared to the line's earliest allowable empty pickup
     * time or if not defined, the visit's. If on resolving these at least one of them is defined
     * (not null) time, then the specified time must be on or after.
     *
     * @param inLine User's line
     * @param inEffectiveDate Time desired for the empty pickup
     *
     */
    public void validateEmptyPickupAllowed(final ScopedBizUnit inLine, final Date inEffectiveDate) throws BizViolation
    {
        Date allowedDate = getTimeEmptyPickup(inLine);
        if (inEffectiveDate != null && allowedDate != null && inEffectiveDate.before(allowedDate)) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL_BEFORE_EMPTY_PICKUP, null, ArgoUtils.formatDateWithTimeZone(allowedDate), getCvdCv().getCvId());
        }
    }


    /**
     * Throws a BizViolation if the time begin receive is not allowed for the given
     * line on this visit. A time is compared to the line's earliest allowable
     * export container receival time (begin receive) or if not defined, the visit's.
     * If on resolving these at least one of them is defined (not null) time,
     * then the specified time must be on or after.
     *
     * @param inLine User's line
     * @param inEffectiveDate Time desired for the export receival
     *
     */
    public void validateExportReceiveAllowed(final ScopedBizUnit inLine, final Date inEffectiveDate) throws BizViolation
    {
        Date allowedDate = getTimeBeginReceive(inLine);
        if (inEffectiveDate != null && allowedDate != null && inEffectiveDate.before(allowedDate)) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL_BEFORE_EXPORT_RECEIVE, null, ArgoUtils.formatDateWithTimeZone(allowedDate), getCvdCv().getCvId());
        }
    }

	@Override
    @Nullable
	public BizViolation validateDeletion() {
        BizViolation bv = super.validateDeletion();
        CarrierItinerary it = getCvdItinerary();
        if (it != null && it.isDeviant() && ContextHelper.isUpdateFromHumanUser()) {
            bv = BizViolation.create(VesselPropertyKeys.VESSEL_VISIT_HAS_DEVIANT_ITINERARY, null);
        }
        return bv;
    }


    /**
     * Tries to roll the given late container onto the first next visit of the same
     * service whose cutoffs it is not past.
     *
     * @param inLine The roller's line
     * @param inIsHazardous Whether the incoming container is hazardous
     * @param inIsLiveReefer Whether the incoming container is a live reefer
     * @param inLateViolation The violation that arose if any
     * @return null if the line cannot be resolved; otherwise the cv of the visit to which the container rolls
     * @throws BizViolation If it can't roll for some reason. See related.
     */
    @Nullable
    public CarrierVisit tryRollingLateCargo(final ScopedBizUnit inLine,
                                            final boolean inIsHazardous,
                                            final boolean inIsLiveReefer,
                                            final BizViolation inLateViolation)
    throws BizViolation {

        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(inLine);
        CarrierVisit newCv = null;

        if (line != null) {
            // Only lines that roll late containers move cargo on. A line that does not roll gets
            // the original violation rethrown, and an unresolved line gets it appended to the
            // message collector and null returned.
            if (line.isLateCtrRolled()) {
                // Eligible for rolling; find the later visits of the same service.
                List<VesselVisitDetails> nextVvds = findNextVisitsForService();
                // Go down the list in order and take the first visit whose cutoffs the container is not past.
                if (nextVvds != null && !nextVvds.isEmpty()) {
                    VesselVisitDetails nextVvd = null;
                    // Later visits are tried in ETA order, and the first one whose cutoffs the
                    // container has not passed is chosen.
                    for (Object nextVvd1 : nextVvds) {
                        VesselVisitDetails vvd = (VesselVisitDetails) nextVvd1;
                        try {
                            vvd.validatePastCutOff(inLine, inIsHazardous, inIsLiveReefer);
                            // Hit a "next" that is OK. So this is where we roll to.
                            nextVvd = vvd;
                            break;
                        } catch (BizViolation violation) {
                            // No issue, keep trying with the next candidate.
                        }
                    }
                    // If we found a valid next vvd, then we can roll to it!
                    if (nextVvd != null) {
                        MessageCollectorUtils.appendExceptionChainAsWarnings(inLateViolation);
                        MessageCollectorUtils.getMessageCollector().appendMessage(MessageLevel.WARNING, VesselPropertyKeys.VESSEL__ROLL_LATE_CTR, null,
                                new Object[]{nextVvd.getCvdCv() != null ? nextVvd.getCvdCv().getCvId() : null, getCvdService().getSrvcId()});
                        newCv = nextVvd.getCvdCv();
                        return newCv;
                    } else {
                        throw BizViolation.create(VesselPropertyKeys.VESSEL__ROLL_LATE_CTR_PAST_ALL_CUTOFFS, inLateViolation, getCvdService());
                    }
                } else {
                    // Have no next visit candidates. Cannot roll.
                    String serviceId = getCvdService() != null ? getCvdService().getSrvcId() : "n/a";
                    throw BizViolation.create(VesselPropertyKeys.VESSEL__ROLL_LATE_CTR_NO_NEXT_VISIT, inLateViolation, serviceId);
                }

            } else {
                throw inLateViolation;
            }
        } else {
            MessageCollectorUtils.appendExceptionChain(inLateViolation);
        }
        return newCv;
    }

	public Boolean isCarrierVisitDrayingOff() {
		return getVvdIsDrayOff();
	}

    /**
     * Used to uniquely identify a call through a facility.
     *
     * @return In this case, it's the carrier visit id.
     */
    public String getCarrierVisitPosition() {
        return getCvdCv().getCvId();
    }

    public String getCarrierClassId() {
		return getVvdVessel().getVesVesselClass().getVesclassId();
		}

	public String getLloydsId() {
		return getVvdVessel().getVesLloydsId();
	}

	public String getRadioCallSign() {
		return getVvdVessel().getVesRadioCallSign();
		}

	public String getCarrierTypeId() {
		return getVvdVessel().getVesVesselClass().getVesclassVesselType().getKey();
	}


    /**
     * {@inheritDoc}
     */
	public Boolean getCvdIsCommonCarrier() {
		return getVvdIsCommonCarrier();
	}

	/**
	 * {@inheritDoc}
	 */
    public boolean acceptsEdos() {
        return getVvdIsCommonCarrier();
    }



    @Nullable
    public CarrierVisit findOrCreateNextVisit() {
        CarrierVisit nextCv = null;

        VesselVisitDetails nextVvd = findNextVvd();
        if (nextVvd != null) {
            nextCv = nextVvd.getCvdCv();
        }
        return nextCv;
    }



    /**
     * Finds the VesselVisitDetails of the next carrier visit of the current CarrierVisit, or null.
     * <p/>
     * Otherwise, finds the not yet departed visits of this vessel at the next facility whose
     * inbound voyage is this visit's outbound voyage.
     *
     * @return VesselVisitDetails the next VesselVisitDetails, or null if there are none.
     */
    @Nullable
    public VesselVisitDetails findNextVvd() {
        VesselVisitDetails nextVvd = null;

        CarrierVisit cv = getCvdCv();

        //
        // If this visit is linked to a next visit, answer that one
        //
        CarrierVisit nextCv = cv.getCvNextCv();
        // An explicit link to a next carrier visit wins over the search at the next facility.
        if (nextCv != null) {
            nextVvd = resolveVvdFromCv(nextCv);
        }
        if (nextVvd != null) {
            return nextVvd;
        }

        //
        // Next, use the next facility of this visit to find the next call.
        //
        Facility nextFacility = cv.getCvNextFacility();
        if (nextFacility != null) {
            // At the next facility, the next visit is the not-yet-departed visit of this vessel
            // whose inbound voyage equals this visit's outbound voyage. It must have an ETA later
            // than this visit's ETA, or no ETA, and the earliest one is taken.
            CarrierVisitPhaseEnum[] notDeparted = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
            DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                                       .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY,
                                                                           nextFacility.getFcyGkey()))
                                       .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL,
                                                                           getVvdVessel().getVesGkey()))
                                       .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_IB_VYG_NBR,
                                                                           getVvdObVygNbr()))
                                       .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, notDeparted))
                                       .addDqOrdering(Ordering.asc(ArgoField.CVD_E_T_A));
            if (getCvdETA() != null) {
                Disjunction etaDisjunction = PredicateFactoryBase.disjunction();
                etaDisjunction.add(PredicateFactory.gt(VesselVisitField.VVD_E_T_A,
                                                                           getCvdETA()))
                              .add(PredicateFactory.isNull(VesselVisitField.VVD_E_T_A));
                dq.addDqPredicate(etaDisjunction);
            }
            List<VesselVisitDetails> calls = (List<VesselVisitDetails>)HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            if (calls != null && !calls.isEmpty()) {
                nextVvd = calls.get(0);
            }
        }
        return nextVvd;
    }

    @Override
    public void purge() {
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        sm.purgeEventAndFlagHistory(this);
        super.purge();
    }


    @Nullable
    public Long getVvdNextVvdGkey() {
        VesselVisitDetails nextVvd = findNextVvd();
        return ((nextVvd == null) ? null : nextVvd.getCvdGkey());
    }


    @Nullable
    public Long getVvdNextTransitHours() {
        CarrierVisit cv = getCvdCv();
        Facility thisFacility = cv.getCvFacility();
        Facility nextFacility = cv.getCvNextFacility();

        FacilityRelay relay = thisFacility.findFacilityRelayTo(nextFacility);
        return (relay == null) ? null : relay.getFcyrelayTransitTimeHrs();
    }


    /**
     * Indicate whether this visit has a vessel visit line with the given line operator on the visit.
     * @param inLine The line operator whose existence we must find.
     * @return true if a line has been created between this vessel visit and the indicated line, false otherwise.
     */
    public boolean isVisitSharedByLine(final ScopedBizUnit inLine) {
        VesselVisitLine vvline = getVvlineForBizu(inLine);
        return (vvline != null);
    }


    /**
     * {@inheritDoc}
     */
    public static MetafieldIdList getPredicateFields() {
        MetafieldIdList ids = new MetafieldIdList();
        ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_IS_DRAY_OFF, "VesselVisitDetails"));
        ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_LINE_OP, "VesselVisitDetails"));
        ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_SERVICE, "VesselVisitDetails"));
        ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_VESSEL_OWNER, "VesselVisitDetails"));
        ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_VISIT_PHASE, "VesselVisitDetails"));
        return ids;
    }

    /**
     * {@inheritDoc}
     */
    public Object getCarrierVesselClassType() {
        return getVvdVessel().getVesVesselClass().getVesclassVesselType();
    }

    /**
     * {@inheritDoc}
     */
    public Object getCarrierVesselClass() {
        return getVvdVessel().getVesVesselClass();
    }

    /**
     * {@inheritDoc}
     */
    public Object getCvdClassification() {
        return getVvdClassification();
    }

    /**
     * {@inheritDoc}
     */
    public void startTrackingFieldChanges(final MetafieldId[] inFields) {
    	_tracker = new FieldChangeTracker(this, inFields);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    public FieldChanges endTrackingFieldChanges() {
    	// Ending the tracking clears the tracker, so a second call returns null.
    	if (_tracker == null) {
    		return null;
    	} else {
	    	FieldChanges changes = _tracker.getChanges(this);
	    	_tracker = null;
	        return changes;
    	}
    }

    private static boolean isEmpty(String inStr) {
        return inStr == null || StringUtils.isEmpty(inStr.trim());
    }


	public Class getArchiveClass() {
		return ArchiveVesselVisitDetails.class;
	}

	public boolean doArchive() {
        final UserContext userContext = ContextHelper.getThreadUserContext();
        return ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE.isOn(userContext);
    }


    /**
	 * {@inheritDoc}
     */
    @Nullable
    public IBinModel getCarrierBinModel() {
        IBinModel binModel = null;
        AbstractBin bin = getVvdVessel().getVesVesselClass().getVesclassBinModel();
        if(bin != null) {
            binModel = (ShipBinModel) HibernateApi.getInstance().downcast(bin, ShipBinModel.class);
        }
        return binModel;
    }

  public Class getCvdClass() {
    return VesselVisitDetails.class;
  }

  public static VesselVisitDetails hydrate(Serializable inPrimaryKey) {
    HibernateApi hh = HibernateApi.getInstance();
    VesselVisitDetails vvd = (VesselVisitDetails) hh.load(VesselVisitDetails.class, inPrimaryKey);
    return vvd;
  }


	public Date getTransitETA(){
		Long transitETA = getTransitETAMillis();
		// A zero millisecond value stands for "no transit ETA", so it maps to null rather than the
		// epoch date.
		return transitETA.equals(Long.valueOf(0)) ? null : new Date(getTransitETAMillis());
	}
	
	
	public long getTransitETAMillis() {
		long transitETA = 0;

		VesselVisitDetails previousVvd = findPreviousVvd();
		CarrierVisit prevCv= previousVvd == null ? null : previousVvd.getCvdCv();

        if (prevCv == null) {
            return transitETA;
        }

        // The actual departure of the previous visit wins over its estimated departure; the ETD is
        // used only when the ATD is missing.
        if (prevCv.getCvATD() != null) {
            transitETA = prevCv.getCvATD().getTime();
        } else if (prevCv.getCvCvd().getCvdETD() != null) {
            transitETA = prevCv.getCvCvd().getCvdETD().getTime();
        }


        // A zero base time means no previous departure time was found, so the transit time is not
        // added and 0 is returned. Otherwise transit minutes are turned into milliseconds.
        // Example: previous ATD at T and a transit of 90 minutes gives T + 5,400,000 ms.
        return transitETA == 0 ? transitETA : transitETA +  (getTransitTimeMin(prevCv) * 60000);
		
	}

    public long getTransitTimeMin(@NotNull CarrierVisit inPrevCv) {
        CarrierItinerary itn = inPrevCv.getCvCvd().getCvdItinerary();
        Facility curFcy = getCvdCv().getCvFacility();
        RoutingPoint pod = curFcy.getFcyRoutingPoint();
        Facility prevFcy = inPrevCv.getCvFacility();
        RoutingPoint pol = prevFcy.getFcyRoutingPoint();

        return itn.getTransitTime(pol, pod, getCvdOutCallNumber());
    }

    /**
     * Get Transit Status in Days: returns the diff between Transit ETA and current ETA in days
     * @return null if there is no previous visit
     */
    @Nullable
    public Double getTransitStatus() {
        TransitTimeBean transitTime = getTransitStatusBean();
        return transitTime == null ? null : getTransitStatusBean().getTransitStatusInDays();
    }

    public TransitTimeBean getTransitStatusBean() {
        TransitTimeBean transitTimeBean = null;
        VesselVisitDetails previousVvd = findPreviousVvd();

        if (previousVvd != null) {
            transitTimeBean = new TransitTimeBean(getTransitETA(), getCvdETA(), getTransitTimeMin(previousVvd.getCvdCv()));
        }

        return transitTimeBean;
    }

    /**
	 * Utility method to find the previous VVD that represents the vessel visit from the previous
	 * facility on from the current vessel visit's route. 
	 * 
	 * @return VesselVisitDetails the previous VesselVisitDetails, or null if there are none.  
	 */
	public VesselVisitDetails findPreviousVvd() {
		CarrierVisit cv = getCvdCv();
		CarrierVisit previousCv = cv.findPreviousCv();
		
		if (previousCv != null) {
			return resolveVvdFromCv(previousCv);
		}
		
		Facility currentFacility = cv.getCvFacility();
		CarrierVisitPhaseEnum[] allowedPhases = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND, CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING,
				CarrierVisitPhaseEnum.DEPARTED, CarrierVisitPhaseEnum.COMPLETE};
		// The previous visit is one whose next facility is this facility and whose outbound voyage
		// equals this visit's inbound voyage. The query expects a unique result.
		final DomainQuery query = QueryUtils.createDomainQuery("VesselVisitDetails")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_NEXT_FACILITY, currentFacility.getFcyGkey()))
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, getVvdVessel().getVesGkey()))
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, getVvdIbVygNbr())) 
				.addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
				.addDqOrdering(Ordering.asc(ArgoField.CVD_E_T_D));
		
		return (VesselVisitDetails) HibernateApi.getInstance().getUniqueEntityByDomainQuery(query);
	}

    public void updateVvdEta(final Date inCvdETA) {
        // This sets the ETA only when none is set yet, so an existing ETA is never overwritten.
        if (getCvdETA() == null) {
            setCvdETA(inCvdETA);
        }
    }


    public boolean isLocked() {
        return getVvdIsNoClientAccess();
    }


    public void extactPrePayEvent(IEvent inEvent) {
        BillingSequenceProvider billSeq = new BillingSequenceProvider();
        Long batchId = billSeq.getBatchNextSeqValue();
        VesselEventExtractManager.createOrUpdateChargeableMarineEvent(this, Event.resolveIEvent(inEvent), batchId, VesselEventExtractorImpl.getFlexFields(ContextHelper.getThreadUserContext()));
    }

    public void extactPrePayEvent(Long inEventGkey) {
        BillingSequenceProvider billSeq = new BillingSequenceProvider();
        Long batchId = billSeq.getBatchNextSeqValue();
        VesselEventExtractManager.createOrUpdateChargeableMarineEvent(this, Event.hydrate(inEventGkey), batchId, VesselEventExtractorImpl.getFlexFields(ContextHelper.getThreadUserContext()));
    }

    //check for invalid characters in cvId
    @Nullable
    private static BizViolation validateCvCharacters(BizViolation inBizViolationChain,String inCvId) {
        for (int i = 0; i < inCvId.length(); i++) {
            char c = inCvId.charAt(i);
            // Any single listed character rejects the whole reference; the first one found ends
            // the check.
            if (INVALID_CHARS.contains(c)) {
                return BizViolation.create(VesselPropertyKeys.VESSEL_VISIT_REF_CONTAINS_INVALID_CHARACTERS, inBizViolationChain, inCvId);
            }
        }
        return inBizViolationChain;
    }
    // Predefined array of invalid characters
    private static final List<Character> INVALID_CHARS = new ArrayList<Character>();

    static {
        INVALID_CHARS.add('*');
        INVALID_CHARS.add('\\');
        INVALID_CHARS.add('/');
        INVALID_CHARS.add(':');
        INVALID_CHARS.add('?');
        INVALID_CHARS.add('"');
        INVALID_CHARS.add('<');
        INVALID_CHARS.add('>');
        INVALID_CHARS.add('|');
        INVALID_CHARS.add(',');
        INVALID_CHARS.add('%');
    }


    /**
     * Update Berthing
     * @param inBerthList
     * @param inIsUpdate
     */
    private void updateBerthing(List<VesselVisitBerthing> inBerthList, boolean inIsUpdate) {
        // The berthing updates run inside their own persistence callback, started from
        // preProcessUpdate.
        new PersistenceTemplate(ContextHelper.getThreadUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                if (inBerthList == null || inBerthList.isEmpty()) {
                    return;
                } else if (inBerthList.size() > 1) {
                    return;
                } else {
                    for (VesselVisitBerthing berth : inBerthList) {
                        //Below check makes us sure CVD and BER are having similar ETA and ETD unless you are
                        // force to update visit only
                        if (inIsUpdate || berth.getBrthgETA() == null || (getCvdETA() != null && getCvdETA().after(berth.getBrthgETA()))) {
                            berth.setBrthgETA(getCvdETA());
                        }
                        //if CVD ETD is after BRT then must be retained  with berthing ETD else force to update
                        if (inIsUpdate || berth.getBrthgETD() == null || (getCvdETD() != null && getCvdETD().after(berth.getBrthgETD()))) {
                            berth.setBrthgETD(getCvdETD());
                        }
                        HibernateApi.getInstance().saveOrUpdate(berth);
                    }
                    setVvdBrthgSet(inBerthList);
                }
            }
        });
    }

    /**
     * validate Berth ETA & ETD with CVD ETA & ETD validate
     * @param inBizViolation
     * @param inBrthSet
     */
    private BizViolation validateBerthing(BizViolation inBizViolation, List<VesselVisitBerthing> inBrthSet) {
        // Range checks against the visit ETA/ETD run only when there is more than one berthing and
        // no earlier violation. Checking stops at the first violation found.
        if (inBrthSet != null && inBizViolation == null && inBrthSet.size() > 1) {
            for (int i = 0; i < inBrthSet.size(); i++) {
                if (inBrthSet.get(i) != null) {
                    VesselVisitBerthing berthing = inBrthSet.get(i);
                    if (berthing != null &&
                            berthing.getBrthgGkey() != null) {
                        Date berETA = berthing.getBrthgETA();
                        Date berETD = berthing.getBrthgETD();

                        if (berETA != null) {
                            inBizViolation = dateInRangeCheck(inBizViolation, getCvdETA(), berETA, getCvdETD());
                        }
                        if (berETD != null && inBizViolation == null) {
                            inBizViolation = dateInRangeCheck(inBizViolation, getCvdETA(), berETD, getCvdETD());
                        }
                    }
                }
                if (inBizViolation != null) {
                    break;
                }
            }


        }
        return inBizViolation;

    }

    /**
     * check whether the date is in range
     * @param inBv
     * @param inLowerDate
     * @param inCheckDate
     * @param inUpperDate
     * @return
     */
    public BizViolation dateInRangeCheck(BizViolation inBv, Date inLowerDate, Date inCheckDate, Date inUpperDate) {
        // Each bound is checked only while no violation exists yet, so at most one out-of-range
        // error is reported.
        if (inBv == null) {
            inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inLowerDate,
                    inCheckDate,
                    VesselPropertyKeys.BERTH_ETA_ETD_NOTINRANGE_WITH_CV_ETA_ETD,
                    null);
        }
        if (inBv == null) {
            inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inCheckDate,
                    inUpperDate,
                    VesselPropertyKeys.BERTH_ETA_ETD_NOTINRANGE_WITH_CV_ETA_ETD,
                    null);
        }
        return inBv;
    }

    /**
     * keeps a check between CVD ETA and berth ETA
     * keeps a check between CVD ETD and berth ETD
     * @param inBv
     * @param inCvETA
     * @param inCvETD
     * @param inBerETA
     * @param inBerETD
     * @return
     */

    public BizViolation inRangeBerthETAETDWithVvETAETD(BizViolation inBv,
                                                       Date inCvETA,
                                                       Date inCvETD,
                                                       Date inBerETA,
                                                       Date inBerETD) {
        // Both berth ETA and berth ETD must lie within the visit ETA..ETD range. The ETA checks
        // report on the berth ETA field and the ETD checks on the berth ETD field.
        inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inCvETA, inBerETA,
                VesselPropertyKeys.BERTH_ETA_BEFORE_CV_ETA,
                VesselVisitField.BRTHG_E_T_A);
        inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inBerETA, inCvETD,
                VesselPropertyKeys.BERTH_ETA_BEFORE_CV_ETA,
                VesselVisitField.BRTHG_E_T_A);
        inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inBerETD, inCvETD,
                VesselPropertyKeys.BERTH_ETD_AFTER_CV_ETD,
                VesselVisitField.BRTHG_E_T_D);
        inBv = DateUtil.appendErrorIfDate1AfterDate2(inBv, inCvETA, inBerETD,
                VesselPropertyKeys.BERTH_ETD_AFTER_CV_ETD,
                VesselVisitField.BRTHG_E_T_D);
        return inBv;
    }


    /**
     * keeps a check between CVD ETA and berth ETA
     * keeps a check between CVD ETD and berth ETD
     * based on config setting
     * @param inBv
     * @param inCvETA
     * @param inCvETD
     * @param inBerETA
     * @param inBerETD
     * @return
     */

    public BizViolation dateCompare(BizViolation inBv,
                                    Date inCvETA,
                                    Date inCvETD,
                                    Date inBerETA,
                                    Date inBerETD) {
        // Depending on the configuration, the vessel visit and berth ETA/ETD must be the same or just in range.

        final CodedConfig vc = VesselConfig.UPDATE_VALUES_FOR_ETA_ETD;
        boolean isTokeepSame = vc.isSetTo("VESSEL_VISIT_AND_BERTH_ALWAYS_MATCHES",ContextHelper.getThreadUserContext());
        // When the setting requires the visit and berth always to match, the dates must be equal
        // rather than just in range. The second comparison runs only if the first one passed.
        if(isTokeepSame){
            if(inBv == null){
                inBv = DateUtil.compareDate1WithDate2(inBv, inCvETA,
                        inBerETA,
                        VesselPropertyKeys.BERTH_ETA_ETD_NOTSAME_WITH_CV_ETA_ETD,
                        null);
            }
            if(inBv == null){
                inBv = DateUtil.compareDate1WithDate2(inBv, inCvETD,
                        inBerETD,
                        VesselPropertyKeys.BERTH_ETA_ETD_NOTSAME_WITH_CV_ETA_ETD,
                        null);
            }
        }else {
            inBv = inRangeBerthETAETDWithVvETAETD(inBv,inCvETA,inCvETD,inBerETA,inBerETD);
        }
        return inBv;
    }

    protected void updateVvdClassification(VesselClassificationEnum inClassificationEnum) {
        if (inClassificationEnum != null) {
            setVvdClassification(inClassificationEnum);
        }
    }


    public String getVesselId() {
        return getVvdVessel().getVesId();
    }

    public String getCvCvdClassification() {
        return getVvdClassification() != null ? getVvdClassification().getKey() : null;
    }

    public ScopedBizUnit getCvCvdBizu() {
        return getVvdBizu();
    }



    public void recordEvent(final IEventType inEventType,
                            final String inNote,
                            final Double inQuantity,
                            final ServiceQuantityUnitEnum inQuantityUnit,
                            final IVesselVisitDetails inIVesselVisitDetails,
                            final FieldChanges inChanges) {
        ServicesManager srvcMgr  = (ServicesManager)Roastery.getBean("servicesManager");
        try {
            srvcMgr.recordEvent(inEventType, null, null, null,
                    this, inChanges );
        } catch (BizViolation inBizViolation) {
            LOGGER.error("Vessel Visit Phase Event could not be recorded");
        }
    }

    public LoadSequenceEnum getConfigSettingVslLoadSequencePattern(){
        final UserContext userContext = ContextHelper.getThreadUserContext();
        // The first setting decides the pattern: STACK or TIER, otherwise UNKNOWN. Without a user
        // context the result is null.
        if (userContext != null) {
            String[] sequencePatternSettings = VesselConfig.VSL_LOAD_SEQUENCE_PATTERN.getSettings(userContext);
            if(sequencePatternSettings != null && sequencePatternSettings.length > 0){
                if(sequencePatternSettings[0].equals("STACK")) {
                    return LoadSequenceEnum.STACK;
                } else if (sequencePatternSettings[0].equals("TIER")) {
                    return LoadSequenceEnum.TIER;
                }
            }
            return LoadSequenceEnum.UNKNOWN;
        }
        return null;
    }


    private static final Logger LOGGER = Logger.getLogger(VesselVisitDetails.class);

	private static final String INBOUND = "IN";
	private static final String OUTBOUND = "OUT";

	private FieldChangeTracker _tracker;

}
