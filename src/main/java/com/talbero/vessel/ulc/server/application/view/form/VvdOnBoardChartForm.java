/*
 * Shows a stacked bar chart of units on board for the vessel visit the form is opened on. After
 * composition, doPostCompose builds the chart through a fixed sequence. createRequest sends the
 * visit gkey to a business API, and getChartDataFromApi reads a Map from the STATISTIC field of
 * the first result row. ChartDataConverter turns that map into a category dataset, and the chart
 * is then styled and colored per series. Finally it is wrapped at getChartSize and added to the
 * north of the ON_BOARD_CHART_CHANGES container. When fetching or converting fails, the error is
 * logged and a statistics failure message is put on the status bar.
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
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.extension.chart.ULCJFreeChart;
import com.talbero.framework.ulc.shared.extension.chart.SharedJFreeChart;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ClientContext;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;
import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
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
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfreechart.ExtendedStackedBarRenderer;

public class VvdOnBoardChartForm extends UlcForm {

	/**
	 * Width 700 and height 300, returned by getChartSize unless a subclass overrides it.
	 */
	public static final Dimension DEFAULT_CHART_SIZE = new Dimension(700, 300);


	private Serializable _vvdGkey;

	@Override
	public void doPostCompose() {
		// Runs the base composition first, because the chart is added into a container taken from
		// the composed form.
		super.doPostCompose();
		addFieldChangesFormIfNeeded();
	}

	private void addFieldChangesFormIfNeeded() {
		// The container registered under ON_BOARD_CHART_CHANGES receives the chart; the cast is
		// needed to call add.
		ULCContainer fcsComponent = (ULCContainer) getNameComponentMap().get(ON_BOARD_CHART_CHANGES);


		ChartDataConverter.MyDefaultCategoryDataset dataset = createBarDataSet();
		JFreeChart chart = createBarChart(dataset);
		CategoryPlot categoryPlot = chart.getCategoryPlot();
		// Replaces the renderer that createStackedBarChart made, turning on value labels on the
		// bars. Because createBarChart passes false for tooltips, the tooltip generator is set
		// here on the new renderer instead.
		StackedBarRenderer renderer = new ExtendedStackedBarRenderer();
		renderer.setItemLabelsVisible(true);
		renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		categoryPlot.setRenderer((CategoryItemRenderer) renderer);

		StandardCategoryToolTipGenerator toolTipGen = new StandardCategoryToolTipGenerator();
		renderer.setToolTipGenerator(toolTipGen);

		// Values are unit counts, so ticks use integer units; the 10% lower and upper margins keep
		// bars and labels off the plot edges.
		org.jfree.chart.axis.NumberAxis rangeAxis = (org.jfree.chart.axis.NumberAxis)categoryPlot.getRangeAxis();
		rangeAxis.setStandardTickUnits(org.jfree.chart.axis.NumberAxis.createIntegerTickUnits());
		rangeAxis.setLowerMargin(0.1);
		rangeAxis.setUpperMargin(0.1);

		// Must follow setRenderer, since series paints go onto the plot's current renderer and
		// would be lost with the one it replaced.
		applyColors(categoryPlot);

		ULCJFreeChart.create(chart, getChartSize());

		// The wrapped chart, sized by getChartSize, is placed in the north area of the container.
		_component = ULCJFreeChart.create(chart, getChartSize());
		fcsComponent.add(_component, ULCBorderLayoutPane.NORTH);
	}

	private void applyColors(final CategoryPlot inPlot) {


		CategoryDataset ds = inPlot.getDataset();
		// Only a MyDefaultCategoryDataset can map row keys back to AtomizedEnum values, so a null
		// or other dataset keeps the renderer's default colors.
		if (ds == null || !(ds instanceof ChartDataConverter.MyDefaultCategoryDataset)) {
			return;
		}

		ChartDataConverter.MyDefaultCategoryDataset dataset = (ChartDataConverter.MyDefaultCategoryDataset)ds;
		List keys = dataset.getRowKeys();
		// For each series row key, the enum's background color string becomes a ULC color, then an
		// AWT color, set on the series at that row's index; rows with no enum or no color keep the
		// default paint.
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			final AtomizedEnum unresolvedKey = dataset.getUnresolvedKey(key);
			if (unresolvedKey != null) {
				String backgroundColor = unresolvedKey.getBackgroundColor();
				if (backgroundColor != null) {
					Color ulcColor = ColorHelper.convertColorFromArbitraryString(backgroundColor);
					java.awt.Color awtColor = SharedJFreeChart.convertColor(ulcColor);
					inPlot.getRenderer().setSeriesPaint(dataset.getRowIndex(key), awtColor);
				}
			}
		}

	}


	/**
	 * Returns the size of the chart. By default it uses DEFAULT_CHART_SIZE.
	 */
	protected Dimension getChartSize() {
		return DEFAULT_CHART_SIZE;
	}


	@Nullable
	protected final ChartDataConverter.MyDefaultCategoryDataset createBarDataSet() {
		try {
			ChartDataConverter.MyDefaultCategoryDataset dataset = internalCreateBarDataSet();
			return dataset;
		} catch (Exception e) {
			LOGGER.error("Could not create category bar data set", e);
			getFormController().getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
			return null;
		}
	}

	private JFreeChart createBarChart(final ChartDataConverter.MyDefaultCategoryDataset inDataset) {
		// The title is the translation of VVD_UNITS_ON_BOARD from getName, and the range axis
		// label is translated from VSL_NUMBER_OF_UNITS. There is no domain label, and the legend
		// is moved to the right.
		String title = PresentationContextUtils.getRequestContext().getMessageTranslator().getMessage(getName());
		JFreeChart chart = ChartFactory.createStackedBarChart(
				title,                 // chart title
				null,                          // domain axis label
				PresentationContextUtils.getRequestContext().getMessageTranslator().getMessage(VesselPropertyKeys.VSL_NUMBER_OF_UNITS),    // range axis label
				inDataset,                    // data
				PlotOrientation.VERTICAL,    // orientation
				true,                       // include legend
				false,                       // tooltips?
				false                       // urls
		);

		chart.getLegend().setPosition(RectangleEdge.RIGHT);

		return chart;
	}

	@Nullable
	private ChartDataConverter.IKeyProcessor createKeyProcessor() {
		return null;
	}

	private BizRequest createRequest() {
		BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
		// Takes the form controller's entity gkey on each call, keeps it in _vvdGkey and sends it
		// as the VVD_GKEY parameter.
		_vvdGkey = getFormController().getEntityGkey();

		request.setParameter(VesselVisitField.VVD_GKEY.getFieldId(), _vvdGkey);
		return request;
	}

	private Map getChartData() {
		return getChartDataFromApi(INV_CALC_UNITS_ON_BOARD_CARRIER_BY_LINE_LENGTH_CATEGORY, ArgoBizMetafield.STATISTIC);
	}

	@Nullable
	private Map getChartDataFromApi(final String inApiName, final MetafieldId inKey) {
		BizRequest request = createRequest();
		BizResponse response = CrudDelegate.executeBizRequest(request, inApiName);
		// On a failed response, the response's messages are logged as one string followed by the
		// response itself, the status bar is set and null is returned.
		if (response.hasRequestFailed()) {
			LOGGER.error("Retrieving statistics data failed: " + getStringRepresentation(response) + "\n" + response);
			getFormController().getFormUiProcessor().setStatusBarMessage(FrameworkUiPropertyKeys.FAILURE__CALCULATE_STATISTICS);
			return null;
		}

		// Only the first result row is read, and its value in the inKey column is cast to Map.
		return (Map)response.getQueryResult().getValue(0, inKey);
	}

	/**
	 * Draws a gray border with 5-pixel padding on every side, and takes the background from the
	 * client's Panel.background color. The no-data message is set only when the plot has none.
	 */
	private void applyBorder(JFreeChart inChart) {
		inChart.setBorderVisible(true);
		inChart.setBorderPaint(java.awt.Color.gray);
		inChart.setPadding(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		Color ulcColor = ClientContext.getColor("Panel.background");
		java.awt.Color awtColor = SharedJFreeChart.convertColor(ulcColor);
		inChart.setBackgroundPaint(awtColor);

		Plot plot = inChart.getPlot();
		if (plot.getNoDataMessage() == null) {
			plot.setNoDataMessage(ViewHelper.getTranslation(FrameworkUiPropertyKeys.LABEL__CHART_NO_DATA_AVAILABLE));
		}

	}

	/**
	 * Produces one line per message, the severity then a space then the translated text. Lines are
	 * joined by newlines, so two messages give two lines with no trailing newline.
	 */
	private String getStringRepresentation(final MessageCollector inCollector) {
		StringBuilder msgs = new StringBuilder();
		Collection messages = inCollector.getMessages();
		for (Iterator iter = messages.iterator(); iter.hasNext();) {
			UserMessage message = (UserMessage)iter.next();
			MessageLevel severity = message.getSeverity();
			String translatedMessage = MetafieldPresentationUtils.translateUserMessage(message, PresentationContextUtils.getRequestContext());
			if (msgs.length() > 0) {
				msgs.append('\n');
			}
			msgs.append(severity).append(" ").append(translatedMessage);
		}
		return msgs.toString();
	}

	private ChartDataConverter.MyDefaultCategoryDataset internalCreateBarDataSet() {
		// The map comes from getChartData and is converted using the request's translator and the
		// processor from createKeyProcessor.
		Map map = getChartData();
		MessageTranslator translator = PresentationContextUtils.getRequestContext().getMessageTranslator();
		ChartDataConverter.IKeyProcessor keyProcessor = createKeyProcessor();
		ChartDataConverter converter = new ChartDataConverter(translator, keyProcessor);
		ChartDataConverter.MyDefaultCategoryDataset categoryDataset = converter.convertToCategoryDataSet(map);
		return categoryDataset;
	}

	private String getId() {
		return INV_UNITS_ON_BOARD_CARRIER_BY_LINE_LENGTH_CATEGORY;
	}

	private PropertyKey getName() {
		return VesselPropertyKeys.VVD_UNITS_ON_BOARD;
	}

	private static final Logger LOGGER = Logger.getLogger(VvdOnBoardChartForm.class);
	/**
	 * Holds the chart component added by doPostCompose, and is open to subclasses.
	 */
	protected ULCComponent _component;


	private static final String ON_BOARD_CHART_CHANGES = "ON_BOARD_CHART_CHANGES";



	/**
	 * Name of the business API that getChartData runs to fetch the statistics map.
	 */
	private static final String INV_CALC_UNITS_ON_BOARD_CARRIER_BY_LINE_LENGTH_CATEGORY = "invCalcUnitsOnBoardCarrierByLineLengthCategory";
	private static final String INV_UNITS_ON_BOARD_CARRIER_BY_LINE_LENGTH_CATEGORY = "invUnitsOnBoardCarrierByLineLengthCategory";
}
