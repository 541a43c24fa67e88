// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.CarrierItineraryInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

import java.io.Serializable;

/**
 * An inspector panel naming the itinerary of a carrier visit (the subclass tells which).
 */
public abstract class CarrierItineraryInspectorPanel extends AbstractInspectorPanel {

    private final PropertyKey _itineraryVernacular;

    protected CarrierItineraryInspectorPanel(PropertyKey inItineraryVernacular) {
        _itineraryVernacular = inItineraryVernacular;
    }

    public abstract Serializable getItineraryGkey();

    public String getInspectorName() {
        return ViewHelper.getTranslation(_itineraryVernacular);
    }

    protected ULCComponent createComponent() {
        Serializable gkey = getItineraryGkey();
        Object id = gkey == null ? null : ViewHelper.getEntityFieldValue("CarrierItinerary", gkey, ArgoRefField.ITIN_ID);
        return new ULCLabel(id == null ? "" : String.valueOf(id));
    }
}
