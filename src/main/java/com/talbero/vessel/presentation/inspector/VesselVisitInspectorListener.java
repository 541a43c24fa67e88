/*
 * Listens for Carina UI events on behalf of a VvdInspectorController and refreshes its current
 * inspection when an entity event arrives. This only happens while the controller's "parent"
 * attribute is a VariformUiCommand. Events whose entity name is null, or is one of the two vessel
 * statistics entities, cause no refresh.
 */
package com.talbero.vessel.presentation.inspector;

import com.talbero.argo.presentation.ui.inspector.ArgoInspectorListener;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.event.ICarinaUIEvent;
import com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent;

import java.util.Map;

public class VesselVisitInspectorListener extends ArgoInspectorListener
{
	/**
	 * Package-private; VvdInspectorController.attachListeners creates it, passing itself and its
	 * attributes.
	 */
	VesselVisitInspectorListener(VvdInspectorController inVvdInspectorController, Map<String, Object> inAttributes)
	{
		super(inVvdInspectorController, inAttributes);
	}

	public void onCarinaUIEvent(ICarinaUIEvent inEvent)
	{

		// The parent attribute is read again on every event, so a change to it takes effect
		// without registering the listener again.
		boolean isParentVariformCmd = getInspectorController().getAttribute("parent") instanceof VariformUiCommand;
		
		if (isParentVariformCmd && (Object) inEvent instanceof CarinaEntityUIEvent) {
			final CarinaEntityUIEvent entityEvent = (CarinaEntityUIEvent) (Object) inEvent;
			String sourceEntityName = entityEvent.getEntityName();
			// vessel statistics changes do not require refreshing the inspection
			boolean doRefresh = sourceEntityName != null && !"VesselStatisticsByCrane".equals(sourceEntityName) && !"VesselStatisticsDelay".equals(sourceEntityName);
			if(doRefresh) {
				getInspectorController().getLayoutStrategy().refreshCurrentInspection();
			}
			
		}
	}

}
