// Stand-in for the platform class com.talbero.argo.business.api.IArgoEquipmentOrderManager.
package com.talbero.argo.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

/** Booking services (bean equipmentOrderManager). */
public interface IArgoEquipmentOrderManager {

    Serializable getUniqueBookingGkey(ScopedBizUnit inLine, String inBookingNbr, CarrierVisit inCv) throws BizViolation;

    Serializable getEquipmentOrderItem(Serializable inBookingGkey, EquipType inEquipType) throws BizViolation;

    void assignExportBookingByUfvs(Serializable inBookingGkey, Serializable inItemGkey, Serializable[] inUfvGkeys,
                                   boolean inIsStrict) throws BizViolation;
}
