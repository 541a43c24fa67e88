// Stand-in for the platform class com.talbero.argo.business.pea.ArgoOrdersPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.ArgoAppointmentCancelManager;
import com.talbero.argo.business.api.ArgoManager;
import com.talbero.argo.business.api.IArgoCargoManager;
import com.talbero.argo.business.api.IArgoEquipmentOrderManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ServiceOrder;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Orders, cargo and appointments, which live in modules this system does not hold (beans
 * serviceOrderManager, equipmentOrderManager, cargoManager, argoManager, appointmentCancelManager).
 * Service orders are saved; appointment cancellations are kept in memory; no bookings, bills of lading
 * or property-source records exist here, so none are found and none are deleted.
 */
public class ArgoOrdersPea implements IArgoServiceOrderManager, IArgoEquipmentOrderManager, IArgoCargoManager, ArgoManager,
        ArgoAppointmentCancelManager {

    private static final List<Long> CANCELLED_APPOINTMENT_UNITS = new ArrayList<Long>();

    /** A new saved service order on the carrier visit for the event types of the keys; answers its values. */
    public ValueObject createServiceOrderThroughCarrierVisit(CarrierVisit inCv, String inOrderNbr, ScopedBizUnit inBillingParty,
                                                             ScopedBizUnit inLine, Date inDate, String inNotes,
                                                             Serializable[] inServiceTypeGkeys) {
        HibernateApi api = HibernateApi.getInstance();
        ServiceOrder order = new ServiceOrder(inOrderNbr, inCv, inBillingParty, inLine, inDate, inNotes);
        for (Serializable typeGkey : inServiceTypeGkeys) {
            order.getSrvoServiceTypes().add(api.load(EventType.class, typeGkey));
        }
        api.save(order);
        return order.getValueObject();
    }

    /** The number of the service order that recorded the event; no event is linked to an order here. */
    public String getServiceOrderNbr(Long inEventGkey) {
        return null;
    }

    public Serializable getUniqueBookingGkey(ScopedBizUnit inLine, String inBookingNbr, CarrierVisit inCv) {
        return null;
    }

    public Serializable getEquipmentOrderItem(Serializable inBookingGkey, EquipType inEquipType) {
        return null;
    }

    public void assignExportBookingByUfvs(Serializable inBookingGkey, Serializable inItemGkey, Serializable[] inUfvGkeys,
                                          boolean inIsStrict) {
        throw new UnsupportedOperationException("No booking " + inBookingGkey + " exists in this system");
    }

    public boolean blForCarrierVisitAndLineExist(List<Serializable> inLineGkeys, Serializable inCvGkey) {
        return false;
    }

    public void deletePropertySources(Map<String, List<Serializable>> inGkeysByEntity, MessageCollector inMessageCollector) {
        // no property-source records are kept in this system
    }

    public void cancelGateAppointments(Long[] inUnitGkeys) {
        synchronized (CANCELLED_APPOINTMENT_UNITS) {
            CANCELLED_APPOINTMENT_UNITS.addAll(Arrays.asList(inUnitGkeys));
        }
    }

    /** The units whose gate appointments were cancelled. */
    public static List<Long> getCancelledAppointmentUnits() {
        synchronized (CANCELLED_APPOINTMENT_UNITS) {
            return new ArrayList<Long>(CANCELLED_APPOINTMENT_UNITS);
        }
    }
}
