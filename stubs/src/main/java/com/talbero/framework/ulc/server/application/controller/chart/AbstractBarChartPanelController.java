// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.chart.AbstractBarChartPanelController.
package com.talbero.framework.ulc.server.application.controller.chart;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.ComponentWrapperLayoutPanel;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.Dimension;
import org.jfree.chart.JFreeChart;

import java.util.Map;

/**
 * A bar chart of statistics an API answers: the request (createRequest) goes to the API, the map
 * under the result field of the first result row becomes the data set, createBarChart draws it.
 */
public abstract class AbstractBarChartPanelController implements IChartPanelController {

    private static final Dimension DEFAULT_CHART_SIZE = new Dimension(500, 300);

    private final String _apiName;
    private final MetafieldId _resultField;

    protected AbstractBarChartPanelController(String inApiName, MetafieldId inResultField) {
        _apiName = inApiName;
        _resultField = inResultField;
    }

    protected abstract BizRequest createRequest();

    protected abstract JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset);

    protected Dimension getChartSize() {
        return DEFAULT_CHART_SIZE;
    }

    protected UlcRequestContext getUlcRequestContext() {
        return UlcRequestContextFactory.currentUlcRequestContext();
    }

    public AbstractLayoutPanel getChartPanel() {
        BizResponse response = CrudDelegate.executeBizRequest(createRequest(), _apiName);
        if (response.hasRequestFailed() || response.getQueryResult() == null || response.getQueryResult().getTotalResultCount() == 0) {
            return new ComponentWrapperLayoutPanel(new ULCLabel(String.valueOf(response.getMessages())));
        }
        Map data = (Map) response.getQueryResult().getValue(0, _resultField);
        ChartDataConverter converter = new ChartDataConverter(getUlcRequestContext().getMessageTranslator(), null);
        return new ComponentWrapperLayoutPanel(ULCJFreeChart.create(createBarChart(converter.convertToCategoryDataSet(data)), getChartSize()));
    }
}
