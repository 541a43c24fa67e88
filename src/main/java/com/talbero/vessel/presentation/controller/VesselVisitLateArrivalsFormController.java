/*
 * Late-arrivals form that links each new record to its vessel visit through the VVLATE_VVD field.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.vessel.VesselField;

public class VesselVisitLateArrivalsFormController extends VesselVisitFormController {
    @Override
    public MetafieldId getParentMetaFieldId() {
        return VesselField.VVLATE_VVD;
    }
}
