// Stand-in for the platform class com.talbero.framework.presentation.command.ICommand.
package com.talbero.framework.presentation.command;

public interface ICommand {

    void execute();
}
