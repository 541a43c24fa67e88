/*
 * Table controller listing unit facility visits whose actual outbound carrier visit and booking
 * disagree for the vessel visit being shown. createQuery resolves the carrier visit gkey from the
 * visit details entity and builds four conjunctions, each describing one kind of mismatch. It then
 * ORs them onto the table's domain query. Booked values are reached through the unit's departure
 * order by means of compound metafield ids.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.controller.table.TableQueryFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.ulc.server.application.controller.table.OnBoardUnitQueryController;

import java.io.Serializable;

public class VesselVisitBkgUnitDiscrepancyQueryController extends OnBoardUnitQueryController {
    public VesselVisitBkgUnitDiscrepancyQueryController(String inTableVariformId) {
        super(inTableVariformId);
    }

    @Override
    protected DataQuery createQuery() {
        // Compound path from the visit details to its carrier visit gkey; the result is stored in
        // the inherited _cvGkey field.
        MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        _cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails",getEntityGkey(), cvGkey);
        TableQueryFactory tableQueryFactory = new TableQueryFactory();
        // Case 1: booked on this visit but actually leaving on a different one.
        Junction ufvIsWrong = PredicateFactory.conjunction()
                .add(PredicateFactory.ne(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey));
        // Case 2: actually leaving on this visit but booked for a different visit; the isNotNull
        // check keeps units with no booked visit out of this case.
        Junction bkgIsWrong = PredicateFactory.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.isNotNull(BOOKED_CV))
                .add(PredicateFactory.ne(BOOKED_CV, _cvGkey));
        // Case 3: both actual and booked visit are this one, but the booked first POD differs from
        // the unit's POD.
        Junction podIsWrong = PredicateFactory.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
                .add(PredicateFactory.not(PredicateFactory.eqProperty(BOOKED_POD1, UnitField.UFV_POD)));
        // Case 4: visits match as in case 3, but the booked category differs from the unit's
        // category.
        Junction categoryIsWrong = PredicateFactory.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
                .add(PredicateFactory.not(PredicateFactory.eqProperty(BOOKED_CATEGORY, UnitField.UFV_CATEGORY)));
        PredicateFactory.not(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_OB_CV, BOOKED_CV));

        // A row qualifies when any one case holds. For example, a unit booked on this visit whose
        // actual outbound visit is another carrier matches case 1 only.
        DataQuery dq = tableQueryFactory
                .createDomainQuery(getTable(), getTableDefinition())
                .addDqPredicate(PredicateFactory
                        .disjunction()
                        .add(ufvIsWrong)
                        .add(bkgIsWrong)
                        .add(podIsWrong)
                        .add(categoryIsWrong));
        return dq;
    }

        // Metafield definitions
        private static final MetafieldId EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("eqoVesselVisit");
        private static final MetafieldId EQO_POD1 = MetafieldIdFactory.valueOf("eqoPod1");
        private static final MetafieldId EQO_CATEGORY = MetafieldIdFactory.valueOf("eqoCategory");

        /**
         * The three booked-value ids are paths from the unit facility visit through
         * UFV_DEPARTURE_ORDER to fields on that order.
         */
        private static MetafieldId BOOKED_CV = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_VESSEL_VISIT);
        private static MetafieldId BOOKED_POD1 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_POD1);
        private static MetafieldId BOOKED_CATEGORY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_CATEGORY);

}
