// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand.
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.framework.ulc.server.application.controller.form.AbstractFormDataCommand;

/**
 * A form command that submits straight away.
 */
public abstract class AbstractDirectSubmitFormDataCommand extends AbstractFormDataCommand {
}
