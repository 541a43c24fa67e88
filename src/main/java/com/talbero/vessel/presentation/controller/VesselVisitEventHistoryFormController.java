/*
 * Configures the vessel visit event history form. It takes the visit details keys from the
 * grandparent command's source and passes them to the base event form as the base entity keys,
 * together with the entity name and an order list key.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.services.presentation.controller.RecordEventFormController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VesselVisitEventHistoryFormController extends RecordEventFormController {

	@Override
	public void configure() {

		// The empty default means that without a command grandparent, the base entity gkey becomes
		// an empty array.
		List<Serializable> gkeys = new ArrayList<>();

		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof IAttributeHolder) {
			Object parentParent = ((IAttributeHolder)parent).getAttribute("parent");
			if (parentParent instanceof VariformUiCommand) {
				VariformUiCommand eventsCommand = (VariformUiCommand)parentParent;
				gkeys = (List<Serializable>) eventsCommand.getAttribute("source");
			}
		}

		setAttribute("baseEntityName", "VesselVisitDetails");
		setAttribute("baseEntityGkey", gkeys.toArray(new Serializable[gkeys.size()]));
		setAttribute("ORDER_LOV_KEY", "ordersLov.cvsrvOrdrNbr");
		super.configure();
	}
}
