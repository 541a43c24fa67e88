// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand.
package com.talbero.framework.ulc.server.application.controller.form;

public interface IUpdateFormDataCommand {

    /** Submits the form's changes to the entity shown. */
    void execute();
}
