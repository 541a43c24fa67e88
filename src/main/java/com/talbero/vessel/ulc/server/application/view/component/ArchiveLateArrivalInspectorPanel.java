/*
 * Shows, as an inspector tab, the archived late arrival rows that belong to one vessel visit
 * details record. It uses child table variform VSLA007, filtered by the field linking each
 * archived late arrival to its visit details gkey. The tab title is the translated archived late
 * arrivals label.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveLateArrivalInspectorPanel extends AbstractChildTableViewInspectorPanel {

	public ArchiveLateArrivalInspectorPanel(Serializable inVvdGkey) {
		// The given gkey is the parent key for the child table; the null second argument is passed
		// to the superclass as is.
		super(inVvdGkey, null, new DefaultVariformChildTableViewController("VSLA007", null, VesselArchiveField.AR_VVLATE_VVD_GKEY));
	}

	@Nullable
	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.ARCHIVED_LATE_ARRIVALS);
	}
}
