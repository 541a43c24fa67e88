package com.talbero.vessel.presentation;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.List;

/**
 * This Utui is used to display vessel crane activities on vessel visit form.
 *
 */
public class VesselVisitVesselCraneActivitiesUiTableManager extends DefaultSharedUiTableManager {
	@Override
	public DataQuery createQuery() {
		DomainQuery dataQuery = (DomainQuery) super.createQuery();
		dataQuery.addDqPredicate(PredicateFactory.eq(VesselField.VCA_VVD, getMasterPrimaryKey()));
		return dataQuery;
	}

	/**
	 * Gets the first key of this table's source, falling back to the parent command's source
	 *
	 * @return the vessel visit key, or null if none is found
	 */
	private Serializable getMasterPrimaryKey() {
		// Stays null if neither this table's source nor the parent's source holds a key; the query
		// then compares the visit to null.
		Serializable cvdGkey = null;
		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		cvdGkey = (gkeys == null || gkeys.isEmpty())? null: gkeys.get(0);

		if (cvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent!=null && parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand)parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
				cvdGkey = (gkeys == null || gkeys.isEmpty())? null: gkeys.get(0);
			}
		}

		return cvdGkey;
	}

}
