// Stand-in for the platform class com.talbero.framework.presentation.command.ShowDeleteFormCommand.
package com.talbero.framework.presentation.command;

public class ShowDeleteFormCommand {
}
