package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.FrameworkUiPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter;
import com.talbero.framework.presentation.charting.jfree.ChartDataConverter.MyDefaultCategoryDataset;
import com.talbero.framework.presentation.color.ColorHelper;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.awt.Color;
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

/**
 * Mixin for forms that show units on board as a stacked bar chart; implementers may override the
 * title, data source and key processor.
 */
public interface IVesselOnBoardChart {
    static final String ON_BOARD_CHART_CHANGES = "ON_BOARD_CHART_CHANGES";

    /**
     * Series without a resolvable enum key or without a background color keep the renderer's
     * default paint. Other dataset types are left untouched.
     */
    default void applyColors(CategoryPlot inPlot) {
        CategoryDataset dataSet = inPlot.getDataset();
        if (dataSet != null) {
            if (dataSet instanceof MyDefaultCategoryDataset) {
                MyDefaultCategoryDataset dataset = (MyDefaultCategoryDataset) dataSet;
                // use the background color of each row key's enum as the series color
                List keys = dataset.getRowKeys();
                for (Object key1 : keys) {
                    String key = (String) key1;
                    AtomizedEnum unresolvedKey = dataset.getUnresolvedKey(key);
                    if (unresolvedKey != null) {
                        String backgroundColor = unresolvedKey.getBackgroundColor();
                        if (backgroundColor != null) {
                            Color bgColor = ColorHelper.convertColorFromArbitraryString(backgroundColor);
                            // The series index is looked up per key, so colors follow the row
                            // order of the dataset whatever order the keys come in.
                            inPlot.getRenderer().setSeriesPaint(dataset.getRowIndex(key), bgColor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Create a stacked bar chart of the units on board.
     */
    default JFreeChart createBarChart(IFormController inFormController) {
        // May be null when building the dataset failed; the failure has already been logged and
        // shown in the status bar.
        MyDefaultCategoryDataset dataset = createBarDataSet(inFormController);
        String title = FrameworkPresentationUtils.getTranslation(this.getName());
        JFreeChart chart = ChartFactory.createStackedBarChart(title,        // chart title
                null,            // domain axis label
                FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.VSL_NUMBER_OF_UNITS),    // range axis label
                (CategoryDataset) dataset,  // data
                PlotOrientation.VERTICAL,    // orientation
                true,            // include legend
                false,             //insert tooltips
                false               // urls
        );

        // customize the legend
        chart.getLegend().setPosition(RectangleEdge.RIGHT);

        // populate the chart (plot)
        CategoryPlot categoryPlot = chart.getCategoryPlot();
        // The renderer is replaced after chart creation, so the label and tooltip settings below
        // must be made on this new renderer, not the factory's one.
        StackedBarRenderer renderer = new ExtendedStackedBarRenderer();

        renderer.setItemLabelsVisible(true);
        renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());

        categoryPlot.setRenderer((CategoryItemRenderer) renderer);

        // add a tool tip
        StandardCategoryToolTipGenerator toolTipGen = new StandardCategoryToolTipGenerator();
        // Tooltips are added here even though the factory was told not to create them.
        renderer.setToolTipGenerator(toolTipGen);

        // force the range axis (y-axis) to show only integer values
        NumberAxis rangeAxis = (NumberAxis) categoryPlot.getRangeAxis();
        // Unit counts are whole numbers, so fractional tick marks are suppressed.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // add margins below and above the range
        rangeAxis.setLowerMargin(0.1D);
        rangeAxis.setUpperMargin(0.1D);

        // Colors must be applied after the renderer is set; applying them earlier would color the
        // discarded renderer.
        applyColors(chart.getCategoryPlot());

        return chart;
    }

    /**
     * Create the dataset for a bar chart
     * <p>
     * Calls {@link #internalCreateBarDataSet(IFormController)}.
     *
     * @see #internalCreateBarDataSet(IFormController)
     */
    default MyDefaultCategoryDataset createBarDataSet(IFormController inFormController) {
        // Any exception while building the dataset is caught so the chart can still be created;
        // the result is then null.
        MyDefaultCategoryDataset result = null;

        try {
            result = internalCreateBarDataSet(inFormController);
        } catch (Exception e) {
            LOGGER.error("Could not create category bar data set", e);
            FrameworkPresentationUtils.setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
        }

        return result;
    }

    /**
     * Internal method for creating the dataset for a bar chart. <br>
     * Gets the statistics from {@link #getChartData(IFormController)}.
     */
    default MyDefaultCategoryDataset internalCreateBarDataSet(IFormController inFormController) {
        // retrieve the data for the data set
        Map map = getChartData(inFormController);

        // The translator turns the map keys into display labels for rows and columns.
        MessageTranslator translator = PresentationContextUtils.getRequestContext().getMessageTranslator();
        // key processor for when we have dynamic custom dcb properties:
        // if we have such properties they would look-up their key by some input-key and return the result;
        // use key not found values to generate new key names based on input key for example for dynamic, custom dcb properties
        ChartDataConverter.IKeyProcessor keyProcessor = createKeyProcessor();
        ChartDataConverter converter = new ChartDataConverter(translator, keyProcessor);
        MyDefaultCategoryDataset categoryDataset = converter.convertToCategoryDataSet(map);

        return categoryDataset;
    }

    default Map getChartData(IFormController inFormController) {
        // Default statistic: units on board grouped by line and length category; override to chart
        // another statistic.
        return getChartDataFromApi(inFormController, "invCalcUnitsOnBoardCarrierByLineLengthCategory", ArgoBizMetafield.STATISTIC);
    }

    /**
     * Overwrite and implement to have a key processor for the keys in the resulting categorial map.
     * If we have dynamic custom dcb properties, we want to display something meaningful. So these
     * dynamic keys could be processed and "converted" or something downstream.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default ChartDataConverter.IKeyProcessor createKeyProcessor() {
        // Null means keys are converted without extra processing.
        return null;
    }

    /**
     * Calls the given API to get the results to display.
     *
     * @param inFormController the form controller of the vessel visit
     * @param inApiName        the API to call
     * @param inKey            the field holding the statistics map in the query result
     * @return the statistics map, or null if the request failed
     */
    @Nullable
    default Map getChartDataFromApi(IFormController inFormController, String inApiName, MetafieldId inKey) {
        BizRequest request = createRequest(inFormController);
        BizResponse response = CrudDelegate.executeBizRequest(request, inApiName);
        // On failure the messages are logged and the caller gets null instead of an exception.
        if (response.hasRequestFailed()) {
            LOGGER.error("Retrieving statistics data failed: " + getStringRepresentation(response) + "\n" + response);
            inFormController.getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
            return null;
        }

        // Reads only the first result row; the map is expected under inKey in that row.
        return (Map) response.getQueryResult().getValue(0, inKey);
    }

    /**
     * Overwrite to return the title of the graphical chart.
     *
     * @return the title of the graphical chart
     */
    default PropertyKey getName() {
        return VesselPropertyKeys.VVD_UNITS_ON_BOARD;
    }


    /**
     * Converts a collection of <code>UserMessage</code> objects into a multi-line string-- one line per message.
     * Each line in the returned string has the following format:
     *
     * <messagelevel> <translated message>
     *
     * @param inCollector the collection of messages
     * @return a multi-line string
     */
    default String getStringRepresentation(MessageCollector inCollector) {
        // Returns an empty string for a null collector or one with no messages; lines are joined
        // by newline with no trailing newline.
        StringBuilder msgs = new StringBuilder();

        if (inCollector != null) {
            Collection<UserMessage> messages = inCollector.getMessages();

            for (UserMessage message : messages) {
                MessageLevel severity = message.getSeverity();
                String translatedMessage = MetafieldPresentationUtils.translateUserMessage(message, PresentationContextUtils.getRequestContext());

                if (msgs.length() > 0) {
                    msgs.append('\n');
                }
                msgs.append(severity).append(" ").append(translatedMessage);
            }
        }

        return msgs.toString();
    }

    /**
     * Create the request obj that must be sent to the statistics API, holding the vessel visit gkey.
     *
     * @return request obj
     */
    default BizRequest createRequest(IFormController inFormController) {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        Serializable vvdGkey = inFormController.getEntityGkey();
        // The statistics APIs look up the vessel visit through this parameter, taken from the
        // form's entity gkey.
        request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), vvdGkey);

        return request;
    }

    public static final Logger LOGGER = Logger.getLogger(IVesselOnBoardChart.class);
}
