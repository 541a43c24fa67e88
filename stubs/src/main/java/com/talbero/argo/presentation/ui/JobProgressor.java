// Stand-in for the platform class com.talbero.argo.presentation.ui.JobProgressor.
package com.talbero.argo.presentation.ui;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.ui.AbstractCarinaProgressBarObservable;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.message.MessageCollector;

/**
 * Watches one Quartz job by name: the work remains while the job is scheduled; each task waits a
 * moment and reports 0 percent while it runs, 100 once it is gone.
 */
public class JobProgressor extends AbstractCarinaProgressBarObservable {

    private static final long POLL_MILLIS = 500L;
    private final String _jobName;

    public JobProgressor(String inJobName) {
        _jobName = inJobName;
    }

    public String getJobName() {
        return _jobName;
    }

    public boolean tasksRemain() {
        return _jobName != null && QuartzHelper.isJobScheduled(_jobName);
    }

    public void processTask(UserContext inUserContext, MessageCollector inMessageCollector) {
        try {
            Thread.sleep(POLL_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        setChanged();
        notifyObservers(Integer.valueOf(tasksRemain() ? 0 : 100));
    }

    public int getRemainingTasksCount() {
        return tasksRemain() ? 1 : 0;
    }
}
