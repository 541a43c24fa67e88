/*
 * Builds the query for units whose actual outbound carrier, booked carrier, booked POD or booked
 * category disagree with the vessel visit selected in the parent command. createQuery turns the
 * parent's first source gkey into that visit's carrier visit gkey. It then joins four conjunctions
 * with OR, comparing the unit facility visit's actual outbound carrier against fields reached
 * through its departure order. Separately, it requires the booked freight kind to equal the unit's
 * freight kind.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.List;

public class VesselVisitBkgUnitDiscrepanciesUiTableManager extends DefaultSharedUiTableManager {

    /**
     * Field ids on the departure order, used only inside the compound paths below.
     */
    private static final MetafieldId EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("eqoVesselVisit");
    private static final MetafieldId EQO_POD1 = MetafieldIdFactory.valueOf("eqoPod1");
    private static final MetafieldId EQO_CATEGORY = MetafieldIdFactory.valueOf("eqoCategory");
    private static final MetafieldId EQO_FREIGHT_KIND = MetafieldIdFactory.valueOf("eqoEqStatus");

    /**
     * Each path goes from the unit facility visit to its departure order, then to one field, so a
     * predicate can compare booked values with the unit's own.
     */
    private static MetafieldId BOOKED_CV = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_VESSEL_VISIT);
    private static MetafieldId BOOKED_POD1 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_POD1);
    private static MetafieldId BOOKED_CATEGORY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_CATEGORY);
    private static MetafieldId BOOKED_FREIGHT_KIND = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_FREIGHT_KIND);

    /**
     * Kept on the instance between calls, so a call without a parent command or source reuses the
     * previous key, or null on the first call.
     */
    Serializable _cvGkey = null;

    @Override
    public DataQuery createQuery() {
        List<Serializable> tvdGkeys = null;
        Object parent = getAttribute("parent");
        if (parent != null && parent instanceof VariformUiCommand) {
            VariformUiCommand apptInspectorCommand = (VariformUiCommand) parent;
            tvdGkeys = (List<Serializable>) apptInspectorCommand.getAttribute("source");
            // Path from visit details to the gkey of its carrier visit.
            MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);

            //listLevel query will have just one record
            if (tvdGkeys != null) {
                // Only the first source gkey is looked up, in the "VisitDetails" entity.
                _cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", tvdGkeys.get(0), cvGkey);
            }
        }

        // Units whose actual outbound carrier, booking carrier, POD or category disagree with the visit
        Junction ufvIsWrong = PredicateFactoryBase.conjunction()
                .add(PredicateFactory.ne(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey));

        // The unit leaves on this visit but was booked onto another one; isNotNull keeps units
        // with no booked carrier out of this case.
        Junction bkgIsWrong = PredicateFactoryBase.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.isNotNull(BOOKED_CV))
                .add(PredicateFactory.ne(BOOKED_CV, _cvGkey));

        // Both carriers match this visit, but the booked POD differs from the unit's POD, compared
        // column to column by eqProperty.
        Junction podIsWrong = PredicateFactoryBase.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
                .add(PredicateFactoryBase.not(PredicateFactory.eqProperty(BOOKED_POD1, UnitField.UFV_POD)));

        // Same as the POD case, but for category: both carriers match and the booked category
        // differs from the unit's.
        Junction categoryIsWrong = PredicateFactoryBase.conjunction()
                .add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
                .add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
                .add(PredicateFactoryBase.not(PredicateFactory.eqProperty(BOOKED_CATEGORY, UnitField.UFV_CATEGORY)));

        PredicateFactoryBase.not(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_OB_CV, BOOKED_CV));

        DomainQuery dq = (DomainQuery) super.createQuery();
        // One matching case is enough. With actual carrier = visit, booked carrier = visit and a
        // different booked POD, only podIsWrong is true, and the unit is listed.
        dq.addDqPredicate(PredicateFactoryBase.disjunction().add(ufvIsWrong).add(bkgIsWrong).add(podIsWrong).add(categoryIsWrong));
        // Added as its own predicate, so it is ANDed with the disjunction: a unit is listed only
        // when its freight kind also equals the booked one.
        dq.addDqPredicate(PredicateFactory.eqProperty(BOOKED_FREIGHT_KIND, UnitField.UFV_FREIGHT_KIND));
        return dq;
    }

}
