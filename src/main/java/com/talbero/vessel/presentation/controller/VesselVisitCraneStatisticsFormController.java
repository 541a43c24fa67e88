/*
 * Extends the crane statistic form with a submit command that, for a new record, links it to its
 * vessel visit details. The link key is found by getMasterPrimaryKey, which searches several
 * attribute sources in a fixed order. The start and end time check from the superclass still runs
 * when field changes are built.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VesselVisitCraneStatisticsFormController extends VesselVisitAddCraneStatFormController {
	public ISubmitFormCommand getCreateUpdateDataCommand() {

		return new SubmitFormCommand(this, createSubmitFormListener()) {
			@Override
			@NotNull
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				
				// A null entity gkey means a new record, and only then is CSTAT_VVD set. Updates
				// keep their existing link.
				if (inEntityGkey == null) {
					inOutFieldChanges.setFieldChange(VesselField.CSTAT_VVD, VesselVisitCraneStatisticsFormController.this.getMasterPrimaryKey());
				}
				return super.submit(inEntityName, inEntityGkey, inOutFieldChanges);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private Serializable getMasterPrimaryKey() {
		Serializable vvdGkey = null;
		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		// A null or empty list yields null, which sends the search on to the next source.
		vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
		
		if (vvdGkey == null) {
			Object parent = this.getAttribute("parent");
			if (parent != null) {
				if (parent instanceof VariformUiCommand) {
					gkeys = (List<Serializable>) ((VariformUiCommand)parent).getAttribute("source");
					vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
				} else {
					if (parent instanceof IAttributeHolder) {
						Object parentParent = ((IAttributeHolder)parent).getAttribute("parent");
						if (parentParent != null && parentParent instanceof VariformUiCommand) {
							gkeys = (List<Serializable>) ((VariformUiCommand)parentParent).getAttribute("source");
							vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
						}
					}
				}
			}
			
			// The table controller is checked only when neither the form nor its parent chain gave
			// a key.
			if (vvdGkey == null) {
				Object tableController = getAttribute("sourceTableController");
				if (tableController instanceof IAttributeHolder) {
					gkeys = (List<Serializable>) ((IAttributeHolder)tableController).getAttribute("source");
					vvdGkey = (gkeys == null || gkeys.isEmpty()) ? null : gkeys.get(0);
				}
			}
		}
		
		// This is the last resort. With no source form controller, the method returns null.
		if (vvdGkey == null) {
			FormController sourceFormController = (FormController) this.getAttribute("sourceFormController");
			vvdGkey = (sourceFormController == null) ? null : sourceFormController.getEntityGkey();
		}
		
		return vvdGkey;
	}
}
