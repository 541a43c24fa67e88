// Stand-in for the platform class com.talbero.framework.quartz.InterruptableQuartzJobBean.
package com.talbero.framework.quartz;

import org.quartz.InterruptableJob;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * A job that can be asked to stop; it checks QuartzHelper.isInterrupted as it goes.
 */
public abstract class InterruptableQuartzJobBean extends QuartzJobBean implements InterruptableJob {

    private volatile boolean _interrupted;

    public void interrupt() {
        _interrupted = true;
    }

    public boolean isInterrupted() {
        return _interrupted;
    }
}
