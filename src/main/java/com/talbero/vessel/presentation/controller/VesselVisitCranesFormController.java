/*
 * Finds the vessel visit details key when the crane form is initialised and refuses to initialise
 * without one. It then supplies that key to the crane statistics and crane activity table widgets
 * whenever they would otherwise get a null value.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselVisitCranesFormController extends FormController {

	/**
	 * Set in initForm and read by setWidgetValue, so tables only get the key after initialisation.
	 */
	private Serializable _vvdGkey;

	@Override
	public boolean initForm() {
		_vvdGkey = getEntityPrimaryKey();
		// When no key is found, false is returned and super.initForm is never called.
		return _vvdGkey != null && super.initForm();
	}

	@SuppressWarnings("unchecked")
	private Serializable getEntityPrimaryKey(){
		Serializable vvdGkey = getEntityGkey();

		List<Serializable> gkeys = new ArrayList<Serializable>();

		if (vvdGkey == null) {
			gkeys = (List<Serializable>) getAttribute("source");
			vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
		}
		if (vvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand) parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
			} else {
				if (parent instanceof IAttributeHolder) {
					Object parentParent = ((IAttributeHolder)parent).getAttribute("parent");

					if (parentParent != null && parentParent instanceof VariformUiCommand) {
						VariformUiCommand parentCommand = (VariformUiCommand) parentParent;
						gkeys = (List<Serializable>) parentCommand.getAttribute("source");
					}
				}
			}

			// If the parent is neither a command nor holds one, gkeys still holds this form's own
			// source list. That list was null or empty, or had a null first entry, so the result
			// stays null.
			vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
		}

		if (vvdGkey == null && getAttribute("sourceFormController") != null) {
			FormController sourceFormController = (FormController) getAttribute("sourceFormController");
			vvdGkey = sourceFormController.getEntityGkey();
		}
		return vvdGkey;
	}

	@Override
	public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {

		// Either table widget receives the stored visit key instead of null. A non-null value goes
		// through the normal superclass path.
		if (VesselGuiMetafield.VVD_CRANE_STATS_TABLE_KEY.equals(inWidget.getMetafieldId()) &&
				inValue == null) {
			inWidget.setValue(_vvdGkey);
		} else if (VesselGuiMetafield.VVD_CRANE_ACTIVITY_TABLE_KEY.equals(inWidget.getMetafieldId()) &&
				inValue == null) {
			inWidget.setValue(_vvdGkey);
		} else {
			super.setWidgetValue(inWidget, inValue);
		}
	}
}
