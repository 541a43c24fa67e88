// Stand-in for the platform class com.talbero.framework.presentation.command.ShowSSOUrlCommand.
package com.talbero.framework.presentation.command;

public class ShowSSOUrlCommand {
}
