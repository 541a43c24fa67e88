package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.List;

/**
 * Builds the table query for units on board a vessel visit opened from a parent visit inspector.
 * When the "parent" attribute is a VariformUiCommand, the first key of its "source" list is taken
 * as a VisitDetails key. The carrier-visit gkey is read through the compound field, and the query
 * is limited to units whose position is a VESSEL location with that gkey. With any other parent,
 * the base query is returned without these filters.
 */
public class VesselOnBoardInspectorUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();

        // Crude way to get the vesselGkey
        Object parent = this.getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand vvdInspector = (VariformUiCommand) parent;
            // The first element is read without a size check, so the parent's "source" must be a
            // non-empty list here.
            List<Serializable> keys = (List<Serializable>) vvdInspector.getAttribute("source");

            // The compound field follows the visit details' carrier visit and then takes that
            // carrier visit's gkey, so one lookup yields the location key.
            MetafieldId cvGkeyMfId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
            Serializable cvdGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", keys.get(0), cvGkeyMfId);

            // Both predicates are added together: the location type must be VESSEL and the
            // location gkey must equal the carrier-visit gkey read above.
            dq.addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
                    .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, cvdGkey));
        }
        return dq;
    }
}
