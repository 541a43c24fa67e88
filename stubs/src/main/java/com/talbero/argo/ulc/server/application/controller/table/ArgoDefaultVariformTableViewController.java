// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.argo.ulc.server.application.controller.ArgoUiEntityCommandRegistry;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.table.DefaultVariformTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A variform table; with a form id it offers create and update through that form. Registered
 * entity commands (by user action) are added with addRegisteredActionElement.
 */
public class ArgoDefaultVariformTableViewController extends DefaultVariformTableViewController {

    private final String _formVariformId;
    private final List<UserAction> _separatorsAfter = new ArrayList<UserAction>();

    public ArgoDefaultVariformTableViewController(String inTableVariformId) {
        this(inTableVariformId, null);
    }

    public ArgoDefaultVariformTableViewController(String inTableVariformId, String inFormVariformId) {
        super(inTableVariformId);
        _formVariformId = inFormVariformId;
    }

    public String getFormVariformId() {
        return _formVariformId;
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        if (_formVariformId != null) {
            TableLocation.TableLocationList buttons = new TableLocation.TableLocationList();
            buttons.add(TableLocation.BUTTON_PANE);
            buttons.add(TableLocation.CONTEXT_MENU);
            addActionElement(null, FrameworkUserActions.CREATE, describe(FrameworkUserActions.CREATE), buttons,
                    createCreateCommand(_formVariformId, inTableView));
            TableLocation.TableLocationList update = new TableLocation.TableLocationList();
            update.addAll(buttons);
            update.add(TableLocation.DOUBLE_CLICK);
            addActionElement(null, FrameworkUserActions.UPDATE, describe(FrameworkUserActions.UPDATE), update,
                    createUpdateCommand(_formVariformId, inTableView));
        }
    }

    protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
        return asEntityCommand(new ShowCreateFormCommand(inFormId));
    }

    protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
        return asEntityCommand(new ShowUpdateFormCommand(inFormId));
    }

    /** The category the table's pop-up menu groups its actions under: the table's variform id. */
    protected String getPopupMenuGroupCategory() {
        return getTableVariformId();
    }

    /** Offers the entity command registered for the action at the locations. */
    public void addRegisteredActionElement(UserAction inAction, TableLocation.TableLocationList inLocations) {
        IUiEntityCommand command = ArgoUiEntityCommandRegistry.getInstance().create(inAction);
        if (command == null) {
            throw new IllegalStateException("No entity command is registered for " + inAction);
        }
        TableActionDescription description = describe(inAction);
        description.setText(command.getText());
        description.setIcon(command.getIconId());
        description.setMnemonic(command.getMnemonic());
        addActionElement(null, inAction, description, inLocations, command);
    }

    /** Marks a separator after the action at the locations. */
    public void addSeparator(UserAction inAfterAction, TableLocation.TableLocationList inLocations) {
        _separatorsAfter.add(inAfterAction);
    }

    public List<UserAction> getSeparators() {
        return _separatorsAfter;
    }

    private static TableActionDescription describe(UserAction inAction) {
        TableActionDescription description = new TableActionDescription();
        description.setName(inAction.getName());
        description.setText(inAction.getText());
        return description;
    }

    private static IEntityCommand asEntityCommand(final AbstractShowFormCommand inCommand) {
        return new IEntityCommand() {
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                inCommand.execute(inEntityName, inPrimaryKeys);
            }
        };
    }
}
