// Stand-in for the platform class com.talbero.framework.presentation.command.VariformUiCommand.
package com.talbero.framework.presentation.command;

public class VariformUiCommand {
}
