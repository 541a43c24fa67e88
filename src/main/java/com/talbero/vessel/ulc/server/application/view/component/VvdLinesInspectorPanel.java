/*
 * Shows the lines of one visit record as a child table. The constructor passes the visit key to
 * the inherited table panel, together with a table controller looked up by name, and
 * getInspectorName supplies the translated tab title.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class VvdLinesInspectorPanel extends AbstractChildTableViewInspectorPanel {

	//************************************************************************
    // Construction

	public VvdLinesInspectorPanel(Serializable inVvdGkey) {
		super(inVvdGkey, null, lookupChildTableViewController("vesselVisitLineChildTableViewController"));
	} 
	
	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.VVD_LINES);
	} 
}
