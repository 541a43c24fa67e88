// Stand-in for the platform class com.talbero.framework.presentation.ui.ProgressBarEnabledCommand.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IBaseCommand;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Runs the tasks of the argument "carinaObservable" until none remain, printing the progress
 * under the argument "title"; then onFinish(). Answers the messages collected.
 */
public class ProgressBarEnabledCommand implements IBaseCommand {

    public Object execute(Map<String, Object> inArguments) {
        AbstractCarinaProgressBarObservable work = (AbstractCarinaProgressBarObservable) inArguments.get("carinaObservable");
        final Object title = inArguments.get("title");
        MessageCollector messages = MessageCollectorFactory.createMessageCollector();
        Observer progress = new Observer() {
            public void update(Observable inObservable, Object inPercent) {
                System.out.println(title + ": " + inPercent + "%");
            }
        };
        work.addObserver(progress);
        try {
            while (work.tasksRemain()) {
                work.processTask(FrameworkPresentationUtils.getUserContext(), messages);
            }
        } finally {
            work.deleteObserver(progress);
        }
        onFinish();
        return messages;
    }

    /** Runs when all tasks are done; nothing by default. */
    protected void onFinish() {
    }
}
