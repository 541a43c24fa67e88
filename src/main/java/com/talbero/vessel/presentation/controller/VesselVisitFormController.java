/*
 * Base form controller for child records of a vessel visit, whose submit command stamps each new
 * record with the key of its owning visit. Subclasses only name the field that holds that link.
 * When a record with no gkey is submitted, getMasterPrimaryKey looks for the visit key and the key
 * is written into the field changes before the normal submit runs.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.attributes.IAttributeHolder;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *  base Controller for other vessel visit controllers where the master is Vessel Visit Details
 *
 */

public abstract class VesselVisitFormController extends FormController {

	/**
	 * Field on the child entity that receives the visit key; it is read only when a new record is
	 * submitted.
	 */
	public abstract MetafieldId getParentMetaFieldId();

	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String
									          inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				// A null gkey means the record is being created, so the visit link is added;
				// updates submit the field changes without it.
				if (inEntityGkey == null) {
					inOutFieldChanges.setFieldChange(getParentMetaFieldId(), getMasterPrimaryKey());
				}

				return super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
			}
		};
	}

	/**
	 * Returns the first element of the first non-empty "source" list it finds, checking in order:
	 * this controller, a parent VariformUiCommand or the parent's own parent command, then the
	 * sourceTableController. Only if all of these give nothing does it take the entity gkey of the
	 * sourceFormController.
	 */
	private Serializable getMasterPrimaryKey() {
		Serializable vvdGkey = null;

		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
		if (vvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent != null) {
				if (parent instanceof VariformUiCommand) {
					VariformUiCommand parentCommand = (VariformUiCommand) parent;
					gkeys = (List<Serializable>) parentCommand.getAttribute("source");
					vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
				} else if (parent instanceof IAttributeHolder) {
					Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
					if (parentParent != null && parentParent instanceof VariformUiCommand) {
						VariformUiCommand parentCommand = (VariformUiCommand) parentParent;
						gkeys = (List<Serializable>) parentCommand.getAttribute("source");
						vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
					}
				}
			}
			if (vvdGkey == null) {
				// Check for the TableController
				Object tableController = getAttribute("sourceTableController");
				if (tableController instanceof IAttributeHolder) {
					gkeys = (List<Serializable>) ((IAttributeHolder) tableController).getAttribute("source");
					vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
				}
			}
		}
		if (vvdGkey == null) {
			// Last fallback, reached after every source list above was null or empty.
			FormController sourceFormController = (FormController) getAttribute("sourceFormController");
			vvdGkey = sourceFormController.getEntityGkey();
		}
		return vvdGkey;
	}
}
