/*
 * Declares one accessor that returns a form's transit status widget.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.ui.ICarinaWidget;

public interface IVesselStatusFormController {
	ICarinaWidget getTransitStatusWidget();
}
