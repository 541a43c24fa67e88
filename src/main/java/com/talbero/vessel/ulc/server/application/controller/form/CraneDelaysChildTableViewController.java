/*
 * Child table controller that hands its table form id, edit form id and master reference field
 * straight to the Argo variform child table base class and adds no behaviour of its own.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class CraneDelaysChildTableViewController extends ArgoDefaultVariformChildTableViewController {
  public CraneDelaysChildTableViewController(String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId) {
    super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
  }

  /**
   * Convenience constructor: converts the string field id with MetafieldIdFactory.valueOf and
   * delegates to the MetafieldId constructor.
   */
  public CraneDelaysChildTableViewController(String inTableVariformId, String inFormVariformId, String inMasterRefFieldId) {
    this(inTableVariformId, inFormVariformId, MetafieldIdFactory.valueOf(inMasterRefFieldId));
  }
}
