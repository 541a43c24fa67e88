// Stand-in for the platform class com.talbero.argo.business.model.LocPosition.
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.Position;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

/** Where something is: a carrier visit or yard (type, id, key) and the slot on or in it. */
public class LocPosition extends Position {

    private LocTypeEnum posLocType;
    private String posLocId;
    private Long posLocGkey;
    private String posSlot;
    private String posOrientation;
    private String posName;
    private Long posTier;
    private AbstractBin posBin;

    private static LocPosition create(LocTypeEnum inType, String inLocId, Long inLocGkey, String inSlot, String inOrientation) {
        LocPosition pos = new LocPosition();
        pos.setPosLocType(inType);
        pos.setPosLocId(inLocId);
        pos.setPosLocGkey(inLocGkey);
        pos.setPosSlot(inSlot);
        pos.setPosOrientation(inOrientation);
        pos.setPosName(inType.getKey().substring(0, 1) + "-" + inLocId + (inSlot == null ? "" : "-" + inSlot));
        return pos;
    }

    /** A position on the carrier of the visit's mode, at the slot. */
    public static LocPosition createLocPosition(CarrierVisit inCv, String inSlot, String inOrientation) {
        return create(inCv.getCvCarrierMode(), inCv.getCvId(), inCv.getCvGkey(), inSlot, inOrientation);
    }

    public static LocPosition createLocPosition(Yard inYard, String inSlot, String inOrientation) {
        return create(LocTypeEnum.YARD, inYard.getYrdId(), inYard.getYrdGkey(), inSlot, inOrientation);
    }

    public static LocPosition createVesselPosition(CarrierVisit inCv, String inSlot, String inOrientation) {
        return create(LocTypeEnum.VESSEL, inCv.getCvId(), inCv.getCvGkey(), inSlot, inOrientation);
    }

    /** As the three-argument form; the slot is taken as given (the platform may validate it against the ship's model). */
    public static LocPosition createVesselPosition(CarrierVisit inCv, String inSlot, String inOrientation, boolean inValidateSlot) {
        return createVesselPosition(inCv, inSlot, inOrientation);
    }

    public static LocPosition createTruckPosition(CarrierVisit inTv, String inSlot, String inOrientation) {
        return create(LocTypeEnum.TRUCK, inTv.getCvId(), inTv.getCvGkey(), inSlot, inOrientation);
    }

    /** A position on the truck, at the slot, or else at the named part of the truck. */
    public static LocPosition createTruckPosition(CarrierVisit inTv, String inSlot, String inOrientation, String inTruckPart) {
        return createTruckPosition(inTv, inSlot != null ? inSlot : inTruckPart, inOrientation);
    }

    public static LocPosition createYardPosition(Yard inYard, String inSlot, String inOrientation, EquipBasicLengthEnum inBasicLength,
                                                 boolean inValidateSlot) throws BizViolation {
        return createLocPosition(inYard, inSlot, inOrientation);
    }

    /** A position at the facility's carrier visit (by mode and id) or, for YARD, in the facility's yard. */
    public static LocPosition resolvePosition(Facility inFacility, LocTypeEnum inType, String inLocId, String inSlot,
                                              String inOrientation, EquipBasicLengthEnum inBasicLength) {
        if (LocTypeEnum.YARD.equals(inType)) {
            Yard yard;
            try {
                yard = inLocId == null ? inFacility.getActiveYard() : Yard.findYard(inLocId, inFacility);
            } catch (BizViolation e) {
                throw BizFailure.wrap(e);
            }
            return yard == null ? null : createLocPosition(yard, inSlot, inOrientation);
        }
        CarrierVisit cv = CarrierVisit.findCarrierVisit(inFacility, inType, inLocId);
        return cv == null ? null : createLocPosition(cv, inSlot, inOrientation);
    }

    public boolean isVesselPosition() {
        return LocTypeEnum.VESSEL.equals(posLocType);
    }

    public boolean isCarrierPosition() {
        return posLocType != null && !LocTypeEnum.YARD.equals(posLocType);
    }

    /** The carrier visit a unit at this position arrived on, or will leave on: the position's carrier. */
    public CarrierVisit resolveInboundCarrierVisit() {
        return isCarrierPosition() && posLocGkey != null ? (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, posLocGkey) : null;
    }

    public CarrierVisit resolveOutboundCarrierVisit() {
        return resolveInboundCarrierVisit();
    }

    public Class getArchiveClass() {
        return ArchiveLocPosition.class;
    }

    public LocTypeEnum getPosLocType() {
        return posLocType;
    }

    public void setPosLocType(LocTypeEnum inPosLocType) {
        posLocType = inPosLocType;
    }

    public String getPosLocId() {
        return posLocId;
    }

    public void setPosLocId(String inPosLocId) {
        posLocId = inPosLocId;
    }

    public Long getPosLocGkey() {
        return posLocGkey;
    }

    public void setPosLocGkey(Long inPosLocGkey) {
        posLocGkey = inPosLocGkey;
    }

    public String getPosSlot() {
        return posSlot;
    }

    public void setPosSlot(String inPosSlot) {
        posSlot = inPosSlot;
    }

    public String getPosOrientation() {
        return posOrientation;
    }

    public void setPosOrientation(String inPosOrientation) {
        posOrientation = inPosOrientation;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String inPosName) {
        posName = inPosName;
    }

    public Long getPosTier() {
        return posTier;
    }

    public void setPosTier(Long inPosTier) {
        posTier = inPosTier;
    }

    public AbstractBin getPosBin() {
        return posBin;
    }

    public void setPosBin(AbstractBin inPosBin) {
        posBin = inPosBin;
    }
}
