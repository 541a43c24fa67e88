// Stand-in for the platform class com.talbero.framework.presentation.ui.command.ISubmitFormCommand.
package com.talbero.framework.presentation.ui.command;

public interface ISubmitFormCommand {
}
