/*
 * Form controller for the line statistics of one vessel visit. configure reads the visit key from
 * the grandparent command's source list into _vvdGkey and registers VesselVisitDetails as the base
 * entity. The submit command writes _vvdGkey into LSTAT_VVD and closes the window after the
 * submit. configure must therefore run before any submit.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselVisitLineStatisticsFormController extends FormController {

	public VesselVisitLineStatisticsFormController() {
	}

	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this) {
			@Override
			protected FieldChanges getFieldChanges() throws BizViolation {
				FieldChanges fcs = super.getFieldChanges();
				// This is set on creates and updates alike, and it is null if configure found no
				// key.
				fcs.setFieldChange(VesselField.LSTAT_VVD, _vvdGkey);
				return fcs;
			}

			@Override
			public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				super.doAfterSubmit(inOutBizResponse, inEntityName, inEntityGkey, inOutFieldChanges);
				// The window is closed only after the superclass has finished handling the
				// response.
				getFormUiProcessor().hideWindow(getFormController());
			}
		};
	}

	@Override
	public void configure() {
		List<Serializable> gkeys = null;

		Object parent = getAttribute("parent");
		// Only the grandparent is checked; a VariformUiCommand that is the direct parent is not
		// used.
		if (parent != null && parent instanceof IAttributeHolder) {
			Object parentParent = ((IAttributeHolder) parent).getAttribute("parent");
			if (parentParent instanceof VariformUiCommand) {
				VariformUiCommand eventsCommand = (VariformUiCommand) parentParent;
				gkeys = (List<Serializable>) eventsCommand.getAttribute("source");
				_vvdGkey = gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null;
			}
		}
		// Without a key, the base entity key attribute becomes an empty array rather than null.
		if (gkeys == null) {
			gkeys = new ArrayList<Serializable>();
		}
		// Both attributes are set before super.configure() runs, so they are already present when
		// it executes.
		setAttribute("baseEntityName", "VesselVisitDetails");
		setAttribute(BASE_ENTITY_KEY, gkeys.toArray(new Serializable[gkeys.size()]));
		super.configure();
	}

	Serializable _vvdGkey = null;
	public static final String BASE_ENTITY_KEY = "baseEntityGkey";
}
