/*
 * Builds one SNX "vessel-visit" XML element for each vessel visit row. createScalarQuery lists the
 * VesselVisitDetails columns to fetch, and createOneEntityElement reads those values back through
 * getProperty using the same field ids. It writes them as attributes, then appends child elements
 * in a fixed order: next carrier visit, lines, berths, estimated move counts, and flags. The lines
 * and berths children each come from their own query, filtered by the visit's gkey, so each
 * exported visit runs two extra queries. It also hydrates the visit entity once, for the flags.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Exports vessel visits as SNX XML.
 * <p/>
 * <p>Methods that can be overridden include:
 * <ul>
 * <li> {@link #createScalarQuery} - allows adding/removing fields from the query scope
 * <li> {@link #createOneEntityElement} - creates the standard content of a one entity element
 * </ul>
 */

public class FastSnxVesselVisitExporter extends AbstractSnxXmlExporter implements SnxVesselVisitBase {
    /**
     * Compound path from a vessel visit line's business unit to that unit's id. It is the first
     * column of the lines query, so it arrives as v[0] in appendLinesElement.
     */
    private static final MetafieldId VVLINE_LINE_ID;
    /**
     * Compound path from a berthing's quay to the quay id. It is the first column of the berths
     * query, so it arrives as v[0] in appendBerthsElement.
     */
    private static final MetafieldId BRTHG_QUAY_ID;


    static {
        // Both compound ids are built once, when the class loads, and shared by every exporter
        // instance.
        VVLINE_LINE_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_BIZU, ArgoRefField.BZU_ID);
        BRTHG_QUAY_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.BRTHG_QUAY, ArgoField.QUAY_ID);
    }

    /**
     * Passes null for both the translation map and the namespace, leaving their handling to the
     * superclass.
     */
    public FastSnxVesselVisitExporter() {
        super(null, null);
    }

    public FastSnxVesselVisitExporter(Map inTranslations, Namespace inNamespace) {
        super(inTranslations, inNamespace);
    }

    /**
     * Defines the scalar columns fetched for each VesselVisitDetails row. Every field that
     * createOneEntityElement, appendNextCvElement and createEstMoveCountElement read through
     * getProperty is listed here, including VVD_GKEY, which the child queries and hydration depend
     * on. When adding an exported attribute, add its field here as well as in the element builder.
     */
    @SuppressWarnings("unchecked")

    protected DomainQuery createScalarQuery() {
        // The builder calls chain on one DomainQuery, so the full-left-outer-join setting at the
        // end applies to the whole column list.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqField(VesselVisitField.VVD_GKEY)
                .addDqField(VesselVisitField.VVD_VISIT_PHASE)
                .addDqField(VesselVisitField.VVD_ID)
                .addDqField(VesselVisitField.VVD_VESSEL_ID)
                .addDqField(VesselVisitField.VVD_SERVICE_ID)
                .addDqField(VesselVisitField.VVD_PUBLISHED_ETD)
                .addDqField(VesselVisitField.VVD_PUBLISHED_ETA)
                .addDqField(VesselVisitField.VVD_OUT_CALL_NUMBER)
                .addDqField(VesselVisitField.VVD_LINE_OP)
                .addDqField(VesselVisitField.VVD_OB_VYG_NBR)
                .addDqField(VesselVisitField.VVD_IS_NO_CLIENT_ACCESS)
                .addDqField(VesselVisitField.VVD_IS_DRAY_OFF)
                .addDqField(VesselVisitField.VVD_IS_COMMON_CARRIER)
                .addDqField(VesselVisitField.VVD_IN_CALL_NUMBER)
                .addDqField(VesselVisitField.VVD_IB_VYG_NBR)
                .addDqField(VesselVisitField.VVD_E_T_D)
                .addDqField(VesselVisitField.VVD_E_T_A)
                .addDqField(VesselVisitField.VVD_A_T_D)
                .addDqField(VesselVisitField.VVD_A_T_A)
                .addDqField(VesselVisitField.VVD_CLASSIFICATION)
                .addDqField(VesselVisitField.VVD_TIME_START_WORK)
                .addDqField(VesselVisitField.VVD_TIME_REEFER_CUTOFF)
                .addDqField(VesselVisitField.VVD_TIME_PILOT_ON_BOARD)
                .addDqField(VesselVisitField.VVD_TIME_PILOT_OFF_BOARD)
                .addDqField(VesselVisitField.VVD_TIME_LABOR_ON_BOARD)
                .addDqField(VesselVisitField.VVD_TIME_LABOR_OFF_BOARD)
                .addDqField(VesselVisitField.VVD_TIME_HAZ_CUTOFF)
                .addDqField(VesselVisitField.VVD_TIME_FIRST_AVAILABILITY)
                .addDqField(VesselVisitField.VVD_TIME_END_WORK)
                .addDqField(VesselVisitField.VVD_TIME_DISCHARGE_COMPLETE)
                .addDqField(VesselVisitField.VVD_TIME_BEGIN_RECEIVE)
                .addDqField(VesselVisitField.VVD_TIME_EMPTY_PICKUP)
                .addDqField(VesselVisitField.VVD_TIME_CARGO_CUTOFF)
                .addDqField(VesselVisitField.VVD_INBOUND_FIRST_FREE_DAY)
                .addDqField(VesselVisitField.VVD_NOTES)
                .addDqField(VesselVisitField.VVD_NEXT_FACILITY_ID)
                .addDqField(VesselVisitField.VVD_ESTMC_BBKDISCH)
                .addDqField(VesselVisitField.VVD_ESTMC_BBKLOAD)
                .addDqField(VesselVisitField.VVD_ESTMC_DISCHARGE)
                .addDqField(VesselVisitField.VVD_ESTMC_LOAD)
                .addDqField(VesselVisitField.VVD_ESTMC_RESTOW)
                .addDqField(VesselVisitField.VVD_ESTMC_SHIFT)
                .addDqField(VesselField.VVD_IN_VESSEL_CAPTAIN)
                .addDqField(VesselField.VVD_OUT_VESSEL_CAPTAIN)
                .addDqField(VesselField.VVD_IN_CUSTOMS_VOY_NBR)
                .addDqField(VesselField.VVD_OUT_CUSTOMS_VOY_NBR)
                .addDqField(VesselVisitField.VVD_STACKING_STRATEGY)
                .addDqField(VesselVisitField.VV_FLEX_STRING01)
                .addDqField(VesselVisitField.VV_FLEX_STRING02)
                .addDqField(VesselVisitField.VV_FLEX_STRING03)
                .addDqField(VesselVisitField.VV_FLEX_STRING04)
                .addDqField(VesselVisitField.VV_FLEX_STRING05)
                .addDqField(VesselVisitField.VV_FLEX_STRING06)
                .addDqField(VesselVisitField.VV_FLEX_STRING07)
                .addDqField(VesselVisitField.VV_FLEX_STRING08)
                .addDqField(VesselVisitField.VV_FLEX_DATE01)
                .addDqField(VesselVisitField.VV_FLEX_DATE02)
                .addDqField(VesselVisitField.VV_FLEX_DATE03)
                .addDqField(VesselVisitField.VV_FLEX_DATE04)
                .addDqField(VesselVisitField.VV_FLEX_DATE05)
                .addDqField(VesselVisitField.VV_FLEX_DATE06)
                .addDqField(VesselVisitField.VV_FLEX_DATE07)
                .addDqField(VesselVisitField.VV_FLEX_DATE08)
                .addDqField(VesselVisitField.VVD_FACILITY_ID)
                .addDqField(VesselVisitField.VVD_VESSEL_NAME)
                .addDqField(VesselVisitField.VVD_TIME_OFF_PORT_ARRIVE)
                .addDqField(VesselVisitField.VVD_TIME_OFF_PORT_DEPART)
                .addDqField(VesselVisitField.VVD_CV_NEXT_CV_ID)
                .setFullLeftOuterJoin(true);
        return dq;
    }


    /**
     * Assembles the element for the current row. The first block writes its attributes with
     * setAttributeFromField, and the second block uses setOptionalAttributeFromField. visit-phase
     * is the only top-level attribute that is converted before writing rather than copied from a
     * field.
     */
    protected Element createOneEntityElement() {
        Element vvElement = createElement("vessel-visit");
        setAttributeFromField(vvElement, "id", VesselVisitField.VVD_ID);
        // The raw phase value is turned into a fixed upper-case name by visitPhase2Str. A null or
        // unrecognised phase becomes "???".
        setAttribute(vvElement, "visit-phase", visitPhase2Str(getProperty(VesselVisitField.VVD_VISIT_PHASE)));
        setAttributeFromField(vvElement, "vessel-id", VesselVisitField.VVD_VESSEL_ID);
        setAttributeFromField(vvElement, "vessel-name", VesselVisitField.VVD_VESSEL_NAME);
        setAttributeFromField(vvElement, "service-id", VesselVisitField.VVD_SERVICE_ID);
        setAttributeFromField(vvElement, "ETA", VesselVisitField.VVD_E_T_A);
        setAttributeFromField(vvElement, "ETD", VesselVisitField.VVD_E_T_D);
        setAttributeFromField(vvElement, "ATA", VesselVisitField.VVD_A_T_A);
        setAttributeFromField(vvElement, "ATD", VesselVisitField.VVD_A_T_D);
        setAttributeFromField(vvElement, "operator-id", VesselVisitField.VVD_LINE_OP);
        setAttributeFromField(vvElement, "is-common-carrier", VesselVisitField.VVD_IS_COMMON_CARRIER);
        setAttributeFromField(vvElement, "is-dray-off", VesselVisitField.VVD_IS_DRAY_OFF);
        setAttributeFromField(vvElement, "is-no-client-access", VesselVisitField.VVD_IS_NO_CLIENT_ACCESS);

        setOptionalAttributeFromField(vvElement, "published-eta", VesselVisitField.VVD_PUBLISHED_ETA);
        setOptionalAttributeFromField(vvElement, "published-etd", VesselVisitField.VVD_PUBLISHED_ETD);
        setOptionalAttributeFromField(vvElement, "out-call-number", VesselVisitField.VVD_OUT_CALL_NUMBER);
        setOptionalAttributeFromField(vvElement, "out-voy-nbr", VesselVisitField.VVD_OB_VYG_NBR);
        setOptionalAttributeFromField(vvElement, "in-call-number", VesselVisitField.VVD_IN_CALL_NUMBER);
        setOptionalAttributeFromField(vvElement, "in-voy-nbr", VesselVisitField.VVD_IB_VYG_NBR);
        setOptionalAttributeFromField(vvElement, "classification", VesselVisitField.VVD_CLASSIFICATION);
        setOptionalAttributeFromField(vvElement, "time-start-work", VesselVisitField.VVD_TIME_START_WORK);
        setOptionalAttributeFromField(vvElement, "time-end-work", VesselVisitField.VVD_TIME_END_WORK);
        setOptionalAttributeFromField(vvElement, "time-reefer-cutoff", VesselVisitField.VVD_TIME_REEFER_CUTOFF);
        setOptionalAttributeFromField(vvElement, "time-pilot-on-board", VesselVisitField.VVD_TIME_PILOT_ON_BOARD);
        setOptionalAttributeFromField(vvElement, "time-pilot-off-board", VesselVisitField.VVD_TIME_PILOT_OFF_BOARD);
        setOptionalAttributeFromField(vvElement, "time-labor-on-board", VesselVisitField.VVD_TIME_LABOR_ON_BOARD);
        setOptionalAttributeFromField(vvElement, "time-labor-off-board", VesselVisitField.VVD_TIME_LABOR_OFF_BOARD);
        setOptionalAttributeFromField(vvElement, "time-haz-cutoff", VesselVisitField.VVD_TIME_HAZ_CUTOFF);
        setOptionalAttributeFromField(vvElement, "time-first-availability", VesselVisitField.VVD_TIME_FIRST_AVAILABILITY);
        setOptionalAttributeFromField(vvElement, "time-discharge-complete", VesselVisitField.VVD_TIME_DISCHARGE_COMPLETE);
        setOptionalAttributeFromField(vvElement, "time-begin-receive", VesselVisitField.VVD_TIME_BEGIN_RECEIVE);
        setOptionalAttributeFromField(vvElement, "time-empty-pickup", VesselVisitField.VVD_TIME_EMPTY_PICKUP);
        setOptionalAttributeFromField(vvElement, "time-cargo-cutoff", VesselVisitField.VVD_TIME_CARGO_CUTOFF);
        setOptionalAttributeFromField(vvElement, "inbound-first-free-day", VesselVisitField.VVD_INBOUND_FIRST_FREE_DAY);
        setOptionalAttributeFromField(vvElement, "notes", VesselVisitField.VVD_NOTES);
        setOptionalAttributeFromField(vvElement, "facility", VesselVisitField.VVD_FACILITY_ID);
        // next-facility is also written again on the next-carrier-visit child as its facility
        // attribute, so the same value can appear twice.
        setOptionalAttributeFromField(vvElement, "next-facility", VesselVisitField.VVD_NEXT_FACILITY_ID);

        setOptionalAttributeFromField(vvElement, "in-custom-voy-nbr", VesselField.VVD_IN_CUSTOMS_VOY_NBR);
        setOptionalAttributeFromField(vvElement, "out-custom-voy-nbr", VesselField.VVD_OUT_CUSTOMS_VOY_NBR);
        setOptionalAttributeFromField(vvElement, "in-captain", VesselField.VVD_IN_VESSEL_CAPTAIN);
        setOptionalAttributeFromField(vvElement, "out-captain", VesselField.VVD_OUT_VESSEL_CAPTAIN);
        setOptionalAttributeFromField(vvElement, "stacking-strategy", VesselVisitField.VVD_STACKING_STRATEGY);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-1", VesselVisitField.VV_FLEX_STRING01);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-2", VesselVisitField.VV_FLEX_STRING02);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-3", VesselVisitField.VV_FLEX_STRING03);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-4", VesselVisitField.VV_FLEX_STRING04);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-5", VesselVisitField.VV_FLEX_STRING05);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-6", VesselVisitField.VV_FLEX_STRING06);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-7", VesselVisitField.VV_FLEX_STRING07);
        setOptionalAttributeFromField(vvElement, "vv-flex-string-8", VesselVisitField.VV_FLEX_STRING08);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-1", VesselVisitField.VV_FLEX_DATE01);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-2", VesselVisitField.VV_FLEX_DATE02);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-3", VesselVisitField.VV_FLEX_DATE03);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-4", VesselVisitField.VV_FLEX_DATE04);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-5", VesselVisitField.VV_FLEX_DATE05);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-6", VesselVisitField.VV_FLEX_DATE06);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-7", VesselVisitField.VV_FLEX_DATE07);
        setOptionalAttributeFromField(vvElement, "vv-flex-date-8", VesselVisitField.VV_FLEX_DATE08);
        setOptionalAttributeFromField(vvElement, "time-off-port-arrive", VesselVisitField.VVD_TIME_OFF_PORT_ARRIVE);
        setOptionalAttributeFromField(vvElement, "time-off-port-depart", VesselVisitField.VVD_TIME_OFF_PORT_DEPART);

        // The order of these calls sets the order of child elements in the output:
        // next-carrier-visit, lines, berths, then est-move-count and flags below.
        appendNextCvElement(vvElement);
        appendLinesElement(vvElement);
        appendBerthsElement(vvElement);

        // The six estimated move counts are cast to Long. A column holding another type would
        // throw ClassCastException here, before any of the counts is used.
        Long bbkDisch = (Long) getProperty(VesselVisitField.VVD_ESTMC_BBKDISCH);
        Long bbkLoad = (Long) getProperty(VesselVisitField.VVD_ESTMC_BBKLOAD);
        Long disch = (Long) getProperty(VesselVisitField.VVD_ESTMC_DISCHARGE);
        Long load = (Long) getProperty(VesselVisitField.VVD_ESTMC_LOAD);
        Long restow = (Long) getProperty(VesselVisitField.VVD_ESTMC_RESTOW);
        Long shift = (Long) getProperty(VesselVisitField.VVD_ESTMC_SHIFT);
        // The count element is added when at least one of the six values is non-null. For example,
        // if only load is 12, est-move-count is added, and createEstMoveCountElement then writes
        // from the same six fields.
        boolean moveCountExists = (bbkDisch != null) || (bbkLoad != null) || (disch != null) || (load != null)
                || (restow != null) || (shift != null);
        if (moveCountExists) {
            vvElement.addContent(createEstMoveCountElement());//if there are no values at all, don't add the element
        }

        // The gkey from the scalar row is used to hydrate the full VesselVisitDetails entity. The
        // flags step needs the entity itself, not just scalar columns.
        Serializable vvdGkey = (Serializable) getProperty(VesselVisitField.VVD_GKEY);
        VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdGkey);

        // Flags are appended last, after every attribute and the other children, and the finished
        // element is returned to the caller.
        appendFlagsElement(vvElement, vvd);
        return vvElement;
    }

    /**
     * Export the NextCv reference (if any)
     *
     * @param inVvElement - the vessel-visit element
     */
    private void appendNextCvElement(final Element inVvElement) {
        // The child is built first and attached only afterwards. This lets one emptiness check
        // decide whether it belongs in the output.
        Element nextCvElement = createElement("next-carrier-visit");
        setAttributeFromField(nextCvElement, "next-cv-id", VesselVisitField.VVD_CV_NEXT_CV_ID);
        setAttributeFromField(nextCvElement, "facility", VesselVisitField.VVD_NEXT_FACILITY_ID);

        // If neither setter left an attribute on the child, it is dropped. For example, a visit
        // with no next carrier visit id and no next facility gets no next-carrier-visit element.
        if (!nextCvElement.getAttributes().isEmpty()) {
            inVvElement.addContent(nextCvElement);
        }
    }

    /**
     * Adds a "lines" element holding one "line" child per VesselVisitLine row tied to this visit.
     * No "lines" wrapper is written when the gkey is missing, the result is null, or the result
     * has zero rows.
     */
    private void appendLinesElement(final Element inVvElement) {
        Serializable vvGkey = (Serializable) getProperty(VesselVisitField.VVD_GKEY);
        // Without a gkey there is nothing to filter on, so the method logs a warning and adds no
        // lines.
        if (vvGkey == null) {
            LOGGER.warn("appendLinesElement called with null args");
            return;
        }

        // The predicate limits rows to lines whose VVLINE_VVD equals this visit's gkey. The column
        // order here fixes the array positions read below.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitLine")
                .addDqField(VVLINE_LINE_ID)
                .addDqField(VesselField.VVLINE_IN_VOY_NBR)
                .addDqField(VesselField.VVLINE_OUT_VOY_NBR)
                .addDqField(VesselField.VVLINE_TIME_CARGO_CUTOFF)
                .addDqField(VesselField.VVLINE_TIME_EMPTY_PICKUP)
                .addDqField(VesselField.VVLINE_TIME_HAZ_CUTOFF)
                .addDqField(VesselField.VVLINE_TIME_REEFER_CUTOFF)
                .addDqField(VesselField.VVLINE_TIME_BEGIN_RECEIVE)
                .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, vvGkey));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        // Returning before creating the wrapper keeps empty "lines" elements out of the output.
        if (qr == null || qr.getTotalResultCount() == 0) {
            return;
        }

        Element linesElement = createElement("lines");
        // Each result row is an Object[] in addDqField order: v[0] line id, v[1] inbound voyage,
        // v[2] outbound voyage, v[3] cargo cutoff, v[4] empty pickup, v[5] haz cutoff, v[6] reefer
        // cutoff, v[7] begin receive. Reordering or inserting a query field shifts these indexes.
        for (Iterator iterator = qr.getIterator(); iterator.hasNext(); ) {
            Object[] v = (Object[]) iterator.next();
            Element lineElement = createElement("line");
            Object lineId = v[0];
            Object ibVoyNbr = v[1];
            Object obVoyNbr = v[2];
            Object cargoCutoff = v[3];
            Object emptyPickup = v[4];
            Object hazCutoff = v[5];
            Object reeferCutoff = v[6];
            Object beginReceive = v[7];

            // Only the line id goes through setAttribute. Every other value uses the optional
            // setter.
            setAttribute(lineElement, "id", lineId);
            setOptionalAttribute(lineElement, "in-voy-nbr", ibVoyNbr);
            setOptionalAttribute(lineElement, "out-voy-nbr", obVoyNbr);
            // Attributes are written in a different order from the columns. For example,
            // begin-receive (v[7]) is written before reefer (v[6]) and haz cutoff (v[5]). Rely on
            // the named variables, not on position.
            setOptionalAttribute(lineElement, "time-cargo-cutoff", cargoCutoff);
            setOptionalAttribute(lineElement, "time-empty-pickup", emptyPickup);
            setOptionalAttribute(lineElement, "time-begin-receive", beginReceive);
            setOptionalAttribute(lineElement, "time-reefer-cutoff", reeferCutoff);
            setOptionalAttribute(lineElement, "time-haz-cutoff", hazCutoff);

            linesElement.addContent(lineElement);
        }

        inVvElement.addContent(linesElement);
    }

    /**
     * Adds a "berths" element holding one "berthing" child per VesselVisitBerthing row tied to
     * this visit. It follows the same early-return rules as appendLinesElement for a missing gkey,
     * a null result or zero rows.
     */
    @SuppressWarnings("unchecked")
    private void appendBerthsElement(final Element inVvElement) {
        Serializable vvGkey = (Serializable) getProperty(VesselVisitField.VVD_GKEY);
        // A missing gkey logs a warning and skips the berths query entirely.
        if (vvGkey == null) {
            LOGGER.warn("appendBerthsElement called with null args");
            return;
        }

        // The query selects twenty columns, filtered to berthings whose BRTHG_VVD equals this
        // visit's gkey. Their order fixes the v[0]..v[19] indexes read below.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitBerthing")
                .addDqField(BRTHG_QUAY_ID)
                .addDqField(VesselField.BRTHG_SHIP_SIDE_TO)
                .addDqField(VesselField.BRTHG_TIME_SHIFT)
                .addDqField(VesselField.BRTHG_SEQ)
                .addDqField(VesselField.BRTHG_E_T_A)
                .addDqField(VesselField.BRTHG_E_T_D)
                .addDqField(VesselVisitField.BRTHG_A_T_A)
                .addDqField(VesselVisitField.BRTHG_A_T_D)
                .addDqField(VesselVisitField.BRTHG_DRAFT_AFT_ARRIVE_CM)
                .addDqField(VesselVisitField.BRTHG_DRAFT_FWD_ARRIVE_CM)
                .addDqField(VesselVisitField.BRTHG_DRAFT_FWD_DEPART_CM)
                .addDqField(VesselVisitField.BRTHG_DRAFT_AFT_DEPART_CM)
                .addDqField(VesselVisitField.BRTHG_ABS_CALL_REMARKS)
                .addDqField(VesselVisitField.BRTHG_TIME_START_WORK)
                .addDqField(VesselVisitField.BRTHG_TIME_STOPT_WORK)
                .addDqField(VesselVisitField.BRTHG_ABS_BOLLARD_AFT)
                .addDqField(VesselVisitField.BRTHG_ABS_BOLLARD_FORE)
                .addDqField(VesselVisitField.BRTHG_ABS_BOLLARD_AFT_OFFSET)
                .addDqField(VesselVisitField.BRTHG_ABS_BOLLARD_FORE_OFFSET)
                .addDqField(VesselVisitField.BRTHG_DISTANCE_FROM_DOCK_CM)
                .addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, vvGkey));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (qr == null || qr.getTotalResultCount() == 0) {
            return;
        }

        Element berthsElement = createElement("berths");
        // Rows come back as Object[]. The indexes follow addDqField order: quay id 0, ship side 1,
        // time shift 2, sequence 3, ETA 4, ETD 5, ATA 6, ATD 7, drafts 8 to 11, remarks 12, work
        // times 13 and 14, bollards 15 to 18, distance from dock 19.
        for (Iterator iterator = qr.getIterator(); iterator.hasNext(); ) {
            Object[] v = (Object[]) iterator.next();
            Element berthingElement = createElement("berthing");
            Object quayId = v[0];
            Object shipSideTo = v[1];
            Object timeShift = v[2];
            Object seqNbr = v[3];
            Object eta = v[4];
            Object etd = v[5];
            Object ata = v[6];
            Object atd = v[7];
            Object draftAftArrive = v[8];
            Object draftFwdArrive = v[9];
            // The draft columns are not in attribute order. v[10] is the forward departure draft
            // and v[11] is the aft departure draft, while the attributes below write aft-depart
            // first.
            Object draftFwdDepart = v[10];
            Object draftAftDepart = v[11];
            Object callRemarks = v[12];
            Object startWorkTime = v[13];
            Object stopWorkTime = v[14];
            Object bollardAft = v[15];
            Object bollardFore = v[16];
            Object bollardAftOffset = v[17];
            Object bollardForeOffset = v[18];
            Object distanceFromDock = v[19];


            // seq-nbr is written before quay-id, which puts it first among the berthing
            // attributes. quay-id is the only one that uses setAttribute.
            setOptionalAttribute(berthingElement, "seq-nbr", seqNbr);
            setAttribute(berthingElement, "quay-id", quayId);
            setOptionalAttribute(berthingElement, "ship-side-to", shipSideTo);
            setOptionalAttribute(berthingElement, "time-shift", timeShift);
            setOptionalAttribute(berthingElement, "berth-eta", eta);
            setOptionalAttribute(berthingElement, "berth-etd", etd);
            setOptionalAttribute(berthingElement, "berth-ata", ata);
            setOptionalAttribute(berthingElement, "berth-atd", atd);
            setOptionalAttribute(berthingElement, "draft-aft-arrive", draftAftArrive);
            setOptionalAttribute(berthingElement, "draft-fwd-arrive", draftFwdArrive);
            setOptionalAttribute(berthingElement, "draft-aft-depart", draftAftDepart);
            setOptionalAttribute(berthingElement, "draft-fwd-depart", draftFwdDepart);
            setOptionalAttribute(berthingElement, "call-remarks", callRemarks);
            setOptionalAttribute(berthingElement, "start-work-time", startWorkTime);
            setOptionalAttribute(berthingElement, "stop-work-time", stopWorkTime);
            setOptionalAttribute(berthingElement, "bollard-aft", bollardAft);
            setOptionalAttribute(berthingElement, "bollard-fore", bollardFore);
            setOptionalAttribute(berthingElement, "bollard-aft-offset", bollardAftOffset);
            setOptionalAttribute(berthingElement, "bollard-fore-offset", bollardForeOffset);
            setOptionalAttribute(berthingElement, "distance-from-dock", distanceFromDock);

            berthsElement.addContent(berthingElement);
        }

        inVvElement.addContent(berthsElement);
    }

    /**
     * Builds est-move-count from the same six VVD_ESTMC fields that createOneEntityElement checks.
     * Because that check requires at least one non-null count, this element is only created when
     * there is some count to write.
     */
    private Element createEstMoveCountElement() {
        Element estMoveCountElement = createElement("est-move-count");
        setOptionalAttributeFromField(estMoveCountElement, "bbk-discharge", VesselVisitField.VVD_ESTMC_BBKDISCH);
        setOptionalAttributeFromField(estMoveCountElement, "bbk-load", VesselVisitField.VVD_ESTMC_BBKLOAD);
        setOptionalAttributeFromField(estMoveCountElement, "discharge", VesselVisitField.VVD_ESTMC_DISCHARGE);
        setOptionalAttributeFromField(estMoveCountElement, "load", VesselVisitField.VVD_ESTMC_LOAD);
        setOptionalAttributeFromField(estMoveCountElement, "restow", VesselVisitField.VVD_ESTMC_RESTOW);
        setOptionalAttributeFromField(estMoveCountElement, "shift", VesselVisitField.VVD_ESTMC_SHIFT);
        return estMoveCountElement;
    }

    /**
     * Maps a carrier visit phase to its name by testing equals against nine CarrierVisitPhaseEnum
     * constants in turn. For example, WORKING falls through the first eight tests and returns
     * "WORKING".
     */
    private static String visitPhase2Str(Object inCarrierVisitPhase) {
        // Each comparison is called on the constant, not on the argument. A null argument
        // therefore fails every test without throwing and reaches the "???" fallback.
        if (CarrierVisitPhaseEnum.ARCHIVED.equals(inCarrierVisitPhase)) {
            return "ARCHIVED";
        }
        if (CarrierVisitPhaseEnum.ARRIVED.equals(inCarrierVisitPhase)) {
            return "ARRIVED";
        }
        if (CarrierVisitPhaseEnum.CANCELED.equals(inCarrierVisitPhase)) {
            return "CANCELED";
        }
        if (CarrierVisitPhaseEnum.CLOSED.equals(inCarrierVisitPhase)) {
            return "CLOSED";
        }
        if (CarrierVisitPhaseEnum.COMPLETE.equals(inCarrierVisitPhase)) {
            return "COMPLETE";
        }
        if (CarrierVisitPhaseEnum.CREATED.equals(inCarrierVisitPhase)) {
            return "CREATED";
        }
        if (CarrierVisitPhaseEnum.DEPARTED.equals(inCarrierVisitPhase)) {
            return "DEPARTED";
        }
        if (CarrierVisitPhaseEnum.INBOUND.equals(inCarrierVisitPhase)) {
            return "INBOUND";
        }
        if (CarrierVisitPhaseEnum.WORKING.equals(inCarrierVisitPhase)) {
            return "WORKING";
        }

        // Any value that matches none of the nine constants, null included, is exported as "???".
        return "???";
    }

    /**
     * Used by appendLinesElement and appendBerthsElement to warn when the current row has no gkey.
     */
    private static final Logger LOGGER = Logger.getLogger(FastSnxVesselVisitExporter.class);
}
