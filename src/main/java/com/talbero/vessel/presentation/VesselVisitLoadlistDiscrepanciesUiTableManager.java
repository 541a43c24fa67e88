/*
 * Lists load-list discrepancy records for one vessel visit. It resolves the carrier visit key from
 * the parent command's first source key through the VisitDetails entity, then filters the base
 * query on that key.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.List;

public class VesselVisitLoadlistDiscrepanciesUiTableManager extends DefaultSharedUiTableManager {
	@Override
	public DataQuery createQuery() {
		// Stays null unless the parent is a VariformUiCommand with a source list.
		Serializable gkey = null;
		Object parent = getAttribute("parent");

		if(parent!=null && parent instanceof VariformUiCommand) {
			VariformUiCommand visitLinesCommand = (VariformUiCommand)parent;
			List<Serializable> gkeys = (List<Serializable>)visitLinesCommand.getAttribute("source");
			gkey = gkeys.get(0);
		}

		// This path runs from the visit details to its carrier visit and on to that visit's key,
		// so the lookup below returns the carrier visit key rather than the details key.
		MetafieldId cvGkeyFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
		Serializable cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails",gkey, cvGkeyFieldId);

		DomainQuery dq = (DomainQuery) super.createQuery();
		// No total row count is requested for this table.
		dq.setRequireTotalCount(false);
		// Stores the resolved key on the request context under the field's string name, in
		// addition to using it as the filter below.
		this.getRequestContext().setAttribute(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(),cvGkey);
		dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, cvGkey));
		return dq;
	}

}
