/*
 * Table controller that lists discharge-list discrepancy rows belonging to a single visit key. The
 * key is given at construction and added as an equality filter on the base query.
 * configureTableView adds an action to the context menu and the drop-down button pane. The action
 * asks for a yes/no confirmation and sends the selected primary keys to the
 * vslUpdateLineDischargeListToUnits business API. It then reruns the table's refresh command and
 * shows any messages from the response.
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

public class LineDischargeListDiscrepancyChildTableViewController extends DefaultVariformTableViewController {

    /**
     * Visit key used in every query this controller builds, so the table only ever holds rows
     * whose discharge discrepancy visit equals this value.
     */
    private Serializable _cvGkey;

    public LineDischargeListDiscrepancyChildTableViewController(String inTableVariformId, Serializable inCvGkey) {
        super(inTableVariformId);
        _cvGkey = inCvGkey;
    }

    @Override
    protected DataQuery createQuery() {
        // The cast assumes the parent query for this variform is a DomainQuery; any other query
        // type would throw ClassCastException here.
        DomainQuery dq = (DomainQuery) super.createQuery();
        // Narrows the parent query instead of replacing it, so filters already set by the variform
        // still apply.
        dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, _cvGkey));
        return dq;
    }


    @Override
    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);

        // The same command is placed in both the context menu and the drop-down pane.
        TableLocation.TableLocationList tableLocations = new TableLocation.TableLocationList();

        tableLocations.add(TableLocation.CONTEXT_MENU);
        tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);

        IUiEntityCommand command = new AbstractUiEntityCommand(VesselPropertyKeys.UPDATE_TO_UNITS, null, 'U', true) {
            @Override
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {

                PropertyKey title = VesselPropertyKeys.APPLY_LINE_DISCHARGELIST;
                PropertyKey prompt = VesselPropertyKeys.PROMPT_UPDATE_DISCHARGELIST_TO_UNITS;

                // The update runs inside the dialog callback, so nothing is sent to the server
                // until the user answers.
                OptionDialog.showQuestion(prompt, title, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
                    protected void safeExecute(ButtonType inOption) {
                        // Any answer other than YES, including closing the dialog, leaves the data
                        // unchanged.
                        if (ButtonType.YES.equals(inOption)) {
                            // The qualified outer reference is needed because this code runs
                            // inside two nested anonymous classes.
                            UserContext userContext = LineDischargeListDiscrepancyChildTableViewController.this.getRequestContext().getUserContext();

                            // The operation carries only the selected primary keys; the named API
                            // target decides what is done with them.
                            CrudOperation co = new CrudOperation();
                            co.setPrimaryKeys(inPrimaryKeys);

                            BizRequest bizReq = new BizRequest(userContext);
                            bizReq.addCrudOperation(co);

                            bizReq.setApiTarget("vslUpdateLineDischargeListToUnits");
                            // The table is refreshed before messages are shown, so updated rows
                            // are visible even when the response carries errors.
                            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

                            //refresh discrepancy table
                            refreshTableView();

                            //show error if any.
                            ViewHelper.displayMessagesIfNeeded(bizResp, MessageLevel.INFO, VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_PREFACE, VesselPropertyKeys.APPLY_DISCREPANCY_ERROR_TITLE);
                        }


                    }
                });
            }
        };

        //adding selection button.
        TableActionDescription desc = new TableActionDescription();

        // The action name is the property key of the command text, so it stays the same whatever
        // the display language.
        desc.setName(command.getText().getKey());
        desc.setText(command.getText());
        desc.setIcon(command.getIconId());
        desc.setMnemonic(command.getMnemonic());
        desc.setKeyStroke(command.getKeyStroke());

        // Registers the action under the framework select action and the update-to-units user
        // action, with the description and locations built above.
        addActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.VSL_UPDATE_LODL_DETAILS_TO_UNITS, desc, tableLocations, (IEntityCommand) command);

    }

    /**
     * Reuses the REFRESH command already registered on this controller and passes an empty key
     * array, so the whole table is reloaded rather than chosen rows.
     */
    private void refreshTableView() {
        IEntityCommand refreshCommand = getCommand(FrameworkUserActions.REFRESH);
        refreshCommand.execute("DischargeListDiscrepancy", new Serializable[]{});
    }

    /**
     * Copying rows to the clipboard puts the unit id field of each discrepancy row on it.
     */
    protected MetafieldId getClipboardCopyMetafieldId() {
        return VesselField.DLDISC_UNIT_ID;
    }
}
