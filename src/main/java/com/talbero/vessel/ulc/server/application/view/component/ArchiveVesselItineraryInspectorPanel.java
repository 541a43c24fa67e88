/*
 * Shows the itinerary of an archived vessel visit by reusing the carrier itinerary inspector. This
 * class only supplies the itinerary key, read from the archived visit details record.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.CarrierItineraryInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.api.VesselVisitArchiveField;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveVesselItineraryInspectorPanel extends CarrierItineraryInspectorPanel {
    private Serializable _arVvdGkey;

    public ArchiveVesselItineraryInspectorPanel(Serializable inVvdGkey, PropertyKey inItineraryVernacular) {
        super(inItineraryVernacular);
        _arVvdGkey = inVvdGkey;
    }

    @Nullable
    public Serializable getItineraryGkey() {
        // Reads the key from the ArchiveVesselVisitDetails record on every call, with nothing
        // cached, and casts the stored value to Serializable.
        Serializable itnGkey = (Serializable)ViewHelper.getEntityFieldValue("ArchiveVesselVisitDetails", _arVvdGkey, VesselVisitArchiveField.AR_VVD_ITINERARY);
        return itnGkey;
    }
}
