/*
 * Table controller for the load list of a vessel visit. createQuery looks up the carrier visit
 * gkey from the visit details and narrows the base domain query by two predicates: intended
 * outbound carrier is this visit, and the unit is not positioned on it.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.controller.table.TableQueryFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.ulc.server.application.controller.table.OnBoardUnitQueryController;

import java.io.Serializable;

/**
 * Load list table showing units intended to load on the vessel visit that are not yet on board it.
 */
public class VesselVisitLoadListQueryController extends OnBoardUnitQueryController {

    public VesselVisitLoadListQueryController(String inTableVariformId) {
        super(inTableVariformId);
    }

    @Override
    protected DataQuery createQuery() {
        // Without an entity gkey there is no visit to filter by, so the unfiltered parent query is
        // returned.
        if (getEntityGkey() == null) {
            // We don't have the entity gkey yet, do nothing.
            return super.createQuery();
        }

        // get gkey of the carrier visit
        MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        _cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", getEntityGkey(), cvGkey);
        // A unit counts as not loaded when its position type is not vessel, or when it sits on a
        // location with a different gkey. For example, a unit in the yard or on another vessel
        // stays listed, while one on this visit's vessel is excluded.
        return new TableQueryFactory()
                .createDomainQuery(getTable(), getTableDefinition())
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_INTENDED_OB_CV, _cvGkey))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.ne(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
                        .add(PredicateFactory.ne(UnitField.UFV_POS_LOC_GKEY, _cvGkey)));
    }
}
