/*
 * Runs a simple update on the current vessel visit details and reports the outcome. execute sends
 * one update operation for the command's source keys to the business API named by the subclass's
 * getApiName. It then either returns the response when severe messages were shown, or puts an
 * update-successful note in the status bar and returns null.
 */
package com.talbero.vessel.presentation.command;

import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractNoUiCommand;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The base class for vessel visit related simple actions.
 *
 */
public abstract class AbstractVesselVisitActionCommand extends AbstractNoUiCommand {
	public Object execute(@Nullable Map<String, Object> inArguments) {
		BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
		// operation type 2: update
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", null, getSourceAsArray());
		request.addCrudOperation(crud);

		// The subclass's getApiName decides which server-side API handles this request.
		BizResponse response = CrudDelegate.executeBizRequest(request, getApiName());
		// When the helper reports that messages were displayed at SEVERE level, the response goes
		// back to the caller; otherwise the success note is set and null is returned.
		if (FrameworkPresentationUtils.displayMessagesIfNeeded(response, MessageLevel.SEVERE,
				FrameworkUiPropertyKeys.FAILURE__UPDATE_VERBOSE, FrameworkUiPropertyKeys.ERROR__APPLICATION_ERROR)) {
			return response;
		} else {
			PropertyKey message = FrameworkUiPropertyKeys.LABEL__UPDATE_SUCCESSFUL;
			FrameworkPresentationUtils.setStatusBarMessage(message);
		}

		return null;
	}

	/**
	 * Implemented by each concrete action to name the business API that applies its update.
	 */
	public abstract String getApiName();
}
