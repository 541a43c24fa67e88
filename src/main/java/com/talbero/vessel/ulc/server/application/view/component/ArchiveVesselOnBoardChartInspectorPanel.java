/*
 * Builds an inspector pane holding a stacked bar chart of the units on board of one archived
 * vessel visit. The panel keeps only the visit key; createComponent hands it to a nested bar-chart
 * controller and returns that controller's chart panel component. The controller names a statistic
 * calculation in its super call, builds a request that carries the visit key, and turns the
 * dataset it is given into a vertical stacked chart with the legend on the right.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.ulc.server.application.controller.chart.AbstractBarChartPanelController;
import com.talbero.framework.ulc.server.application.controller.chart.IChartPanelController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.ui.RectangleEdge;

/**
 * Extends the AbstractInspectorPanel class to create an Inspector Form. This class creates a new
 * inspector pane containing a stacked bar chart showing the units on board of an archived vessel visit
 *
 */
public class ArchiveVesselOnBoardChartInspectorPanel extends AbstractInspectorPanel {

        public ArchiveVesselOnBoardChartInspectorPanel(Serializable inArVvdGkey) {
        _arVvdGkey = inArVvdGkey;
    }

    protected ULCComponent createComponent() {
        // A fresh controller is built on each call and receives the stored key, so its request
        // selects this archived visit.
        IChartPanelController pc = new ChartVesselOnBoardByLinePanelController(_arVvdGkey);
        return pc.getChartPanel().getComponent();
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CHART_ON_BOARD);
    }

    /**
     * Set only by the constructor and passed unchanged into the chart controller.
     */
    private Serializable _arVvdGkey;

    private static class ChartVesselOnBoardByLinePanelController extends AbstractBarChartPanelController {

        private ChartVesselOnBoardByLinePanelController(Serializable inArVvdGkey) {
            // The first argument names the statistic calculation the chart runs; it differs from
            // the id returned by getId.
            super("invCalcArUnitsOnBoardCarrierByLineLengthCategory", ArgoBizMetafield.STATISTIC); //NOJHF
            _arVvdGkey = inArVvdGkey;
        }

        public String getId() {
            return "invUnitsOnBoardCarrierByLineLengthCategory"; //NOJHF
        }

        public PropertyKey getName() {
            return VesselPropertyKeys.VVD_UNITS_ON_BOARD;
        }

        public PropertyKey getDescription() {
            // The description reuses the name key, so both show the same translated text.
            return getName();
        }

        @Override
      protected Dimension getChartSize() {
         // Fixed chart size: 600 wide by 280 high.
         return new Dimension(600, 280);
       }

        protected JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset) {
            String title = ViewHelper.getTranslation(getName());
            // No domain-axis label, range label "# of units"; the flags turn the legend on and
            // tooltips and URLs off.
            JFreeChart chart = ChartFactory.createStackedBarChart(title, null, "# of units", inDataset, PlotOrientation.VERTICAL, true, false, false);

            // getLegend is not null here because the legend flag above is true.
            chart.getLegend().setPosition(RectangleEdge.RIGHT);
            return chart;
        }

        protected BizRequest createRequest() {

            // The request carries the user context of the current ULC request.
            BizRequest request = new BizRequest(getUlcRequestContext().getUserContext());

            // The archived visit key is the only parameter set, stored under the archive visit
            // key's field id.
            request.setParameter(VesselVisitArchiveField.AR_VVD_GKEY.getFieldId(), _arVvdGkey);

            return request;
        }

        private Serializable _arVvdGkey;

    }

}
