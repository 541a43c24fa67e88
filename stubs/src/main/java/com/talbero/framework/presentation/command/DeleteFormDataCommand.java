// Stand-in for the platform class com.talbero.framework.presentation.command.DeleteFormDataCommand.
package com.talbero.framework.presentation.command;

public class DeleteFormDataCommand {
}
