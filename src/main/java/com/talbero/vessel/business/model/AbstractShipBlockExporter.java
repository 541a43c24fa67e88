/*
 * Ship block exporter whose bin entity and bin element names are both null.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.AbstractBlockExporter;

public class AbstractShipBlockExporter extends AbstractBlockExporter {

	@Override
	protected String getBinEntityName() {
		return null;
	}

	@Override
	protected String getBinElementName() {
		return null;
	}
}
