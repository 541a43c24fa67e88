// Stand-in for the platform class com.talbero.framework.presentation.command.ShowDeleteFormCommand.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.ui.message.OptionDialog;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/**
 * Asks the user to confirm, then runs the delete command on the entities.
 */
public class ShowDeleteFormCommand extends AbstractBaseCommand implements IEntityCommand {

    private final String _formId;
    private IEntityCommand _deleteCommand = new DeleteFormDataCommand();
    private String _entityName;

    public ShowDeleteFormCommand(String inFormId) {
        _formId = inFormId;
    }

    public void setDeleteCommand(IEntityCommand inDeleteCommand) {
        _deleteCommand = inDeleteCommand;
    }

    public IEntityCommand getDeleteCommand() {
        return _deleteCommand;
    }

    /** The key of the confirmation's title. */
    protected PropertyKey getTitleMessage() {
        return PropertyKeyFactory.valueOf("DELETE");
    }

    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
        _entityName = inEntityName;
        show(_formId == null ? null : new FormProvider().findForm(_formId), inPrimaryKeys);
    }

    protected void show(Form inForm, final Serializable[] inPrimaryKeys) {
        final String entityName = _entityName != null ? _entityName : inForm == null ? null : inForm.getEntityName();
        OptionDialog.showQuestion(PropertyKeyFactory.valueOf("CONFIRM_DELETE"), getTitleMessage(), ButtonTypes.YES_NO,
                new AbstractCarinaOptionCommand() {
                    protected void safeExecute(ButtonType inOption) {
                        if (ButtonType.YES.equals(inOption)) {
                            _deleteCommand.execute(entityName, inPrimaryKeys);
                        }
                    }
                });
    }
}
