// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand.
package com.talbero.framework.ulc.server.application.controller.form;

public interface ICreateFormDataCommand {

    /** Submits the form's values as a new entity. */
    void execute();
}
