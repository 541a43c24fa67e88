/*
 * Posts one vessel-schedule EDI transaction into the vessel-visit model, creating, updating,
 * cancelling or re-routing a vessel visit. postToDomainModel unwraps the XML document, and postOne
 * chooses a path from the transaction's message-function letter. Each path resolves the facility
 * into the posting context, finds or creates the line operator, and resolves the vessel and its
 * single matching visit, whose gkey becomes the business context. Times and cutoffs come from the
 * point call whose port id matches the facility's UN/LOCODE, and routing points feed the visit's
 * itinerary. In updateVesselVisit, updates, cancellations and route-point changes apply only when
 * the EDI line equals the visit's operator line.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.Port;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.VesselscheduleTransactionDocument;
import com.talbero.argo.VesselscheduleTransactionsDocument;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Posts EDI to create, update, cancel, add/delete route point from a vessel visit
 */
public class VesselSchedulePosterPea extends BaseUnitEdiPosterPea implements EdiPoster {

    /**
     * Codes compared with the transaction's msgFunction in postOne; a value outside this set makes
     * postOne throw VV_INVALID_TRANSACTION_CODE_VALUE.
     */
    private static final String MSG_FUNCTION_ADD_RP = "A";
    private static final String MSG_FUNCTION_CANCEL_VV = "D";
    private static final String MSG_FUNCTION_ORIGINAL_VV = "O";
    private static final String MSG_FUNCTION_DELETE_RP = "E";
    private static final String MSG_FUNCTION_UPDATE_VV = "U";
    private static final String MSG_FUNCTION_REPLACE_ALL = "X";

    /**
     * Used as the vessel-class id whenever findOrCreateVessel finds or creates a vessel class.
     */
    private static final String UNKNOWN_ID = "UNKNOWN";
    private static final String CONVENTION_VISITREF = "VISITREF";

    /**
     * Accepts only a VesselscheduleTransactionsDocument; any other XmlObject raises a BizFailure
     * carrying its class name. Only the transaction at index 0 is posted, and any later entries in
     * the array are not read here.
     */
    @Override
    public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject) throws BizViolation {

        // Sets this class's log level to INFO on every posting, before any work starts.
        LogUtils.setLogLevel(getClass(), Level.INFO);

        if (!VesselscheduleTransactionsDocument.class.isAssignableFrom(inXmlObject.getClass())) {
            throw BizFailure.create(VesselPropertyKeys.ERRKEY__TYPE_MISMATCH_XMLBEAN_VESSEL_SCHEDULE, null, inXmlObject.getClass().getName());
        }

        VesselscheduleTransactionsDocument vsDocument = (VesselscheduleTransactionsDocument) inXmlObject;
        VesselscheduleTransactionsDocument.VesselscheduleTransactions vsTrans = vsDocument.getVesselscheduleTransactions();
        VesselscheduleTransactionDocument.VesselscheduleTransaction[] vstransArray = vsTrans.getVesselscheduleTransactionArray();
        VesselscheduleTransactionDocument.VesselscheduleTransaction vsTran = vstransArray[0];
        return postOne(inEdiPostingContext, vsTran);
    }

    /**
     * Dispatches on the message function: "O" creates, "U", "D", "A" and "E" all share
     * updateVesselVisit, and "X" replaces. Once the visit is resolved, flex fields from the EDI
     * visit are posted onto its CarrierVisit. The returned details are those of the visit that was
     * created or changed.
     */
    public VesselVisitDetails postOne(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran) throws BizViolation {

        String msgFunction = getMsgFunction(inVSTran);
        VesselVisitDetails vesselVisitDetails = null;

        if (MSG_FUNCTION_ORIGINAL_VV.equals(msgFunction)) {
	//check if vesselcreation configured to allowed or not
	String vesselCreationAlwdConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_ADHOC_VESSEL_CREATION);
	// Only the exact value "ALLOWED" always creates a fresh visit. Any other value, including
	// null, goes through createOrUpdateVesselVisit, which needs the vessel to exist and updates a
	// matching visit when there is one.
	if ("ALLOWED".equals(vesselCreationAlwdConfig)) {
              vesselVisitDetails = createVesselVisit(inEdiPostingContext, inVSTran);
	} else {
	      // msgFunction is passed on as "O". If an existing visit is updated, none of
	      // updateVesselVisit's U, D, A or E branches match for the operator's own line, while
	      // another line still gets updateFromLineOperator.
	      vesselVisitDetails = createOrUpdateVesselVisit(inEdiPostingContext, inVSTran,msgFunction);
	}
        } else if (MSG_FUNCTION_UPDATE_VV.equals(msgFunction)
                || MSG_FUNCTION_CANCEL_VV.equals(msgFunction)
                || MSG_FUNCTION_ADD_RP.equals(msgFunction)
                || MSG_FUNCTION_DELETE_RP.equals(msgFunction)) {
            // Under these four codes the vessel and the visit must already exist; none of them
            // creates either.
            vesselVisitDetails = updateVesselVisit(inEdiPostingContext, inVSTran, msgFunction);
        } else if (MSG_FUNCTION_REPLACE_ALL.equals(msgFunction)) {
            vesselVisitDetails = replaceVesselVisit(inEdiPostingContext, inVSTran);
        } else {
            throw BizViolation.create(VesselPropertyKeys.VV_INVALID_TRANSACTION_CODE_VALUE, null, msgFunction);
        }
        // Flex fields are skipped when the transaction has no EdiVesselVisit, even after a
        // successful post.
        EdiVesselVisit ediVesselVisit = inVSTran.getEdiVesselVisit();

        if (vesselVisitDetails != null && (ediVesselVisit != null)) {
        	postVesselVisitFlexFields(inEdiPostingContext, vesselVisitDetails.getCvdCv(), ediVesselVisit.getVesselVisitFlexFields());
        }

        return vesselVisitDetails;
    }

    private String getMsgFunction(VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran) {
        return inVSTran.getMsgFunction();
    }

    /**
     * Builds a brand-new visit. It checks the EDI visit and its line, finds or creates the line
     * operator, vessel and carrier service, and then creates the CarrierVisit and its details.
     * After that it sets classification, notes, times and cutoffs, builds or keeps the itinerary
     * according to config, and moves the visit to INBOUND. Missing visit data or a missing
     * shipping line throws before anything is created.
     */
    private VesselVisitDetails createVesselVisit(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran) throws BizViolation {


        // Also stores the facility in the posting context, which updateArrivalDepartureTime later
        // reads.
        Facility facility = resolveFacility(inEdiPostingContext, inVSTran);
        boolean isNewlyCreatedService = false;

        if (inVSTran.getEdiVesselVisit() == null) {
            throw BizViolation.create(VesselPropertyKeys.NO_VALID_VESSEL_VISIT_FOUND, null, null, null);
        }

        EdiVesselVisit ediVesselVisit = inVSTran.getEdiVesselVisit();

        if (ediVesselVisit.getShippingLine() == null) {
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null, null, null);
        }

        // An existing operator for this code is reactivated and flagged as an equipment operator;
        // an unknown code creates a new operator.
        LineOperator line = findOrCreateLineOperator(ediVesselVisit.getShippingLine(), true); //create line
        Vessel vessel = findOrCreateVessel(inEdiPostingContext, ediVesselVisit, line); //create vessel
        String serviceID = null;
        if (ediVesselVisit.getCarrierService() != null && ediVesselVisit.getCarrierService().getCarrierServiceId() != null) {
            serviceID = ediVesselVisit.getCarrierService().getCarrierServiceId();
        }
        // With no service id in the message, the inbound voyage number becomes the service id. For
        // example, voyage "012E" with no service gives service and itinerary id "012E".
        if (serviceID == null) {
            serviceID = ediVesselVisit.getInVoyageNbr();
        }
        CarrierItinerary itin = null;
        // A missing service is created with an itinerary of the same id. isNewlyCreatedService
        // later decides whether that itinerary is rebuilt from the message's point calls.
        CarrierService service = CarrierService.findCarrierService(serviceID); // create service
        if (service == null) {
            itin = CarrierItinerary.findOrCreateCarrierItinerary(serviceID, null);
            service = CarrierService.createCarrierService(serviceID, serviceID, LocTypeEnum.VESSEL, itin);
            isNewlyCreatedService = true;
        } else {
            itin = service.getSrvcItinerary();
        }
        // When this config is false, the visit's operator is the EDI line's LINEOP business unit.
        // When it is true, null is passed as the operator.
        boolean useVesselLine = (Boolean) ArgoEdiUtils.getConfigValue(inEdiPostingContext,ArgoConfig.EDI_USE_VESSEL_LINE);
        ScopedBizUnit ediLineOperator = null;
        if (!useVesselLine && line != null){
        	ediLineOperator = ScopedBizUnit.findScopedBizUnit(line.getBzuId(), BizRoleEnum.LINEOP);
        }

        // The id comes from the vessel name plus a time part, so two messages for the same vessel
        // in the same minute (HHMM) or month (default) yield the same id.
        CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(facility, getUniqueVesselVisitId(vessel.getVesName(), inEdiPostingContext));
        VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(cv, service, itin, vessel, ediVesselVisit.getInVoyageNbr(), ediVesselVisit.getOutVoyageNbr(), "1", DataSourceEnum.EDI_VESSELSCHEDULE, ediLineOperator);
        // When the vessel's owner is a different operator from the EDI line's, the owner is added
        // as a shared line on the visit.
        if (!useVesselLine && line != null && vessel.getVesOwner() != null && !ediLineOperator.equals(vessel.getVesOwner())){
        	vvd.createSharedVvline(vessel.getVesOwner());
        }
        // DEEPSEA unless the message carries exactly the BARGE or FEEDER key; any other value also
        // stays DEEPSEA.
        VesselClassificationEnum classification = VesselClassificationEnum.DEEPSEA;
        if (ArgoEdiUtils.isNotEmpty(ediVesselVisit.getVesselClassification())) {
            if (ediVesselVisit.getVesselClassification().equals(VesselClassificationEnum.BARGE.getKey())) {
                classification = VesselClassificationEnum.BARGE;
            } else if (ediVesselVisit.getVesselClassification().equals(VesselClassificationEnum.FEEDER.getKey())) {
                classification = VesselClassificationEnum.FEEDER;
            }
        }
        inEdiPostingContext.setBizContextGkey(cv.getCvGkey());
        vvd.updateVvdClassification(classification);
        String vvdNotes = ediVesselVisit.getNotes();
        if (ArgoEdiUtils.isNotEmpty(vvdNotes)) {
            vvd.setVvdNotes(vvdNotes);
        }

        // Times must be copied before the visit-line cutoffs below, because those cutoffs are read
        // back from vvd.
        updateArrivalDepartureTime(inEdiPostingContext, inVSTran, vvd);
        VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, line);
        if (vvLine != null) {
            vvLine.setVvlineTimeCargoCutoff(vvd.getVvdTimeCargoCutoff());
            vvLine.setVvlineTimeHazCutoff(vvd.getVvdTimeHazCutoff());
        }


        // With "ALLOWED", a newly created service gets its itinerary cleared and refilled from the
        // message's point calls. An existing service goes through updateItinerary, which changes
        // it only under the override config. Any other value leaves the itinerary untouched and
        // adds the empty-itinerary warning.
        String itineraryCreationAwdConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_ADHOC_ITINERARY_CREATION);
        if ("ALLOWED".equals(itineraryCreationAwdConfig)) {
            if (isNewlyCreatedService) {
                // All point calls are resolved before the clear, so an unknown port throws while
                // the old points are still in place.
                List<RoutingPoint> points = validatePointCalls(inEdiPostingContext, Arrays.asList(inVSTran.getPointCallArray()));
                if (itin.getItinPoints() != null){
                    itin.getItinPoints().clear();
                }
                addPointsToItinerary(itin, points);
            } else {
                updateItinerary(inEdiPostingContext, inVSTran, cv);
            }
        } else {
            inEdiPostingContext.addWarning(BizWarning.create(VesselPropertyKeys.WARNING_EMPTY_ITINERARY_CREATED, null));
        }
        // The phase is set last, after details, times and itinerary are in place.
        vvd.getCvdCv().safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        return vvd;
    }

    /**
     * Builds a visit id from the first four letters of the vessel name (the whole name when it has
     * five or fewer) plus a time stamp. Spaces are removed first.
     */
    @NotNull
    public static String getUniqueVesselVisitId(String inVesselName, EdiPostingContext inEdiPostingContext) {
        // The config value picks the time suffix: "HHMM", "SSS", or anything else (including null)
        // for year-month.
        String uniqueVisitID = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_UNIQUE_VESSEL_VISIT_ID);
        if (inVesselName != null) {
            // Removes every whitespace character, not only spaces, before the length checks below.
            // A null name skips the name part entirely, so only the time suffix remains.
            inVesselName = inVesselName.replaceAll("\\s", "");
        }
        StringBuilder uniqueIdBuf = new StringBuilder();
        Date now = new Date();
        // The 4-letter prefix is used only for names longer than five characters after removing
        // spaces. "OCEAN STAR" becomes "OCEANSTAR" and gives "OCEA", while "OCEAN" is used whole.
        if (inVesselName != null && inVesselName.trim().length() > 5) {
            uniqueIdBuf.append(inVesselName.substring(0, 4).trim());
        } else if (inVesselName != null) {
            uniqueIdBuf.append(inVesselName);
        }

        // Example: "OCEANSTAR" posted at 14:30 gives "OCEA1430".
        if ("HHMM".equals(uniqueVisitID)) {
            String format = new SimpleDateFormat("HHmm").format(now);
            uniqueIdBuf.append(format);
        } else if ("SSS".equals(uniqueVisitID)) {
            if (inVesselName != null && inVesselName.trim().length() > 6) {
                uniqueIdBuf.append(inVesselName.substring(4, 5).trim());
            }
            String format = new SimpleDateFormat("sss").format(now);
            uniqueIdBuf.append(format);
        } else {
            // Two-digit year followed by two-digit month, so each visit of one vessel within a
            // month gets the same id.
            String format = new SimpleDateFormat("yyMM").format(now);
            uniqueIdBuf.append(format);
        }
        return uniqueIdBuf.toString();
    }

    /**
     * Copies ETA, ETD, full-container cutoff and dangerous-goods cutoff from each point call whose
     * port id equals the UN/LOCODE of the context facility's routing point. Blank fields leave the
     * current values, and when several calls match, the last one wins. The context facility must
     * already be set, which resolveFacility does in every calling path.
     */
    private void updateArrivalDepartureTime(final EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran, final VesselVisitDetails inVVD) {

        for (Port port : Arrays.asList(inVSTran.getPointCallArray())) {
            boolean currentPort = false;
            // Null entries in the point-call array are skipped.
            if (port != null) {
                String portId = port.getPortId();
                if (portId.equals(inEdiPostingContext.getFacility().getFcyRoutingPoint().getPointUnlocId())){
                    currentPort = true;
                }

                if (currentPort) {
                    String etaStr = port.getEstimatedTimeArrival();

                    if (StringUtils.isNotBlank(etaStr)) {
                        Date eta = ArgoEdiUtils.convertStringToDate(port.getEstimatedTimeArrival());
                        inVVD.setCvdETA(eta);
                    }

                    String etdStr = port.getEstimatedTimeDeparture();

                    if (StringUtils.isNotBlank(etdStr)) {
                        Date etd = ArgoEdiUtils.convertStringToDate(port.getEstimatedTimeDeparture());
                        inVVD.setCvdETD(etd);
                    }

                    String fct = port.getFullContinersClosingTime();
                    if (StringUtils.isNotBlank(fct)) {
                        Date fct1 = ArgoEdiUtils.convertStringToDate(port.getFullContinersClosingTime());
                        inVVD.setVvdTimeCargoCutoff(fct1);
                    }

                    String ctdg = port.getFinalClosingTimeDangerousGoods();
                    if (StringUtils.isNotBlank(ctdg)) {
                        Date ctg = ArgoEdiUtils.convertStringToDate(port.getFinalClosingTimeDangerousGoods());
                        inVVD.setVvdTimeHazCutoff(ctg);
                    }
                }
            }
        }
    }

    /**
     * Serves "U", "D", "A" and "E", and also "O" through createOrUpdateVesselVisit. It locates the
     * vessel by the configured id convention, takes the single matching non-cancelled visit,
     * checks the phase is CREATED or INBOUND, and updates notes. When the EDI line equals the
     * visit's operator line, the function-specific branch runs. Otherwise only the line's own
     * visit line is updated, with a warning for routing or cancel requests. It returns the visit's
     * details.
     */
    private VesselVisitDetails updateVesselVisit(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran, String inMsgFunction) throws BizViolation {

        Facility facility = resolveFacility(inEdiPostingContext, inVSTran);
        EdiVesselVisit visitDetails = inVSTran.getEdiVesselVisit();

        if (visitDetails.getShippingLine() == null) {
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null, null);
        }

        LineOperator ediLine = findOrCreateLineOperator(visitDetails.getShippingLine(), false);
        // Overwrites the EDI visit's id and convention, so the lookups and error messages below
        // use the call sign under "CALLSIGN" and the Lloyds code in every other case.
        String vesselIDConventionConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_VESSEL_ID_CONVENTION);
        if ("CALLSIGN".equals(vesselIDConventionConfig)) {
	   visitDetails.setVesselIdConvention(vesselIDConventionConfig);
           visitDetails.setVesselId(visitDetails.getVesselCodes().getCallSign());
        } else {
           visitDetails.setVesselIdConvention("LLOYDS");
            visitDetails.setVesselId(visitDetails.getVesselCodes().getLloydsCode());
        }

	// The Lloyds code is required even when the call-sign convention is configured.
	if (StringUtils.isBlank(visitDetails.getVesselCodes().getLloydsCode())) {
            throw BizViolation.create(VesselPropertyKeys.VV_LLOYDS_CODE_REQUIRED, null, visitDetails.getVesselCodes().getLloydsCode());
        }
	Vessel vessel = Vessel.findVesselByEncoding(visitDetails.getVesselId(), visitDetails.getVesselIdConvention());
	
	// If the vessel is not found, throw an exception
	if (vessel == null) {
            // For "O" with vessel creation "NOT_ALLOWED", the creation error is thrown; every
            // other case reports the encoding as not found.
            if (MSG_FUNCTION_ORIGINAL_VV.equals(inMsgFunction)) {
                String vesselCreationAlwdConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_ADHOC_VESSEL_CREATION);
                if ("NOT_ALLOWED".equals(vesselCreationAlwdConfig)) {
                    throw BizViolation.create(VesselPropertyKeys.ERRKEY_VESSEL_CREATION_NOT_ALLOWED, null);
                }
            }
        throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND,null,visitDetails.getVesselIdConvention(),visitDetails.getVesselId());
	}

        // With null phases and excludeClosed false, every visit except CANCELED ones can match,
        // and voyage numbers from the message narrow the search.
        List vvList = findVvdList(vesselIDConventionConfig, visitDetails.getVesselId(), facility != null ? facility.getFcyComplex() : null, facility, true, null, false, false, false, visitDetails);
        // Zero matches and more than one match both give null here, and either one leads to
        // CANNOT_RESOLVE_VESSEL_VISIT.
        CarrierVisit cv = findVVDetails(vvList);

        if (cv == null) {
            throw BizViolation.create(VesselPropertyKeys.CANNOT_RESOLVE_VESSEL_VISIT, null, visitDetails.getInVoyageNbr());
        }
        inEdiPostingContext.setBizContextGkey(cv.getCvGkey());
        LineOperator vesselLine = LineOperator.resolveLineOprFromScopedBizUnit(cv.getCvCvd().getCarrierOperator());
        // Throws for any phase other than CREATED or INBOUND, before any field is changed.
        validateVesselVisitPhase(cv);
        VesselVisitDetails vvd = (VesselVisitDetails) cv.getCvCvd();
        String vvdNotes = visitDetails.getNotes();
        if (ArgoEdiUtils.isNotEmpty(vvdNotes)) {
            vvd.setVvdNotes(vvdNotes);
        }

        // Compares the operator resolved from the message's line code with the operator resolved
        // from the visit's carrier operator.
        if (ediLine.equals(vesselLine)) {

            if (MSG_FUNCTION_UPDATE_VV.equals(inVSTran.getMsgFunction())) {

                // Times are refreshed first so that the operator's visit line can copy the new
                // cargo and hazardous cutoffs.
                updateArrivalDepartureTime(inEdiPostingContext, inVSTran, vvd);
                //update visit details of existing shipping line
                VesselVisitLine vvLine = VesselVisitLine.findVesselVisitLine(vvd, vesselLine);
                if (vvLine != null) {
                    vvLine.setVvlineTimeCargoCutoff(vvd.getVvdTimeCargoCutoff());
                    vvLine.setVvlineTimeHazCutoff(vvd.getVvdTimeHazCutoff());
                }

                updateItinerary(inEdiPostingContext, inVSTran, cv);
                String inOperatorVoyageNbr = visitDetails.getInOperatorVoyageNbr();
                String outOperatorVoyageNbr = visitDetails.getOutOperatorVoyageNbr();
                ShippingLine sharedShippingLine = visitDetails.getSharedShippingLine();
                // A shared line named in the message must already exist. Its visit line is found
                // or created and receives the operator voyage numbers, which are null when the
                // message omits them.
                if (sharedShippingLine != null) {
                    LineOperator sharedShipLine = findSharedShippingLine(sharedShippingLine);
                    if (sharedShipLine == null) {
                        throw BizViolation.create(VesselPropertyKeys.VV_SHARED_SHIPPING_LINE_NOT_FOUND, null, sharedShippingLine.getShippingLineCode());
                    }
                    VesselVisitLine sharedLine = VesselVisitLine.findOrCreate(vvd, sharedShipLine);
                    if (sharedLine != null) {
                        sharedLine.setVvlineInVoyNbr(inOperatorVoyageNbr);
                        sharedLine.setVvlineOutVoyNbr(outOperatorVoyageNbr);
                    }
                }
            } else if (MSG_FUNCTION_CANCEL_VV.equals(inVSTran.getMsgFunction())) {
                // Only CREATED or INBOUND visits may be cancelled. Other phases get an
                // invalid-transition violation naming CANCELED as the target.
                CarrierVisitPhaseEnum visitPhase = cv.getCvVisitPhase();
                CarrierVisitPhaseEnum[] allowedPhasesForUpdateVV = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND};

                if (!ArgoUtils.isInSet(visitPhase, allowedPhasesForUpdateVV)) {
                    BizViolation bv = BizViolation.create(ArgoPropertyKeys.INVALID_PHASE_TRANSITION, null, cv.getCvVisitPhase(), CarrierVisitPhaseEnum.CANCELED, vvd);
                    throw bv;
                }
                // The old phase is captured before the carrier manager and the phase update change
                // it, so the event can record the real transition.
                CarrierVisitPhaseEnum oldCarrierVisitPhase = cv.getCvVisitPhase();

                CarrierManager cm = (CarrierManager) Roastery.getBean("carrierManager");
                // The carrier and units onboard are moved back to CREATED before the visit itself
                // becomes CANCELED.
                cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.CREATED, cv, null, false);

                cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.CANCELED);

                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                // The FieldChanges is new, so the phase change from the old phase to CANCELED is
                // always set before the PHASE_VV event is recorded.
                FieldChanges changes = new FieldChanges();
                if (!changes.hasFieldChange(VesselVisitField.VVD_VISIT_PHASE)) {
                    changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, oldCarrierVisitPhase, CarrierVisitPhaseEnum.CANCELED);
                }
                srvcMgr.recordEvent(EventEnum.PHASE_VV, null, null, null, (VesselVisitDetails) cv.getCvCvd(), changes);
            } else if (MSG_FUNCTION_ADD_RP.equals(inVSTran.getMsgFunction())) {
                // Route points are added to the existing itinerary without clearing it. Every
                // point call is resolved first, so one unknown port adds nothing.
                CarrierItinerary itin = CarrierItinerary.findCarrierItinerary(cv.getCvCvd().getCvdItinerary().getItinId());
                List<RoutingPoint> points = validatePointCalls(inEdiPostingContext, Arrays.asList(inVSTran.getPointCallArray()));
                addPointsToItinerary(itin, points);
            } else if (MSG_FUNCTION_DELETE_RP.equals(inVSTran.getMsgFunction())) {
 
                // Every point in the message must resolve, even one that is not on the itinerary,
                // or the whole deletion fails.
                List<RoutingPoint> newPoints = validatePointCalls(inEdiPostingContext, Arrays.asList(inVSTran.getPointCallArray()));
                CarrierItinerary existingItin = CarrierItinerary.findCarrierItinerary(cv.getCvCvd().getCvdItinerary().getItinId());
                ValueHolder[] callVaa =(ValueHolder[]) existingItin.getItinCallVaa();
                List<RoutingPoint> existingPoints = new ArrayList<RoutingPoint>();
                List itinPoints = existingItin.getItinPoints();
                // Null calls are skipped. The remaining call points keep their itinerary order,
                // which the rebuilt itinerary preserves.
                if (itinPoints != null){
                    Iterator it = existingItin.getItinPoints().iterator();
                    while (it.hasNext()) {
                        PointCall call = (PointCall) it.next();
                        if (call == null) {
                            continue;
                        }
                        RoutingPoint callPoint = call.getCallPoint();
                        existingPoints.add(callPoint);
                    }
                }

                // This keeps the existing points that the message does not name. With new [B] and
                // existing [A,B,C], the result is [A,C]. With new [D] it stays [A,B,C], so
                // unmatched points are ignored, not added.
                List<RoutingPoint> union = new ArrayList<RoutingPoint>();
                union.addAll(existingPoints);
                List<RoutingPoint> intersection = new ArrayList<RoutingPoint>(newPoints);
                intersection.retainAll(existingPoints);
                union.removeAll(intersection);
                // The itinerary is cleared and then refilled with the remaining points, so their
                // order matches the old itinerary.
                if (existingItin.getItinPoints() != null){
                    existingItin.getItinPoints().clear();
                }
                addPointsToItinerary(existingItin, union);
            }
        } else {

	    //Warn when a non vessel operator tries to do routing updates
	    if (MSG_FUNCTION_ADD_RP.equals(inVSTran.getMsgFunction())
                    || MSG_FUNCTION_DELETE_RP.equals(inVSTran.getMsgFunction())
		    || MSG_FUNCTION_CANCEL_VV.equals(inVSTran.getMsgFunction())) {
                inEdiPostingContext.addWarning(BizWarning.create(VesselPropertyKeys.WARNING_ROUTING_UPDATE_CAN_BE_DONE_BY_VESSEL_OPERATOR_ONLY, null));
            }

            //shipping line specific updates.
            updateFromLineOperator(inEdiPostingContext, inVSTran, (VesselVisitDetails) cv.getCvCvd(), ediLine);
        }
    LOGGER.info("updateVesselVisit(): Vessel Schedule EDI with transaction code: Update is posted successfully");
	return (VesselVisitDetails) cv.getCvCvd();
    }

    /**
     * Used for "O" when ad hoc vessel creation is not "ALLOWED". The vessel must already exist
     * under the message's own id and convention, or the creation-not-allowed violation is thrown.
     * An existing visit for this line is updated, and when none is found a new one is created.
     */
    private VesselVisitDetails createOrUpdateVesselVisit(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran, String inMsgFunction) throws BizViolation {

         Facility facility = resolveFacility(inEdiPostingContext, inVSTran);
            facility.getFcyComplex();
            VesselVisitDetails vvd = null;

            if (inVSTran.getEdiVesselVisit() == null) {
                throw BizViolation.create(VesselPropertyKeys.NO_VALID_VESSEL_VISIT_FOUND, null, null, facility);
            }

            EdiVesselVisit ediVesselVisit = inVSTran.getEdiVesselVisit();

            if (ediVesselVisit.getShippingLine() == null) {
                throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null, null, null);
            }

            LineOperator line = findOrCreateLineOperator(ediVesselVisit.getShippingLine(), true); //create line
            Vessel vessel = Vessel.findVesselByEncoding(ediVesselVisit.getVesselId(), ediVesselVisit.getVesselIdConvention());
            if (vessel == null) {
                throw BizViolation.create(VesselPropertyKeys.ERRKEY_VESSEL_CREATION_NOT_ALLOWED, null);
            }
            CarrierVisit cv = findVesselVisit(inEdiPostingContext, ediVesselVisit, line);
            if (cv == null) {
                // createVesselVisit resolves the facility and line again, and can still build a
                // new service and itinerary.
                vvd = createVesselVisit(inEdiPostingContext, inVSTran);
            } else {
                vvd = updateVesselVisit(inEdiPostingContext, inVSTran, inMsgFunction);
            }
        return vvd;
    }

    /**
     * Returns a CarrierVisit only when the list holds exactly one VesselVisitDetails. An empty
     * list, null or two visits sharing voyage numbers all return null.
     */
    private CarrierVisit findVVDetails(List inVvdList) throws BizViolation {
        CarrierVisit cv = null;

        if (inVvdList != null && !inVvdList.isEmpty() && inVvdList.size() == 1) {
            VesselVisitDetails vvd = (VesselVisitDetails) inVvdList.get(0);
            cv = vvd.getCvdCv();
        }

        return cv;
    }

    /**
     * Handles "X". It finds the vessel by the message's own id and convention, then the single
     * matching visit through the configured convention. After the phase check it refreshes times
     * and the EDI line's visit-line cutoffs. The itinerary is updated only when the EDI line is
     * the visit's operator line.
     */
    private VesselVisitDetails replaceVesselVisit(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran) throws BizViolation {

        Facility facility = resolveFacility(inEdiPostingContext, inVSTran);
        List vvList = null;
        EdiVesselVisit visitDetails = inVSTran.getEdiVesselVisit();


        if (visitDetails.getShippingLine() == null) {
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null, null);
        }

        LineOperator ediLine = findOrCreateLineOperator(visitDetails.getShippingLine(), false);
        String vesselIDConventionConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_VESSEL_ID_CONVENTION);

	// Unlike updateVesselVisit, the message's own id and convention are used here, and the
	// configured convention is applied only in findVvdList.
	Vessel vessel = Vessel.findVesselByEncoding(visitDetails.getVesselId(), visitDetails.getVesselIdConvention());
	if (vessel == null) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND,null);
        }

        vvList = findVvdList(vesselIDConventionConfig, vessel.getVesId(), facility != null ? facility.getFcyComplex() : null, facility, true, null, false, false, false, visitDetails);
        CarrierVisit cv = findVVDetails(vvList);

        if (cv == null) {
            throw BizViolation.create(VesselPropertyKeys.CANNOT_RESOLVE_VESSEL_VISIT, null, visitDetails.getInVoyageNbr());
        }
        inEdiPostingContext.setBizContextGkey(cv.getCvGkey());
        validateVesselVisitPhase(cv);
        updateArrivalDepartureTime(inEdiPostingContext, inVSTran, (VesselVisitDetails) cv.getCvCvd());
        updateFromLineOperator(inEdiPostingContext, inVSTran, (VesselVisitDetails) cv.getCvCvd(), ediLine);
        LineOperator vesselLine = LineOperator.resolveLineOprFromScopedBizUnit(cv.getCvCvd().getCarrierOperator());
        if (ediLine.equals(vesselLine)) {
            updateItinerary(inEdiPostingContext, inVSTran, cv);
        }
        return (VesselVisitDetails) cv.getCvCvd();
    }


    /**
     * Acts only when the config is "OVERRIDE_ITINERARY". When the message's point-call list is not
     * equal to the itinerary's point list, a deviant itinerary is created on the visit details and
     * filled from the resolved point calls. The previous itinerary is deleted only if it was
     * itself deviant, so the service's shared itinerary is kept.
     */
    private void updateItinerary(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran, CarrierVisit inCv) throws BizViolation {
        String overrideItin = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_OVERRIDE_CARRIER_ITINERARY);
        String itinId = inCv.getCvCvd().getCvdItinerary().getItinId();
        CarrierItinerary vvItin = CarrierItinerary.findCarrierItinerary(itinId);
        if ("OVERRIDE_ITINERARY".equals(overrideItin)) {
            List<Port> ediItinPoints = inVSTran.getPointCallList();
            List vvItinPoints = vvItin.getItinPoints();

            if (!ediItinPoints.equals(vvItinPoints)) {
                CarrierItinerary deviantItinerary = inCv.getCvCvd().createDeviantItinerary();
                List<RoutingPoint> points = validatePointCalls(inEdiPostingContext, ediItinPoints);
                addPointsToItinerary(deviantItinerary, points);
                if (vvItin.isDeviant()) {
                    HibernateApi.getInstance().delete(vvItin, true);
                }
            }
        }

    }

    //Update information which is specific to vessel shipping line
    private void updateFromLineOperator(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran, VesselVisitDetails inVVD, LineOperator inLine) throws BizViolation {
        // Finds or creates the visit line for the message's line, then refreshes the visit times
        // before copying the cargo and hazardous cutoffs onto it. A missing shipping line throws.
        EdiVesselVisit ediVesselVisit = inVSTran.getEdiVesselVisit();

        if (ediVesselVisit.getShippingLine() != null) {
            ScopedBizUnit bzu = findOrCreateLineOperator(ediVesselVisit.getShippingLine(), false);
            VesselVisitLine vvLine = VesselVisitLine.findOrCreate(inVVD, bzu);
            updateArrivalDepartureTime(inEdiPostingContext, inVSTran, inVVD);
            vvLine.setVvlineTimeCargoCutoff(inVVD.getVvdTimeCargoCutoff());
            vvLine.setVvlineTimeHazCutoff(inVVD.getVvdTimeHazCutoff());
        } else {
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null, null);
        }
    }

    /**
     * Delegates to the EDI facade with the thread's complex and never returns null. An unresolved
     * visit throws CANNOT_RESOLVE_VESSEL_VISIT with the inbound voyage number.
     */
    protected CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, EdiVesselVisit inEdiVv, Facility inFacility, LineOperator inLineOperator, boolean inIsInbound, boolean inIsValidationReqd) throws BizViolation {
        CarrierVisit cv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, ContextHelper.getThreadComplex(), inFacility, inEdiVv, inLineOperator, inIsInbound);

        if (cv == null) {
            throw BizViolation.create(VesselPropertyKeys.CANNOT_RESOLVE_VESSEL_VISIT, null, inEdiVv.getInVoyageNbr());
        }
        return cv;
    }


    /**
     * Returns a list of all VesselVisitDetails entities with the given id and in the given phases
     *
     * @param inIdConvention   vessel id convention
     * @param inId             vessel id
     * @param inComplex        complex
     * @param inFacility       facility -- may be null
     * @param inIsInbound      not used
     * @param inAllowedPhases  The visit phases to include.  if null, visits with the canceled phase will be excluded.
     * @param inIncludeLineOp  not used
     * @param inExcludeClosed  if true, and inAllowedPhases is null, visits in visit phases of closed or archived will be excluded; otherwise they are allowed
     * @param inValidateVisit  validate vessel
     * @param inVisitDetails   EDI visit supplying the inbound and outbound voyage numbers
     * @return a list of all VesselVisitDetails entities with the given id and in the given phases
     * @throws BizViolation
     */
    private List findVvdList(String inIdConvention, String inId, Complex inComplex, Facility inFacility, boolean inIsInbound, Object[] inAllowedPhases, boolean inIncludeLineOp, boolean inExcludeClosed, boolean inValidateVisit, EdiVesselVisit inVisitDetails) throws BizViolation {
        CONVENTION_VISITREF.equalsIgnoreCase(inIdConvention);
        String inVoyageNbr = inVisitDetails.getInVoyageNbr();
        String outVoyageNbr = inVisitDetails.getOutVoyageNbr();
        // Both callers pass null here when the facility is null, and that ends in this BizFailure.
        if (inComplex == null) {
            throw BizFailure.create("inComplex can not be null");
        }
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqPredicate(PredicateFactory.eq(VVD_COMPLEX, inComplex.getCpxGkey()));

        if (inFacility != null) {
            dq.addDqPredicate(PredicateFactory.eq(VVD_FACILITY, inFacility.getFcyGkey()));
        }

        // When the vessel is not found and inValidateVisit is false, as in both callers, no vessel
        // filter is added. The query then matches on complex, facility and voyage numbers only.
        Vessel vessel = Vessel.findVesselByEncoding(inId, inIdConvention);
        if (vessel != null) {
            dq.addDqPredicate(PredicateFactory.eq(VesselField.VVD_VESSEL, vessel.getVesGkey()));
        } else if (inValidateVisit) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND, null, inIdConvention, inId);
        }

        // Each voyage filter is added only when that number is present, so a message without
        // voyage numbers can match every visit of the vessel.
        if (inVoyageNbr != null) {
           dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_IB_VYG_NBR, inVoyageNbr));
        }

        if (outVoyageNbr != null) {
          dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, outVoyageNbr));
        }

        // Newest ETA first, although callers accept only a one-row result.
        dq.addDqOrdering(Ordering.desc(ArgoField.CVD_E_T_A));

        // Three cases: an explicit phase list, or CANCELED, CLOSED and ARCHIVED excluded, or by
        // default only CANCELED excluded.
        if (inAllowedPhases != null) {
            dq.addDqPredicate(PredicateFactory.in(VVD_CV_VISIT_PHASE, inAllowedPhases));
        } else if (inExcludeClosed) {
            CarrierVisitPhaseEnum[] excludedPhases = null;
            excludedPhases = new CarrierVisitPhaseEnum[]{
                    CarrierVisitPhaseEnum.CANCELED,
                    CarrierVisitPhaseEnum.CLOSED,
                    CarrierVisitPhaseEnum.ARCHIVED
            };
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.in(VVD_CV_VISIT_PHASE, excludedPhases)));
        } else {
            dq.addDqPredicate(PredicateFactory.ne(VVD_CV_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED));
        }

        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Allows only CREATED and INBOUND. The violation carries the visit id and the phase
     * description translated for the current user.
     */
    private void validateVesselVisitPhase(CarrierVisit inCv) throws BizViolation {
        CarrierVisitPhaseEnum visitPhase = inCv.getCvVisitPhase();
        CarrierVisitPhaseEnum[] allowedPhasesForUpdateVV = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND};

        if (!ArgoUtils.isInSet(visitPhase, allowedPhasesForUpdateVV)) {
            MessageTranslator messageTranslator = ArgoUtils.getUserMessageTranslator();
            throw BizViolation.create(VesselPropertyKeys.VV_BAD_PHASE_FOR_UPDATE, null, inCv.getCvId(), messageTranslator.getMessage(visitPhase.getDescriptionPropertyKey()));
        }
    }

    /**
     * A missing or blank facility id in the transaction falls back to the configured EDI posting
     * facility. A named facility must resolve, otherwise an invalid-facility violation names it
     * and the thread complex. Either way the chosen facility is stored in the posting context,
     * which updateArrivalDepartureTime relies on.
     */
    private Facility resolveFacility(EdiPostingContext inEdiPostingContext, VesselscheduleTransactionDocument.VesselscheduleTransaction inVSTran) throws BizViolation {
        Facility facility = null;

        if (inVSTran.getVesselCallFacility() == null || inVSTran.getVesselCallFacility().getFacilityId().trim().isEmpty()) {
            facility = getEdiFacility(inEdiPostingContext);
        } else {
            facility = ArgoEdiUtils.findFacility(inEdiPostingContext, inVSTran.getVesselCallFacility());
            if (facility == null) {
                throw BizViolation.create(ArgoPropertyKeys.INVALID_FACILITY_ID, null, inVSTran.getVesselCallFacility().getFacilityId(), ContextHelper.getThreadComplex().getCpxId());
            }
            inEdiPostingContext.setFacility(facility);
        }
        if (facility != null) {
            inEdiPostingContext.setFacility(facility);
        }
        return facility;
    }

    /**
     * Reads the posting-facility id from EDI config. An unset id and an id that matches no
     * facility raise different violations, and a null return is never produced.
     */
    protected Facility getEdiFacility(EdiPostingContext inEdiPostingContext) throws BizViolation {
        String ediFcyId = inEdiPostingContext.getConfigValue(ArgoConfig.EDI_FACILITY_FOR_POSTING);
        if (ediFcyId == null) {
            throw BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_FACILITY_NOT_CONFIGURED, null);
        }
        Facility ediFcy = Facility.findFacility(ediFcyId);
        if (ediFcy == null) {
            throw BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_FACILITY_ID_INVALID, null, ediFcyId);
        }
        return ediFcy;
    }


    /**
     * Resolves by port code after trimming. A blank id returns null, and an unresolvable id throws
     * a field violation tied to inPointField.
     */
    @Nullable
    private RoutingPoint getRoutingPoint(Port inPort, MetafieldId inPointField) throws BizViolation {
        RoutingPoint rp = null;
        String portId = inPort.getPortId();
        if (isNotEmpty(portId)) {
            portId = portId.trim();
            rp = RoutingPoint.resolveRoutingPointFromPortCode(portId);
            if (rp == null) {
                throw BizViolation.createFieldViolation(VesselPropertyKeys.INVALID_ROUTING_POINT_VESSEL_SCHEDULE, null, inPointField, portId);
            }
        }

        return rp;
    }

    /**
     * A blank or missing line code throws. An unknown code creates a new line operator. A known
     * one is set ACTIVE and flagged as an equipment operator, so a message can revive an inactive
     * line.
     */
    protected final LineOperator findOrCreateLineOperator(ShippingLine inShippingLine, boolean inIsRequiredUse) throws BizViolation {
        String lineId = inShippingLine == null ? null : inShippingLine.getShippingLineCode();
        if (StringUtils.isBlank(lineId)) {
            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null);
        }
        LineOperator line = LineOperator.findLineOperatorById(lineId);
        if (line == null) {
            line = LineOperator.createLineOperator(lineId);
        } else {
            line.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
            line.setFieldValue(ArgoRefField.BZU_IS_EQ_OPERATOR,Boolean.TRUE);
        }
        return line;
    }

    /**
     * Returns without changes when the message has no vessel codes, and requires a Lloyds code and
     * an existing vessel by id. The call sign is updated only when present, while name and owner
     * are always written through the posting context.
     */
    private void updateVessel(EdiPostingContext inEdiPostingContext, EdiVesselVisit inEdiVv, LineOperator inLine) throws BizViolation {
        if (inEdiVv.getVesselCodes() == null) {
            return;
        }
        if (StringUtils.isBlank(inEdiVv.getVesselCodes().getLloydsCode())) {
            throw BizViolation.create(VesselPropertyKeys.VV_LLOYDS_CODE_REQUIRED, null, inEdiVv.getVesselCodes().getLloydsCode());
        }

        Vessel vessel = Vessel.findVesselById(inEdiVv.getVesselId());
        if (vessel == null) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND, null);
        }
        if (inEdiVv.getVesselCodes().getCallSign() != null) {
            inEdiPostingContext.updateField(vessel, VesselField.VES_RADIO_CALL_SIGN, inEdiVv.getVesselCodes().getCallSign());
        }
        inEdiPostingContext.updateField(vessel, VesselField.VES_NAME, inEdiVv.getVesselName());
        inEdiPostingContext.updateField(vessel, VesselField.VES_OWNER, inLine);
    }

    /**
     * Looks up the vessel by the message's encoding first. When that fails, it picks an id by the
     * configured convention, looks up again under that id and convention, and only then creates
     * the vessel with UNKNOWN stowage and a VESSEL_CREATED warning. The vessel name falls back to
     * the vessel id.
     */
    private Vessel findOrCreateVessel(EdiPostingContext inEdiPostingContext, EdiVesselVisit inEdiVv, LineOperator inLine) throws BizViolation {
        String vesselName;
        if (inEdiVv.getVesselName() == null) {
            vesselName = inEdiVv.getVesselId();
        } else {
            vesselName = inEdiVv.getVesselName();
        }
	VesselTypeEnum vesselTypeEnum = validateVesselType(inEdiVv);
        // An unresolved vessel type falls back to CELL for the class.
        VesselClass vesselClass = VesselClass.findOrCreateVesselClass(UNKNOWN_ID, vesselName, vesselTypeEnum != null ? vesselTypeEnum : VesselTypeEnum.CELL);
        String vesselId = null;
        String vesselIDConventionConfig = (String)ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_VESSEL_ID_CONVENTION);
        Vessel ves = Vessel.findVesselByEncoding(inEdiVv.getVesselId(),inEdiVv.getVesselIdConvention());

	if (ves == null) {
	       String lloydsId = inEdiVv.getVesselCodes().getLloydsCode();
	       String callsign = inEdiVv.getVesselCodes().getCallSign();
	       // Under "CALLSIGN" the call sign is required and also stands in for a missing Lloyds
	       // code. Otherwise the Lloyds code is required and becomes the id.
	       if ("CALLSIGN".equals(vesselIDConventionConfig)) {
                  if (ArgoEdiUtils.isEmpty(callsign)) {
                      throw BizViolation.create(VesselPropertyKeys.VV_CALLSIGN_REQUIRED, null);
                  }
                  vesselId = callsign;
	          lloydsId = !ArgoEdiUtils.isEmpty(lloydsId) ? lloydsId : callsign;
               } else {
                  //by default lloyds code is the vessel code
                 //if lloyds is null then throw an exception
                 if (ArgoEdiUtils.isEmpty(lloydsId)) {
                    throw BizViolation.create(VesselPropertyKeys.VV_LLOYDS_CODE_REQUIRED, null);
                  }
                  vesselId = lloydsId;
                 // An empty call sign becomes null, so a vessel is never created with an empty
                 // call sign under the Lloyds convention.
                 callsign = !ArgoEdiUtils.isEmpty(callsign) ? callsign : null;
               }
    	       ves = Vessel.findVesselByEncoding(vesselId, vesselIDConventionConfig);
	       if (ves == null) {
	       ves = Vessel.createVessel(vesselId, lloydsId, callsign, vesselName, vesselClass, inLine, StowageSchemeEnum.UNKNOWN);
                inEdiPostingContext.addWarning(BizWarning.create(VesselPropertyKeys.VESSEL_CREATED, null, vesselId, StowageSchemeEnum.UNKNOWN.getKey()));
        }
	}
        return ves;
    }

    @Nullable
    private VesselTypeEnum validateVesselType(EdiVesselVisit inEdiVesselVisit) {
	VesselTypeEnum vesselTypeEnum =VesselTypeEnum.CELL;
	if(inEdiVesselVisit == null){
		return vesselTypeEnum;
	}
        String vesselType = inEdiVesselVisit.getVesselType();
        return (VesselTypeEnum) AtomizedEnum.resolve(VesselTypeEnum.class, vesselType);
    }

    /**
     * Resolves each non-null port by UN/LOCODE and keeps message order. The first unresolvable
     * port throws, so callers add points only when the whole list resolves.
     */
    protected final List<RoutingPoint> validatePointCalls(EdiPostingContext inEdiPostingContext, List<Port> inPorts) throws BizViolation {
        List<RoutingPoint> ports = new ArrayList<RoutingPoint>();
        for (Port port : inPorts) {
            if (port != null) {
                String portId = port.getPortId();
                RoutingPoint rp = RoutingPoint.resolveRoutingPointFromUnLoc(portId);
                if (rp == null) {
                    throw BizViolation.createFieldViolation(VesselPropertyKeys.INVALID_ROUTING_POINT_VESSEL_SCHEDULE, null, null, portId);
                }
                ports.add(rp);
            }
        }
        return ports;
    }

    /**
     * Adds one call per point, passing the point id, its first character, and the id twice as an
     * array. For example, "ABCDE" adds ("ABCDE", "A", ["ABCDE","ABCDE"]).
     */
    protected void addPointsToItinerary(CarrierItinerary inItin, List<RoutingPoint> inPointsList) {
        for (RoutingPoint point : inPointsList) {
            String pointId = point.getPointId();
            inItin.addCarrierCall(pointId, pointId.substring(0, 1), new String[]{pointId, pointId});
        }
    }

    /**
     * Compound paths from visit details through its CarrierVisit to the complex, visit phase and
     * facility, used as predicates in findVvdList.
     */
    private static MetafieldId VVD_COMPLEX = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_COMPLEX);
    private static MetafieldId VVD_CV_VISIT_PHASE = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_VISIT_PHASE);
    private static MetafieldId VVD_FACILITY = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
    private static final Logger LOGGER = Logger.getLogger(VesselSchedulePosterPea.class);
}
