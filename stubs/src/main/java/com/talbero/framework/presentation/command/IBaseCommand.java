// Stand-in for the platform class com.talbero.framework.presentation.command.IBaseCommand.
package com.talbero.framework.presentation.command;

import java.util.Map;

public interface IBaseCommand {

    /** Runs the command with the given arguments (kept as its attributes). */
    Object execute(Map<String, Object> inArguments);
}
