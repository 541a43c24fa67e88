/*
 * Lists the destinations of one itinerary call in ascending key order. getItineraryGkey finds the
 * call key, preferring this table's own source list and falling back to the parent command's.
 * createQuery filters on that key, and getDestGkeys reads the call's destinations through the same
 * key.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

import java.io.Serializable;
import java.util.List;

public class VesselVisitPointDestinationUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery) super.createQuery();
		query.addDqPredicate(PredicateFactory.eq(ArgoRefField.DEST_CALL, getItineraryGkey()));
		// Ascending destination key order gives the rows the same order on every load.
		query.setOrderings(new Ordering[]{Ordering.asc(ArgoRefField.DEST_GKEY)});

		return query;
	}

	protected Serializable[] getDestGkeys() {
		return (Serializable[])FrameworkPresentationUtils.getEntityFieldValue("PointCall", getItineraryGkey(), ArgoRefField.CALL_DESTINATIONS);
	}

	protected Serializable getItineraryGkey() {
		Serializable vvdGkey = null;
		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		// A null or empty list gives null here instead of an exception, which triggers the parent
		// fallback below.
		vvdGkey = (gkeys == null || gkeys.isEmpty())? null: gkeys.get(0);

		if (vvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent!=null && parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand)parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
				vvdGkey = (gkeys == null || gkeys.isEmpty())? null: gkeys.get(0);
			}
		}

		// Null when neither this table's source list nor the parent's has a first key.
		return vvdGkey;
	}
}
