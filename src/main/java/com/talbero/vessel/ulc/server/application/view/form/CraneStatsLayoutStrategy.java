/*
 * Lays out the crane statistics form in two parts: a top section of labelled count and time fields
 * arranged in left and right columns, and a bottom tab holding the crane delays table. safeLayout,
 * invoked through NullSafeLayoutStrategy, hands the same widget map to each helper. Each helper
 * then picks its widgets from that map by field id.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class CraneStatsLayoutStrategy extends NullSafeLayoutStrategy {
	@Override
	protected ULCComponent safeLayout(final Map inOrderedFormWidgets) {
		// The top and bottom panels are built separately and stacked, and only the wrapped ULC
		// component is returned to the form.
		final TopBottomLayoutPanel panel = new TopBottomLayoutPanel();
		panel.setTopPanel(createTopPanel(inOrderedFormWidgets));
		panel.setBottomPanel(createTabPanel(inOrderedFormWidgets));
		return panel.getComponent();
	}

	private AbstractLayoutPanel createTopPanel(final Map inWidgets) {
		// Fields are added in the order of these calls, each to the left or right column named by
		// the method, so reordering the calls changes the on-screen order.
		final TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_CRANE);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_START_TIME);
		panel.addRightFieldAndLabel(VesselField.CSTAT_END_TIME);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_EMPTY_CTRS);
		panel.addRightFieldAndLabel(VesselField.CSTAT_FULL_CTRS);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_BREAK_BULK_MOVES);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_EMPTY_TEUS);
		panel.addRightFieldAndLabel(VesselField.CSTAT_FULL_TEUS);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_SOB_TERMINAL);
		panel.addRightFieldAndLabel(VesselField.CSTAT_SOB_LINE);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_SOB_OTHERS);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_RESTOW_TERMINAL);
		panel.addRightFieldAndLabel(VesselField.CSTAT_RESTOW_LINE);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_RESTOW_OTHERS);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_GEN_CARGO_MOVES);
		panel.addRightFieldAndLabel(VesselField.CSTAT_HATCH_COVER_MOVES);
		panel.addLeftFieldAndLabel(VesselField.CSTAT_TOTAL_MOVES);

		return panel;
	}

	private AbstractLayoutPanel createTabPanel(final Map inWidgets) {
		final TabLayoutPanel panel = new TabLayoutPanel();
		// The bottom area has a single tab, built from the CRANE_DELAYS key and the delays pane.
		panel.addTab(new TabPanel(ArgoPropertyKeys.CRANE_DELAYS, createCraneDelaysPane(inWidgets)));
		return panel;
	}

	private AbstractLayoutPanel createCraneDelaysPane(final Map inWidgets) {
		final SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
		// The delays table widget fills the tab on its own, with no label.
		panel.setFieldWithoutLabel(VesselBizMetafield.CRANE_STATS_DELAYS_TABLE_KEY);
		return panel;
	}
}
