// Stand-in for the platform class com.talbero.argo.business.model.CarrierVisit.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.spatial.business.api.IBinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One visit of a carrier (vessel, truck, train) to a facility; the mode-specific details hang on
 * it as a {@link VisitDetails}. Visits of a complex rotation are chained through cvNextCv.
 */
public class CarrierVisit extends HibernatingEntity {

    /** Ids of the per-complex generic visits, used where a unit's carrier is not yet known. */
    public static final String GEN_TRUCK = "GEN_TRUCK";
    public static final String GEN_VESSEL = "GEN_VESSEL";
    public static final String GEN_CARRIER = "GEN_CARRIER";

    private static final MetafieldId ID = MetafieldIdFactory.valueOf("cvId");
    private static final MetafieldId MODE = MetafieldIdFactory.valueOf("cvCarrierMode");
    private static final MetafieldId FCY_GKEY = MetafieldIdFactory.valueOf("cvFacility.fcyGkey");
    private static final MetafieldId CPX_GKEY = MetafieldIdFactory.valueOf("cvComplex.cpxGkey");
    private static final MetafieldId NEXT_CV_GKEY = MetafieldIdFactory.valueOf("cvNextCv.cvGkey");

    private Long cvGkey;
    private String cvId;
    private String cvCustomsId;
    private LocTypeEnum cvCarrierMode;
    private Long cvVisitNbr;
    private CarrierVisitPhaseEnum cvVisitPhase;
    private ScopedBizUnit cvOperator;
    private Complex cvComplex;
    private Facility cvFacility;
    private Facility cvNextFacility;
    private CarrierVisit cvNextCv;
    private VisitDetails cvCvd;
    private Date cvATA;
    private Date cvATD;
    private Date cvCreated;
    private Date cvChanged;

    public Serializable getPrimaryKey() {
        return cvGkey;
    }

    public static CarrierVisit hydrate(Serializable inPrimaryKey) {
        return (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inPrimaryKey);
    }

    public static CarrierVisit loadByGkey(Long inGkey) {
        return hydrate(inGkey);
    }

    public static CarrierVisit findCarrierVisitByGkey(Long inGkey) {
        return (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, inGkey);
    }

    public static CarrierVisit findCarrierVisit(Facility inFacility, LocTypeEnum inMode, String inCvId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqPredicate(PredicateFactory.eq(ID, inCvId))
                .addDqPredicate(PredicateFactory.eq(MODE, inMode));
        dq.addDqPredicate(inFacility == null ? PredicateFactory.isNull(FCY_GKEY) : PredicateFactory.eq(FCY_GKEY, inFacility.getFcyGkey()));
        return (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /** Finds the visit by its id among the given mode's visits at the facility. */
    public static CarrierVisit resolveCv(Facility inFacility, CarrierModeEnum inMode, String inCvId) {
        return findCarrierVisit(inFacility, LocTypeEnum.getEnum(inMode.getKey()), inCvId);
    }

    public static CarrierVisit findVesselVisit(Facility inFacility, String inCvId) {
        return findCarrierVisit(inFacility, LocTypeEnum.VESSEL, inCvId);
    }

    public static CarrierVisit findOrCreateVesselVisit(Facility inFacility, String inCvId) {
        CarrierVisit cv = findVesselVisit(inFacility, inCvId);
        return cv != null ? cv : create(inFacility, inFacility.getFcyComplex(), LocTypeEnum.VESSEL, inCvId, CarrierVisitPhaseEnum.CREATED);
    }

    public static CarrierVisit createActiveTruckVisit(Facility inFacility, String inTruckId) {
        return create(inFacility, inFacility.getFcyComplex(), LocTypeEnum.TRUCK, inTruckId, CarrierVisitPhaseEnum.ARRIVED);
    }

    public static CarrierVisit findOrCreateActiveTruckVisit(Facility inFacility, String inTruckId) {
        CarrierVisit cv = findCarrierVisit(inFacility, LocTypeEnum.TRUCK, inTruckId);
        return cv != null ? cv : createActiveTruckVisit(inFacility, inTruckId);
    }

    public static CarrierVisit getGenericTruckVisit(Complex inComplex) {
        return findOrCreateGeneric(inComplex, LocTypeEnum.TRUCK, GEN_TRUCK);
    }

    public static CarrierVisit getGenericVesselVisit(Complex inComplex) {
        return findOrCreateGeneric(inComplex, LocTypeEnum.VESSEL, GEN_VESSEL);
    }

    public static CarrierVisit getGenericCarrierVisit(Complex inComplex) {
        return findOrCreateGeneric(inComplex, LocTypeEnum.UNKNOWN, GEN_CARRIER);
    }

    private static CarrierVisit findOrCreateGeneric(Complex inComplex, LocTypeEnum inMode, String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                .addDqPredicate(PredicateFactory.eq(ID, inId))
                .addDqPredicate(PredicateFactory.eq(CPX_GKEY, inComplex.getCpxGkey()))
                .addDqPredicate(PredicateFactory.isNull(FCY_GKEY));
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        return cv != null ? cv : create(null, inComplex, inMode, inId, CarrierVisitPhaseEnum.INBOUND);
    }

    private static CarrierVisit create(Facility inFacility, Complex inComplex, LocTypeEnum inMode, String inId,
                                       CarrierVisitPhaseEnum inPhase) {
        CarrierVisit cv = new CarrierVisit();
        cv.setCvId(inId);
        cv.setCvCarrierMode(inMode);
        cv.setCvFacility(inFacility);
        cv.setCvComplex(inComplex);
        cv.setCvVisitPhase(inPhase);
        cv.setCvCreated(ArgoUtils.timeNow());
        if (CarrierVisitPhaseEnum.ARRIVED.equals(inPhase)) {
            cv.setCvATA(cv.getCvCreated());
        }
        HibernateApi.getInstance().save(cv);
        return cv;
    }

    /** The first visit of the complex rotation that the given visit belongs to. */
    public static CarrierVisit findFirstCv(CarrierVisit inCv) {
        CarrierVisit cv = inCv;
        List<CarrierVisit> seen = new ArrayList<CarrierVisit>();
        for (CarrierVisit prev = cv.findPreviousCv(); prev != null && !seen.contains(prev); prev = prev.findPreviousCv()) {
            seen.add(cv);
            cv = prev;
        }
        return cv;
    }

    /** The visit whose next visit is this one. */
    public CarrierVisit findPreviousCv() {
        if (cvGkey == null) {
            return null;
        }
        DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq(NEXT_CV_GKEY, cvGkey));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (CarrierVisit) found.get(0);
    }

    /** The visits of this visit's complex rotation, first to last. */
    /** Read through the path cvPreviousCv: the visit before this one in its rotation. */
    public CarrierVisit getCvPreviousCv() {
        return findPreviousCv();
    }

    public List<CarrierVisit> getCvRotationList() {
        List<CarrierVisit> list = new ArrayList<CarrierVisit>();
        for (CarrierVisit cv = findFirstCv(this); cv != null && !list.contains(cv); cv = cv.getCvNextCv()) {
            list.add(cv);
        }
        return list;
    }

    public boolean isInVisitRotation() {
        return cvNextCv != null || findPreviousCv() != null;
    }

    public String getNaturalKey() {
        return cvCarrierMode.getKey() + "/" + (cvFacility == null ? "" : cvFacility.getFcyId()) + "/" + cvId;
    }

    public Object findByNaturalKey(String inNaturalKey) {
        String[] parts = inNaturalKey.split("/", 3);
        Facility fcy = parts[1].length() == 0 ? null : Facility.findFacility(parts[1]);
        return findCarrierVisit(fcy, LocTypeEnum.getEnum(parts[0]), parts[2]);
    }

    public void addVisitDetail(VisitDetails inCvd) {
        setCvCvd(inCvd);
        inCvd.setCvdCv(this);
    }

    public void updateCvNextCv(CarrierVisit inNextCv) {
        setCvNextCv(inNextCv);
        setCvNextFacility(inNextCv == null ? null : inNextCv.getCvFacility());
    }

    public void updateCvFacility(Facility inFacility) {
        setCvFacility(inFacility);
        setCvComplex(inFacility == null ? cvComplex : inFacility.getFcyComplex());
    }

    public void updateCvOperator(ScopedBizUnit inOperator) {
        setCvOperator(inOperator);
    }

    /** Sets the phase unless it is already the visit's phase. */
    public void safelyUpdateVisitPhase(CarrierVisitPhaseEnum inPhase) {
        if (inPhase != null && !inPhase.equals(cvVisitPhase)) {
            setCvVisitPhase(inPhase);
        }
    }

    /** Moves the visit to the phase, stamping the arrival/departure times the phase implies. */
    public void skipToPhase(CarrierVisitPhaseEnum inPhase) {
        if (inPhase.compareTo(CarrierVisitPhaseEnum.ARRIVED) >= 0 && cvATA == null && !CarrierVisitPhaseEnum.CANCELED.equals(inPhase)) {
            setCvATA(ArgoUtils.timeNow());
        }
        if (inPhase.compareTo(CarrierVisitPhaseEnum.DEPARTED) >= 0 && cvATD == null && !CarrierVisitPhaseEnum.CANCELED.equals(inPhase)) {
            setCvATD(ArgoUtils.timeNow());
        }
        setCvVisitPhase(inPhase);
    }

    /** Records the arrival at the given time (now when null) and moves the visit to ARRIVED. */
    public void arriveToFacility(Date inAta) {
        setCvATA(inAta == null ? ArgoUtils.timeNow() : inAta);
        setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
    }

    /** Records the departure at the given time (now when null) and moves the visit to DEPARTED. */
    public void departFromFacility(Date inAtd) {
        setCvATD(inAtd == null ? ArgoUtils.timeNow() : inAtd);
        setCvVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
    }

    public boolean isFirstInVisitRotation() {
        return findPreviousCv() == null;
    }

    /** A visit leaves the complex when no visit of its rotation follows it. */
    public boolean leavesComplexOnDeparture() {
        return cvNextCv == null;
    }

    /** Only a visit still CREATED or CANCELED may be deleted. */
    public void preProcessDelete(FieldChanges inOutMoreChanges) {
        if (cvVisitPhase != null && !CarrierVisitPhaseEnum.CREATED.equals(cvVisitPhase) && !CarrierVisitPhaseEnum.CANCELED.equals(cvVisitPhase)) {
            throw BizFailure.create(ArgoPropertyKeys.CVD_BAD_PHASE_FOR_DELETION, null, cvId, cvVisitPhase);
        }
        super.preProcessDelete(inOutMoreChanges);
    }

    public boolean isPointInItinerary(RoutingPoint inPoint) {
        return cvCvd != null && cvCvd.getCvdItinerary() != null && cvCvd.getCvdItinerary().isPointInItinerary(inPoint);
    }

    /** True when the new phase lies before the visit's present phase. */
    public boolean isNewPhaseRecallingVisit(CarrierVisitPhaseEnum inNewPhase) {
        return cvVisitPhase != null && inNewPhase != null && inNewPhase.compareTo(cvVisitPhase) < 0;
    }

    public boolean isAtFacility() {
        return cvATA != null && cvATD == null;
    }

    public boolean isGenericCv() {
        return GEN_TRUCK.equals(cvId) || GEN_VESSEL.equals(cvId) || GEN_CARRIER.equals(cvId);
    }

    public boolean isBarge() {
        return cvCvd != null && cvCvd.isBarge();
    }

    public void validateCvLocked() throws BizViolation {
        if (cvCvd != null && cvCvd.isLocked()) {
            throw BizViolation.create(ArgoPropertyKeys.ERROR_VESSEL_VISIT_LOCKED, null, cvId);
        }
    }

    /** A move onto this visit is allowed while the visit is not locked. */
    public void verifyMoveToAllowed(UnitFacilityVisit inUfv, String inSlot) throws BizViolation {
        validateCvLocked();
    }

    public Facility getLocFacility() {
        return cvFacility;
    }

    public Long getLocGkey() {
        return cvGkey;
    }

    public LocTypeEnum getLocType() {
        return cvCarrierMode;
    }

    public IBinModel getCarrierBinModel() {
        return cvCvd == null ? null : cvCvd.getCarrierBinModel();
    }

    public String getCarrierVehicleName() {
        return cvCvd == null ? null : cvCvd.getCarrierVehicleName();
    }

    public String getCarrierIbVoyNbrOrTrainId() {
        return cvCvd == null ? null : cvCvd.getCarrierIbVoyNbrOrTrainId();
    }

    public String getCarrierObVoyNbrOrTrainId() {
        return cvCvd == null ? null : cvCvd.getCarrierObVoyNbrOrTrainId();
    }

    public ScopedBizUnit getCarrierOperator() {
        return cvCvd == null ? cvOperator : cvCvd.getCarrierOperator();
    }

    public String getCarrierOperatorId() {
        ScopedBizUnit opr = getCarrierOperator();
        return opr == null ? null : opr.getBzuId();
    }

    public Object getCarrierVesselClass() {
        return cvCvd == null ? null : cvCvd.getCarrierVesselClass();
    }

    public Object getCarrierVesselClassType() {
        return cvCvd == null ? null : cvCvd.getCarrierVesselClassType();
    }

    public Object getCarrierVesselClassification() {
        return cvCvd == null ? null : cvCvd.getCvdClassification();
    }

    public String getCarrierVisitPosition() {
        return cvCvd == null ? null : cvCvd.getCarrierVisitPosition();
    }

    public Long getCvGkey() {
        return cvGkey;
    }

    protected void setCvGkey(Long inCvGkey) {
        cvGkey = inCvGkey;
    }

    public String getCvId() {
        return cvId;
    }

    public void setCvId(String inCvId) {
        cvId = inCvId;
    }

    public String getCvCustomsId() {
        return cvCustomsId;
    }

    public void setCvCustomsId(String inCvCustomsId) {
        cvCustomsId = inCvCustomsId;
    }

    public LocTypeEnum getCvCarrierMode() {
        return cvCarrierMode;
    }

    public void setCvCarrierMode(LocTypeEnum inCvCarrierMode) {
        cvCarrierMode = inCvCarrierMode;
    }

    public Long getCvVisitNbr() {
        return cvVisitNbr;
    }

    public void setCvVisitNbr(Long inCvVisitNbr) {
        cvVisitNbr = inCvVisitNbr;
    }

    public CarrierVisitPhaseEnum getCvVisitPhase() {
        return cvVisitPhase;
    }

    public void setCvVisitPhase(CarrierVisitPhaseEnum inCvVisitPhase) {
        cvVisitPhase = inCvVisitPhase;
    }

    public ScopedBizUnit getCvOperator() {
        return cvOperator;
    }

    public void setCvOperator(ScopedBizUnit inCvOperator) {
        cvOperator = inCvOperator;
    }

    public Complex getCvComplex() {
        return cvComplex;
    }

    public void setCvComplex(Complex inCvComplex) {
        cvComplex = inCvComplex;
    }

    public Facility getCvFacility() {
        return cvFacility;
    }

    public void setCvFacility(Facility inCvFacility) {
        cvFacility = inCvFacility;
    }

    public Facility getCvNextFacility() {
        return cvNextFacility;
    }

    public void setCvNextFacility(Facility inCvNextFacility) {
        cvNextFacility = inCvNextFacility;
    }

    public CarrierVisit getCvNextCv() {
        return cvNextCv;
    }

    public void setCvNextCv(CarrierVisit inCvNextCv) {
        cvNextCv = inCvNextCv;
    }

    public VisitDetails getCvCvd() {
        return cvCvd;
    }

    public void setCvCvd(VisitDetails inCvCvd) {
        cvCvd = inCvCvd;
    }

    public Date getCvATA() {
        return cvATA;
    }

    public void setCvATA(Date inCvATA) {
        cvATA = inCvATA;
    }

    public Date getCvATD() {
        return cvATD;
    }

    public void setCvATD(Date inCvATD) {
        cvATD = inCvATD;
    }

    public Date getCvCreated() {
        return cvCreated;
    }

    public void setCvCreated(Date inCvCreated) {
        cvCreated = inCvCreated;
    }

    public Date getCvChanged() {
        return cvChanged;
    }

    public void setCvChanged(Date inCvChanged) {
        cvChanged = inCvChanged;
    }
}
