// Stand-in for the platform class com.talbero.framework.quartz.QuartzJobDetail.
package com.talbero.framework.quartz;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

import java.util.Date;

/**
 * A job to hand to the scheduler: its class, parameters and trigger (once, now, when none is set).
 */
public class QuartzJobDetail {

    private final JobDetail _jobDetail;
    private Trigger _trigger;

    public QuartzJobDetail(String inJobName, Class inJobClass) {
        _jobDetail = new JobDetail(inJobName, Scheduler.DEFAULT_GROUP, inJobClass);
    }

    public void setJobParm(String inName, Object inValue) {
        _jobDetail.getJobDataMap().put(inName, inValue);
    }

    public void setTrigger(Trigger inTrigger) {
        _trigger = inTrigger;
    }

    public void setDescription(String inDescription) {
        _jobDetail.setDescription(inDescription);
    }

    /** Whether the job is to run on one node of a cluster (kept with the job's parameters). */
    public void setJobClustered(boolean inClustered) {
        setJobParm("jobClustered", Boolean.valueOf(inClustered));
    }

    /** The cluster node that is to run the job (kept with the job's parameters). */
    public void setExecutionNode(String inNode) {
        setJobParm("executionNode", inNode);
    }

    /** Schedules the job, replacing a job of the same name. */
    public void fire() {
        try {
            Trigger trigger = _trigger != null ? _trigger
                    : new SimpleTrigger(_jobDetail.getName(), Scheduler.DEFAULT_GROUP, new Date());
            trigger.setJobName(_jobDetail.getName());
            trigger.setJobGroup(_jobDetail.getGroup());
            Scheduler scheduler = QuartzHelper.getScheduler();
            scheduler.deleteJob(_jobDetail.getName(), _jobDetail.getGroup());
            scheduler.scheduleJob(_jobDetail, trigger);
        } catch (SchedulerException e) {
            throw new IllegalStateException("cannot schedule the job " + _jobDetail.getName() + ": " + e, e);
        }
    }

}
