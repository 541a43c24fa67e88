package com.talbero.vessel.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;

/**
 * Metafield ids of the vessel module's desktop forms. The entity fields a form shows are the ones of
 * VesselField; the ids below are the form's own widgets (totals, images, charts, choices) that no
 * persistent property backs, each named by the id string its constant spells.
 */
public interface VesselGuiMetafield extends VesselField {

    // Vessel visit edit form
    MetafieldId VESSEL_CVD_SERVICE = VesselBizMetafield.VESSEL_CVD_SERVICE;
    /**
     * This id is built from the string alone, so renaming the constant keeps the id, while
     * changing the string makes a different id.
     */
    MetafieldId VVD_EST_MOVE_COUNT_TOTAL = MetafieldIdFactory.valueOf("vvdEstMoveCountTotal");
    MetafieldId VALIDATE_UNITS = MetafieldIdFactory.valueOf("validateUnits");

    // Vessel visit inspector
    MetafieldId VESSEL_INSPECTOR_IMAGE = MetafieldIdFactory.valueOf("vesselInspectorImage");
    MetafieldId VVD_ON_BOARD_CHART = MetafieldIdFactory.valueOf("vvdOnBoardChart");
    /**
     * This is the same id object as in VesselBizMetafield, so form and business code refer to one
     * id.
     */
    MetafieldId VVD_CRANE_STATS_TABLE_KEY = VesselBizMetafield.VVD_CRANE_STATS_TABLE_KEY;
    MetafieldId VVD_CRANE_ACTIVITY_TABLE_KEY = VesselBizMetafield.VVD_CRANE_ACTIVITY_TABLE_KEY;
    /**
     * The archive keys use strings of their own, so they stay distinct from the live crane table
     * keys above.
     */
    MetafieldId AR_VVD_CRANE_STATS_TABLE_KEY = MetafieldIdFactory.valueOf("arVvdCraneStatsTableKey");
    MetafieldId AR_VVD_CRANE_ACTIVITY_TABLE_KEY = MetafieldIdFactory.valueOf("arVvdCraneActivityTableKey");

    // Berthing form: the bollard positions as the crane system last reported them
    MetafieldId BRTHG_ABS_BOLLARD_AFT_FROM_XPS = VesselBizMetafield.BRTHG_ABS_BOLLARD_AFT_FROM_XPS;
    /**
     * Like the aft key, this one is taken from VesselBizMetafield rather than built here.
     */
    MetafieldId BRTHG_ABS_BOLLARD_FORE_FROM_XPS = VesselBizMetafield.BRTHG_ABS_BOLLARD_FORE_FROM_XPS;

    // Shift, divert forms: the visit or facility the user picks
    MetafieldId CARRIER_WITH_FACILITY_SHIFT_EARLIER = MetafieldIdFactory.valueOf("carrierWithFacilityShiftEarlier");
    /**
     * The earlier and later choices have separate ids, so each form widget keeps its own value.
     */
    MetafieldId CARRIER_WITH_FACILITY_SHIFT_LATER = MetafieldIdFactory.valueOf("carrierWithFacilityShiftLater");
    MetafieldId DIVERT_FACILITY = VesselBizMetafield.DIVERT_FACILITY;
}
