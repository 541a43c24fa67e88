/*
 * Supplies crane activity rows through a business request instead of a domain query. createQuery
 * returns an empty query object. createCustomModel sends the visit details gkey to the
 * "vslGetCraneActivities" request and returns the rows that request retrieves.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.NullDataQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class VesselVisitCraneActivitiesUiTableManager extends DefaultSharedUiTableManager {

	@Override
	public DataQuery createQuery() {
		return NullDataQuery.create();
	}

	/**
	 * Uses the first gkey of this manager's own source, else the first gkey of the parent
	 * command's source, else null. A null or empty list counts as absent.
	 */
	private Serializable getMasterPrimaryKey() {
		List<Serializable> gkeys = (List<Serializable>) getAttribute("source");
		Serializable cvdGkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
		if (cvdGkey == null) {
			Object parent = getAttribute("parent");
			if (parent != null && parent instanceof VariformUiCommand) {
				VariformUiCommand parentCommand = (VariformUiCommand) parent;
				gkeys = (List<Serializable>) parentCommand.getAttribute("source");
				cvdGkey = (gkeys != null && !gkeys.isEmpty() ? gkeys.get(0) : null);
			}
		}
		return cvdGkey;
	}

	public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {
		// The request runs under the current user's context.
		UserContext userContext = FrameworkPresentationUtils.getUserContext();
		BizRequest request = new BizRequest(userContext);
		// Parameter named by the string form of CVD_GKEY; the value may be null when neither
		// source holds a gkey.
		request.setParameter(ArgoField.CVD_GKEY.toString(), getMasterPrimaryKey());
		BizResponse response = CrudDelegate.executeBizRequest(request, "vslGetCraneActivities");
		return response.getQueryResult().getRetrievedResults();
	}
}
