/*
 * Sets up a vessel visit inspector. createComponent builds the component through the parent
 * controller. If no "vesselVisitGkey" argument was passed, it publishes the first source entry
 * under that name in the request context. attachListeners registers a VesselVisitInspectorListener
 * with the Carina UI event manager, so entity changes refresh the inspection.
 */
package com.talbero.vessel.presentation.inspector;

import com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VvdInspectorController extends DefaultArgoInspectorController
{

	@Override
	@Nullable
	public Object createComponent(@NotNull final String inVariformId, @Nullable Map<String, Object> inArguments) {

		Object component = super.createComponent(inVariformId, inArguments);
		if (inArguments.get("vesselVisitGkey") == null) {
			List<Serializable> sources = (List<Serializable>) getAttribute("source");
			// Null when the source list is missing or empty.
			Serializable vvdGkey = (sources == null || sources.isEmpty()) ? null : sources.get(0);
			PresentationContextUtils.getRequestContext().setAttribute("vesselVisitGkey", vvdGkey);
		}

		return component;
	}
	protected void attachListeners()
	{
		ICarinaUIEventManager carinaUIEventManager = FrameworkPresentationUtils.getCarinaUIEventManager();
		// Without an event manager no listener is created, and _carinalistener keeps whatever
		// value it had.
		if (carinaUIEventManager != null) {
			_carinalistener = new VesselVisitInspectorListener(this, getAttributes());
			carinaUIEventManager.addListener(_carinalistener);
		}

	}
}
