// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.CvOpsChartPanelController.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

/**
 * The operations of a carrier visit at a glance: how many units are still to discharge and how
 * many are loaded or still to load, counted when the panel is drawn.
 */
public class CvOpsChartPanelController {

    private final Serializable _cvdGkey;
    private final String _title;
    private final AbstractInspectorPanel _panel = new AbstractInspectorPanel() {
        protected ULCComponent createComponent() {
            return createCountsPane();
        }

        public String getInspectorName() {
            return _title;
        }
    };

    public CvOpsChartPanelController(Serializable inCvdGkey, String inTitle) {
        _cvdGkey = inCvdGkey;
        _title = inTitle;
    }

    public AbstractInspectorPanel getPanel() {
        return _panel;
    }

    private ULCComponent createCountsPane() {
        final int[] counts = new int[3];
        new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                counts[0] = count(InventoryField.UFV_ACTUAL_IB_CV, UfvTransitStateEnum.S20_INBOUND);
                counts[1] = count(InventoryField.UFV_ACTUAL_OB_CV, UfvTransitStateEnum.S60_LOADED);
                counts[2] = count(InventoryField.UFV_ACTUAL_OB_CV, UfvTransitStateEnum.S40_YARD);
            }
        });
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(_title, true);
        pb.addFieldToPane(MetafieldIdFactory.valueOf("toDischarge"), String.valueOf(counts[0]), true, true);
        pb.addFieldToPane(MetafieldIdFactory.valueOf("loaded"), String.valueOf(counts[1]), true, true);
        pb.addFieldToPane(MetafieldIdFactory.valueOf("toLoad"), String.valueOf(counts[2]), true, true);
        pb.addFillerRow();
        return pb.getComponent();
    }

    private int count(MetafieldId inCvField, UfvTransitStateEnum inState) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(inCvField, MetafieldIdFactory.valueOf("cvCvd")), _cvdGkey))
                .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_TRANSIT_STATE, inState));
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }
}
