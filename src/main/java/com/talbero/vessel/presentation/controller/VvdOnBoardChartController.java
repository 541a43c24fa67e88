/*
 * Shows a vessel visit's onboard bar chart as a JPEG image inside a form field. createFormWidget
 * records the chart field's width and height attributes, configure builds the chart, and
 * setWidgetValue renders it at that size in place of the value it is given.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.AttributeUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.vessel.presentation.IVesselOnBoardChart;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.talbero.framework.presentation.charting.jfree.CarinaChartUtilities;

import org.jfree.chart.JFreeChart;

/**
 * Controller class of the Onboard Chart.
 *
 */
public class VvdOnBoardChartController extends FormController implements IVesselOnBoardChart {

	/**
	 * Chart
	 */
	private JFreeChart _chart;

	/**
	 * Width of the component
	 */
	 private int _width;

	/**
	 * height of the component
	 */
	private int _height;

	protected ICarinaWidget createFormWidget(FieldUsage inFieldUsage) {

		final MetafieldId metaFieldId = inFieldUsage.getMetafieldId();
		if (VesselGuiMetafield.VVD_ON_BOARD_CHART.equals(metaFieldId)) {
			// The chart defaults to 200 by 85 when the attributes are not set.
			_width = AttributeUtils.getAttributeAsInteger(inFieldUsage.getAttribute("width"), 200);
			_height = AttributeUtils.getAttributeAsInteger(inFieldUsage.getAttribute("height"), 85);
		}
		return super.createFormWidget(inFieldUsage);
	}

	protected void configure() {
		super.configure();
		_chart = createBarChart(this);
	}

	public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
		final MetafieldId metaFieldId = inWidget.getMetafieldId();
		// When the chart is not built yet, or for any other field, the normal value handling is
		// used.
		if (VesselGuiMetafield.VVD_ON_BOARD_CHART.equals(metaFieldId) && _chart != null) {

			byte[] value = CarinaChartUtilities.converToImageByteArrayForJpeg(_chart, _width, _height);
			inWidget.setValue(value);
		}
		else {
			super.setWidgetValue(inWidget, inValue);
		}
	}
}
