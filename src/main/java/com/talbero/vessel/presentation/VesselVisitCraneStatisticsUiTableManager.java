/*
 * Restricts crane statistics to one vessel visit. Its gkey is found by fallbacks in a set order:
 * this manager's source, then the parent command's source, then the source form controller's
 * entity gkey.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.VesselField;

import java.io.Serializable;
import java.util.List;

public class VesselVisitCraneStatisticsUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		Serializable vvdGkey;
		DomainQuery query = (DomainQuery) super.createQuery();

		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		vvdGkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
		if (vvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent != null && parent instanceof VariformUiCommand) {
				VariformUiCommand visitLinesCommand = (VariformUiCommand) parent;
				gkeys = (List<Serializable>) visitLinesCommand.getAttribute("source");
				vvdGkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
			}
		}
		// Last fallback, tried only when both source lists gave nothing.
		if (vvdGkey == null) {
			Object sourceForm = getAttribute("sourceFormController");
			if (sourceForm != null && sourceForm instanceof IFormController) {
				vvdGkey = ((IFormController) sourceForm).getEntityGkey();
			}

		}

		// Both predicates are ANDed, so a statistics row with no vessel visit never matches.
		query.addDqPredicate(PredicateFactory.isNotNull(VesselField.CSTAT_VVD));
		query.addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD, vvdGkey));
		return query;
	}

}
