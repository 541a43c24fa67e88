// Stand-in for the platform class com.talbero.framework.presentation.ui.AbstractCarinaProgressBarObservable.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.Observable;

/**
 * Work done in tasks while a progress bar watches: observers are told the percentage done.
 */
public abstract class AbstractCarinaProgressBarObservable extends Observable {

    /** How many tasks the work has in all. */
    protected int _numberOfTasks;
    /** The number of the task being done. */
    protected int _currentTask;
    /** Whether the work has begun. */
    protected boolean _started;

    public abstract boolean tasksRemain();

    public abstract void processTask(UserContext inUserContext, MessageCollector inMessageCollector);

    public abstract int getRemainingTasksCount();

    protected MessageCollector createMessageCollectorForEachTask() {
        return MessageCollectorFactory.createMessageCollector();
    }
}
