// Stand-in for the platform class com.talbero.framework.presentation.command.AbstractNoUiCommand.
package com.talbero.framework.presentation.command;

public abstract class AbstractNoUiCommand {
}
