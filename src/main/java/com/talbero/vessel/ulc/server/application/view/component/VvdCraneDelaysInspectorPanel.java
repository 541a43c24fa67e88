/*
 * Shows the crane delays of one vessel visit as a table. createTableViewController builds a
 * controller for the "VSL018" table whose query is the factory's domain query for that table,
 * narrowed to rows whose visit, read through CDELAY_VVD, equals the key given to the constructor.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class VvdCraneDelaysInspectorPanel extends AbstractTableViewInspectorPanel {

    private Serializable _vvdGkey;

    public VvdCraneDelaysInspectorPanel(Serializable inVvdGkey) {
        _vvdGkey = inVvdGkey;
    }


    @Override
    protected ITableViewController createTableViewController() {
        // The anonymous subclass overrides only createQuery; all other behaviour comes from
        // ArgoDefaultVariformTableViewController.
        ITableViewController controller = new ArgoDefaultVariformTableViewController("VSL018") {
            @Override
            protected DataQuery createQuery() {
                TableQueryFactory tableQueryFactory = new TableQueryFactory();
                // Starts from the query the factory makes for this table and its definition, then
                // adds the visit filter to it.
                return tableQueryFactory.createDomainQuery(getTable(), getTableDefinition())
                        // where given VVD
                        .addDqPredicate(PredicateFactory.eq(CDELAY_VVD, _vvdGkey))
                        ;
            }
        };
        return controller;
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANE_DELAYS);
    }

    // the delay's VVD, reached through its crane statistics
    private static final MetafieldId CDELAY_VVD = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CDELAY_CRANE_STATISTICS, VesselField.CSTAT_VVD);

}
