package com.talbero.vessel.presentation;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.services.ServicesField;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to query presentation logic for vessel  class and primary key
 */
public class VesselVisitHoldsPermsUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Bean name under which this manager is registered.
     */
    public static String BEAN_ID = "vesselVisitHoldsPermsUiTableManager";
    /**
     * Restricts the flags to the entity selected in the parent command; returns null without such a parent.
     */
    @Override
    public DataQuery createQuery() {
        DomainQuery domainQuery = null;
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand apptInspectorCommand = (VariformUiCommand) parent;
            // The base query is built only once a parent command is present; with an empty source
            // it is returned without filters.
            domainQuery = (DomainQuery) super.createQuery();
            List<Serializable> gapptGkeys = (List<Serializable>) apptInspectorCommand.getAttribute("source");
            if (gapptGkeys != null && !gapptGkeys.isEmpty()) {
                // Only flags applied to the VV logical entity (the visit), keyed by the parent's first gkey,
                // newest flag first by descending gkey.
                domainQuery.addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_CLASS, LogicalEntityEnum.VV))
                        .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, gapptGkeys.get(0)))
                        .addDqOrdering(Ordering.desc(ServicesField.FLAG_GKEY));

            }
        }
        return domainQuery;
    }
}
