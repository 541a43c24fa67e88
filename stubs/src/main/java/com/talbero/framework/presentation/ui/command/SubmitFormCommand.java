// Stand-in for the platform class com.talbero.framework.presentation.ui.command.SubmitFormCommand.
package com.talbero.framework.presentation.ui.command;

public class SubmitFormCommand {
}
