/*
 * Itinerary form controller that fills every widget as usual except the ITIN_CALL_VAA widget,
 * whose value is never set by this method.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

public class VesselVisitItineraryFormController extends FormController {
    @Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        if (!ArgoBizMetafield.ITIN_CALL_VAA.equals(inWidget.getMetafieldId())) {
            super.setWidgetValue(inWidget, inValue);
        }
    }
}
