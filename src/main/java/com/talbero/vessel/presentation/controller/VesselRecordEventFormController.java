/*
 * Routes a vessel visit event form either to a separate edit command or to the base event form.
 * When an existing entity is opened from anything other than a VariformUiCommand, initForm hands
 * that entity's key to a new edit command and stops. Otherwise the base form runs, and configure
 * first gives it the base entity name and the keys built by getBaseEntityGkey.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.business.atoms.VariformMenuItemSourceEnablerEnum;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.services.presentation.controller.RecordEventFormController;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselRecordEventFormController extends RecordEventFormController {

	@Override
	public boolean initForm() {

		Object parent = getAttribute("parent");
		boolean isVariformCmd = parent != null && parent instanceof VariformUiCommand;
		// The redirect happens only for an existing entity whose parent is not a
		// VariformUiCommand. New entities, and forms opened from such a command, use the normal
		// initialisation.
		if (getEntityGkey() != null && !isVariformCmd) {

			VariformUiCommand cmd = new VariformUiCommand("FORM_EDIT_VESSEL_VISIT_EVENT");
			cmd.setAttribute("enable", VariformMenuItemSourceEnablerEnum.ONE_SOURCE.getKey());
			cmd.execute("Event", new Serializable[]{getEntityGkey()});
			// Returning false skips super.initForm, so this form does no initialisation of its own
			// after handing off to the command.
			return false;
		}

		return super.initForm();
	}

	@Override
	public void configure() {

		setAttribute("baseEntityName", "VesselVisitDetails");
		// The keys are computed before super.configure so the attribute is set by the time the
		// base class configures.
		setAttribute("baseEntityGkey", getBaseEntityGkey());
		super.configure();
	}

	protected Serializable[] getBaseEntityGkey() {
		Serializable[] primaryKeys = getPrimaryKeys();
		List<Serializable> vesselGkeyList = new ArrayList<Serializable>();
		// Only a non-null first key enables this loop. For example, keys [null, 5] leave the list
		// empty, and the source list is used instead.
		if (primaryKeys != null && primaryKeys.length > 0 && primaryKeys[0] != null) {
			for (Serializable vvdGkey : primaryKeys) {
				Serializable visitGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails",
						vvdGkey, VesselVisitField.VVD_GKEY);
				vesselGkeyList.add(visitGkey);
			}
		}
		// This is the fallback when there are no primary keys or the first one is null. Each
		// source entry is mapped through the same field lookup.
		if (vesselGkeyList.isEmpty()) {
			List<Serializable> gkeys = (List<Serializable>) getSource();
			for (Serializable vvdGkey : gkeys) {
				Serializable vesselGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VesselVisitDetails",
						vvdGkey, VesselVisitField.VVD_GKEY);
				vesselGkeyList.add(vesselGkey);
			}
		}
		return vesselGkeyList.toArray(new Serializable[vesselGkeyList.size()]);
	}

}
