/*
 * Lists the hazard items of a line discharge list. The list's gkey is read from the current
 * request context under the LINEDL_GKEY field id. The list's hazards gkey is then fetched from the
 * LineDischargeList entity, and the superclass query is narrowed to hazard items that point at it.
 * When either key is missing, the table gets a NullDataQuery instead of a domain query.
 */
package com.talbero.vessel.presentation;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.NullDataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InventoryField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Lists the hazards of the line discharge list whose gkey is held in the request context.
 */

@SuppressWarnings({"unused", "serial"})
public class LineDischargeListHazardsousUITableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        final Serializable hzrdiGkey = getLinedlHazardsGkey();
        // The check comes before the superclass query is built, so a missing discharge list or
        // hazards gkey returns early without creating a domain query.
        if (hzrdiGkey == null) {
            return NullDataQuery.create();
        }
        DomainQuery dataQuery = (DomainQuery) super.createQuery();
        dataQuery.addDqPredicate(PredicateFactory.eq(InventoryField.HZRDI_HAZARDS, hzrdiGkey));
        return dataQuery;

    }

    private static Serializable getDischargeListGkey() {
        final Serializable lineLLGkey = (Serializable) PresentationContextUtils.getRequestContext()
                .getAttribute(VesselField.LINEDL_GKEY.getFieldId());
        return lineLLGkey;
    }

    @Nullable
    private static Serializable getLinedlHazardsGkey() {
        // Returns null when the request context holds no discharge list gkey. Otherwise the lookup
        // runs, reading the same key from the context a second time.
        return getDischargeListGkey() != null ? (Serializable) FrameworkPresentationUtils.getEntityFieldValue("LineDischargeList", getDischargeListGkey(),
                VesselVisitField.LINEDL_HAZARDS_GKEY) : null;
    }
}
