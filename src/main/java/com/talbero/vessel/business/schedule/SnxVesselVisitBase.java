/*
 * Shared vocabulary of XML names for vessel visit SNX data. E_ constants name elements and A_
 * constants name attributes, grouped by the element they belong to: visit, line, berthing and
 * estimated move count. Implementing classes, such as the exporter in this package, use the names
 * unqualified and pair them with entity field ids. Several attribute constants hold identical
 * strings: A_VVD_ID and A_LINE_ID are both "id", and the voyage number and cutoff names repeat
 * between visit and line. Only the element an attribute sits on tells them apart.
 */
package com.talbero.vessel.business.schedule;

/**
 * Element and attribute names for vessel visit SNX XML.
 */
public interface SnxVesselVisitBase {

    /**
     * Element names. The exporter builds vessel-visit as the root, with lines holding one line per
     * visit line and berths holding one berthing per berthing record.
     */
    String E_VESSEL_VISIT = "vessel-visit";
    String E_LINES = "lines";
    String E_LINE = "line";
    String E_BERTHING = "berthing";
    String E_BERTHS = "berths";
    String E_MOVECOUNT = "est-move-count";
    String E_NEXTCV = "next-carrier-visit";

    /**
     * Attributes on the vessel-visit element itself. XML names are case sensitive, so readers must
     * match these strings exactly, including the upper-case ATA, ATD, ETA and ETD.
     */
    String A_VVD_ID = "id";
    String A_VVD_VISIT_PHASE = "visit-phase";
    String A_VVD_OPERATOR_ID = "operator-id";
    String A_VVD_ATA = "ATA";
    String A_VVD_ATD = "ATD";
    String A_VVD_ETA = "ETA";
    String A_VVD_ETD = "ETD";
    String A_VVD_TIME_DISCHARGE_COMPLETE = "time-discharge-complete";
    String A_VVD_SERVICE_ID = "service-id";
    String A_VVD_ITINERARY_ID = "itinerary-id";
    String A_VVD_IN_CALL_NUMBER = "in-call-number";
    String A_VVD_OUT_CALL_NUMBER = "out-call-number";
    String A_VVD_VESSEL_ID = "vessel-id";
    String A_VVD_VESSEL_NAME = "vessel-name";
    String A_VVD_INBOUND_VOYAGE_NBR = "in-voy-nbr";
    String A_VVD_OUTBOUND_VOYAGE_NBR = "out-voy-nbr";
    String A_VVD_IS_DRAY_OFF = "is-dray-off";
    String A_VVD_IS_NO_CLIENT_ACCESS = "is-no-client-access";
    String A_VVD_IS_COMMON_CARRIER = "is-common-carrier";
    String A_VVD_CLASSIFICATION = "classification";
    String A_VVD_TIME_CARGO_CUTOFF = "time-cargo-cutoff";
    String A_VVD_TIME_BEGIN_RECEIVE = "time-begin-receive";
    String A_VVD_TIME_EMPTY_PICKUP = "time-empty-pickup";
    String A_VVD_TIME_HAZ_CUTOFF = "time-haz-cutoff";
    String A_VVD_TIME_REEFER_CUTOFF = "time-reefer-cutoff";
    String A_VVD_TIME_LABOR_ONBOARD = "time-labor-on-board";
    String A_VVD_TIME_LABOR_OFFBOARD = "time-labor-off-board";
    String A_VVD_TIME_OFF_PORT_ARRIVE = "time-off-port-arrive";
    String A_VVD_TIME_OFF_PORT_DEPART = "time-off-port-depart";
    String A_VVD_TIME_PILOT_ONBOARD = "time-pilot-on-board";
    String A_VVD_TIME_PILOT_OFFBOARD = "time-pilot-off-board";
    String A_VVD_TIME_START_WORK = "time-start-work";
    String A_VVD_TIME_END_WORK = "time-end-work";
    String A_VVD_PUBLISHED_ETA = "published-eta";
    String A_VVD_PUBLISHED_ETD = "published-etd";
    String A_VVD_TIME_FIRST_AVAILABILITY = "time-first-availability";
    String A_VVD_INBOUND_FIRST_FREE_DAY = "inbound-first-free-day";
    String A_VVD_NOTES = "notes";
    String A_VVD_NEXT_FACILITY = "next-facility";
    String A_VVD_FACILITY = "facility";
    String A_VVD_CV_NEXT_CV_ID = "next-cv-id";

    /**
     * Line attributes reuse the visit-level strings as separate constants, so changing one group's
     * string does not carry over to the other.
     */
    String A_LINE_ID = "id";
    String A_LINE_IN_VOYAGE_NBR = "in-voy-nbr";
    String A_LINE_OUT_VOYAGE_NBR = "out-voy-nbr";
    String A_LINE_TIME_CARGO_CUTOFF = "time-cargo-cutoff";
    String A_LINE_TIME_EMPTY_PICKUP = "time-empty-pickup";
    String A_LINE_TIME_BEGIN_RECEIVE = "time-begin-receive";
    String A_LINE_TIME_REEFER_CUTOFF = "time-reefer-cutoff";
    String A_LINE_TIME_HAZ_CUTOFF = "time-haz-cutoff";

    /**
     * Attributes of each berthing element, covering quay, ship side, berth times, drafts, work
     * times and bollard positions.
     */
    String A_BERTHING_QUAY_ID = "quay-id";
    String A_BERTHING_SIDE_TO_QUAY = "ship-side-to";
    String A_BERTHING_TIME_SHIFT = "time-shift";
    String A_BERTHING_SEQ_NBR = "seq-nbr";
    String A_BERTHING_ETA = "berth-eta";
    String A_BERTHING_ETD = "berth-etd";
    String A_BERTHING_ATA = "berth-ata";
    String A_BERTHING_ATD = "berth-atd";
    /**
     * The CM suffix appears only in the constant names; the attribute strings carry no unit.
     */
    String A_BERTHING_DRAFT_AFT_ARRIVE_CM = "draft-aft-arrive";
    String A_BERTHING_DRAFT_FWD_ARRIVE_CM = "draft-fwd-arrive";
    String A_BERTHING_DRAFT_AFT_DEPART_CM = "draft-aft-depart";
    String A_BERTHING_DRAFT_FWD_DEPART_CM = "draft-fwd-depart";
    String A_BERTHING_CALL_REMARKS = "call-remarks";
    String A_BERTHING_START_WORK = "start-work-time";
    String A_BERTHING_STOP_WORK = "stop-work-time";
    String A_BERTHING_BOLLARD_AFT = "bollard-aft";
    String A_BERTHING_BOLLARD_FORE = "bollard-fore";
    String A_BERTHING_BOLLARD_AFT_OFFSET = "bollard-aft-offset";
    String A_BERTHING_BOLLARD_FORE_OFFSET = "bollard-fore-offset";
    String A_BERTHING_DISTANCE_FROM_DOCK = "distance-from-dock";

    /**
     * Estimated move count names; of these, the exporter's field map uses only the two breakbulk
     * counts.
     */
    String A_MOVECOUNT_LOAD = "load";
    String A_MOVECOUNT_DISCHARGE = "discharge";
    String A_MOVECOUNT_RESTOW = "restow";
    String A_MOVECOUNT_SHIFT = "shift";
    String A_MOVECOUNT_BREAKBULK_LOAD = "bbk-load";
    String A_MOVECOUNT_BREAKBULK_DISCHARGE = "bbk-discharge";

    String A_VVD_INBOUND_CUSTOM_VOYAGE_NBR = "in-custom-voy-nbr";
    String A_VVD_OUTBOUND_CUSTOM_VOYAGE_NBR = "out-custom-voy-nbr";
    String A_VVD_INBOUND_CAPTAIN = "in-captain";
    String A_VVD_OUTBOUND_CAPTAIN = "out-captain";
    String A_VVD_STACKING_STRATEGY = "stacking-strategy";
    /**
     * The flexible fields come as eight strings and eight dates. The constant suffixes are
     * zero-padded (01 to 08), but the attribute strings end in an unpadded 1 to 8.
     */
    String A_VV_FLEX_STRING01 = "vv-flex-string-1";
    String A_VV_FLEX_STRING02 = "vv-flex-string-2";
    String A_VV_FLEX_STRING03 = "vv-flex-string-3";
    String A_VV_FLEX_STRING04 = "vv-flex-string-4";
    String A_VV_FLEX_STRING05 = "vv-flex-string-5";
    String A_VV_FLEX_STRING06 = "vv-flex-string-6";
    String A_VV_FLEX_STRING07 = "vv-flex-string-7";
    String A_VV_FLEX_STRING08 = "vv-flex-string-8";
    String A_VV_FLEX_DATE01 = "vv-flex-date-1";
    String A_VV_FLEX_DATE02 = "vv-flex-date-2";
    String A_VV_FLEX_DATE03 = "vv-flex-date-3";
    String A_VV_FLEX_DATE04 = "vv-flex-date-4";
    String A_VV_FLEX_DATE05 = "vv-flex-date-5";
    String A_VV_FLEX_DATE06 = "vv-flex-date-6";
    String A_VV_FLEX_DATE07 = "vv-flex-date-7";
    String A_VV_FLEX_DATE08 = "vv-flex-date-8";

    /**
     * Neither of these phase names appears in the exporter's field map.
     */
    String A_VVD_PHASE_ALLOWED_TO_VALIDATE = "validate-phase";
    String A_VVD_PHASE_ALLOWED_TO_PHASE_CLOSED = "allow-visit-phase-closed";

}
