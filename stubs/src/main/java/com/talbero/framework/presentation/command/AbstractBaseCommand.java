// Stand-in for the platform class com.talbero.framework.presentation.command.AbstractBaseCommand.
package com.talbero.framework.presentation.command;

public abstract class AbstractBaseCommand {
}
