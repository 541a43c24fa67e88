// Stand-in for the platform class com.talbero.argo.business.pea.ArgoOrdersPea.
package com.talbero.argo.business.pea;

import com.talbero.argo.business.api.ArgoAppointmentCancelManager;
import com.talbero.argo.business.api.ArgoManager;
import com.talbero.argo.business.api.IArgoCargoManager;
import com.talbero.argo.business.api.IArgoEquipmentOrderManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Orders, cargo and appointments, which live in modules this system does not hold (beans
 * serviceOrderManager, equipmentOrderManager, cargoManager, argoManager, appointmentCancelManager).
 * Service orders and appointment cancellations are kept in memory; no bookings, bills of lading or
 * property-source records exist here, so none are found and none are deleted.
 */
public class ArgoOrdersPea implements IArgoServiceOrderManager, IArgoEquipmentOrderManager, IArgoCargoManager, ArgoManager,
        ArgoAppointmentCancelManager {

    private static final MetafieldId SRVO_NBR = MetafieldIdFactory.valueOf("srvoNbr");
    private static final MetafieldId SRVO_CV = MetafieldIdFactory.valueOf("srvoCarrierVisit");
    private static final MetafieldId SRVO_BILLING_PARTY = MetafieldIdFactory.valueOf("srvoBillingParty");
    private static final MetafieldId SRVO_LINE = MetafieldIdFactory.valueOf("srvoLineOperator");
    private static final MetafieldId SRVO_DATE = MetafieldIdFactory.valueOf("srvoDate");
    private static final MetafieldId SRVO_NOTES = MetafieldIdFactory.valueOf("srvoNotes");
    private static final MetafieldId SRVO_SERVICE_TYPES = MetafieldIdFactory.valueOf("srvoServiceTypeGkeys");

    private static final List<ValueObject> SERVICE_ORDERS = new ArrayList<ValueObject>();
    private static final List<Long> CANCELLED_APPOINTMENT_UNITS = new ArrayList<Long>();

    public ValueObject createServiceOrderThroughCarrierVisit(CarrierVisit inCv, String inOrderNbr, ScopedBizUnit inBillingParty,
                                                             ScopedBizUnit inLine, Date inDate, String inNotes,
                                                             Serializable[] inServiceTypeGkeys) {
        ValueObject order = new ValueObject("ServiceOrder");
        order.setFieldValue(SRVO_NBR, inOrderNbr);
        order.setFieldValue(SRVO_CV, inCv);
        order.setFieldValue(SRVO_BILLING_PARTY, inBillingParty);
        order.setFieldValue(SRVO_LINE, inLine);
        order.setFieldValue(SRVO_DATE, inDate);
        order.setFieldValue(SRVO_NOTES, inNotes);
        order.setFieldValue(SRVO_SERVICE_TYPES, inServiceTypeGkeys);
        synchronized (SERVICE_ORDERS) {
            SERVICE_ORDERS.add(order);
        }
        return order;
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
