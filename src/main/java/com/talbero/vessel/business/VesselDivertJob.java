/*
 * Runs the carrier visit divert completion hook as a background Quartz job. The scheduling side
 * must put the user context, security context, target facility gkey and carrier visit gkey into
 * the job data map under the keys declared at the bottom. The job installs the security context on
 * the current thread, then opens a PersistenceTemplate transaction for that user. Inside it, the
 * facility and carrier visit are hydrated and passed in an extension context to the handler bean
 * completeCarrierVisitDivert. The security context is always cleared before the method returns.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.extension.argo.handler.CarrierVisitDivertExtenstionContext;
import com.talbero.extension.argo.handler.ICarrierVisitDivertApiHandler;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.security.authentication.context.ISecurityContext;

import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.springframework.security.context.SecurityContextHolder;

public class VesselDivertJob implements Job {

  public void execute(JobExecutionContext inJobExecutionContext) {
    @SuppressWarnings("rawtypes")
    Map jobDataMap = inJobExecutionContext.getJobDetail().getJobDataMap();
    final UserContext uc = (UserContext) jobDataMap.get("QuartzUserContext");
    ISecurityContext sc = (ISecurityContext) jobDataMap.get(SECURITY_CONTEXT);
    // A missing security context fails the job before SecurityContextHolder is touched, so there
    // is nothing to clear.
    if (sc == null) {
      throw BizFailure.create("No Security Context associated with the UserContext");
    }
    SecurityContextHolder.setContext(sc);
    try {
    // The gkeys are read into final locals so the anonymous callback can capture them.
    final Long toFacilityGkey = (Long) jobDataMap.get(DIVERT_FACILITY_GKEY);
    final Long divertCarrierVisitGkey = (Long) jobDataMap.get(DIVERT_CARRIER_VISIT_GKEY);
    PersistenceTemplate pt = new PersistenceTemplate(uc);
    pt.invoke(new CarinaPersistenceCallback() {
      protected void doInTransaction() {
        LOGGER.info("Vessel Divert Background job has started......");
        Facility toFacility = Facility.hydrate(toFacilityGkey);
        CarrierVisit divertCarrierVisit = CarrierVisit.hydrate(divertCarrierVisitGkey);

        //Call the completeCarrierVisitDivert hook
        CarrierVisitDivertExtenstionContext vvDivertContext = new CarrierVisitDivertExtenstionContext(uc, toFacility, divertCarrierVisit);
        ICarrierVisitDivertApiHandler handler = (ICarrierVisitDivertApiHandler)PortalApplicationContext.getBean("completeCarrierVisitDivert");
        handler.invoke(vvDivertContext);
        LOGGER.info("Vessel Divert Background job has ended......");
      }
    });
    } finally {
      // Cleared whether the transaction returns normally or throws, so this thread's security
      // context does not carry over to later jobs.
      SecurityContextHolder.clearContext();
    }
  }

  protected static final Logger LOGGER = Logger.getLogger(VesselDivertJob.class);
  /**
   * These key strings must match the ones used when the job data map is filled.
   */
  protected static final String DIVERT_FACILITY_GKEY = "DIVERT_FACILITY_GKEY";
  protected static final String DIVERT_CARRIER_VISIT_GKEY = "DIVERT_CARRIER_VISIT_GKEY";
  protected static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";
}
