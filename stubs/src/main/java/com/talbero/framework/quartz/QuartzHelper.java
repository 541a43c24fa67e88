// Stand-in for the platform class com.talbero.framework.quartz.QuartzHelper.
package com.talbero.framework.quartz;

import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The process's Quartz scheduler (the library's default: in memory), started when first asked for.
 */
public class QuartzHelper {

    private static Scheduler _scheduler;

    private QuartzHelper() {
    }

    public static synchronized Scheduler getScheduler() throws SchedulerException {
        if (_scheduler == null) {
            _scheduler = StdSchedulerFactory.getDefaultScheduler();
            _scheduler.start();
        }
        return _scheduler;
    }

    /** Whether a job of the name (in the default group) is scheduled. */
    public static boolean isJobScheduled(String inJobName) {
        try {
            return getScheduler().getJobDetail(inJobName, Scheduler.DEFAULT_GROUP) != null;
        } catch (SchedulerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the running job was asked to stop (false outside a job: no context). */
    public static boolean isInterrupted(JobExecutionContext inContext) {
        return inContext != null && inContext.getJobInstance() instanceof InterruptableQuartzJobBean
                && ((InterruptableQuartzJobBean) inContext.getJobInstance()).isInterrupted();
    }
}
