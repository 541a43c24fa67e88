/*
 * Builds the inspector component through the parent controller. When the arguments carry no line
 * discharge key, it puts the first entry of the controller's "source" attribute into the request
 * context under that key. Later lookups in the same request can then find the key.
 */
package com.talbero.vessel.presentation.inspector;

import com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineDischargeInspectorController extends DefaultArgoInspectorController {

	@Override
	@Nullable
	public Object createComponent(@NotNull final String inVariformId, @Nullable Map<String, Object> inArguments) {

		Object component = super.createComponent(inVariformId, inArguments);
		// The assertion only runs when assertions are enabled; otherwise a null map fails on the
		// lookup below.
		assert (inArguments != null);

		if (inArguments.get(VesselField.LINEDL_GKEY.getFieldId()) == null) {
			List<Serializable> sources = (List<Serializable>) getAttribute("source");
			// An absent or empty source list stores null instead of failing.
			Serializable vvdGkey = (sources == null || sources.isEmpty()) ? null : sources.get(0);
			PresentationContextUtils.getRequestContext().setAttribute(VesselField.LINEDL_GKEY.getFieldId(), vvdGkey);
		}

		return component;
	}
}
