// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController.
package com.talbero.argo.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;

import java.io.Serializable;

/**
 * The child table of a master entity; with a form id it offers create and update through that form.
 */
public class ArgoDefaultVariformChildTableViewController extends DefaultVariformChildTableViewController {

    public ArgoDefaultVariformChildTableViewController(String inTableVariformId, String inFormVariformId,
                                                       MetafieldId inMasterRefFieldId) {
        super(inTableVariformId, inFormVariformId, inMasterRefFieldId);
    }

    protected void configureTableView(IMetafieldTableView inTableView) {
        super.configureTableView(inTableView);
        String formId = getFormVariformId();
        if (formId == null) {
            return;
        }
        TableLocation.TableLocationList buttons = new TableLocation.TableLocationList();
        buttons.add(TableLocation.BUTTON_PANE);
        IEntityCommand create = createCreateCommand(formId, inTableView);
        if (create != null) {
            addActionElement(null, FrameworkUserActions.CREATE, describe(FrameworkUserActions.CREATE.getName()), buttons, create);
        }
        TableLocation.TableLocationList update = new TableLocation.TableLocationList();
        update.add(TableLocation.BUTTON_PANE);
        update.add(TableLocation.DOUBLE_CLICK);
        IEntityCommand change = createUpdateCommand(formId, inTableView);
        if (change != null) {
            addActionElement(null, FrameworkUserActions.UPDATE, describe(FrameworkUserActions.UPDATE.getName()), update, change);
        }
    }

    protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {
        return asEntityCommand(new ShowCreateFormCommand(inFormId));
    }

    protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
        return asEntityCommand(new ShowUpdateFormCommand(inFormId));
    }

    private static TableActionDescription describe(String inName) {
        TableActionDescription description = new TableActionDescription();
        description.setName(inName);
        return description;
    }

    static IEntityCommand asEntityCommand(final AbstractShowFormCommand inCommand) {
        return new IEntityCommand() {
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                inCommand.execute(inEntityName, inPrimaryKeys);
            }
        };
    }
}
