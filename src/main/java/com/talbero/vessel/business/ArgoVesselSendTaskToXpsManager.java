/*
 * Turns a carrier visit change into XPS message tasks and posts them. It builds one synthetic
 * audit event for the visit's vessel details, carrying the caller's audit event code and field
 * changes. That event then goes through the context's task processor, which creates the tasks that
 * are posted. If the context has no mediator for the requested id, the event is built but nothing
 * is created or posted.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoVesselSendTaskToXps;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.persistence.AuditEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.xpscache.xpsmessage.IXpsMediator;
import com.talbero.xpscache.xpsmessage.IXpsMessageContext;
import com.talbero.xpscache.xpsmessage.IXpsMessageTask;
import com.talbero.xpscache.xpsmessage.IXpsMessageTaskProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArgoVesselSendTaskToXpsManager implements ArgoVesselSendTaskToXps {

  @Override
  public void sendTaskToXps(CarrierVisit inCarrierVisit, IXpsMessageContext inContext, int inAuditEvent, FieldChanges inFieldChanges) {

    IXpsMediator vesselMediator = inContext.getMediator(12);

    // The visit's details are downcast to VesselVisitDetails so that the audit event refers to the
    // vessel visit details entity.
    VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().downcast(inCarrierVisit.getCvCvd(), VesselVisitDetails.class);

    //Generate a pseudo audit record for us to run through the normal path of task generation, posting and task delivery
    AuditEvent auditEvent = new AuditEvent(TimeUtils.getCurrentTime(), ContextHelper.getThreadUserId(), inAuditEvent, null, vvd, inFieldChanges);
    List<AuditEvent> auditEvents = new ArrayList<AuditEvent>();
    auditEvents.add(auditEvent);

    if (vesselMediator != null) {
      IXpsMessageTaskProcessor xps = inContext.getXpsMessageTaskProcessor();
      // The task processor decides how many tasks the single event yields. Each resulting task is
      // posted in iteration order.
      Collection<IXpsMessageTask> tasks = xps.createXpsMessageTasks(null, auditEvents);

      for (Iterator<IXpsMessageTask> iterator = tasks.iterator(); iterator.hasNext();) {
        IXpsMessageTask task = iterator.next();
        xps.postTask(task);
      }

    }
  }

}
