/*
 * Turns a VesselVisitDetails entity into a JDOM vessel-visit element. The reflecting base class
 * fills each element from the entity's fields using FIELD_MAP. createEntityElement then adds a
 * lines element with one line child per VesselVisitLine, and a berths element with one berthing
 * child per VesselVisitBerthing, each filled by the same base call. The single static map
 * therefore holds rows for visit, line and berthing fields alike. A collection element is added
 * only when its set is non-null and non-empty.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.snx.AbstractReflectingHydratingXmlExporter;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.util.Iterator;

import org.jdom.Element;

/**
 * Export Vessel Visit Details instances to XML.
 */
public class SnxVesselVisitExporterPea extends AbstractReflectingHydratingXmlExporter implements SnxVesselVisitBase {

    /**
     * The entity name and FIELD_MAP go to the base class. FIELD_MAP is declared further down, but
     * as a static field it is initialised when the class loads, before any constructor runs.
     */
    public SnxVesselVisitExporterPea() {
        super("VesselVisitDetails", FIELD_MAP);
    }

    /**
     * Visit attributes are generated before the cast, so an entity other than VesselVisitDetails
     * fails with ClassCastException only after that work. Lines are appended before berths, which
     * fixes that child order in the output.
     */
    public Element createEntityElement(HibernatingEntity inEntity) {
        Element vesselVisitElement = createElement(E_VESSEL_VISIT);
        generateEntityElement(vesselVisitElement, inEntity);
        VesselVisitDetails vvd = (VesselVisitDetails) inEntity;
        if (hasVesselVisitLines(vvd)) {
            vesselVisitElement.addContent(createLinesElement(vvd));
        }
        if (hasBerths(vvd)) {
            vesselVisitElement.addContent(createBerthsElement(vvd));
        }
        return vesselVisitElement;
    }

    /**
     * Relies on hasBerths having ruled out a null set. Children follow the set's iteration order,
     * and each berthing is filled through FIELD_MAP rows such as BRTHG_QUAY and
     * BRTHG_SHIP_SIDE_TO.
     */
    private Element createBerthsElement(VesselVisitDetails inVvd) {
        Element berthsElement = createElement(E_BERTHS);
        for (Iterator itr = inVvd.getVvdBrthgSet().iterator(); itr.hasNext();) {
            VesselVisitBerthing berthing = (VesselVisitBerthing) itr.next();
            Element berthingElement = createElement(E_BERTHING);
            berthsElement.addContent(berthingElement);
            generateEntityElement(berthingElement, berthing);
        }
        return berthsElement;
    }

    /**
     * An empty set yields no berths element at all rather than an empty one.
     */
    private boolean hasBerths(VesselVisitDetails inVvd) {
        return inVvd.getVvdBrthgSet() != null && inVvd.getVvdBrthgSet().size() > 0;
    }

    /**
     * Same pattern as createBerthsElement, applied to visit lines; the null-set guard lives in
     * hasVesselVisitLines.
     */
    private Element createLinesElement(VesselVisitDetails inVvd) {
        Element linesElement = createElement(E_LINES);
        for (Iterator itr = inVvd.getVvdVvlineSet().iterator(); itr.hasNext();) {
            VesselVisitLine vvline = (VesselVisitLine) itr.next();
            Element lineElement = createElement(E_LINE);
            linesElement.addContent(lineElement);
            generateEntityElement(lineElement, vvline);
        }
        return linesElement;
    }

    /**
     * False for a null or empty line set, so createLinesElement is never reached with a null set.
     */
    private boolean hasVesselVisitLines(VesselVisitDetails inVvd) {
        return inVvd.getVvdVvlineSet() != null && inVvd.getVvdVvlineSet().size() > 0;
    }

    /**
     * Each row starts with an entity field id and an XML name from SnxVesselVisitBase. Three rows
     * (itinerary, quay and next facility) add a third string naming a method: getItinId, getQuayId
     * or getFcyId. Rows with a null name include both collection sets, which createEntityElement
     * writes by hand, as well as key and link fields such as CVD_GKEY, CV_CVD and BRTHG_VVD. The
     * estimated move count field is paired with the element name E_MOVECOUNT rather than an
     * attribute name.
     */
    private static final String[][] FIELD_MAP = {
            { VesselField.VVD_VVLINE_SET.getFieldId(), null },
            { VesselField.VVLINE_BIZU.getFieldId(), A_LINE_ID },

            { ArgoField.CV_OPERATOR.getFieldId(), A_VVD_OPERATOR_ID },
            { ArgoField.CVD_SERVICE.getFieldId(), A_VVD_SERVICE_ID },
            { ArgoField.CVD_ITINERARY.getFieldId(), A_VVD_ITINERARY_ID, "getItinId" },
            { VesselField.VVD_VESSEL.getFieldId(), A_VVD_VESSEL_ID },

            { VesselField.VVD_BRTHG_SET.getFieldId(), null },
            { VesselField.VVD_EST_MOVE_COUNT.getFieldId(), E_MOVECOUNT },

            { VesselField.BRTHG_QUAY.getFieldId(), A_BERTHING_QUAY_ID, "getQuayId" },
            { VesselField.BRTHG_SEQ.getFieldId(), null },
            { VesselField.BRTHG_VVD.getFieldId(), null },

            { ArgoField.CVD_GKEY.getFieldId(), null },
            { ArgoField.CV_CARRIER_MODE.getFieldId(), null },
            { ArgoField.CV_CVD.getFieldId(), null },
            { ArgoField.CV_VISIT_NBR.getFieldId(), null },
            { ArgoField.CV_FACILITY.getFieldId(), null },
            { ArgoField.CV_COMPLEX.getFieldId(), null },
            { ArgoField.CVD_LIFE_CYCLE_STATE.getFieldId(), null },
            { ArgoField.CVD_DATA_SOURCE.getFieldId(), null },

            { VesselField.VVD_BIZU.getFieldId(), null },
            { VesselField.VVD_STATISTICS_BY_CRANE_SET.getFieldId(), null },
            { VesselField.VVD_STATISTICS_BY_LINE.getFieldId(), null },
            { VesselField.VVLINE_VVD.getFieldId(), null },

            { VesselVisitField.VVD_VISIT_PHASE.getFieldId(), A_VVD_VISIT_PHASE },
            { ArgoField.CVD_TIME_DISCHARGE_COMPLETE.getFieldId(), A_VVD_TIME_DISCHARGE_COMPLETE },
            { ArgoField.CVD_TIME_FIRST_AVAILABILITY.getFieldId(), A_VVD_TIME_FIRST_AVAILABILITY },
            { ArgoField.CVD_INBOUND_FIRST_FREE_DAY.getFieldId(), A_VVD_INBOUND_FIRST_FREE_DAY },
            { ArgoField.CVD_IN_CALL_NUMBER.getFieldId(), A_VVD_IN_CALL_NUMBER },
            { ArgoField.CVD_OUT_CALL_NUMBER.getFieldId(), A_VVD_OUT_CALL_NUMBER },
            { VesselVisitField.VVD_IB_VYG_NBR.getFieldId(), A_VVD_INBOUND_VOYAGE_NBR },
            { VesselVisitField.VVD_OB_VYG_NBR.getFieldId(), A_VVD_OUTBOUND_VOYAGE_NBR },
            { VesselVisitField.VVD_IS_DRAY_OFF.getFieldId(), A_VVD_IS_DRAY_OFF },
            { VesselVisitField.VVD_IS_NO_CLIENT_ACCESS.getFieldId(), A_VVD_IS_NO_CLIENT_ACCESS },
            { VesselVisitField.VVD_IS_COMMON_CARRIER.getFieldId(), A_VVD_IS_COMMON_CARRIER },

            { VesselVisitField.VVD_PUBLISHED_ETA.getFieldId(), A_VVD_PUBLISHED_ETA },
            { VesselVisitField.VVD_PUBLISHED_ETD.getFieldId(), A_VVD_PUBLISHED_ETD },

            { VesselVisitField.VVD_TIME_BEGIN_RECEIVE.getFieldId(), A_VVD_TIME_BEGIN_RECEIVE },
            { VesselVisitField.VVD_TIME_CARGO_CUTOFF.getFieldId(), A_VVD_TIME_CARGO_CUTOFF },
            { VesselVisitField.VVD_TIME_HAZ_CUTOFF.getFieldId(), A_VVD_TIME_HAZ_CUTOFF },
            { VesselVisitField.VVD_TIME_REEFER_CUTOFF.getFieldId(), A_VVD_TIME_REEFER_CUTOFF },

            { VesselVisitField.VVD_TIME_LABOR_ON_BOARD.getFieldId(), A_VVD_TIME_LABOR_ONBOARD },
            { VesselVisitField.VVD_TIME_LABOR_OFF_BOARD.getFieldId(), A_VVD_TIME_LABOR_OFFBOARD },
            { VesselVisitField.VVD_TIME_PILOT_ON_BOARD.getFieldId(), A_VVD_TIME_PILOT_ONBOARD },
            { VesselVisitField.VVD_TIME_PILOT_OFF_BOARD.getFieldId(), A_VVD_TIME_PILOT_OFFBOARD },
            { VesselVisitField.VVD_TIME_START_WORK.getFieldId(), A_VVD_TIME_START_WORK },
            { VesselVisitField.VVD_TIME_END_WORK.getFieldId(), A_VVD_TIME_END_WORK },

            { VesselField.VVLINE_IN_VOY_NBR.getFieldId(), A_LINE_IN_VOYAGE_NBR },
            { VesselField.VVLINE_OUT_VOY_NBR.getFieldId(), A_LINE_OUT_VOYAGE_NBR },
            { VesselField.VVLINE_TIME_CARGO_CUTOFF.getFieldId(), A_LINE_TIME_CARGO_CUTOFF },
            { VesselField.VVLINE_TIME_EMPTY_PICKUP.getFieldId(), A_LINE_TIME_EMPTY_PICKUP },

            { VesselField.BRTHG_SHIP_SIDE_TO.getFieldId(), A_BERTHING_SIDE_TO_QUAY },
            { VesselField.BRTHG_TIME_SHIFT.getFieldId(), A_BERTHING_TIME_SHIFT },

            { VesselVisitField.VVD_ESTMC_BBKDISCH.getFieldId(), A_MOVECOUNT_BREAKBULK_DISCHARGE },
            { VesselVisitField.VVD_ESTMC_BBKLOAD.getFieldId(), A_MOVECOUNT_BREAKBULK_LOAD },

            { VesselVisitField.VVD_NEXT_FACILITY.getFieldId(), A_VVD_NEXT_FACILITY, "getFcyId" },
            { VesselVisitField.VVD_TIME_OFF_PORT_ARRIVE.getFieldId(), A_VVD_TIME_OFF_PORT_ARRIVE },
            { VesselVisitField.VVD_TIME_OFF_PORT_DEPART.getFieldId(), A_VVD_TIME_OFF_PORT_DEPART },
            { VesselVisitField.VVD_CV_NEXT_CV.getFieldId(), A_VVD_CV_NEXT_CV_ID},
    };

}
