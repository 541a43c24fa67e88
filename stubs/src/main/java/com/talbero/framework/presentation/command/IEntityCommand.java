// Stand-in for the platform class com.talbero.framework.presentation.command.IEntityCommand.
package com.talbero.framework.presentation.command;

public interface IEntityCommand {
}
