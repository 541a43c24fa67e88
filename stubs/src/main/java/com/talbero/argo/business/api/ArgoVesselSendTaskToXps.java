// Stand-in for the platform class com.talbero.argo.business.api.ArgoVesselSendTaskToXps.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.xpscache.xpsmessage.IXpsMessageContext;

/** Sends a vessel visit's changes to the crane system (bean argoVesselSendTaskToXps). */
public interface ArgoVesselSendTaskToXps {

    void sendTaskToXps(CarrierVisit inCarrierVisit, IXpsMessageContext inContext, int inAuditEvent, FieldChanges inFieldChanges);
}
