package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * @noinspection RawUseOfParameterizedType
 */
public class CheDelaysChildTableViewController extends ArgoDefaultVariformChildTableViewController
{
	/**
	 * Creates a new instance.
	 * @param inTableVariformId The ID of the variform to use for the list and inspector.
	 * @param inFormVariformId  The ID of the variform to use for the form.
	 * @param inMasterRefFieldId Id of the metafield connecting this child panel to the master table
	 */
	public CheDelaysChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId)
	{
		// The master reference field links child rows to the selected master row.
		super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
	}
	/**
	 * Creates a new instance, resolving the master reference field from its name.
	 * @param inTableVariformId The ID of the variform to use for the list and inspector.
	 * @param inFormVariformId  The ID of the variform to use for the form.
	 * @param inMasterRefFieldId Id of the metafield connecting this child panel to the master table
	 */
	public CheDelaysChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId)
	{
		// The field name is resolved to a MetafieldId and then handed to the main constructor, so
		// both paths build the controller the same way.
		this(inTableVariformId, inFormVariformId, MetafieldIdFactory.valueOf(inMasterRefFieldId));
	}

}
