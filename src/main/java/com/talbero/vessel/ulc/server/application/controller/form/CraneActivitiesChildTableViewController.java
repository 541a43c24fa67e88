/*
 * Feeds a child table of crane activities for a master record by sending one business request
 * keyed by the master record's primary key, in place of the usual custom-query fetch.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ulc.server.application.controller.table.AbstractCustomQueryResultChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;

public class CraneActivitiesChildTableViewController extends AbstractCustomQueryResultChildTableViewController {

  public CraneActivitiesChildTableViewController(String inTableVariformId,
                                                 MetafieldId inMasterRefFieldId, String inEntityName) {
    super(inTableVariformId, inMasterRefFieldId, inEntityName);
  }

  public CraneActivitiesChildTableViewController(String inTableVariformId,
                                                 String inMasterRefFieldId, String inEntityName) {
    // Converts the string field id with MetafieldIdFactory and hands it to the MetafieldId
    // constructor.
    this(inTableVariformId, MetafieldIdFactory.valueOf(inMasterRefFieldId), inEntityName);
  }


    @SuppressWarnings("unchecked")
    protected BizResponse fetchTableData() {
    UserContext userContext = getUserContext();
	BizRequest request = new BizRequest(userContext);
	// The master row's primary key is sent under the CVD_GKEY field name, and the response from
	// "vslGetCraneActivities" is returned as it is for the table to display.
	request.setParameter(ArgoField.CVD_GKEY.toString(), getMasterPrimaryKey());
	BizResponse response = CrudDelegate.executeBizRequest(request, "vslGetCraneActivities");
	return response;

  }

}
