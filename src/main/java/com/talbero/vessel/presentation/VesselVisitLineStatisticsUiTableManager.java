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
 * This class is used query presentation logic for vessel line statistics details
 *
 */
public class VesselVisitLineStatisticsUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Restricts the line statistics to the vessel visit selected in the parent command.
     */
    @Override
    public DataQuery createQuery() {
        // Without a parent command the unfiltered base query is returned.
        DomainQuery query = (DomainQuery) super.createQuery();
        Object parent = getAttribute("parent");
        if(parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand visitLinesCommand = (VariformUiCommand) parent;
            List<Serializable> gkeys = (List<Serializable>) visitLinesCommand.getAttribute("source");
            // Only the first selected gkey is used; a null or empty source list fails at this
            // line.
            query.addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_VVD, gkeys.get(0)));
        }
        return query;
    }
}
