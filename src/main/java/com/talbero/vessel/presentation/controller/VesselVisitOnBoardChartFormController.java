/*
 * On-board chart form controller that holds a chart whose getComponent always returns null.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaChart;

public class VesselVisitOnBoardChartFormController  extends FormController
{
	ICarinaChart _onBoardChart = new ICarinaChart()
	{
		@Override
		public Object getComponent() {
			return null;
		}
	};

}
