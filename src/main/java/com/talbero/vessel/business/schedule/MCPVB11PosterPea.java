package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.VesselCodes;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A {@code MessagePosterPea} for MCP Vessel Visit Messages.<br>
 * <p/>
 * A blank transaction code creates the vessel visit.<br>
 * The 'A' transaction code updates the vessel visit and its vessel.<br>
 * The 'C' transaction code replaces the berthings of the vessel visit.<br>
 * The 'D' transaction code deletes the vessel visit.<br>
 */
@SuppressWarnings("serial")
public class MCPVB11PosterPea extends AbstractMCPMessagePoster {

    /*
    * Transaction Codes.
    */
    /**
     * Transaction code, indicating an update of the vessel visit.
     */
    private static final String TRAN_CODE_UPDATE = "A";
    /**
     * Transaction code, representing an update to the vessel berths.
     */
    private static final String TRAN_CODE_UPDATE_BERTH = "C";
    /**
     * Transaction code, representing a deletion a vessel visit.
     */
    private static final String TRAN_CODE_DELETE = "D";

    @Override
    public VesselVisitDetails post (EdiPostingContext inEdiPc,
                                    McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran) throws BizViolation {
        LOGGER.info("postVesselVisitTransaction: importing mcp vessel visit EDI with VWB11 message ");

        String uvi = inMcpVvTran.getUniqueVoyageId();
        String tranCode = inMcpVvTran.getTransactionCode();

        // A blank or null code means create; any code other than A, C or D is rejected below with
        // the code itself in the message.
        if (StringUtils.isBlank(tranCode)) {
            return createVesselVisit(inEdiPc, inMcpVvTran, uvi);
        } else if (TRAN_CODE_UPDATE.equals(tranCode)) {
            return updateVesselVisit(inEdiPc, inMcpVvTran, uvi);
        } else if (TRAN_CODE_UPDATE_BERTH.equals(tranCode)) {
            return updateVesselVisitBerthings(inEdiPc, inMcpVvTran, uvi);
        } else if (TRAN_CODE_DELETE.equals(tranCode)) {
            deleteVesselVisit(inEdiPc, inMcpVvTran.getFacility(), uvi);
            // Deletion has no details left to report, so callers must expect null for a D
            // transaction.
            return null;
        } else {
            // An unknown transaction code stops the whole message; nothing has been written at
            // this point.
            throw BizViolation.create(VesselPropertyKeys.VV_INVALID_TRANSACTION_CODE_VALUE, null, tranCode);
        }
    }

    /**
     * Creates the vessel visit described by the given transaction.
     *
     * @param inEdiPc
     * @param inMcpVvTran
     * @param inUvi
     * @return {@link com.talbero.vessel.business.schedule.VesselVisitDetails}
     * @throws BizViolation
     */
    private VesselVisitDetails createVesselVisit (EdiPostingContext inEdiPc,
                                                  McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran,
                                                  String inUvi) throws BizViolation {

        Facility fcy = validateFacility(inMcpVvTran.getFacility());

        EdiVesselVisit ediVesselVisit = inMcpVvTran.getBaseVisitDetails();

        LineOperator line = findOrCreateLineOperator(ediVesselVisit.getShippingLine(), true);
        Vessel vessel = createOrUpdateVessel(inEdiPc, inMcpVvTran, ediVesselVisit, line);


        // The unique voyage id serves as the itinerary id, as both id and name of the carrier
        // service, and as the carrier visit id, so one UVI always maps to the same three records.
        CarrierItinerary itin = CarrierItinerary.findOrCreateCarrierItinerary(inUvi, null);
        CarrierService service = CarrierService.findOrCreateCarrierService(inUvi, inUvi, LocTypeEnum.VESSEL, itin);
        CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(fcy, inUvi);
        // The visit is created with DataSourceEnum.EDI_MCPVESSELVISIT, the same source later
        // stamped on its berthings.
        VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(
                cv, service, itin, vessel, ediVesselVisit.getInVoyageNbr(),
                ediVesselVisit.getOutVoyageNbr(), "1", DataSourceEnum.EDI_MCPVESSELVISIT);

        String etaStr = ediVesselVisit.getEstimatedTimeArrival();
        // ETA and ETD are optional on create; a blank value leaves the field unset rather than
        // failing the conversion.
        if (StringUtils.isNotBlank(etaStr)) {
            Date eta = ArgoEdiUtils.convertLocalToUtcDate(ediVesselVisit.getEstimatedTimeArrival(),
                                                          inEdiPc.getTimeZone());
            vvd.setCvdETA(eta);
        }

        String etdStr = ediVesselVisit.getEstimatedTimeDeparture();
        if (StringUtils.isNotBlank(etdStr)) {
            Date etd = ArgoEdiUtils.convertLocalToUtcDate(ediVesselVisit.getEstimatedTimeDeparture(),
                                                          inEdiPc.getTimeZone());
            vvd.setCvdETD(etd);
        }

        String importBerthCode = inMcpVvTran.getImportBerthCode();
        String exportBerthCode = inMcpVvTran.getExportBerthCode();
        // Berthings are added only after the details exist, because each berthing is tied to the
        // visit and to its facility.
        addVVBerthings(vvd, importBerthCode, exportBerthCode);

        List<RoutingPoint> points = validatePointCalls(inEdiPc,
                Arrays.asList(ediVesselVisit.getLoadPort(), ediVesselVisit.getNextPortOfCall()));

        // The facility's own routing point is appended after the load port and the next port of
        // call, so the itinerary always ends with this facility.
        points.add(fcy.getFcyRoutingPoint());

        addPointsToItinerary(itin, points);

        // Process the Mcp Vv Flex fields
        postVesselVisitFlexFields(inEdiPc, cv, ediVesselVisit.getVesselVisitFlexFields());

        LOGGER.info("createVesselVisit(): MCPVesselVisit EDI with transaction code: Create is posted successfully");
        return vvd;

    }


    /**
     * Update the vessel visit details that existed on the given transaction.
     *
     * @param inEdiPc
     * @param inMcpVVTran
     * @param inUvi
     * @return {@link com.talbero.vessel.business.schedule.VesselVisitDetails}
     * @throws BizViolation
     */
    private VesselVisitDetails updateVesselVisit (EdiPostingContext inEdiPc,
                                                  McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVVTran,
                                                  String inUvi) throws BizViolation {

        EdiVesselVisit baseVisitDetails = inMcpVVTran.getBaseVisitDetails();
        // Update needs the base visit details for the line, the vessel, the voyage numbers and the
        // times; without them the message is rejected before anything is resolved.
        if (baseVisitDetails == null) {
            throw BizViolation.create(ArgoPropertyKeys.MISSING_ELEMENT, null, "baseVisitDetails");
        }
        // Unlike create, the line is looked up with false as the second argument, and a null
        // result is handled below by leaving the visit's line unchanged.
        LineOperator line = findOrCreateLineOperator(baseVisitDetails.getShippingLine(), false);

        Facility fcy = validateFacility(inMcpVVTran.getFacility());
        VesselVisitDetails vvd = resolveVesselVisit(inEdiPc, fcy, inUvi);

        CarrierVisit cv = vvd.getCvdCv();

        // Updates are refused unless the carrier visit is still Created or Inbound.
        validateVesselVisitPhase(inEdiPc, cv);

        Vessel vessel = createOrUpdateVessel(inEdiPc, inMcpVVTran, baseVisitDetails, line);

        EdiVesselVisit ediVesselVisit = inMcpVVTran.getBaseVisitDetails();
        String inVoyageNbr = ediVesselVisit.getInVoyageNbr();
        String outVoyageNbr = ediVesselVisit.getOutVoyageNbr();
        String estArrivalTime = ediVesselVisit.getEstimatedTimeArrival();
        String estDepartureTime = ediVesselVisit.getEstimatedTimeDeparture();
        EdiVvFlexFields ediVvFlexFields = ediVesselVisit.getVesselVisitFlexFields();

        // Validate and update VesselVisitDetail
        ArgoEdiUtils.validateReqAttributeValue(inEdiPc, IN_VOYAGE_NBR, inVoyageNbr);
        ArgoEdiUtils.validateReqAttributeValue(inEdiPc, OUT_VOYAGE_NBR, outVoyageNbr);

        // Missing voyage numbers are collected as violations first and thrown here together,
        // before any field of the visit is changed.
        inEdiPc.throwIfAnyViolations();
        inEdiPc.updateField(vvd, VesselField.VVD_IB_VYG_NBR, inVoyageNbr);
        inEdiPc.updateField(vvd, VesselField.VVD_OB_VYG_NBR, outVoyageNbr);
        inEdiPc.updateField(vvd, VesselField.VVD_VESSEL, vessel);

        // A null line leaves the current line of the visit as it is.
        if (line != null) {
            inEdiPc.updateField(vvd, VesselField.VVD_BIZU, line);
        }

        Date eta = ArgoEdiUtils.convertLocalToUtcDate(estArrivalTime, inEdiPc.getTimeZone());
        inEdiPc.updateField(vvd, ArgoField.CVD_E_T_A, eta);

        Date etd = ArgoEdiUtils.convertLocalToUtcDate(estDepartureTime, inEdiPc.getTimeZone());
        inEdiPc.updateField(vvd, ArgoField.CVD_E_T_D, etd);

        // Process the Mcp Vv Flex fields
        postVesselVisitFlexFields(inEdiPc, cv, ediVvFlexFields);

        LOGGER.info("updateVesselVisit(): MCPVesselVisit EDI with transaction code: Update is posted successfully");
        return vvd;
    }


    /**
     * Used to update berths of the vessel visit.
     *
     * @param inEdiPc
     * @param inMcpVVTran
     * @param inUvi
     * @return {@link com.talbero.vessel.business.schedule.VesselVisitDetails}
     * @throws BizViolation
     */
    private VesselVisitDetails updateVesselVisitBerthings (EdiPostingContext inEdiPc,
                                                           McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVVTran,
                                                           String inUvi) throws BizViolation {

        String importBerthCode = inMcpVVTran.getImportBerthCode();
        String exportBerthCode = inMcpVVTran.getExportBerthCode();
        if (StringUtils.isBlank(importBerthCode) && StringUtils.isBlank(exportBerthCode)) {

            // A C transaction with neither berth code has nothing to replace, so it stops with a
            // warning before the existing berthings are touched.
            throw BizWarning.create(VesselPropertyKeys.VV_IMPORT_AND_EXPORT_BERTH_CODES_ARE_NULL, null);

        }

        Facility fcy = validateFacility(inMcpVVTran.getFacility());
        VesselVisitDetails vvd = resolveVesselVisit(inEdiPc, fcy, inUvi);

        // Validate that the Vessel Visit is:
        // inbound or created
        validateVesselVisitPhase(inEdiPc, vvd.getCvdCv());

        //Create new vessel berthings
        replaceVesselVisitBerthings(vvd, importBerthCode, exportBerthCode);
        // The note names the EDI message class so the event shows which message caused the change.
        String eventNote = "Recorded via EDI " + inEdiPc.getEdiMessageClass().getKey();
        // No field changes are passed; the event records only that the berthings were replaced, at
        // the current time.
        recordUpdateVVEvent(eventNote, vvd, null, ArgoUtils.timeNow());
        LOGGER.info("updateVesselVisitBerthings(): MCPVesselVisit EDI with transaction code: Update Berthings is posted" +
                " successfully");
        return vvd;
    }

    /**
     * Deletes the vessel visit. If units are tied to the visit, or the deletion fails because of
     * dependencies, the visit phase is set to "Cancelled" instead and a warning is appended.
     *
     * @param inEdiPc
     * @param inEdiFcy
     * @param inUvi
     * @throws BizViolation
     */
    private void deleteVesselVisit(EdiPostingContext inEdiPc, EdiFacility inEdiFcy, String inUvi) throws BizViolation {

        Facility fcy = validateFacility(inEdiFcy);
        VesselVisitDetails vvd = resolveVesselVisit(inEdiPc, fcy, inUvi);
        // Check whether any UFVs are tied to the vessel visit; if so the visit is cancelled
        // with a warning, or an error is thrown when its phase does not allow it.
        boolean isVvdDeleted = validateUfvExistForCv(vvd, inUvi);
        long vvdKey = vvd.getCvdGkey();
        if (isVvdDeleted) {
            // The carrier visit is set to Created in its own committed transaction before the
            // delete is attempted in another one.
            updateVesselVisitPhase(inEdiPc, vvdKey);

            // delete vv and related entity outside the EDI post context.
            // In case of any dependencies an error will occur, which is
            // caught here and used to set the VV phase to "Cancelled."
            MessageCollector invokeResult = validateCarrierAndVesselVisit(vvdKey);

            // An error from validateCarrierAndVesselVisit() is a transaction error, not an EdiPostingContext error.
            // So instead of throwing, the VV phase is set to 'Cancelled' and a user message is appended.
            if (invokeResult.hasError()) {
                // The visit is read again by key because the delete ran in a separate transaction;
                // it may no longer be found, hence the null check.
                VesselVisitDetails vvdI = (VesselVisitDetails) Roastery.getHibernateApi()
                        .get(VesselVisitDetails.class, vvdKey);
                if (vvdI != null) {
                    vvdI.setVvdVisitPhase(CarrierVisitPhaseEnum.CANCELED);
                }
                LOGGER.info("deleteVesselVisit(): MCPVesselVisit EDI with transaction code: Vessel " +
                                    "visit is set to cancelled successfully");

                // The warning names the carrier visit id so the user knows which visit was
                // cancelled instead of deleted.
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING,
                                                    VesselPropertyKeys.VV_CANNOT_BE_DELETED_DUE_TO_DEPENDENCIES,
                                                    vvd.getCvdCv().getCvId());
            }else {
                LOGGER.info("deleteVesselVisit(): MCPVesselVisit EDI with transaction code: Deletion is posted " +
                                    "successfully");
            }
        }

    }

    /**
     * Sets the phase of the carrier visit of the given vessel visit to "Created" in its own transaction.
     *
     * @param inVvdKey
     */
    private void updateVesselVisitPhase(EdiPostingContext inEdiPc, final long inVvdKey) {

        UserContext userContext = inEdiPc.getUserContext();
        PersistenceTemplate template = new PersistenceTemplate(userContext);
        // A severe error rolls back this phase change on its own, separate from the EDI post.
        template.setRollbackOnSevereErrors(true);
        template.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // load is used because the key comes from a visit that was just resolved in the
                // caller.
                VesselVisitDetails visitDetails = (VesselVisitDetails) Roastery.getHibernateApi().load(
                        VesselVisitDetails.class,
                        inVvdKey);
                CarrierVisit cv = visitDetails.getCvdCv();
                if (cv != null) {
                    cv.setCvVisitPhase(CarrierVisitPhaseEnum.CREATED);
                }
            }
        });

    }



    /**
     * Deletes the vessel visit details, its carrier service and carrier visit
     * in a separate transaction.
     *
     * @param inVvdKey
     * @return MessageCollector
     */
    private MessageCollector validateCarrierAndVesselVisit(final long inVvdKey) {

        // The delete runs under the thread user context rather than the EDI posting context.
        final UserContext systemContext = ContextHelper.getThreadUserContext();

        //Run the transaction in the thread user context.
        PersistenceTemplate pt = new PersistenceTemplate(systemContext);
        pt.setRollbackOnSevereErrors(true);

        // The current context is kept here so it can be bound again once the separate transaction
        // returns.
        final UserContext currentUC = TransactionParms.getBoundParms().getUserContext();
        MessageCollector invoke = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                //Switch transaction context to the thread user context.
                TransactionParms.getBoundParms().setUserContext(systemContext);

                VesselVisitDetails vvdI = (VesselVisitDetails) Roastery.getHibernateApi().load(VesselVisitDetails.class,
                                                                                               inVvdKey);
                CarrierVisit cv = vvdI.getCvdCv();
                CarrierService cs = vvdI.getCvdService();
                // The visit details are deleted first, then the carrier service, then the carrier
                // visit; service and carrier visit are reloaded by primary key after the details
                // are gone.
                ArgoUtils.carefulDelete(vvdI, true);

                CarrierService csI = (CarrierService) Roastery.getHibernateApi().load(CarrierService.class, cs.getPrimaryKey());
                ArgoUtils.carefulDelete(csI, true);

                CarrierVisit cvI = (CarrierVisit) Roastery.getHibernateApi().load(CarrierVisit.class, cv.getPrimaryKey());
                ArgoUtils.carefulDelete(cvI, true);
            }
        });

        //Re-Switch transaction back to current user context.
        TransactionParms.getBoundParms().setUserContext(currentUC);

        return invoke;
    }

    /*
     * Creates the vessel or updates the vessel details if the vessel has already been created.
     */
    private Vessel createOrUpdateVessel (EdiPostingContext inEdiPc,
                                         McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran,
                                         EdiVesselVisit inEdiVv,
                                         LineOperator inLine) throws BizViolation {

        VesselCodes vesselCodes = inEdiVv.getVesselCodes();

        String lloydsCode = null;
        if (vesselCodes != null) {
            lloydsCode = vesselCodes.getLloydsCode();
        }

        // The Lloyd's code is the key used to find the vessel, so a missing code or missing vessel
        // codes block both create and update.
        if (StringUtils.isBlank(lloydsCode)) { //Error in case the lloyds code is not specified.

            throw BizViolation.create(VesselPropertyKeys.VV_LLOYDS_CODE_REQUIRED, null, lloydsCode);
        }

        String countryCode = inEdiVv.getVesselCountryCode();
        RefCountry country = null;

        if (StringUtils.isNotBlank(countryCode)) {
            country = RefCountry.findCountry(countryCode);

            // A country code that is given but not found is an error; a blank code simply leaves
            // the country unchanged.
            if (country == null) {

                throw BizViolation.create(VesselPropertyKeys.VV_INVALID_COUNTRY_CODE_VALUE, null, inEdiVv.getVesselCountryCode());
            }
        }

        Vessel vessel = Vessel.findVesselByLloydsId(lloydsCode);

        // A new vessel needs an owning line; an existing vessel can be updated without one.
        if (vessel == null && inLine == null) { // shipping line code is required

            throw BizViolation.create(VesselPropertyKeys.VV_SHIPPING_LINE_CODE_REQUIRED, null);

        } else if (vessel == null) { // Create vessel with shipping line and lloyds code

            vessel = createVessel(inEdiPc, inEdiVv, inLine);

        } else { // update existing vessel
            // vesselCodes is non-null here, since a blank Lloyd's code was already rejected above.
            inEdiPc.updateField(vessel, VesselField.VES_RADIO_CALL_SIGN, vesselCodes.getCallSign());
            inEdiPc.updateField(vessel, VesselField.VES_NAME, inEdiVv.getVesselName());
            // Update the owning line of the vessel.
            if (inLine != null) {
                inEdiPc.updateField(vessel, VesselField.VES_OWNER, inLine);
            }
        }
        if (country != null) {
            inEdiPc.updateField(vessel, VesselField.VES_COUNTRY, country);
        }

        return vessel;
    }


    private Vessel createVessel (EdiPostingContext inEdiPc,
                                 EdiVesselVisit inEdiVv,
                                 LineOperator inLine) throws BizViolation {

        // The vessel class id is derived from the time zone, vessel name and Lloyd's code, so the
        // same vessel data finds the same class instead of creating another one.
        String uniqueClassId = MCPMessage.getUniqueVesselId(inEdiPc.getTimeZone(),
                                                            inEdiVv.getVesselName(),
                                                            inEdiVv.getVesselCodes().getLloydsCode());

        VesselClass vesselClass = VesselClass.findOrCreateVesselClass(uniqueClassId,
                                                                      inEdiVv.getVesselName(),
                                                                      VesselTypeEnum.CELL);


        // The new vessel's stowage scheme is unknown, and its class is a cellular one.
        Vessel vessel = Vessel.createVessel(uniqueClassId,
                                            inEdiVv.getVesselCodes().getLloydsCode(),
                                            inEdiVv.getVesselCodes().getCallSign(),
                                            inEdiVv.getVesselName(),
                                            vesselClass,
                                            inLine,
                                            StowageSchemeEnum.UNKNOWN);

        return vessel;
    }


    private void validateVesselVisitPhase (EdiPostingContext inEdiPc, CarrierVisit inCv) throws BizViolation {

        CarrierVisitPhaseEnum visitPhase = inCv.getCvVisitPhase();

        // Only Created and Inbound visits accept updates; any later phase is reported with its
        // translated description.
        CarrierVisitPhaseEnum[] allowedPhasesForUpdateVV = {CarrierVisitPhaseEnum.CREATED,
                                                            CarrierVisitPhaseEnum.INBOUND};

        if (!ArgoUtils.isInSet(visitPhase, allowedPhasesForUpdateVV)) {

            MessageTranslator messageTranslator = ArgoUtils.getUserMessageTranslator();
            throw BizViolation.create(VesselPropertyKeys.VV_BAD_PHASE_FOR_UPDATE, null, inCv.getCvId(), messageTranslator.getMessage(visitPhase.getDescriptionPropertyKey()));
        }
    }

    /**
     * Remove all berthings from the {@code VesselVisitDetail} and add the new ones.
     */
    private void replaceVesselVisitBerthings (VesselVisitDetails inVvd,
                                              String inImpBerthcode,
                                              String inExpBerthCode) throws BizViolation {

        //Delete Existing berthing
        List<VesselVisitBerthing> vvdBrthgSet = inVvd.getVvdBrthgSet();
        if (vvdBrthgSet != null) {
            for (VesselVisitBerthing berth : vvdBrthgSet) {
                if (berth != null) {
                    HibernateApi.getInstance().delete(berth);
                }
            }
            vvdBrthgSet.clear();
        }
        // Flushing sends the deletes to the database before the new berthings are inserted.
        HibernateApi.getInstance().flush();
        //Create the new berthings
        addVVBerthings(inVvd, inImpBerthcode, inExpBerthCode);
    }

    /*
     * Add berthings for the given vessel visit details from passed berth information.
     * A single berthing is created when import and export berth are the same.
     */

    private void addVVBerthings (VesselVisitDetails inVvd,
                                 String inImpBerthcode, String inExpBerthCode) throws BizViolation {

        // Equal codes give one berthing. For example, import B1 and export B1 give one berthing
        // with sequence 1. Import B1 and export B2 give sequence 1 and 2. A blank import with
        // export B2 gives only sequence 2.
        if (StringUtils.isNotBlank(inImpBerthcode) && inImpBerthcode.equals(inExpBerthCode)) {

            createVesselVisitBerthing(inVvd, inImpBerthcode, 1L);

        } else {

            if (StringUtils.isNotBlank(inImpBerthcode)) { //import berth

                createVesselVisitBerthing(inVvd, inImpBerthcode, 1L);
            }

            if (StringUtils.isNotBlank(inExpBerthCode)) { //export berth

                createVesselVisitBerthing(inVvd, inExpBerthCode, 2L);
            }
        }
    }

    /**
     * Create vessel visit berthing for given vessel visit, berth code and sequence.
     */
    private VesselVisitBerthing createVesselVisitBerthing (VesselVisitDetails inVvd, String inBerthCode,
                                                           Long inSequence) throws BizViolation {

        Quay quay = findQuay(inVvd.getCvdCv().getCvFacility(), inBerthCode, inSequence);

        VesselVisitBerthing berthing = VesselVisitBerthing.createBerthing(
                quay, inVvd, BerthSideTypeEnum.UNKNOWN, DataSourceEnum.EDI_MCPVESSELVISIT);
        berthing.setBrthgSeq(inSequence);

        return berthing;
    }

    /**
     * Gets the {@code Quay} object from database if it exists. Otherwise, throws error.
     */
    private Quay findQuay (Facility inFcy, String inBerthCode, Long inSequence) throws BizViolation {

        Quay quay = Quay.findQuay(inFcy, inBerthCode);
        if (quay == null) {
            // The sequence tells which field the unknown code came from: 1 is reported as
            // ImportBerthCode, any other value as ExportBerthCode.
            throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND,
                                      null,
                                      inSequence == 1L ? IMPORT_BERTH_CODE : EXPORT_BERTH_CODE,
                                      inBerthCode);
        }
        return quay;
    }


    /**
     * Checks whether any UFVs refer to the carrier visit of the given vessel visit as actual,
     * intended or declared inbound/outbound visit. If so, the vessel visit is cancelled with a
     * warning when it is created or inbound, otherwise an error is thrown.
     *
     * @param inVvd
     * @param inUvi
     * @return true if no UFVs are tied to the vessel visit
     * @throws com.talbero.framework.util.BizViolation
     */
    private boolean validateUfvExistForCv (VesselVisitDetails inVvd, String inUvi) throws BizViolation {
        boolean isVvdDeleted = true;
        // A unit facility visit counts as tied to the visit if any one of five inbound or outbound
        // carrier visit references points to it.
        DomainQuery dq = getUFVsAttachedToVVDQ(inVvd.getCvdCv().getCvGkey());
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);

        List<Object> unitIds = getGivenFieldValueListFromQR(qr, UnitField.UFV_UNIT_ID);
        // With units present, a Created or Inbound visit is cancelled with a warning; any other
        // phase stops the delete with an error listing the unit ids.
        if (!unitIds.isEmpty()) {
            CarrierVisitPhaseEnum[] allowedPhasesForUpdateVV = {CarrierVisitPhaseEnum.CREATED,
                                                                CarrierVisitPhaseEnum.INBOUND};
            if (!ArgoUtils.isInSet(inVvd.getCvdCv().getCvVisitPhase(), allowedPhasesForUpdateVV)) {
                LOGGER.warn("validateIfUFVExists():  The Delete Vessel Visit  " + inUvi + " is Failed");
                throw BizViolation.create(VesselPropertyKeys.VV_CANNOT_BE_DELETED, null, inUvi, unitIds);
            } else {

                // The phase is set on the details in the current posting context, so no separate
                // transaction is needed here.
                inVvd.setVvdVisitPhase(CarrierVisitPhaseEnum.CANCELED);
                LOGGER.warn("validateIfUFVExists(): Vessel Visit Phase  " + inUvi + "  has been changed to " +
                                    "CANCELLED since the Delete Vessel Visit is Failed");
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING,
                                                    VesselPropertyKeys.VV_CANNOT_BE_DELETED,
                                                    inUvi, unitIds);
                isVvdDeleted = false;
            }
        }
        return isVvdDeleted;
    }

    private static List<Object> getGivenFieldValueListFromQR (QueryResult inQueryResult, MetafieldId inField) {
        List<Object> unitIds = new ArrayList<Object>();
        if (inQueryResult != null) {
            // Every row up to the total result count is read; a null result gives an empty list,
            // which means no units are tied to the visit.
            for (int i = 0; i < inQueryResult.getTotalResultCount(); i++) {
                unitIds.add(inQueryResult.getValue(i, inField));
            }
        }
        return unitIds;
    }

    private DomainQuery getUFVsAttachedToVVDQ (Serializable inCvGkey) {
        Disjunction disjunction = (Disjunction) PredicateFactory.disjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_IB_CV, inCvGkey))
                .add(PredicateFactory.eq(InventoryField.UFV_INTENDED_OB_CV, inCvGkey))
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, inCvGkey))
                .add(PredicateFactory.eq(UnitField.UFV_DECLARED_IB_CV, inCvGkey))
                .add(PredicateFactory.eq(UnitField.UFV_DECLARED_OB_CV, inCvGkey));

        DomainQuery dq = QueryUtils
                .createDomainQuery("UnitFacilityVisit");
        dq.addDqField(UnitField.UFV_UNIT_ID);
        dq.addDqPredicate(disjunction);
        return dq;
    }

    /**
     * The event is recorded through the servicesManager bean against the vessel visit details.
     */
    private void recordUpdateVVEvent (String inNote, VesselVisitDetails inVvd, FieldChanges inFcs, Date inEventTime) throws BizViolation {

        ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
        srvcMgr.recordEvent(EventEnum.UPDATE_VV, inNote, null, null, inVvd, inFcs, inEventTime);
    }

    private static final Logger LOGGER = Logger.getLogger(MCPVB11PosterPea.class);

    /**
     * These names identify the failing attribute in validation and lookup messages.
     */
    private static final String IN_VOYAGE_NBR = "InVoyageNbr";
    private static final String OUT_VOYAGE_NBR = "OutVoyageNbr";

    private static final String IMPORT_BERTH_CODE = "ImportBerthCode";
    private static final String EXPORT_BERTH_CODE = "ExportBerthCode";


}
