// Stand-in for the platform class com.talbero.framework.presentation.command.VariformUiCommand.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * Opens a form definition: with attribute "formAction" CREATE (or without keys) as a new entity,
 * otherwise on the first primary key of "source", through the form commands. The form's controller
 * gets this command's attributes; its "parent" is this command's parent (such as the table or form
 * the command was started from), or this command when it has none. The attribute "controller"
 * holds the form's controller: set before, it serves the form in place of the one the definition
 * names; after, it is the one that served it.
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
        boolean create = FormAction.CREATE.equals(getAttribute("formAction")) || inPrimaryKeys == null || inPrimaryKeys.length == 0;
        AbstractShowFormCommand command = create ? new ShowCreateFormCommand(_variformId) : new ShowUpdateFormCommand(_variformId);
        for (Map.Entry<String, Object> attribute : getAttributes().entrySet()) {
            command.setAttribute(attribute.getKey(), attribute.getValue());
        }
        if (getParent() == null) {
            command.setAttribute("parent", this);
        }
        command.execute(inEntityName, inPrimaryKeys);
        setController(command.getController());
    }
}
