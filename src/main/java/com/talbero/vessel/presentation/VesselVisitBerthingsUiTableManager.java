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
 * This class is used query presentation logic for vessel berthing details
 */
public class VesselVisitBerthingsUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Restricts the berthings to the vessel visit selected in the parent command.
     */
    @Override
    public DataQuery createQuery() {
        // Starts from the base query and only narrows it; without a parent command every berthing
        // row the base query returns is listed.
        DomainQuery query = (DomainQuery) super.createQuery();
        Object parent = getAttribute("parent");
        if(parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand visitLinesCommand = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) visitLinesCommand.getAttribute("source");
            // Only the first gkey of the parent's source is used; a null or empty source list
            // fails here rather than falling back to an unfiltered query.
            query.addDqPredicate(PredicateFactory.eq(VesselField.BRTHG_VVD, gkeys.get(0)));
        }
        return query;
    }
}
