/*
 * Form controller for the vessel visit details header, bound to form VSL005 and entity
 * VesselVisitDetails. It shows flex fields according to the group named by getGroupKey, and it
 * resolves the visit key from the source list of this controller or of an enclosing command.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.presentation.controller.DefaultArgoFlexFieldsFormController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.attributes.IAttributeHolder;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public abstract class VesselVisitHeaderFormController extends DefaultArgoFlexFieldsFormController {

	@Override
	protected boolean includeField(FieldUsage inFieldUsage) {
		// A field that is a database flex field is shown only if the flex fields cached for the
		// current group key contain it; any other field falls back to the superclass rule.
		for (Iterator<MetafieldId> iter = getAllFlexFieldsFromDB().getFields().iterator(); iter.hasNext(); ) {
			MetafieldId metafieldId = iter.next();
			if (metafieldId.equals(inFieldUsage.getMetafieldId())) {
				return this._flexFieldsByGroup != null && this._flexFieldsByGroup.get(getGroupKey()) != null
						&& ((ValueHolder) this._flexFieldsByGroup.get(getGroupKey())).isFieldPresent(metafieldId);
			}
		}
		return (super.includeField(inFieldUsage));
	}

	/**
	 * Follows the same lookup as the child controllers but has no table or form controller
	 * fallback, so it can return null.
	 */
	public Serializable getEntityPrimaryKey() {
		Serializable vvdGkey = null;

		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
		if (vvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand) parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
			} else if (parent instanceof IAttributeHolder) {
				Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
				if (parentParent != null && parentParent instanceof VariformUiCommand) {
					VariformUiCommand parentCommand = (VariformUiCommand) parentParent;
					gkeys = (List<Serializable>) parentCommand.getAttribute("source");
				}
			}
			// If neither parent matched, gkeys is still the null or empty source list of this
			// controller, so the result stays null.
			vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
		}
		return vvdGkey;
	}

	protected String getVariformId() {
		return "VSL005";
	}

	public String getEntityName() {
		return "VesselVisitDetails";
	}
}
