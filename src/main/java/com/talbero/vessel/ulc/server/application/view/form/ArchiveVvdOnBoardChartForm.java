/*
 * Once the form is composed, builds a vertical stacked bar chart of the units on board an archived
 * vessel visit. The chart is added at the top of the container named ON_BOARD_CHART_CHANGES. To
 * get the data, the form controller's entity gkey is sent as the AR_VVD_GKEY parameter to the
 * business API invCalcArUnitsOnBoardCarrierByLineLengthCategory through CrudDelegate. The
 * STATISTIC map of the first result row is then converted into a category dataset, and each series
 * is painted with the background colour of its enum key. A failed request or a conversion
 * exception is logged and reported in the status bar.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.ulc.server.application.ui.UlcForm;
import com.talbero.framework.ulc.server.application.view.ColorHelper;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfreechart.ExtendedStackedBarRenderer;

public class ArchiveVvdOnBoardChartForm extends UlcForm {
    /**
     * super.doPostCompose() must run first so that the named child components exist before the
     * chart container is looked up.
     */
    public void doPostCompose() {
        super.doPostCompose();
        this.addFieldChangesFormIfNeeded();
    }

    private void addFieldChangesFormIfNeeded() {
        // The container is found by its component name in the form layout and must be a
        // ULCContainer.
        ULCContainer fcsComponent = (ULCContainer) this.getNameComponentMap().get(ON_BOARD_CHART_CHANGES);
        ChartDataConverter.MyDefaultCategoryDataset dataset = this.createBarDataSet();
        JFreeChart chart = this.createBarChart(dataset);
        CategoryPlot categoryPlot = chart.getCategoryPlot();
        // The default stacked renderer of the chart is replaced, and its item labels show the
        // standard value labels on each bar segment.
        StackedBarRenderer renderer = new ExtendedStackedBarRenderer();
        renderer.setItemLabelsVisible(true);
        renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        categoryPlot.setRenderer((CategoryItemRenderer) renderer);
        StandardCategoryToolTipGenerator toolTipGen = new StandardCategoryToolTipGenerator();
        renderer.setToolTipGenerator(toolTipGen);
        // The range axis shows unit counts, so only integer tick units are used. A margin of 10%
        // below and above keeps the bars off the plot edges.
        NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setLowerMargin(0.1D);
        rangeAxis.setUpperMargin(0.1D);
        // This must run after setRenderer, because applyColors sets series paints on the plot's
        // current renderer, and paints set earlier would stay on the replaced renderer.
        this.applyColors(categoryPlot);
        ULCJFreeChart.create(chart, this.getChartSize());
        // The chart component is kept in a protected field so that subclasses can reach it. It is
        // created at the default size of 700 by 300 unless getChartSize is overridden.
        this._component = ULCJFreeChart.create(chart, this.getChartSize());

        fcsComponent.add(this._component, ULCBorderLayoutPane.NORTH);
    }

    /**
     * For each row key of the dataset, the enum behind the key supplies a background colour
     * string. That string is converted to a ULC colour and then to a chart paint for the series at
     * the row's index. Rows with no enum, or with an enum that has no colour, keep the renderer's
     * default paint.
     */
    private void applyColors(CategoryPlot inPlot) {
        CategoryDataset ds = inPlot.getDataset();
        if (ds != null && ds instanceof ChartDataConverter.MyDefaultCategoryDataset) {
            ChartDataConverter.MyDefaultCategoryDataset dataset = (ChartDataConverter.MyDefaultCategoryDataset) ds;
            List keys = dataset.getRowKeys();
            for (Object key1 : keys) {
                String key = (String) key1;
                AtomizedEnum unresolvedKey = dataset.getUnresolvedKey(key);
                if (unresolvedKey != null) {
                    String backgroundColor = unresolvedKey.getBackgroundColor();
                    if (backgroundColor != null) {
                        Color ulcColor = ColorHelper.convertColorFromArbitraryString(backgroundColor);
                        inPlot.getRenderer().setSeriesPaint(dataset.getRowIndex(key), SharedJFreeChart.convertColor(ulcColor));
                    }
                }
            }

        }
    }

    /**
     * Subclasses can override this to change the chart size.
     */
    protected Dimension getChartSize() {
        return DEFAULT_CHART_SIZE;
    }

    @Nullable
    protected final ChartDataConverter.MyDefaultCategoryDataset createBarDataSet() {
        try {
            ChartDataConverter.MyDefaultCategoryDataset dataset = this.internalCreateBarDataSet();
            return dataset;
        } catch (Exception e) {
            LOGGER.error("Could not create category bar data set", e);
            this.getFormController().getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
            return null;
        }
    }

    private JFreeChart createBarChart(ChartDataConverter.MyDefaultCategoryDataset inDataset) {
        // The title is the translated VVD_UNITS_ON_BOARD key. The category axis has no label and
        // the value axis is labelled with the translated number of units. A legend is requested,
        // but tooltips and URLs are not.
        String title = FrameworkPresentationUtils.getTranslation(this.getName());
        JFreeChart chart = ChartFactory.createStackedBarChart(title, (String) null, FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.VSL_NUMBER_OF_UNITS), inDataset, PlotOrientation.VERTICAL, true, false, false);
        chart.getLegend().setPosition(RectangleEdge.RIGHT);
        return chart;
    }

    @Nullable
    private ChartDataConverter.IKeyProcessor createKeyProcessor() {
        return null;
    }

    /**
     * As a side effect, the visit gkey read from the form controller is also stored in _arVvdGkey.
     */
    private BizRequest createRequest() {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        this._arVvdGkey = this.getFormController().getEntityGkey();
        request.setParameter(VesselVisitArchiveField.AR_VVD_GKEY.getFieldId(), this._arVvdGkey);
        return request;
    }

    private Map getChartData() {
        return this.getChartDataFromApi("invCalcArUnitsOnBoardCarrierByLineLengthCategory", ArgoBizMetafield.STATISTIC);
    }

    @Nullable
    private Map getChartDataFromApi(String inApiName, MetafieldId inKey) {
        BizRequest request = this.createRequest();
        BizResponse response = CrudDelegate.executeBizRequest(request, inApiName);
        if (response.hasRequestFailed()) {
            LOGGER.error("Retrieving statistics data failed: " + this.getStringRepresentation(response) + "\n" + response);
            this.getFormController().getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
            return null;
        } else {
            return (Map) response.getQueryResult().getValue(0, inKey);
        }
    }

    /**
     * Joins the response messages into one string with a newline between messages and none at the
     * end. Each message is its severity, a space and its translation for the current request
     * context.
     */
    private String getStringRepresentation(MessageCollector inCollector) {
        StringBuilder msgs = new StringBuilder();
        Collection messages = inCollector.getMessages();

        for (Object message1 : messages) {
            UserMessage message = (UserMessage) message1;
            MessageLevel severity = message.getSeverity();
            String translatedMessage = MetafieldPresentationUtils.translateUserMessage(message, PresentationContextUtils.getRequestContext());
            if (msgs.length() > 0) {
                msgs.append('\n');
            }

            msgs.append(severity).append(" ").append(translatedMessage);
        }

        return msgs.toString();
    }

    /**
     * The map from getChartData is converted using the request's message translator. Any exception
     * thrown here is handled by createBarDataSet.
     */
    private ChartDataConverter.MyDefaultCategoryDataset internalCreateBarDataSet() {
        Map map = this.getChartData();
        MessageTranslator translator = PresentationContextUtils.getRequestContext().getMessageTranslator();
        ChartDataConverter.IKeyProcessor keyProcessor = this.createKeyProcessor();
        ChartDataConverter converter = new ChartDataConverter(translator, keyProcessor);
        ChartDataConverter.MyDefaultCategoryDataset categoryDataset = converter.convertToCategoryDataSet(map);
        return categoryDataset;
    }

    private PropertyKey getName() {
        return VesselPropertyKeys.VVD_UNITS_ON_BOARD;
    }

    public static final Dimension DEFAULT_CHART_SIZE = new Dimension(700, 300);
    /**
     * Holds the gkey of the archived visit most recently requested by createRequest.
     */
    private Serializable _arVvdGkey;
    private static final Logger LOGGER = Logger.getLogger(ArchiveVvdOnBoardChartForm.class);
    protected ULCComponent _component;
    /**
     * Name of the layout component into which the chart is added.
     */
    private static final String ON_BOARD_CHART_CHANGES = "ON_BOARD_CHART_CHANGES";
}
