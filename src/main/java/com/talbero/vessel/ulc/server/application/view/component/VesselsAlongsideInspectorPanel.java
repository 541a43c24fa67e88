/*
 * Lists the active vessel visits that are arrived, working or complete, one block per visit,
 * ordered by ETD. createComponent runs one domain query and hands each result row to addOneVessel.
 * That method derives a status icon from the gap between ETD and the labor-off-board time, a work
 * status line from the current rate, crane count and phase, and a name link that opens the visit's
 * monitor view. The icons are loaded once in the constructor and shared by every row.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener;
import com.talbero.framework.ulc.server.application.view.IconFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.ULCLinkLabel;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.ulc.server.application.controller.form.VesselMonitorViewController;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCFiller;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;
import java.util.Date;

public class VesselsAlongsideInspectorPanel extends AbstractInspectorPanel {


    /**
     * Loaded once per panel in the constructor and reused for every vessel row that addOneVessel
     * builds.
     */
    private ULCIcon _statusIconGreen;
    private ULCIcon _statusIconYellow;
    private ULCIcon _statusIconRed;


    public VesselsAlongsideInspectorPanel() {
        _statusIconGreen = IconFactory.getIcon("/images/smile.png");
        _statusIconYellow = IconFactory.getIcon("/images/smile.png");
        _statusIconRed = IconFactory.getIcon("/images/frown.png");
    }


    @Override
    public String getInspectorName() {
        return null;
    }


    @Override
    protected ULCComponent createComponent() {

        // Vertical box; each visit's block is appended in query order, so the visit with the
        // earliest ETD ends up on top.
        ULCBoxPane dataPane = new ULCBoxPane(true);

        RequestContext rc = UlcRequestContextFactory.currentUlcRequestContext();
        // addOneVessel reads only the fields requested here; both predicates must hold, so a visit
        // in one of the three phases whose life cycle state is not ACTIVE is left out.
        DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqField(VesselVisitField.VVD_VESSEL_NAME)
                .addDqField(VesselVisitField.VVD_VISIT_PHASE)
                .addDqField(VesselVisitField.VVD_A_T_A)
                .addDqField(VesselVisitField.VVD_E_T_D)
                .addDqField(VesselVisitField.VVD_TIME_LABOR_OFF_BOARD)
                .addDqField(VesselBizMetafield.VVD_CURRENT_CRANE_COUNT)
                .addDqField(VesselBizMetafield.VVD_CURRENT_GMPH)
                .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, new CarrierVisitPhaseEnum[]{
                        CarrierVisitPhaseEnum.ARRIVED,
                        CarrierVisitPhaseEnum.WORKING,
                        CarrierVisitPhaseEnum.COMPLETE
                }))
                .addDqPredicate(PredicateFactory.eq(ArgoField.CVD_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
                .addDqOrdering(Ordering.asc(VesselVisitField.VVD_E_T_D));
        BizResponse response = CrudDelegate.doDomainQuery(rc.getUserContext(), dq);
        QueryResult qr = response.getQueryResult();

        // Walks the rows by index up to getTotalResultCount, adding one block per row.
        for (int i = 0; i < qr.getTotalResultCount(); i++) {
            ValueHolder values = qr.getValueHolder(i);
            addOneVessel(values, dataPane);
        }

        return dataPane;
    }

    private void addOneVessel(ValueHolder inValues, ULCBoxPane inDataPane) {
        Date predictedWorkFinish = (Date) inValues.getFieldValue(VesselVisitField.VVD_TIME_LABOR_OFF_BOARD);
        Date latestWorkFinish = (Date) inValues.getFieldValue(VesselVisitField.VVD_E_T_D);
        CarrierVisitPhaseEnum phase = (CarrierVisitPhaseEnum) inValues.getFieldValue(VesselVisitField.VVD_VISIT_PHASE);

        ULCIcon statusIcon;


        if (latestWorkFinish != null && predictedWorkFinish != null) {
            // labor has been assigned
            long deltaMinutes = (latestWorkFinish.getTime() - predictedWorkFinish.getTime()) / (60 * 1000);

            // deltaMinutes is ETD minus labor-off-board time in whole minutes, truncated toward
            // zero by integer division. Example: ETD 14:00 with labor off board at 13:15 gives 45,
            // green; 13:40 gives 20, yellow; 14:10 gives -10, red; 14:00:30 gives 0, yellow rather
            // than red. Exactly 30 and exactly 0 both stay yellow.
            if (deltaMinutes > 30) {
                statusIcon = _statusIconGreen;
            } else if (deltaMinutes < 0) {
                statusIcon = _statusIconRed;
            } else {
                statusIcon = _statusIconYellow;
            }

        } else {
            // labor is not yet assigned
            statusIcon = _statusIconYellow;
        }

        // The label holds only the icon, with no text.
        ULCLabel statusLabel = new ULCLabel(statusIcon);

        final String vesselName = (String) inValues.getFieldValue(VesselVisitField.VVD_VESSEL_NAME);

        final ULCLinkLabel vesselNameHyperLink = new ULCLinkLabel(vesselName);
        // The listener captures this row's ValueHolder, so a click looks up that row's entity
        // primary key and opens the monitor view for that visit in a new dialog.
        vesselNameHyperLink.addActionListener(new AbstractCarinaActionListener() {
            public void safeActionPerformed(ActionEvent inEvent) {
                Serializable vvdGkey = inValues.getEntityPrimaryKey();
                VesselMonitorViewController viewController = new VesselMonitorViewController(vvdGkey);
                viewController.showViewInNewDialog();
            }
        });
        Double gmph = (Double) inValues.getFieldValue(VesselBizMetafield.VVD_CURRENT_GMPH);
        Long cranes = (Long) inValues.getFieldValue(VesselBizMetafield.VVD_CURRENT_CRANE_COUNT);
        String workStatus;
        // A missing rate or one of 0.1 or less counts as no work; above 0.1 the crane count is
        // unboxed, so such a row must have a crane count.
        if (gmph != null && gmph > 0.1) {
            // Exactly one crane picks the VSL_GMPH_1 text with the rate alone; any other count,
            // including 0, uses VSL_GMPH_N with both rate and count.
            if (cranes.longValue() == 1) {
                workStatus = ViewHelper.getTranslation(VesselPropertyKeys.VSL_GMPH_1, new Object[]{gmph});
            } else {
                workStatus = ViewHelper.getTranslation(VesselPropertyKeys.VSL_GMPH_N, new Object[]{gmph, cranes});
            }
        } else if (CarrierVisitPhaseEnum.WORKING.equals(phase)) {
            workStatus = ViewHelper.getTranslation(VesselPropertyKeys.VSL_IDLE);
        } else {
            workStatus = ViewHelper.getTranslation(phase.getDescriptionPropertyKey());
        }

        // Header row: vessel name link on the west side, a 20-pixel-wide filler in the center,
        // status icon on the east side.
        ULCBorderLayoutPane header = new ULCBorderLayoutPane();
        header.add(vesselNameHyperLink, ULCBorderLayoutPane.WEST);
        header.add(new ULCFiller(20, 0), ULCBorderLayoutPane.CENTER);
        header.add(statusLabel, ULCBorderLayoutPane.EAST);

        // The block holds the header and, below it, the centered work status line.
        SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(null, true);
        pb.addComponent(2, ULCBoxPane.BOX_EXPAND_CENTER, header);
        pb.addCenteredString(workStatus);

        // Each vessel block is added with top alignment to the stacked data pane.
        inDataPane.add(ULCBoxPane.BOX_EXPAND_TOP, pb.getComponent());
    }

}
