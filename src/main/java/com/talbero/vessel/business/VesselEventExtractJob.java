/*
 * Runs the vessel event billing extract as a Quartz job by handing the job execution context to
 * the vesselEventExtractor bean's extractAllBillableEvent. Because it is a StatefulJob, Quartz
 * does not run two instances of the same job at once.
 */
package com.talbero.vessel.business;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.vessel.business.api.IVesselEventExtractor;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class VesselEventExtractJob extends InterruptableQuartzJobBean implements StatefulJob {

  public static final String JOB_NAME = "Vessel Event Billing Extract";

  public void executeInternal(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
    try {
      IVesselEventExtractor extractBean = (IVesselEventExtractor) Roastery.getBean("vesselEventExtractor");
      extractBean.extractAllBillableEvent(inJobExecutionContext);
    } catch (Exception e) {
      // Any failure is rethrown as a JobExecutionException that keeps only the message text, not
      // the original exception.
      throw new JobExecutionException(e.getMessage());
    }
  }

  /**
   * @return true, this job may be interrupted by the scheduler.
   */
  public boolean isInterruptable() {
    return true;
  }
}
