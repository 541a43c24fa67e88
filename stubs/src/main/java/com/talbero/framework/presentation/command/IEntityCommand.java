// Stand-in for the platform class com.talbero.framework.presentation.command.IEntityCommand.
package com.talbero.framework.presentation.command;

import java.io.Serializable;

public interface IEntityCommand {

    /** Runs the command on the entities of the given name and primary keys. */
    void execute(String inEntityName, Serializable[] inPrimaryKeys);
}
