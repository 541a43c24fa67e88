/*
 * Imports one vessel visit from an SNX XML element. parseElement finds or creates the visit
 * details by facility and id, then copies attributes onto it: a few required fields when it is
 * new, a wider optional set when it already exists. It then handles the next-carrier-visit, lines,
 * berths and est-move-count children. On update, a changed service or a validate-phase request
 * starts field-change tracking before the optional setters run. Those changes are later trimmed
 * and handed to the vessel schedule manager to advance the visit phase. The private SnxEntity
 * wrapper carries the created-or-found flag from each find-or-create helper back to the parsing
 * code, which uses it to choose between required and optional setters.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.CarrierVisitPhaseRules;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.argo.business.snx.IComplexScoped;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.CarrierManager;
import com.talbero.inventory.business.units.AbstractSnxInventoryEntityImporter;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselscheduleManager;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.operation.Vessel;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jfree.util.ObjectUtilities;

/**
 * Has no instance fields of its own besides the constant. Each parseElement call resolves and
 * updates a single visit from a single element, so per-visit state lives only in locals and
 * SnxEntity wrappers.
 */
public class SnxVesselVisitImporter extends AbstractSnxInventoryEntityImporter implements SnxVesselVisitBase, IComplexScoped {

    /**
     * parseElement compares the string returned by advancePhase with this marker. The importer
     * closes the carrier and its units itself only when advancePhase returns exactly this value,
     * the requested phase is CLOSED and allow-visit-phase-closed is true.
     */
    private static final String UNITS_SHUTOUT = "UNITS_TO_BE_SHUTOUT";

    public SnxVesselVisitImporter() {
    }

    /**
     * The order matters: the visit is resolved first, then the facility is put on the posting
     * context, then scalar fields and child elements are copied, and only then is the phase
     * applied. Phase handling runs last so that every field change made earlier in the call is
     * included in what advancePhase receives.
     */
    public void parseElement(Element inElement) throws BizViolation {

        // Can only become true on the update path, when service-id names a service other than the
        // current one. It then drives both the itinerary reset and the field-change tracking.
        boolean isCarrierServiceChanged = false;
        recordIdentifier(inElement, "id");
        // The SnxEntity tells the rest of this method whether the visit was just built, which
        // selects the required-property branch, or already existed, which selects the optional
        // branch.
        SnxEntity vvdImport = findOrCreateVesselVisitDetails(inElement);
        VesselVisitDetails vvd = (VesselVisitDetails) vvdImport.getEntity();

        // validateAndUpdateFacility
        validateAndUpdateFacility(inElement, vvd);

        //Boolean to deal with phase transition and related processing.
        Boolean validatePhase = (Boolean) getOptionalAttributeValue(inElement, "validate-phase", Boolean.class, Boolean.FALSE);
        // Both flags default to false when the attribute is absent. With validate-phase false, a
        // visit-phase attribute on update is written directly, with no phase rules applied.
        Boolean validatePhaseAllowedToClose = (Boolean) getOptionalAttributeValue(inElement, "allow-visit-phase-closed", Boolean.class, Boolean.FALSE);

        // A new visit only needs these five fields set here. Vessel, service, itinerary, voyage
        // numbers, call numbers and operator were already passed to the constructor in
        // createVesselVisitDetails.
        if (vvdImport.isCreatingEntity()) {
            // visit-phase
            // required property
            setRequiredProperty(inElement, "visit-phase", vvd, VesselVisitField.VVD_VISIT_PHASE);

            // operator-id
            // required property
            setRequiredProperty(inElement, "operator-id", vvd, VesselField.VVD_BIZU, LineOperator.class);

            // is-no-client-access
            // required property
            setRequiredProperty(inElement, "is-no-client-access", vvd, VesselField.VVD_IS_NO_CLIENT_ACCESS);

            // is-dray-off
            // required property
            setRequiredProperty(inElement, "is-dray-off", vvd, VesselField.VVD_IS_DRAY_OFF);

            // is-common-carrier
            // required property
            setRequiredProperty(inElement, "is-common-carrier", vvd, VesselField.VVD_IS_COMMON_CARRIER);
        } else {
            // The current service is read before service-id is applied below, so the comparison
            // sees the old value.
            CarrierService carrierService = vvd.getCvdService();
            // When the attribute is absent this is null. The flag then stays false even though a
            // service is set, so leaving service-id out never counts as a change.
            CarrierService service = (CarrierService) getOptionalAttributeValue(inElement, "service-id", CarrierService.class, null);
            // Example: current service A, element names B, so the flag becomes true. The element
            // names A, so it stays false.
            if (service != null && !service.equals(carrierService)) {
                isCarrierServiceChanged = true;
            }

            // Tracking has to start before the optional setters run; otherwise their changes would
            // be missing from the FieldChanges later given to advancePhase.
            if (validatePhase || isCarrierServiceChanged) {
                // Changes are tracked under ADVANCE_VISIT.
                vvd.startTrackingFieldChanges(VesselVisitField.ADVANCE_VISIT);
            }
            // vessel-id
            // optional property
            setOptionalProperty(inElement, "vessel-id", vvd, VesselField.VVD_VESSEL);

            // service-id
            // optional property
            setOptionalProperty(inElement, "service-id", vvd, VesselVisitField.VVD_SERVICE);

            // in-voy-nbr
            // optional property
            setOptionalProperty(inElement, "in-voy-nbr", vvd, VesselField.VVD_IB_VYG_NBR);

            // out-voy-nbr
            // optional property
            setOptionalProperty(inElement, "out-voy-nbr", vvd, VesselField.VVD_OB_VYG_NBR);

            // in-call-number
            // optional property
            setOptionalProperty(inElement, "in-call-number", vvd, ArgoField.CVD_IN_CALL_NUMBER);

            // operator-id
            // optional property
            setOptionalProperty(inElement, "operator-id", vvd, VesselField.VVD_BIZU, LineOperator.class);

            // is-no-client-access
            // optional property
            setOptionalProperty(inElement, "is-no-client-access", vvd, VesselField.VVD_IS_NO_CLIENT_ACCESS);

            // is-dray-off
            // optional property
            setOptionalProperty(inElement, "is-dray-off", vvd, VesselField.VVD_IS_DRAY_OFF);

            // is-common-carrier
            // optional property
            setOptionalProperty(inElement, "is-common-carrier", vvd, VesselField.VVD_IS_COMMON_CARRIER);

            // itinerary-id
            // optional property
            setOptionalProperty(inElement, "itinerary-id", vvd, VesselVisitField.VVD_ITINERARY);

        }

        // time-start-work (date)
        setOptionalDateProperty(inElement, "time-start-work", vvd, VesselVisitField.VVD_TIME_START_WORK);

        // time-reefer-cutoff (date)
        setOptionalProperty(inElement, "time-reefer-cutoff", vvd, VesselVisitField.VVD_TIME_REEFER_CUTOFF);

        // time-pilot-off-board (date)
        setOptionalProperty(inElement, "time-pilot-off-board", vvd, VesselVisitField.VVD_TIME_PILOT_OFF_BOARD);

        // time-pilot-on-board (date)
        setOptionalProperty(inElement, "time-pilot-on-board", vvd, VesselVisitField.VVD_TIME_PILOT_ON_BOARD);

        // time-labor-off-board (date)
        setOptionalProperty(inElement, "time-labor-off-board", vvd, VesselVisitField.VVD_TIME_LABOR_OFF_BOARD);

        // time-labor-on-board (date)
        setOptionalProperty(inElement, "time-labor-on-board", vvd, VesselVisitField.VVD_TIME_LABOR_ON_BOARD);

        // time-haz-cutoff (date)
        setOptionalProperty(inElement, "time-haz-cutoff", vvd, VesselVisitField.VVD_TIME_HAZ_CUTOFF);

        // time-end-work (date)
        setOptionalProperty(inElement, "time-end-work", vvd, VesselVisitField.VVD_TIME_END_WORK);

        // time-cargo-cutoff (date)
        setOptionalProperty(inElement, "time-cargo-cutoff", vvd, VesselVisitField.VVD_TIME_CARGO_CUTOFF);

        // time-begin-receive (date)
        setOptionalProperty(inElement, "time-begin-receive", vvd, VesselVisitField.VVD_TIME_BEGIN_RECEIVE);

        // time-empty-pickup (date)
        setOptionalProperty(inElement, "time-empty-pickup", vvd, VesselVisitField.VVD_TIME_EMPTY_PICKUP);

        // ETA (date)
        setOptionalProperty(inElement, "ETA", vvd, VesselVisitField.VVD_E_T_A);

        // ETD (date)
        setOptionalProperty(inElement, "ETD", vvd, VesselVisitField.VVD_E_T_D);

        // ATA (date)
        setOptionalProperty(inElement, "ATA", vvd, VesselVisitField.VVD_A_T_A);

        // ATD (date)
        setOptionalProperty(inElement, "ATD", vvd, VesselVisitField.VVD_A_T_D);

        // published-eta (date)
        setOptionalProperty(inElement, "published-eta", vvd, VesselVisitField.VVD_PUBLISHED_ETA);

        // published-etd (date)
        setOptionalProperty(inElement, "published-etd", vvd, VesselVisitField.VVD_PUBLISHED_ETD);

        // notes
        setOptionalProperty(inElement, "notes", vvd, VesselVisitField.VVD_NOTES);

        // classification
        setOptionalProperty(inElement, "classification", vvd, VesselVisitField.VVD_CLASSIFICATION, VesselClassificationEnum.class);

        // time-first-availability
        setOptionalProperty(inElement, "time-first-availability", vvd, ArgoField.CVD_TIME_FIRST_AVAILABILITY);

        // time-discharge-complete
        setOptionalProperty(inElement, "time-discharge-complete", vvd, ArgoField.CVD_TIME_DISCHARGE_COMPLETE);

        // inbound-first-free-day
        setOptionalProperty(inElement, "inbound-first-free-day", vvd, ArgoField.CVD_INBOUND_FIRST_FREE_DAY);

        // vv-flex-string-1, ..., vv-flex-string-8
        setOptionalProperty(inElement, "vv-flex-string-1", vvd, VesselVisitField.VV_FLEX_STRING01);
        // The eight flex strings map one-to-one from vv-flex-string-N to VV_FLEX_STRING0N. A
        // missing attribute leaves that field as it is.
        setOptionalProperty(inElement, "vv-flex-string-2", vvd, VesselVisitField.VV_FLEX_STRING02);
        setOptionalProperty(inElement, "vv-flex-string-3", vvd, VesselVisitField.VV_FLEX_STRING03);
        setOptionalProperty(inElement, "vv-flex-string-4", vvd, VesselVisitField.VV_FLEX_STRING04);
        setOptionalProperty(inElement, "vv-flex-string-5", vvd, VesselVisitField.VV_FLEX_STRING05);
        setOptionalProperty(inElement, "vv-flex-string-6", vvd, VesselVisitField.VV_FLEX_STRING06);
        setOptionalProperty(inElement, "vv-flex-string-7", vvd, VesselVisitField.VV_FLEX_STRING07);
        setOptionalProperty(inElement, "vv-flex-string-8", vvd, VesselVisitField.VV_FLEX_STRING08);

        // vv-flex-date-1, ..., vv-flex-date-8
        setOptionalProperty(inElement, "vv-flex-date-1", vvd, VesselVisitField.VV_FLEX_DATE01);
        // The flex dates follow the same mapping, vv-flex-date-N to VV_FLEX_DATE0N.
        setOptionalProperty(inElement, "vv-flex-date-2", vvd, VesselVisitField.VV_FLEX_DATE02);
        setOptionalProperty(inElement, "vv-flex-date-3", vvd, VesselVisitField.VV_FLEX_DATE03);
        setOptionalProperty(inElement, "vv-flex-date-4", vvd, VesselVisitField.VV_FLEX_DATE04);
        setOptionalProperty(inElement, "vv-flex-date-5", vvd, VesselVisitField.VV_FLEX_DATE05);
        setOptionalProperty(inElement, "vv-flex-date-6", vvd, VesselVisitField.VV_FLEX_DATE06);
        setOptionalProperty(inElement, "vv-flex-date-7", vvd, VesselVisitField.VV_FLEX_DATE07);
        setOptionalProperty(inElement, "vv-flex-date-8", vvd, VesselVisitField.VV_FLEX_DATE08);

        // next-facility
        setOptionalProperty(inElement, "next-facility", vvd.getCvdCv(), ArgoField.CV_NEXT_FACILITY);

        // time-off-port-arrive
        setOptionalProperty(inElement, "time-off-port-arrive", vvd, VesselVisitField.VVD_TIME_OFF_PORT_ARRIVE);
        // time-off-port-depart
        setOptionalProperty(inElement, "time-off-port-depart", vvd, VesselVisitField.VVD_TIME_OFF_PORT_DEPART);

        // in-custom-voy-nbr
        setOptionalProperty(inElement, "in-custom-voy-nbr", vvd, VesselField.VVD_IN_CUSTOMS_VOY_NBR);

        // out-custom-voy-nbr
        setOptionalProperty(inElement, "out-custom-voy-nbr", vvd, VesselField.VVD_OUT_CUSTOMS_VOY_NBR);

        // in-captain
        setOptionalProperty(inElement, "in-captain", vvd, VesselField.VVD_IN_VESSEL_CAPTAIN);

        // out-captain
        setOptionalProperty(inElement, "out-captain", vvd, VesselField.VVD_OUT_VESSEL_CAPTAIN);

        // stacking-strategy
        setOptionalProperty(inElement, "stacking-strategy", vvd, VesselVisitField.VVD_STACKING_STRATEGY);

        // next-carrier-visit
        Element nextCvElement = inElement.getChild("next-carrier-visit", inElement.getNamespace());

        // A missing child leaves the next visit untouched. A child with no attributes clears it;
        // see parseNextCvElement.
        if (nextCvElement != null) {
            parseNextCvElement(nextCvElement, vvd);
        }

        // lines
        Element linesElement = inElement.getChild("lines", inElement.getNamespace());

        // A missing lines child leaves existing lines alone. A lines child with no line entries
        // removes all of them.
        if (linesElement != null) {
            parseLinesElement(linesElement, vvd);
        }

        // berths
        Element berthsElement = inElement.getChild("berths", inElement.getNamespace());

        // Berths follow the same rule: a missing child changes nothing, and an empty one clears
        // every berthing.
        if (berthsElement != null) {
            parseBerthsElement(berthsElement, vvd);
        }

        // est-move-count
        Element moveCountElement = inElement.getChild("est-move-count", inElement.getNamespace());

        // The estimated move counts are written straight onto the visit details. There is no
        // create or update split for them.
        if (moveCountElement != null) {
            parseMoveCountElement(moveCountElement, vvd);
        }

        // This post-processing applies only to visits that existed before this call. A new visit
        // took its phase from the required visit-phase attribute above.
        if (vvdImport.isUpdatingEntity()) {
            if (isCarrierServiceChanged) {
                // This runs after the itinerary-id setter, so a service change always wins.
                // Example: service B plus itinerary-id X ends with B's itinerary, not X.
                vvd.setFieldValue(VesselVisitField.VVD_ITINERARY, vvd.getCvdService().getSrvcItinerary());
                // Without validate-phase, tracking ends here and the returned changes are not
                // used. With validate-phase, tracking stays open for the phase step below to end.
                if (!validatePhase) {
                    vvd.endTrackingFieldChanges();
                }
            }

            // Read separately because the update branch above never sets visit-phase. It is
            // applied only here, after all other fields.
            CarrierVisitPhaseEnum newPhase = (CarrierVisitPhaseEnum) getOptionalAttributeValue(inElement, "visit-phase",
                    CarrierVisitPhaseEnum.class, null);

            if (newPhase != null) {
                if (validatePhase) {
                    // The move from the visit's current phase to newPhase is validated with the
                    // thread's user context before tracking ends and anything is handed to the
                    // manager.
                    CarrierVisitPhaseRules.validatePhase(ContextHelper.getThreadUserContext(), vvd.getVvdVisitPhase(), newPhase);
                    FieldChanges changes = vvd.endTrackingFieldChanges();
                    // Entries whose value did not really change are dropped, so advancePhase sees
                    // only real edits.
                    removeUnchangedFields(changes);
                    // The schedule manager is looked up by bean name on each phase change.
                    VesselscheduleManager vm = (VesselscheduleManager)Roastery.getBean("vesselscheduleManager");
                    // advancePhase receives the visit, the target phase and the trimmed changes.
                    // Its string result is only inspected for the shut-out marker.
                    String advancePhaseChanged = vm.advancePhase(vvd, newPhase, changes);
                    // All three conditions must hold. Any other result or phase leaves the outcome
                    // to advancePhase alone.
                    if (UNITS_SHUTOUT.equals(advancePhaseChanged) && CarrierVisitPhaseEnum.CLOSED.equals(newPhase) && validatePhaseAllowedToClose) {
                        CarrierManager cm = (CarrierManager)Roastery.getBean("carrierManager");
                        // The carrier visit and its onboard units are moved to CLOSED, using the
                        // visit's actual arrival time as the event time.
                        cm.transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.CLOSED, vvd.getCvdCv(), vvd.getCvdCv().getCvATA(), true);
                        // A fresh FieldChanges holds only the single phase change recorded below.
                        // It is kept apart from the tracked changes already passed to
                        // advancePhase.
                        FieldChanges fieldChanges = new FieldChanges();
                        // Record the DEPARTED to CLOSED transition as a visit phase event.
                        fieldChanges.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED, CarrierVisitPhaseEnum.CLOSED);
                        // Records the DEPARTED to CLOSED change as a phase event on the carrier
                        // visit, with the two middle arguments left null.
                        vm.recordVisitPhaseEvent(vvd, null, null, vvd.getCvdCv(), fieldChanges);
                    }
                } else {
                    // Without validation the phase is just overwritten, with no rule check, no
                    // advancePhase call and no event.
                    setOptionalProperty(inElement, "visit-phase", vvd, VesselVisitField.VVD_VISIT_PHASE);
                }
            }
        }

        // Custom dynamic flex fields and flags are parsed last, for both new and existing visits.
        parseCustomDynamicFlexFields(vvd, inElement);
        parseFlagsElement(inElement, vvd);
    }

    /**
     * Runs only while an EDI posting context is on the thread. The facility named by the SNX
     * message takes precedence; otherwise the facility of the visit's carrier visit is used. If
     * neither yields one, null is passed to updateFacilityToEdiPostingContext.
     */
    private void validateAndUpdateFacility(Element inElement, VesselVisitDetails inVvd) throws BizViolation {
        EdiPostingContext postingContext = ContextHelper.getThreadEdiPostingContext();
        if (postingContext != null) {
            Facility facility = findFacilityForSnxMessage(postingContext);
            // When the message gives no facility, try resolving it from the carrier visit.
            if (facility == null && inVvd.getCvdCv() != null) {
                facility = inVvd.getCvdCv().getCvFacility();
            }
            updateFacilityToEdiPostingContext(postingContext, facility);
        }
    }

    /**
     * Remove the field changes if the old and new values are the same.
     *
     * @param inChanges - Field change object that needs resetting.
     */
    private void removeUnchangedFields(FieldChanges inChanges) {
        // Removal goes through the iterator so that entries can be dropped while the loop walks
        // the same collection.
        Iterator<FieldChange> itr = inChanges.getIterator();
        while (itr.hasNext()) {
            FieldChange fc = itr.next();
            Object oldValue = fc.getPriorValue();
            Object newValue = fc.getNewValue();
            // The declared field class, not the runtime class of the values, decides whether the
            // date comparison below applies.
            Class cls = HiberCache.getFieldClass(fc.getMetafieldId().getFieldId());
            // Catches equal values, including both being null.
            if (ObjectUtilities.equal(oldValue, newValue)) {
                // Drops the entry so advancePhase never sees a field that kept its value.
                itr.remove();
            } else if (oldValue != null && newValue != null && cls == Date.class && ((Date) oldValue).compareTo((Date) newValue) == 0) {
                // Dates need to be handled as well.
                itr.remove();
            }
        }
    }

    // parseNextCvElement
    private void parseNextCvElement(Element inNextCvElement, VesselVisitDetails inVvd) throws BizViolation {
        // May be null. Both the clearing step and the update below are then skipped.
        CarrierVisit cv = inVvd.getCvdCv();
        // An element with no attributes clears the next visit. Processing continues afterwards,
        // reading absent attributes as null.
        if (emptyNextCvElement(inNextCvElement)) {
            removeNextCv(inNextCvElement, cv);
        }

        // next-carrier-visit attributes
        String nextFcyId = inNextCvElement.getAttributeValue("facility", inNextCvElement.getNamespace());
        // The facility named in the facility attribute scopes the lookup of the next visit.
        Facility nextCvFcy = Facility.findFacility(nextFcyId);

        // A next facility that cannot be found, or a missing carrier visit, leaves the link
        // unchanged.
        if (nextCvFcy != null && cv != null) {
            CarrierVisit nextCv = CarrierVisit.findVesselVisit(nextCvFcy, inNextCvElement.getAttributeValue("next-cv-id",
                    inNextCvElement.getNamespace()));
            // If the found visit is already linked, only the next facility is refreshed. Otherwise
            // updateCvNextCv relinks it; nextCv is null when next-cv-id matches no visit at that
            // facility.
            if (nextCv != null && nextCv.equals(cv.getCvNextCv())) {
                cv.setCvNextFacility(nextCvFcy);
            } else {
                cv.updateCvNextCv(nextCv);
            }
        }
    }

    /* LINES */

    // parseLinesElement
    private void parseLinesElement(Element inLinesElement, VesselVisitDetails inVvd) throws BizViolation {
        // A lines element with no line children clears every line on the visit and returns before
        // any lookups.
        if (emptyLinesElement(inLinesElement)) {
            removeVvLines(inVvd);
            return;
        }

        // Only children named line, in the parent's namespace, are read.
        List lineElementList = inLinesElement.getChildren("line", inLinesElement.getNamespace());

        Iterator itr = lineElementList.iterator();
        while (itr.hasNext()) {
            Element lineElement = (Element) itr.next();
            // Each line is matched by its required id, a line operator. A line with no match is
            // created for that operator.
            SnxEntity vvlineImport = findOrCreateVesselVisitLine(lineElement, inVvd);
            VesselVisitLine vvline = (VesselVisitLine) vvlineImport.getEntity();

            // A new line gets both voyage numbers as required values. An existing line only takes
            // the ones supplied.
            if (vvlineImport.isCreatingEntity()) {
                // in-voy-nbr
                // required property
                setRequiredProperty(lineElement, "in-voy-nbr", vvline, VesselField.VVLINE_IN_VOY_NBR);

                // out-voy-nbr
                // required property
                setRequiredProperty(lineElement, "out-voy-nbr", vvline, VesselField.VVLINE_OUT_VOY_NBR);
            } else {
                // id
                // optional property
                setOptionalProperty(lineElement, "id", vvline, VesselField.VVLINE_BIZU, LineOperator.class);

                // in-voy-nbr
                // optional property
                setOptionalProperty(lineElement, "in-voy-nbr", vvline, VesselField.VVLINE_IN_VOY_NBR);

                // out-voy-nbr
                // optional property
                setOptionalProperty(lineElement, "out-voy-nbr", vvline, VesselField.VVLINE_OUT_VOY_NBR);
            }

            // time-cargo-cutoff (date)
            setOptionalProperty(lineElement, "time-cargo-cutoff", vvline, VesselField.VVLINE_TIME_CARGO_CUTOFF);

            // time-empty-pickup (date)
            setOptionalProperty(lineElement, "time-empty-pickup", vvline, VesselField.VVLINE_TIME_EMPTY_PICKUP);

            // time-begin-receive (date)
            setOptionalProperty(lineElement, "time-begin-receive", vvline, VesselField.VVLINE_TIME_BEGIN_RECEIVE);

            // time-reefer-cutoff (date)
            setOptionalProperty(lineElement, "time-reefer-cutoff", vvline, VesselField.VVLINE_TIME_REEFER_CUTOFF);

            // time-haz-cutoff (date)
            setOptionalProperty(lineElement, "time-haz-cutoff", vvline, VesselField.VVLINE_TIME_HAZ_CUTOFF);
        }
    }

    /* BERTHS */

    // parseBerthsElement
    private void parseBerthsElement(Element inBerthsElement, VesselVisitDetails inVvd) throws BizViolation {
        // A berths element with no berthing children clears all berthings and stops.
        if (emptyBerthsElement(inBerthsElement)) {
            removeBerthings(inVvd);
            return;
        }

        List berthingElementList = inBerthsElement.getChildren("berthing", inBerthsElement.getNamespace());

        Iterator itr = berthingElementList.iterator();
        while (itr.hasNext()) {
            Element berthingElement = (Element) itr.next();
            // Matches by seq-nbr when given, otherwise by quay. It may also move an existing
            // berthing to the quay named in the element.
            SnxEntity berthingImport = findOrCreateBerthings(berthingElement, inVvd);
            VesselVisitBerthing berthing = (VesselVisitBerthing) berthingImport.getEntity();

            // On creation the side was already passed to createBerthing, defaulting to UNKNOWN, so
            // it is reapplied only to existing berthings.
            if (berthingImport.isUpdatingEntity()) {
                // ship-side-to
                // optional property
                setOptionalProperty(berthingElement, "ship-side-to", berthing, VesselField.BRTHG_SHIP_SIDE_TO);
            }

            // time-shift
            // optional property
            setOptionalProperty(berthingElement, "time-shift", berthing, VesselField.BRTHG_TIME_SHIFT);

            // seq-nbr
            // optional property
            setOptionalProperty(berthingElement, "seq-nbr", berthing, VesselField.BRTHG_SEQ);

            // berth-eta (date)
            setOptionalProperty(berthingElement, "berth-eta", berthing, VesselField.BRTHG_E_T_A);

            // berth-etd (date)
            setOptionalProperty(berthingElement, "berth-etd", berthing, VesselField.BRTHG_E_T_D);

            // berth-ata (date)
            setOptionalProperty(berthingElement, "berth-ata", berthing, VesselField.BRTHG_A_T_A);

            // berth-atd (date)
            setOptionalProperty(berthingElement, "berth-atd", berthing, VesselField.BRTHG_A_T_D);

            // draft-aft-arrive
            setOptionalProperty(berthingElement, "draft-aft-arrive", berthing, VesselField.BRTHG_DRAFT_AFT_ARRIVE_CM);

            // draft-fwd-arrive
            setOptionalProperty(berthingElement, "draft-fwd-arrive", berthing, VesselField.BRTHG_DRAFT_FWD_ARRIVE_CM);

            // draft-aft-depart
            setOptionalProperty(berthingElement, "draft-aft-depart", berthing, VesselField.BRTHG_DRAFT_AFT_DEPART_CM);

            // draft-fwd-depart
            setOptionalProperty(berthingElement, "draft-fwd-depart", berthing, VesselField.BRTHG_DRAFT_FWD_DEPART_CM);

            // call-remarks
            setOptionalProperty(berthingElement, "call-remarks", berthing, VesselField.BRTHG_ABS_CALL_REMARKS);

            // start-work-time
            setOptionalProperty(berthingElement, "start-work-time", berthing, VesselField.BRTHG_TIME_START_WORK);

            // stop-work-time
            setOptionalProperty(berthingElement, "stop-work-time", berthing, VesselField.BRTHG_TIME_STOPT_WORK);

            // bollard-aft
            setOptionalProperty(berthingElement, "bollard-aft", berthing, VesselField.BRTHG_ABS_BOLLARD_AFT);

            // bollard-fore
            setOptionalProperty(berthingElement, "bollard-fore", berthing, VesselField.BRTHG_ABS_BOLLARD_FORE);

            // bollard-aft-offset
            setOptionalProperty(berthingElement, "bollard-aft-offset", berthing, VesselField.BRTHG_ABS_BOLLARD_AFT_OFFSET);

            // bollard-fore-offset
            setOptionalProperty(berthingElement, "bollard-fore-offset", berthing, VesselField.BRTHG_ABS_BOLLARD_FORE_OFFSET);

            // distance-from-dock
            setOptionalProperty(berthingElement, "distance-from-dock", berthing, VesselField.BRTHG_DISTANCE_FROM_DOCK_CM);
        }
    }

    /* MOVE COUNT */

    private void parseMoveCountElement(Element inMoveCountElement, VesselVisitDetails inVvd) throws BizViolation {
        // bbk-discharge
        setOptionalProperty(inMoveCountElement, "bbk-discharge", inVvd, VesselVisitField.VVD_ESTMC_BBKDISCH);

        // bbk-load
        setOptionalProperty(inMoveCountElement, "bbk-load", inVvd, VesselVisitField.VVD_ESTMC_BBKLOAD);

        // discharge
        setOptionalProperty(inMoveCountElement, "discharge", inVvd, VesselVisitField.VVD_ESTMC_DISCHARGE);

        // load
        setOptionalProperty(inMoveCountElement, "load", inVvd, VesselVisitField.VVD_ESTMC_LOAD);

        // restow
        setOptionalProperty(inMoveCountElement, "restow", inVvd, VesselVisitField.VVD_ESTMC_RESTOW);

        // shift
        setOptionalProperty(inMoveCountElement, "shift", inVvd, VesselVisitField.VVD_ESTMC_SHIFT);
    }

    // emptyNextCvElement
    private boolean emptyNextCvElement(Element inNextCvElement) {
        // Only attributes count here. An element with child elements but no attributes is still
        // treated as empty.
        List nextCvAttrList = inNextCvElement.getAttributes();
        return (nextCvAttrList == null || nextCvAttrList.isEmpty());
    }

    // removeNextCv
    private void removeNextCv(Element inNextCvElement, CarrierVisit inCv) {
        // The clear is skipped when the details have no carrier visit.
        if (inCv != null) {
            inCv.updateCvNextCv(null);
        }
    }

    // emptyLinesElement
    private boolean emptyLinesElement(Element inLinesElement) {
        // Uses the same child filter as parseLinesElement, so the two agree on what empty means.
        List lineElementList = inLinesElement.getChildren("line", inLinesElement.getNamespace());
        return (lineElementList == null || lineElementList.isEmpty());
    }

    // removeVvLines
    private void removeVvLines(VesselVisitDetails inVvd) {
        // Clears the visit's line set in place. A null set is left as is.
        Set vvlineSet = inVvd.getVvdVvlineSet();
        if (vvlineSet != null) {
            vvlineSet.clear();
        }
    }

    // emptyBerthsElement
    private boolean emptyBerthsElement(Element inBerthsElement) {
        // Uses the same berthing filter as parseBerthsElement.
        List berthingElementList = inBerthsElement.getChildren("berthing", inBerthsElement.getNamespace());
        return (berthingElementList == null || berthingElementList.isEmpty());
    }

    // removeBerthings
    private void removeBerthings(VesselVisitDetails inVvd) {
        // Berthings are held in a List, cleared in place; a null list is skipped.
        List berthingSet = inVvd.getVvdBrthgSet();
        if (berthingSet != null) {
            berthingSet.clear();
        }
    }

    private SnxEntity findOrCreateVesselVisitDetails(Element inElement) throws BizViolation {
        // The raw id attribute, read without a required-attribute check.
        String id = inElement.getAttributeValue("id", inElement.getNamespace());
        // The facility attribute takes precedence. When it is absent the thread's facility scopes
        // the lookup.
        Facility fcy = (Facility) getOptionalAttributeValue(inElement, "facility", Facility.class, null);
        if (fcy ==null) {
        fcy = ContextHelper.getThreadFacility();
        }
        // The carrier visit is found or created before the details, so new details always have a
        // visit to attach to when this returns one.
        CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(fcy, id);
        VesselVisitDetails vvd = null;
        if (cv != null) {
            // Existing details are resolved from the carrier visit rather than searched by id.
            vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        }

        // Covers both a null carrier visit and a visit that has no details yet; either way new
        // details are built.
        if (vvd == null) {
            return new SnxEntity(createVesselVisitDetails(cv, inElement), true);
        } else {
            return new SnxEntity(vvd, false);
        }
    }

    private VesselVisitDetails createVesselVisitDetails(CarrierVisit inCv, Element inElement) throws BizViolation {
        inElement.getAttributeValue("id", inElement.getNamespace());

        // vessel-id
        // required attribute
        Vessel vessel = (Vessel) getRequiredAttributeValue(inElement, "vessel-id", Vessel.class);

        // Optional; it supplies the default itinerary below.
        CarrierService service = (CarrierService) getOptionalAttributeValue(inElement, "service-id",
                CarrierService.class, null);
        
        // Example: a service whose itinerary is X and no itinerary-id gives X. An explicit
        // itinerary-id Y gives Y. No service and no itinerary-id gives null.
        CarrierItinerary srvcItinerary = null;
        if (service != null) {
            srvcItinerary = service.getSrvcItinerary();
        }
        CarrierItinerary itin = (CarrierItinerary) getOptionalAttributeValue(inElement, "itinerary-id",
                CarrierItinerary.class, srvcItinerary);
         // in-voy-nbr
        // required attribute
        String ibVygNbr = getRequiredAttributeStringValue(inElement, "in-voy-nbr");

        // out-voy-nbr
        // required attribute
        String obVygNbr = getRequiredAttributeStringValue(inElement, "out-voy-nbr");

        // in-call-number
        // required attribute
        String ibCallNbr = getRequiredAttributeStringValue(inElement, "in-call-number");

        // out-call-number
        // required attribute
        String obCallNbr = getRequiredAttributeStringValue(inElement, "out-call-number");
        
        // operator-id
        // required attribute
        String operatorId = getRequiredAttributeStringValue(inElement, "operator-id");
        // The operator id must name a business unit in the line operator role. Otherwise a
        // bad-reference error for operator-id is thrown before anything is created.
        ScopedBizUnit lineOperator = ScopedBizUnit.findScopedBizUnit(operatorId, BizRoleEnum.LINEOP);
        if (lineOperator == null) {
            throw AbstractSnxEntityImporter.badReference("operator-id", operatorId);
        }

        // The outbound call number is the last argument, after the line operator, not next to the
        // inbound call number.
        return VesselVisitDetails.createVesselVisitDetails(inCv, service, itin, vessel, ibVygNbr, obVygNbr, ibCallNbr, DataSourceEnum.SNX, lineOperator, obCallNbr);
    }

    private SnxEntity findOrCreateVesselVisitLine(Element inLineElement, VesselVisitDetails inVvd) throws BizViolation {
        // id
        // required attribute
        LineOperator lineOpr = (LineOperator) getRequiredAttributeValue(inLineElement, "id", LineOperator.class);

        // A null result leads to a new line for this operator on these details.
        VesselVisitLine vvline = VesselVisitLine.findVesselVisitLine(inVvd, lineOpr);

        if (vvline == null) {
            return new SnxEntity(VesselVisitLine.createVesselVisitLine(inVvd, lineOpr), true);
        } else {
            return new SnxEntity(vvline, false);
        }
    }

    private SnxEntity findOrCreateBerthings(Element inBerthingElement, VesselVisitDetails inVvd) throws BizViolation {
        // quay-id
        String quayId = inBerthingElement.getAttributeValue("quay-id", inBerthingElement.getNamespace());

        // When present, the sequence number chooses the matching strategy below and takes
        // precedence over the quay.
        Long seqNbr = (Long) getOptionalAttributeValue(inBerthingElement, "seq-nbr", Long.class, null);

        // The quay is found or created in the visit's own facility, not the message's.
        Quay quay = Quay.findOrCreateQuay(inVvd.getCvdCv().getCvFacility(), quayId);

        // Used only when a new berthing is created. The UNKNOWN default means a new berthing
        // without ship-side-to still has a side.
        BerthSideTypeEnum sideToQuay = (BerthSideTypeEnum) getOptionalAttributeValue(inBerthingElement, "ship-side-to",
                BerthSideTypeEnum.class, BerthSideTypeEnum.UNKNOWN);
        VesselVisitBerthing berthing = null;
        // Example: seq-nbr 2 matches the visit's berthing with sequence 2. No seq-nbr matches the
        // berthing at this quay.
        if (seqNbr != null) {
            berthing = VesselVisitBerthing.findBerthingBySequence(seqNbr, inVvd);
        } else {
            berthing = VesselVisitBerthing.findBerthing(quay, inVvd);
        }

        // No match creates a berthing at this quay with source SNX.
        if (berthing == null) {
            return new SnxEntity(VesselVisitBerthing.createBerthing(quay, inVvd, sideToQuay, DataSourceEnum.SNX), true);
        } else {
            // A berthing matched by sequence may sit at another quay and is moved to the named
            // one. A missing quay-id leaves the quay as it is.
            if (quayId != null && !quayId.equals(berthing.getBrthgQuay().getQuayId())) {
                berthing.setBrthgQuay(quay);
            }
            return new SnxEntity(berthing, false);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // private classes
    //////////////////////////////////////////////////////////////////////////////////////

    private static class SnxEntity {
        private Entity _entity;
        /**
         * Fixed at construction: true when the helper built a new entity, false when it found one.
         */
        private boolean _creating;

        SnxEntity(Entity inEntity, boolean inIsCreating) {
            _entity = inEntity;
            _creating = inIsCreating;
        }

        Entity getEntity() {
            return _entity;
        }

        boolean isCreatingEntity() {
            return _creating;
        }

        /**
         * The plain inverse of isCreatingEntity. parseElement and parseBerthsElement use it to run
         * update-only steps.
         */
        boolean isUpdatingEntity() {
            return !_creating;
        }
    }
}
