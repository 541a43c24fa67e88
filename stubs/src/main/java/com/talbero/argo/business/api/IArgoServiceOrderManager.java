// Stand-in for the platform class com.talbero.argo.business.api.IArgoServiceOrderManager.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.util.Date;

/** Service-order services (bean serviceOrderManager). */
public interface IArgoServiceOrderManager {

    ValueObject createServiceOrderThroughCarrierVisit(CarrierVisit inCv, String inOrderNbr, ScopedBizUnit inBillingParty,
                                                      ScopedBizUnit inLine, Date inDate, String inNotes,
                                                      Serializable[] inServiceTypeGkeys) throws BizViolation;

    String getServiceOrderNbr(Long inEventGkey);
}
