/*
 * Shows a stacked bar chart of units on board for one vessel visit. createComponent builds a new
 * ChartVesselOnBoardByLinePanelController for the visit key on each call and returns its chart
 * panel's component. The nested controller supplies the chart id, name, size and JFreeChart
 * construction, and carries the visit key only in the request it builds in createRequest.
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
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.ui.RectangleEdge;

public class VesselOnBoardChartInspectorPanel extends AbstractInspectorPanel {

    private Serializable _vvdGkey;

    public VesselOnBoardChartInspectorPanel(Serializable inVvdGkey) {
        _vvdGkey = inVvdGkey;
    }


    @Override
    protected ULCComponent createComponent() {
        // No controller is kept between calls; each build starts a new one with the stored visit
        // key.
        IChartPanelController pc = new ChartVesselOnBoardByLinePanelController(_vvdGkey);
        return pc.getChartPanel().getComponent();
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CHART_ON_BOARD);
    }


    private static class ChartVesselOnBoardByLinePanelController extends AbstractBarChartPanelController {

        private Serializable _vvdGkey;

        private ChartVesselOnBoardByLinePanelController(Serializable inVvdGkey) {
            // Hands a calculation name and ArgoBizMetafield.STATISTIC to the base class; getId
            // returns a different string, so changing one leaves the other as it is.
            super("invCalcUnitsOnBoardCarrierByLineLengthCategory", ArgoBizMetafield.STATISTIC);
            _vvdGkey = inVvdGkey;
        }

        @Override
        public String getId() {
            return "invUnitsOnBoardCarrierByLineLengthCategory";
        }


        @Override
        public PropertyKey getName() {
            return VesselPropertyKeys.VVD_UNITS_ON_BOARD;
        }


        @Override
        public PropertyKey getDescription() {
            // The description reuses the name key, so both resolve to the same translated text.
            return getName();
        }

        @Override
        protected Dimension getChartSize() {
            // Fixed chart size of 600 by 280.
            return new Dimension(600, 280);
        }


        @Override
        protected JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset) {

            String title = ViewHelper.getTranslation(getName());
            // Stacked rather than grouped bars, so the series of each category are drawn on top of
            // one another and the bar height is their sum.
            JFreeChart chart = ChartFactory.createStackedBarChart(
                    title // chart title
                    , null // domain axis label
                    , ViewHelper.getTranslation(VesselPropertyKeys.VSL_NUMBER_OF_UNITS)  // range axis label
                    , inDataset // data
                    , PlotOrientation.VERTICAL // orientation
                    , true                     // include legend
                    , false                    // tooltips
                    , false                    // urls
            );
            // The legend was requested above, so getLegend has one to return; it is moved to the
            // right edge of the chart.
            chart.getLegend().setPosition(RectangleEdge.RIGHT);

            return chart;
        }

        protected BizRequest createRequest() {
            // The request carries the current user's context and the visit key under the VVD_GKEY
            // field id; _vvdGkey is read nowhere else in the controller.
            BizRequest request = new BizRequest(getUlcRequestContext().getUserContext());
            request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), _vvdGkey);
            return request;
        }

    }
}
