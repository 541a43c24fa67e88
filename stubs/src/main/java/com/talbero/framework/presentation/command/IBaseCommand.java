// Stand-in for the platform class com.talbero.framework.presentation.command.IBaseCommand.
package com.talbero.framework.presentation.command;

public interface IBaseCommand {
}
