/*
 * Lists units whose outbound assignment or booking disagrees with one carrier visit. The
 * constructor turns the visit details key into the carrier visit key, and the table controller's
 * query then matches a unit if any of four cases holds. Those cases are: the unit is not going out
 * on the visit but is booked to it; it is going out on the visit but booked to a different visit;
 * or both match the visit but the booked POD or the booked category differs from the unit's own.
 * Booked values are reached through the unit's departure order.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.ulc.server.application.controller.table.UnitQueryTableViewController;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Inspector panel detailing the unit discrepancies.
 * Lists units whose actual outbound carrier, booked carrier, booked POD or booked category disagree with the visit.
 *
 */
public class BkgUnitDiscrepancyInspectorPanel extends AbstractTableViewInspectorPanel {

     public BkgUnitDiscrepancyInspectorPanel(Serializable inCvdGkey) {
        // Compound path from the visit details to its carrier visit and then to that visit's key.
        MetafieldId cvGkeyFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        // Resolved once at construction; every later query compares against this key.
        _cvGkey = (Serializable) ViewHelper.getEntityFieldValue("VisitDetails", inCvdGkey, cvGkeyFieldId);
    }

    protected ITableViewController createTableViewController() {
        ITableViewController controller = new UnitQueryTableViewController("VSL026") {
            protected DataQuery createQuery() {
                TableQueryFactory tableQueryFactory = new TableQueryFactory();
                // Case one: the unit's actual outbound carrier is not this visit, but its booking
                // names this visit.
                Junction ufvIsWrong = PredicateFactoryBase.conjunction().add(PredicateFactory.ne(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey)).add(PredicateFactory.eq(
                    BOOKED_CV, _cvGkey)); //NOJHF
                // Case two: the unit goes out on this visit, but it is booked to another visit;
                // the not-null check leaves out units with no booked visit.
                Junction bkgIsWrong = PredicateFactoryBase.conjunction().add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey)).add(PredicateFactory
                    .isNotNull(
                        BOOKED_CV)).add(PredicateFactory.ne(BOOKED_CV, _cvGkey)); //NOJHF
                // Case three: carrier and booking both match, but eqProperty finds that the booked
                // POD and the unit's POD, two fields of the same row, differ.
                Junction podIsWrong = PredicateFactoryBase.conjunction().add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey)).add(PredicateFactory.eq(
                        BOOKED_CV, _cvGkey)).add(PredicateFactoryBase.not(PredicateFactory.eqProperty(BOOKED_POD1,
                    UnitField.
                        UFV_POD))); //NOJHF
                // Case four: carrier and booking both match, but the booked category differs from
                // the unit's category.
                Junction categoryIsWrong = PredicateFactoryBase.conjunction().add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey)).add(PredicateFactory.eq(
                        BOOKED_CV, _cvGkey)).add(PredicateFactoryBase.not(PredicateFactory.eqProperty(BOOKED_CATEGORY,
                    UnitField.
                        UFV_CATEGORY))); //NOJHF
                PredicateFactoryBase.not(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_OB_CV, BkgUnitDiscrepancyInspectorPanel.BOOKED_CV)); //NOJHF
                // The disjunction lets a unit match if any one of the four cases holds.
                DataQuery dq = tableQueryFactory.createDomainQuery(getTable(), getTableDefinition()).addDqPredicate(PredicateFactoryBase
                    .disjunction().add(ufvIsWrong).add(bkgIsWrong).add(podIsWrong).add(categoryIsWrong));
                return dq;
            }
        };
        return controller;
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.BKG_UNIT_DISCREPANCIES);
    }

    /**
     * Carrier visit key read by the anonymous query's createQuery.
     */
    private Serializable _cvGkey;
    /**
     * Field of the departure order naming its vessel visit; combined into BOOKED_CV below.
     */
    private static final MetafieldId EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("eqoVesselVisit"); //NOJHF
    private static final MetafieldId EQO_POD1 = MetafieldIdFactory.valueOf("eqoPod1"); //NOJHF
    private static final MetafieldId EQO_CATEGORY = MetafieldIdFactory.valueOf("eqoCategory"); //NOJHF
    /**
     * Path from the unit's departure order to its vessel visit, used as the booked carrier in
     * every case.
     */
    private static MetafieldId BOOKED_CV = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER,
        EQO_VESSEL_VISIT);
    /**
     * Path to the departure order's first POD, compared against the unit's POD.
     */
    private static MetafieldId BOOKED_POD1 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER,
        EQO_POD1);
    /**
     * Path to the departure order's category, compared against the unit's category.
     */
    private static MetafieldId BOOKED_CATEGORY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER,
        EQO_CATEGORY);
}
