// Stand-in for the platform class com.talbero.framework.presentation.ui.command.ISubmitFormCommand.
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;

import java.io.Serializable;
import java.util.Map;

public interface ISubmitFormCommand {

    /** Submits the form's changes. */
    void execute(Map<String, Object> inAttributes);

    BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges);
}
