// Stand-in for the platform class com.talbero.framework.presentation.command.AbstractNoUiCommand.
package com.talbero.framework.presentation.command;

/**
 * A command that opens no form of its own.
 */
public abstract class AbstractNoUiCommand extends AbstractBaseCommand {
}
