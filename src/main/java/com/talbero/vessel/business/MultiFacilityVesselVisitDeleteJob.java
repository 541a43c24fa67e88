/*
 * Quartz job that removes a vessel visit from its complex rotation in the background and, unless
 * asked to keep it, deletes it. execute reads the user context, the visit-details gkey, the retain
 * flag and a security context from the job data map, and installs the security context only for
 * the run. The first transaction removes the carrier visit from the rotation, cancels it if it is
 * inbound, and records an event when the visit is kept. Deletion is attempted in a second
 * transaction only when the visit is not kept and the first transaction reported no error. If
 * deletion fails, the event is recorded in a third transaction.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Persister;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.CarrierVisibilityManager;
import com.talbero.security.authentication.context.ISecurityContext;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.security.context.SecurityContextHolder;

public class MultiFacilityVesselVisitDeleteJob implements Job {

    /**
     * This is the job-data key for the security context. It is public, unlike the other keys.
     */
    public static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";
    private static final String VVD_GKEY = "VVD_GKEY";
    private static final String RETAIN_VV = "RETAIN_VV";
    private static final Logger LOGGER = Logger.getLogger(MultiFacilityVesselVisitDeleteJob.class);

    /**
     * This flag is set at the start of execute and read inside the transaction callbacks, so it
     * must be assigned before they run.
     */
    private boolean _retainVV;

    public void execute(JobExecutionContext inJobExecutionContext) throws JobExecutionException {
        JobDetail jd = inJobExecutionContext.getJobDetail();
        Map jdData = jd.getJobDataMap();
        UserContext userContext = (UserContext) jdData.get("QuartzUserContext");
        Serializable vvdGkey = (Serializable) jdData.get(VVD_GKEY);
        // The value is unboxed, so a job without a RETAIN_VV entry fails with a
        // NullPointerException.
        _retainVV = (Boolean) jdData.get(RETAIN_VV);
        ISecurityContext securityContext = (ISecurityContext) jdData.get(SECURITY_CONTEXT);
        // A missing security context fails the job before any transaction runs.
        if (securityContext == null) {
            throw BizFailure.create("No Security Context associated with the UserContext");
        }
        // The context is installed on this thread for the transactions and cleared in the finally
        // block, even when a step throws.
        SecurityContextHolder.setContext(securityContext);
        try {
        // Errors in this transaction are reported through the returned collector rather than
        // thrown.
        MessageCollector messageCollector = revertPlansForDeleteVslVisitInComplexRotation(userContext, vvdGkey);
        // the visit is only deleted when it is not retained and the removal from the rotation succeeded
        if (!_retainVV && !messageCollector.hasError()) {
            deleteVesselVisitDetails(userContext, vvdGkey);
        }
        } finally {
            SecurityContextHolder.clearContext();
        }
        LOGGER.info(" Vessel Visit Delete Job has completed ");
    }

    /**
     * Removes the carrier visit from its complex rotation
     *
     * @param inUC
     * @param inVvdGkey
     */
    private MessageCollector revertPlansForDeleteVslVisitInComplexRotation(UserContext inUC, final Serializable inVvdGkey) {
        return new PersistenceTemplate(inUC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVvdGkey);
                CarrierVisit cv = vvd.getCvdCv();
                LOGGER.info("Delete Cv in complex rotation in background:  Cv " + cv.getCvId());
                CarrierVisibilityManager visibilityManager = (CarrierVisibilityManager) Roastery.getBean("carrierVisibilityManager");
                visibilityManager.removeCvFromComplexRotation(cv);
                // Only inbound visits are cancelled. The phase is first set to CREATED, then moved
                // to CANCELED through safelyUpdateVisitPhase, and the next facility is cleared.
                if (CarrierVisitPhaseEnum.INBOUND.equals(cv.getCvVisitPhase())) {
                    cv.setCvVisitPhase(CarrierVisitPhaseEnum.CREATED);
                    cv.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.CANCELED);
                    cv.setCvNextFacility(null);
                }
                // A kept visit gets its event here, in the same transaction. A deleted visit gets
                // one only when the deletion fails.
                if (_retainVV) {
                    recordEvent(vvd);
                }
            }
        });
    }

    /**
     * Deletes vv if it has no dependencies. Records an event and fails if deletion throws exception
     *
     * @param inUC
     * @param inVvdGkey
     * @return
     */
    private MessageCollector deleteVesselVisitDetails(UserContext inUC, final Serializable inVvdGkey) {
        MessageCollector messageCollector = new PersistenceTemplate(inUC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVvdGkey);
                try {
                    // carefulDelete refuses to delete a visit that still has dependents. In that
                    // case a BizFailure is raised, which the collector reports, and an event is
                    // then recorded in a separate transaction.
                    ArgoUtils.carefulDelete(vvd);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage());
                    // The exception is rethrown as a BizFailure so the template's collector
                    // reports an error, which the check below depends on.
                    throw BizFailure.create(e.getMessage());
                }
            }
        });
        if (messageCollector.hasError()) {
            // The event is written in a new transaction against a freshly hydrated visit, separate
            // from the failed delete.
            new PersistenceTemplate(inUC).invoke(new CarinaPersistenceCallback() {
                protected void doInTransaction() {
                    recordEvent(VesselVisitDetails.hydrate(inVvdGkey));
                }
            });
        }
        return messageCollector;
    }

    /**
     * Gets Persister reference
     *
     * @return
     */
    private Persister getPersister() {
        return (Persister) Roastery.getBean("persister");
    }

    /**
     * Records a delete-from-complex-rotation event on the vessel visit.
     */
    private void recordEvent(VesselVisitDetails inVvd) {
        FieldChanges fieldChanges = new FieldChanges();

        // The field change records no old value and the visit's facility id as the new value.
        fieldChanges.setFieldChange(ArgoField.CV_FACILITY, null, inVvd.getCvdCv().getCvFacility().getId());

        // The event message is translated for the thread's user context with the facility id as
        // its argument, and is stamped with the current time.
        inVvd.recordEvent(EventEnum.DEL_FROM_COMPLEX_ROTATION, fieldChanges, TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator()
                .getMessage(ArgoPropertyKeys.DELETE_FROM_COMPLEX_ROTATION, new Object[]{(inVvd.getCvdCv().getCvFacility().getId())}), ArgoUtils.timeNow());
    }
}
