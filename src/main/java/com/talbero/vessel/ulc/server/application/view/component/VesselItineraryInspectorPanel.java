/*
 * Points the shared carrier itinerary inspector at a vessel visit's itinerary. The constructor
 * passes the wording key to the base class and keeps the visit key; getItineraryGkey then reads
 * the VVD_ITINERARY field of that VesselVisitDetails row on every call, without caching the
 * result.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.CarrierItineraryInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

public class VesselItineraryInspectorPanel extends CarrierItineraryInspectorPanel {

    private Serializable _vvdGkey;

    public VesselItineraryInspectorPanel(Serializable inVvdGkey, PropertyKey inItineraryVernacular) {
        super(inItineraryVernacular);
        _vvdGkey = inVvdGkey;
    }

    @Override
    public Serializable getItineraryGkey() {
        return (Serializable) ViewHelper.getEntityFieldValue("VesselVisitDetails", _vvdGkey, VesselVisitField.VVD_ITINERARY);
    }
}
