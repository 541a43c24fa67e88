/*
 * Shows the load-list discrepancy rows that match one key as a child table, and adds an update
 * action for the selected rows. createQuery narrows the inherited query to the key given at
 * construction. configureTableView registers the action in the context menu and the drop-down
 * button pane. After a yes/no confirmation, the action sends the selected primary keys to the
 * server API target vslUpdateLineLoadListToUnits. It then reloads the table through the
 * controller's REFRESH command and shows any messages the response returned.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;

/**
 * Used to create the child table view of a loadlist event's discrepancy table.
 *
 */
public class LineLoadListDiscrepancyChildTableViewController extends DefaultVariformTableViewController {

  /**
   * Matched against VesselVisitField.LOADDISC_VESSEL_VISIT in createQuery; it is set once by the
   * constructor and read each time the query is built.
   */
  private Serializable _cvGkey;
  

  public LineLoadListDiscrepancyChildTableViewController(String inTableVariformId, Serializable inCvGkey) {
    super(inTableVariformId);
    _cvGkey = inCvGkey;
  }

  /**
   * Filter the loadlist discrepant units to contain only those whose vessel visit is the same as the root context vessel visit detail's.
   *
   * @return DomainQuery that filters the query results based on the vessel visit.
   */
  @Override
  protected DataQuery createQuery() {
    // The cast requires the query built by the superclass to be a DomainQuery; any other DataQuery
    // type fails here with a ClassCastException.
    DomainQuery dq = (DomainQuery) super.createQuery();
    // Asks the query not to require a total row count alongside the rows.
    dq.setRequireTotalCount(false);
    // Keeps only rows whose LOADDISC_VESSEL_VISIT equals _cvGkey. This predicate is added to
    // whatever the inherited query already holds.
    dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, _cvGkey));
    return dq;
  }

  @Override
  protected void configureTableView(IMetafieldTableView inTableView) {
    super.configureTableView(inTableView);
    // The action appears in two places: the row context menu and the drop-down button pane.
    final TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
    // Command labelled by UPDATE_TO_UNITS with mnemonic 'U'. Its execute receives the entity name
    // and the primary keys and only opens a confirmation dialog, so nothing is sent until the user
    // answers.
    IUiEntityCommand command = new AbstractUiEntityCommand(VesselPropertyKeys.UPDATE_TO_UNITS, null, 'U',  true) {
      @Override
      public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        final PropertyKey title = VesselPropertyKeys.APPLY_LINE_LOADLIST;
        final PropertyKey prompt = VesselPropertyKeys.PROMPT_UPDATE_LOADLIST_TO_UNITS;
        OptionDialog.showQuestion(prompt, title, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
          @Override
          protected void safeExecute(ButtonType inOption) {
            // Only a YES answer proceeds; NO or any other option sends nothing and does not
            // refresh the table.
            if (ButtonType.YES.equals(inOption)) {
              UserContext userContext = LineLoadListDiscrepancyChildTableViewController.this.getRequestContext().getUserContext();
              // One CrudOperation carries all the given keys, so the server receives the whole
              // selection in a single request rather than one request per row.
              CrudOperation co = new CrudOperation();
              co.setPrimaryKeys(inPrimaryKeys);
              BizRequest bizReq = new BizRequest(userContext);
              bizReq.addCrudOperation(co);
              // The operation carries only keys and no field values; the API target string selects
              // the server-side operation to run.
              bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
              BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
              // The refresh comes before the messages are shown, so rows are reloaded even when
              // the response carries errors.
              LineLoadListDiscrepancyChildTableViewController.this.refreshTableView();
              // Any messages in the response are displayed at INFO level, under the discrepancy
              // error preface and title.
              ViewHelper.displayMessagesIfNeeded(bizResp,
                                                 MessageLevel.INFO,
                                                 VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_PREFACE,
                                                 VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_TITLE);
            }
          }
        });
      }
    };
    // Name (the key of the command text), label, icon, mnemonic and keystroke are all copied from
    // the command, so the menu and button entries match it.
    TableActionDescription desc = new TableActionDescription();
    desc.setName(command.getText().getKey());
    desc.setText(command.getText());
    desc.setIcon(command.getIconId());
    desc.setMnemonic(command.getMnemonic());
    desc.setKeyStroke(command.getKeyStroke());
    // Registers the command under SELECT_ACTION, with the VSL_UPDATE_LOLL_DETAILS_TO_UNITS action
    // id, at both table locations.
    addActionElement(FrameworkUserActions.SELECT_ACTION,
                     ArgoUserActions.VSL_UPDATE_LOLL_DETAILS_TO_UNITS,
                     desc,
                     tableLocations,
                     (IEntityCommand) command);

  }

  /**
   * Reloads the table by running this controller's own REFRESH command with entity name
   * LoadListDiscrepancy and an empty key array. It is called after the update request returns.
   */
  private void refreshTableView() {
    IEntityCommand refreshCommand = getCommand(FrameworkUserActions.REFRESH);
    refreshCommand.execute("LoadListDiscrepancy", new Serializable[]{});
  }

  /**
   * The unit id of each discrepancy row is the field returned for clipboard copy.
   */
  @Override
  protected MetafieldId getClipboardCopyMetafieldId() {
    return VesselField.LOADDISC_UNIT_ID;
  }
}
