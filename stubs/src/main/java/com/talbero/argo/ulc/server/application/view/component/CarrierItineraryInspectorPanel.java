// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.CarrierItineraryInspectorPanel.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;

/**
 * An inspector panel showing the calls of a carrier itinerary.
 */
public abstract class CarrierItineraryInspectorPanel extends AbstractInspectorPanel {
}
