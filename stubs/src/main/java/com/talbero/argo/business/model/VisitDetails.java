// Stand-in for the platform class com.talbero.argo.business.model.VisitDetails.
package com.talbero.argo.business.model;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.spatial.business.api.IBinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The mode-specific details of a {@link CarrierVisit} (table argo_visit_details); subclasses such as
 * the vessel visit details are joined subclasses. The carrier questions a visit answers are asked here.
 */
public abstract class VisitDetails extends HibernatingEntity {

    /** A visit is named by its carrier visit's id. */
    public com.talbero.framework.metafields.MetafieldId getNaturalKeyField() {
        return com.talbero.argo.business.api.ArgoCompoundField.CVD_CV_ID;
    }

    private Long cvdGkey;
    private CarrierVisit cvdCv;
    private Date cvdETA;
    private Date cvdETD;
    private CarrierService cvdService;
    private CarrierItinerary cvdItinerary;
    private String cvdInCallNumber;
    private String cvdOutCallNumber;
    private DataSourceEnum cvdDataSource;
    private LifeCycleStateEnum cvdLifeCycleState = LifeCycleStateEnum.ACTIVE;
    private Date cvdTimeDischargeComplete;
    private Date cvdTimeFirstAvailability;
    private Date cvdInboundFirstFreeDay;
    private Date cvdTimePeriodicStart;
    private Date cvdTimePeriodicEnd;
    private Long cvdDurationPeriodicRecur;

    public Serializable getPrimaryKey() {
        return cvdGkey;
    }

    public abstract String getCarrierVehicleName();

    public abstract String getCarrierIbVoyNbrOrTrainId();

    public abstract String getCarrierObVoyNbrOrTrainId();

    public abstract ScopedBizUnit getCarrierOperator();

    public abstract IBinModel getCarrierBinModel();

    public abstract Object getCarrierVesselClass();

    public abstract Object getCarrierVesselClassType();

    public abstract Object getCvdClassification();

    public abstract String getCarrierVisitPosition();

    public abstract boolean isBarge();

    public abstract boolean isLocked();

    /** The internal form of a slot as a user writes it on this carrier. */
    public abstract String userSlotString2InternalSlotString(String inUserSlotString) throws BizViolation;

    /** Checks common to every carrier before a unit is loaded to a slot: the visit may not be locked. */
    public void verifyLoadAllowed(Entity inUfv, String inSlot) throws BizViolation {
        if (cvdCv != null) {
            cvdCv.validateCvLocked();
        }
    }

    /** Checks common to every carrier before a unit is shifted to a slot: the visit may not be locked. */
    public void verifyShiftAllowed(Entity inUfv, String inSlot) throws BizViolation {
        if (cvdCv != null) {
            cvdCv.validateCvLocked();
        }
    }

    /** Records the event against this visit (its subclass is a Serviceable) through the services manager. */
    public void recordEvent(IEventType inEventType, FieldChanges inChanges, String inNote, Date inEventTime) {
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        try {
            sm.recordEvent(inEventType, inNote, null, null, (Serviceable) this, inChanges, inEventTime);
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
    }

    /**
     * Gives this visit an itinerary of its own (owned by its carrier visit), a copy of the calls of
     * the present one, and returns it.
     */
    public CarrierItinerary createDeviantItinerary() {
        CarrierItinerary source = cvdItinerary;
        String id = (cvdCv == null ? String.valueOf(cvdGkey) : cvdCv.getCvId()) + (source == null ? "" : "-" + source.getItinId());
        CarrierItinerary deviant = CarrierItinerary.createCarrierItinerary(id, source == null || source.getItinPoints() == null ? new ArrayList() : new ArrayList(source.getItinPoints()));
        deviant.setItinOwnerCv(cvdCv);
        setCvdItinerary(deviant);
        return deviant;
    }

    /** Returns to the service's itinerary, dropping a deviant one this visit owned. */
    public CarrierItinerary revertToProformaItinerary() {
        CarrierItinerary proforma = cvdService == null ? null : cvdService.getSrvcItinerary();
        setCvdItinerary(proforma);
        return proforma;
    }

    public boolean isPointInItinerary(RoutingPoint inPoint) {
        return cvdItinerary != null && cvdItinerary.isPointInItinerary(inPoint);
    }

    /** The value object of the visit's itinerary, read as cvdItinVao. */
    public ValueObject getCvdItinVao() {
        return cvdItinerary == null ? null : cvdItinerary.getValueObject();
    }

    /** The value object of the service's itinerary, read as cvdSrvcItinVao. */
    public ValueObject getCvdSrvcItinVao() {
        return cvdService == null ? null : cvdService.getSrvcItinVao();
    }

    public Long getCvdGkey() {
        return cvdGkey;
    }

    protected void setCvdGkey(Long inCvdGkey) {
        cvdGkey = inCvdGkey;
    }

    public CarrierVisit getCvdCv() {
        return cvdCv;
    }

    public void setCvdCv(CarrierVisit inCvdCv) {
        cvdCv = inCvdCv;
    }

    public Date getCvdETA() {
        return cvdETA;
    }

    protected void setCvdETA(Date inCvdETA) {
        cvdETA = inCvdETA;
    }

    public Date getCvdETD() {
        return cvdETD;
    }

    protected void setCvdETD(Date inCvdETD) {
        cvdETD = inCvdETD;
    }

    public CarrierService getCvdService() {
        return cvdService;
    }

    public void setCvdService(CarrierService inCvdService) {
        cvdService = inCvdService;
    }

    public CarrierItinerary getCvdItinerary() {
        return cvdItinerary;
    }

    public void setCvdItinerary(CarrierItinerary inCvdItinerary) {
        cvdItinerary = inCvdItinerary;
    }

    public String getCvdInCallNumber() {
        return cvdInCallNumber;
    }

    public void setCvdInCallNumber(String inCvdInCallNumber) {
        cvdInCallNumber = inCvdInCallNumber;
    }

    public String getCvdOutCallNumber() {
        return cvdOutCallNumber;
    }

    public void setCvdOutCallNumber(String inCvdOutCallNumber) {
        cvdOutCallNumber = inCvdOutCallNumber;
    }

    public DataSourceEnum getCvdDataSource() {
        return cvdDataSource;
    }

    public void setCvdDataSource(DataSourceEnum inCvdDataSource) {
        cvdDataSource = inCvdDataSource;
    }

    public LifeCycleStateEnum getCvdLifeCycleState() {
        return cvdLifeCycleState;
    }

    public void setCvdLifeCycleState(LifeCycleStateEnum inCvdLifeCycleState) {
        cvdLifeCycleState = inCvdLifeCycleState;
    }

    public Date getCvdTimeDischargeComplete() {
        return cvdTimeDischargeComplete;
    }

    public void setCvdTimeDischargeComplete(Date inCvdTimeDischargeComplete) {
        cvdTimeDischargeComplete = inCvdTimeDischargeComplete;
    }

    public Date getCvdTimeFirstAvailability() {
        return cvdTimeFirstAvailability;
    }

    public void setCvdTimeFirstAvailability(Date inCvdTimeFirstAvailability) {
        cvdTimeFirstAvailability = inCvdTimeFirstAvailability;
    }

    public Date getCvdInboundFirstFreeDay() {
        return cvdInboundFirstFreeDay;
    }

    public void setCvdInboundFirstFreeDay(Date inCvdInboundFirstFreeDay) {
        cvdInboundFirstFreeDay = inCvdInboundFirstFreeDay;
    }

    public Date getCvdTimePeriodicStart() {
        return cvdTimePeriodicStart;
    }

    public void setCvdTimePeriodicStart(Date inCvdTimePeriodicStart) {
        cvdTimePeriodicStart = inCvdTimePeriodicStart;
    }

    public Date getCvdTimePeriodicEnd() {
        return cvdTimePeriodicEnd;
    }

    public void setCvdTimePeriodicEnd(Date inCvdTimePeriodicEnd) {
        cvdTimePeriodicEnd = inCvdTimePeriodicEnd;
    }

    public Long getCvdDurationPeriodicRecur() {
        return cvdDurationPeriodicRecur;
    }

    public void setCvdDurationPeriodicRecur(Long inCvdDurationPeriodicRecur) {
        cvdDurationPeriodicRecur = inCvdDurationPeriodicRecur;
    }
}
