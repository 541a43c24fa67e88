// Stand-in for the platform class com.talbero.framework.presentation.command.VariformUiCommand.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Opens a form definition: with attribute "formAction" CREATE as a new entity, otherwise on the
 * first primary key of "source". The attribute "controller" holds the form's controller.
 */
public class VariformUiCommand extends AbstractBaseCommand implements IEntityCommand {

    private final String _variformId;

    public VariformUiCommand(String inVariformId) {
        _variformId = inVariformId;
    }

    public String getVariformId() {
        return _variformId;
    }

    public void setController(Object inController) {
        setAttribute("controller", inController);
    }

    public Object execute(java.util.Map<String, Object> inArguments) {
        super.execute(inArguments);
        execute();
        return null;
    }

    public void execute() {
        execute((String) getAttribute("baseEntityName"), getSourceAsArray());
    }

    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        if (inPrimaryKeys != null) {
            setSource(Arrays.asList(inPrimaryKeys));
        }
        if (FormAction.CREATE.equals(getAttribute("formAction")) || inPrimaryKeys == null || inPrimaryKeys.length == 0) {
            new ShowCreateFormCommand(_variformId).execute(inEntityName, inPrimaryKeys);
        } else {
            new ShowUpdateFormCommand(_variformId).execute(inEntityName, inPrimaryKeys);
        }
    }
}
