/*
 * Lists the hazard items of a line load list chosen in the parent command. The first entry of the
 * parent's source gives the load list gkey. The LineLoadList entity gives that list's hazards
 * gkey, and the superclass domain query is filtered to hazard items with that value.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InventoryField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * List and table manager class (DefaultSharedUiTableManager) listing the hazards of a line load list.
 */

@SuppressWarnings({"unused", "serial"})
public class LineLoadListHazardsousUITableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        // As in the discharge list variant, a null gkey yields an empty query.
        final Serializable hzrdiGkey = getLinellHazardsGkey();
        DomainQuery dataQuery = (DomainQuery) super.createQuery();
        // With no hazards gkey the superclass query is still returned, but it requires
        // HZRDI_HAZARDS to be both null and not null, so no row can match.
        if (hzrdiGkey == null) {
            dataQuery.addDqPredicate(PredicateFactory.isNull(InventoryField.HZRDI_HAZARDS));
            dataQuery.addDqPredicate(PredicateFactory.isNotNull(InventoryField.HZRDI_HAZARDS));
            return dataQuery;
        }
        dataQuery.addDqPredicate(PredicateFactory.eq(InventoryField.HZRDI_HAZARDS, hzrdiGkey));
        return dataQuery;

    }

    private Serializable getLoadListGkey() {
        List<Serializable> source = new ArrayList<Serializable>();
        // Without a parent attribute the source stays the empty list created above, and the method
        // returns null. When a parent is present it is cast to VariformUiCommand and its source is
        // used.
        if (getAttributes().containsKey("parent")) {
            source = ((VariformUiCommand) getAttribute("parent")).getSource();
        }
        return source.isEmpty() ? null : source.get(0);
    }

    @Nullable
    private Serializable getLinellHazardsGkey() {
        return getLoadListGkey() != null ? (Serializable) FrameworkPresentationUtils.getEntityFieldValue("LineLoadList", getLoadListGkey(),
                VesselVisitField.LINELL_HAZARDS_GKEY) : null;
    }
}
