/*
 * Schedules and runs a recurring, interruptible Quartz job that closes departed vessel visits
 * older than a configured number of days. scheduleJob builds a job name from the caller's complex
 * and sets a trigger that repeats every N days. It stores a system user context and the job name
 * as job parameters, optionally pins the job to one cluster node, and fires it. On each run,
 * executeInternal computes a cutoff date and reads the keys of matching visits in one transaction.
 * It then handles each key in its own transaction and writes progress text into the job data map.
 * As a StatefulJob, its data map changes persist between runs and runs do not overlap.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.InterruptableQuartzJobBean;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.quartz.QuartzJobDetail;
import com.talbero.framework.quartz.triggers.TriggerHelper;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.VesselscheduleManager;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class CloseDepartedVesselVisitsJob extends InterruptableQuartzJobBean implements StatefulJob {

  /**
   * Used as the job parameter key under which the job's own name is stored.
   */
  public static final String JOB_NAME = "CLOSE_DEPARTED_VESSEL";
  public static final String CUTOFF = "CUTOFF";
  private static final Logger LOGGER = Logger.getLogger(CloseDepartedVesselVisitsJob.class);

  /**
   * Requires a user context on the calling thread; requireNonNull throws if there is none. A null
   * or blank node leaves the job unclustered.
   */
  public static void scheduleJob(String inNode) {
    UserContext userCt = ContextHelper.getThreadUserContext();
    ScopeCoordinates scope = Objects.requireNonNull(userCt).getScopeCoordinate();
    String jobName = buildJobName(scope);
    QuartzJobDetail qj = new QuartzJobDetail(jobName, CloseDepartedVesselVisitsJob.class);
    long triggerInterval = ArgoConfig.FREQUENCY_IN_DAYS_TO_CLOSE_DEPARTED_VESSEL_VISITS.getValue(userCt);
    // The interval config is in days and is converted to milliseconds in long arithmetic. For
    // example, 3 days gives 3 × 86,400,000 = 259,200,000 ms.
    Trigger trigger = TriggerHelper.makeSecondlyTriggerInMillis(jobName, "DEFAULT", 86400000*(triggerInterval));
    qj.setTrigger(trigger);
    // Runs are made under a system user context for the same scope, not under the scheduling user.
    UserContext jobUserContext = UserContextUtils.getSystemUserContext(userCt.getScopeCoordinate());
    qj.setJobParm("QuartzUserContext", jobUserContext);
    qj.setJobParm(JOB_NAME, jobName);
    if (!StringUtils.isBlank(inNode)) {
      qj.setJobClustered(true);
      qj.setExecutionNode(inNode);
    }
    qj.fire();
  }

  /**
   * Subtracts the configured number of days from the current time. For example, 30 days gives now
   * minus 2,592,000,000 ms, and 0 days makes the cutoff the current instant.
   */
  private static Date getCutoffDate(UserContext inUserContext, LongConfig inConfigAttr){
    long now = ArgoUtils.timeNowMillis();
    long daysToRetain =  inConfigAttr.getValue(inUserContext);
    return new Date(now - (daysToRetain * 86400000));
  }

  /**
   * Reads the complex-level coordinate of the scope and loads that Complex. Because the name
   * includes the complex id, each complex gets its own job.
   */
  private static String buildJobName(@NotNull ScopeCoordinates inScope) {
    final Serializable cpxScope = inScope.getScopeLevelCoord(ArgoScope.COMPLEX.intValue());
    Complex complex = (Complex)HibernateApi.getInstance().get(Complex.class, cpxScope);
    return "Auto Close Vessel Visits:" + complex.getCpxId();
  }

  @Override
  protected void executeInternal(final JobExecutionContext inContext) throws JobExecutionException {
    final JobDetail jobDetail = inContext.getJobDetail();
    final Map jobDataMap = jobDetail.getJobDataMap();
    // This is the system user context that scheduleJob stored under the same key.
    final UserContext userContext = (UserContext)jobDataMap.get("QuartzUserContext");
    Date cutoff = getCutoffDate(userContext, ArgoConfig.DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE);
    // The counter starts at 1 so the status reads like "Processing 1/5" for the first visit.
    int counter = 1;
    Serializable[] gkeys = findDepartedVesselVisits(userContext, cutoff);
    for (final Serializable gkey : gkeys) {
      // Interruption is checked before each visit. Visits closed earlier in the run stay closed,
      // because each one was committed in its own transaction.
      if (QuartzHelper.isInterrupted(inContext)){
        break;
      }
      if (LOGGER.isInfoEnabled()){
        LOGGER.info("Outdated Vessel Visit is being closed : " + gkey);
      }
      jobDataMap.put("jobStatusKey", "Processing " +  counter++ + "/" + gkeys.length);
      // A separate transaction per visit keeps a failure on one visit from rolling back the
      // others.
      PersistenceTemplate pt = new PersistenceTemplate(userContext);
      pt.invoke(new CarinaPersistenceCallback() {
        protected void doInTransaction() {
          try {
            getVsm().manipulateOnboardUnitsAndEvents(gkey, false);
          } catch (BizViolation inBizViolation) {
            // A BizViolation is only logged, so the loop moves on to the next visit.
            LOGGER.error("Error closing departed vessel visit :" + CarinaUtils.unwrap(inBizViolation));
          }
        }
      });
    }
    // This status is written after the loop whether it finished or was interrupted.
    jobDataMap.put("jobStatusKey", "Stopped. Wait for next trigger.");
  }

  /**
   * The one-element array carries the query result out of the anonymous callback, since the
   * callback can only capture final locals. Errors gathered during the transaction are converted
   * and rethrown as a BizFailure, and no keys are returned.
   */
  private Serializable[] findDepartedVesselVisits(UserContext inUserContext, Date inCutoff){
    final DomainQuery dq = buildDepartedVesselVisitDq(inCutoff);
    PersistenceTemplate pt = new PersistenceTemplate(inUserContext);
    final Object[] gkeys = new Object[1];
    MessageCollector mc = pt.invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        gkeys[0] = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
      }
    });
    if (mc.hasError()){
      throw BizFailure.wrap(CarinaUtils.convertToBizViolation((mc)));
    }
    return (Serializable[]) gkeys[0];
  }

  /**
   * Selects only the carrier visit key of visits in the DEPARTED phase whose actual time of
   * departure is strictly before the cutoff.
   */
  private DomainQuery buildDepartedVesselVisitDq(Date inCutoff){
    return QueryUtils.createDomainQuery("VesselVisitDetails")
               .addDqField(VesselVisitField.VVD_CV_GKEY)
               .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED))
               .addDqPredicate(PredicateFactory.lt(VesselVisitField.VVD_A_T_D, inCutoff));
  }

  /**
   * The loop honors this through QuartzHelper.isInterrupted.
   */
  public boolean isInterruptable(){
    return true;
  }

  /**
   * The bean is looked up from the registry on every call.
   */
  private VesselscheduleManager getVsm() {
    return (VesselscheduleManager)Roastery.getBean("vesselscheduleManager");
  }
}
