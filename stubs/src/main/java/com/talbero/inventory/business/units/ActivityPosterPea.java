// Stand-in for the platform class com.talbero.inventory.business.units.ActivityPosterPea.
package com.talbero.inventory.business.units;

import com.talbero.framework.util.BizFailure;
import com.talbero.argo.ActivityTransactionDocument;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.Dimension;
import com.talbero.argo.EdiActivityContainer;
import com.talbero.argo.EdiAttachedEquipment;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiCarrierVisit;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiDamage;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiOperator;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.EdiWeight;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LengthUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.imdg.Hazards;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the posters of EDI activity messages (loads and discharges reported by a terminal or a
 * line): each helper reads one part of the message and validates it or posts it to the unit.
 */
public abstract class ActivityPosterPea extends BaseUnitEdiPosterPea {

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    protected UnitFinder getUnitFinder() {
        return (UnitFinder) Roastery.getBean(UnitFinder.BEAN_ID);
    }

    protected UnitManager getUnitMngr() {
        return (UnitManager) Roastery.getBean(UnitManager.BEAN_ID);
    }

    /** The event the activity reports (such as UNIT_LOAD), by its id. */
    protected String getEventTypeId(ActivityTransactionDocument.ActivityTransaction inActivity) {
        return (String) ediValue(inActivity, "eventCode");
    }

    /** When the activity happened, or null when the message does not say (or says it unreadably). */
    protected Date getActivityDate(ActivityTransactionDocument.ActivityTransaction inActivity, EdiPostingContext inContext) {
        String text = (String) ediValue(inActivity, "eventTime");
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            if (inContext.getTimeZone() != null) {
                parser.setTimeZone(inContext.getTimeZone());
            }
            try {
                return parser.parse(text.trim());
            } catch (ParseException e) {
                // the next format is tried
            }
        }
        return null;
    }

    protected Container findOrCreateContainer(EdiPostingContext inContext, EdiActivityContainer inEdiContainer) {
        try {
            return Container.findOrCreateContainer(inEdiContainer.getContainerNbr(), (String) ediValue(inEdiContainer, "containerISOcode"),
                    inContext.getIncomingDataSource());
        } catch (BizViolation e) {
            throw BizFailure.wrap(e);
        }
    }

    protected EquipType validateEqType(EdiPostingContext inContext, EdiActivityContainer inEdiContainer) {
        String type = (String) ediValue(inEdiContainer, "containerISOcode");
        EquipType equipType = type == null ? null : EquipType.findEquipType(type);
        if (type != null && equipType == null) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, type));
        }
        return equipType;
    }

    protected FreightKindEnum validateEdiFreightKind(EdiPostingContext inContext, EdiActivityContainer inEdiContainer) {
        String kind = (String) ediValue(inEdiContainer, "containerFreightKind");
        return kind == null ? FreightKindEnum.FCL : FreightKindEnum.getEnum(kind);
    }

    protected UnitCategoryEnum validateEdiCategory(EdiPostingContext inContext, EdiActivityContainer inEdiContainer) {
        String category = (String) ediValue(inEdiContainer, "containerCategory");
        return category == null ? null : UnitCategoryEnum.getEnum(category);
    }

    /** The container's line operator, the unknown line when the message names none. */
    protected ScopedBizUnit validateEdiLineOperator(EdiPostingContext inContext, EdiActivityContainer inEdiContainer) {
        EdiOperator operator = inEdiContainer.getContainerOperator();
        return operator == null || operator.getOperator() == null ? LineOperator.getUnknownLineOperator()
                : LineOperator.findOrCreateLineOperator(operator.getOperator());
    }

    /** The other (outbound) visit the message names, else the complex's generic carrier visit. */
    protected CarrierVisit validateEdiOtherVisit(EdiPostingContext inContext, ScopedBizUnit inLine, EdiCarrierVisit inEdiVisit) {
        CarrierVisit cv = inEdiVisit == null || inEdiVisit.getEdiVesselVisit() == null ? null
                : findVesselVisit(inContext, inEdiVisit.getEdiVesselVisit(), LineOperator.resolveLineOprFromScopedBizUnit(inLine));
        return cv != null ? cv : CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex());
    }

    protected void validateInYard(EdiPostingContext inContext, Facility inFacility, Unit inUnit) {
        UnitFacilityVisit ufv = inUnit.getUfvForFacilityLiveOnly(inFacility);
        if (ufv == null || !ufv.isInYard()) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, inUnit.getUnitId()));
        }
    }

    protected void validateNotInYard(EdiPostingContext inContext, Unit inUnit) {
        if (inUnit.isUnitInYard()) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.EQ_ALREADY_IN_FACILITY, null, inUnit.getUnitId()));
        }
    }

    protected void validateCategory(EdiPostingContext inContext, EdiActivityContainer inEdiContainer, Unit inUnit) {
        UnitCategoryEnum category = validateEdiCategory(inContext, inEdiContainer);
        if (category != null && inUnit.getUnitCategory() != null && !category.equals(inUnit.getUnitCategory())) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.UNITS__WRONG_UNIT_STATE, null, inUnit.getUnitId(), category.getKey()));
        }
    }

    /** The active unit of the container inbound on the visit, else a new one advised for it. */
    protected UnitFacilityVisit findOrCreatePreadvisedUnit(EdiPostingContext inContext, Facility inFacility, String inEqId, Container inContainer,
                                                           EquipType inEquipType, UnitCategoryEnum inCategory, FreightKindEnum inFreightKind,
                                                           ScopedBizUnit inLine, CarrierVisit inIbCv, CarrierVisit inObCv, String inNotes) throws BizViolation {
        return getUnitMngr().findOrCreatePreadvisedUnit(inFacility, inEqId, inEquipType, inCategory != null ? inCategory : UnitCategoryEnum.IMPORT,
                inFreightKind, null, inIbCv, inObCv, inContext.getIncomingDataSource(), inNotes, null, inLine, null, null);
    }

    protected void postTareWeight(EdiPostingContext inContext, Container inContainer, EdiActivityContainer inEdiContainer) {
        postEquipmentWeight(inContext, inContainer, "eqTareWeightKg", (EdiWeight) ediValue(inEdiContainer, "containerTareWeight"));
    }

    protected void postSafeWeight(EdiPostingContext inContext, Container inContainer, EdiActivityContainer inEdiContainer) {
        postEquipmentWeight(inContext, inContainer, "eqSafeWeightKg", (EdiWeight) ediValue(inEdiContainer, "containerSafeWeight"));
    }

    protected void postEqMaterial(EdiPostingContext inContext, Container inContainer, EdiActivityContainer inEdiContainer) {
        if ((String) ediValue(inEdiContainer, "containerMaterial") != null) {
            inContext.updateField(inContainer, MetafieldIdFactory.valueOf("eqMaterial"), (String) ediValue(inEdiContainer, "containerMaterial"));
        }
    }

    protected void postEqsOwner(EdiPostingContext inContext, EquipmentState inState, EdiOperator inOwner) {
        if (inOwner != null && inOwner.getOperator() != null) {
            inState.upgradeEquipmentOwner(LineOperator.findOrCreateLineOperator(inOwner.getOperator()), inContext.getIncomingDataSource());
        }
    }

    protected void postEqsPrevOperator(EdiPostingContext inContext, EquipmentState inState, EdiOperator inPrevOperator) {
        if (inPrevOperator != null && inPrevOperator.getOperator() != null) {
            inState.setFieldValue(MetafieldIdFactory.valueOf("eqsEqPrevOperator"), LineOperator.findOrCreateLineOperator(inPrevOperator.getOperator()));
        }
    }

    protected void postEquipmentOperator(DataSourceEnum inSource, Equipment inEquipment, ScopedBizUnit inOperator) {
        if (inOperator != null) {
            inEquipment.setEquipmentOperator(inOperator);
        }
    }

    protected void postLineOperator(EdiPostingContext inContext, Unit inUnit, EdiOperator inOperator) {
        if (inOperator != null && inOperator.getOperator() != null) {
            inUnit.updateLineOperator(LineOperator.findOrCreateLineOperator(inOperator.getOperator()));
        }
    }

    /** The goods' commodity and destination. */
    protected void postGoodsBase(EdiPostingContext inContext, Unit inUnit, EdiCommodity inCommodity) {
        if (inCommodity == null) {
            return;
        }
        GoodsBase goods = inUnit.ensureGoods();
        if (inCommodity.getCommodityCode() != null) {
            goods.setCommodity(Commodity.findOrCreateCommodity(inCommodity.getCommodityCode()));
        }
        if (inCommodity.getDestination() != null) {
            inContext.updateField(goods, MetafieldIdFactory.valueOf("gdsDestination"), inCommodity.getDestination());
        }
    }

    /** The reefer temperatures (in degrees Celsius) of the goods. */
    protected void postReeferRequirements(EdiPostingContext inContext, Unit inUnit, Temperature inTemperature, EdiCommodity inCommodity) {
        if (inTemperature == null) {
            return;
        }
        ReeferRqmnts rqmnts = inUnit.ensureGoods().ensureGdsReeferRqmnts();
        try {
            Double required = convertTempToCel(inTemperature.getPreferredTemperature(), inTemperature.getPreferredTemperatureUnit(), null);
            Double min = convertTempToCel(inTemperature.getMinTemperature(), inTemperature.getMinTemperatureUnit(), null);
            Double max = convertTempToCel(inTemperature.getMaxTemperature(), inTemperature.getMaxTemperatureUnit(), null);
            if (required != null) {
                rqmnts.setRfreqTempRequiredC(required);
            }
            if (min != null) {
                rqmnts.setRfreqTempLimitMinC(min);
            }
            if (max != null) {
                rqmnts.setRfreqTempLimitMaxC(max);
            }
        } catch (UnitUtils.UnknownUnitException e) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, e, inTemperature.getPreferredTemperatureUnit()));
        }
    }

    protected void postGrossWeight(EdiPostingContext inContext, Unit inUnit, EdiActivityContainer inEdiContainer, boolean inOnlyIfUnset) {
        EdiWeight weight = (EdiWeight) ediValue(inEdiContainer, "containerGrossWeight");
        if (weight == null) {
            return;
        }
        try {
            Double kg = convertWtToKg(weight.getWtValue(), weight.getWtUnit(), null);
            if (kg != null) {
                inContext.updateField(inUnit, MetafieldIdFactory.valueOf("unitGoodsAndCtrWtKg"), kg, inOnlyIfUnset, null);
            }
        } catch (UnitUtils.UnknownUnitException e) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, e, weight.getWtUnit()));
        }
    }

    protected void postVerifiedGrossMass(EdiPostingContext inContext, Unit inUnit, EdiActivityContainer inEdiContainer, boolean inOnlyIfUnset) {
        EdiVerifiedGrossMass vgm = (EdiVerifiedGrossMass) ediValue(inEdiContainer, "containerVerifiedGrossMass");
        if (vgm == null) {
            return;
        }
        try {
            Double kg = convertWtToKg(vgm.getVerifiedGrossWt(), vgm.getVerifiedGrossWtUnit(), null);
            if (kg != null) {
                inContext.updateField(inUnit, MetafieldIdFactory.valueOf("unitGoodsAndCtrWtKg"), kg, inOnlyIfUnset, null);
                inContext.updateField(inUnit, MetafieldIdFactory.valueOf("unitGrossWeightSource"), "VGM", inOnlyIfUnset, null);
            }
        } catch (UnitUtils.UnknownUnitException e) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, e, vgm.getVerifiedGrossWtUnit()));
        }
    }

    protected void postUnitSeals(EdiPostingContext inContext, Unit inUnit, EdiActivityContainer inEdiContainer) {
        String[] seals = {(String) ediValue(inEdiContainer, "containerSealNbr1"), (String) ediValue(inEdiContainer, "containerSealNbr2"),
                (String) ediValue(inEdiContainer, "containerSealNbr3"), (String) ediValue(inEdiContainer, "containerSealNbr4")};
        for (int i = 0; i < seals.length; i++) {
            if (seals[i] != null) {
                inContext.updateField(inUnit, MetafieldIdFactory.valueOf("unitSealNbr" + (i + 1)), seals[i]);
            }
        }
    }

    /** The out-of-gauge sizes, in centimetres. */
    protected void postOog(EdiPostingContext inContext, Unit inUnit, Dimension inDimension) {
        if (inDimension == null) {
            return;
        }
        postOogSide(inContext, inUnit, "unitOogFrontCm", inDimension.getFront(), inDimension.getFrontUnit());
        postOogSide(inContext, inUnit, "unitOogBackCm", inDimension.getBack(), inDimension.getBackUnit());
        postOogSide(inContext, inUnit, "unitOogLeftCm", inDimension.getLeft(), inDimension.getLeftUnit());
        postOogSide(inContext, inUnit, "unitOogRightCm", inDimension.getRight(), inDimension.getRightUnit());
        postOogSide(inContext, inUnit, "unitOogTopCm", inDimension.getTop(), inDimension.getTopUnit());
    }

    protected void postDamage(EdiPostingContext inContext, UnitEquipment inUe, EdiDamage[] inDamages) {
        if (inDamages == null || inUe == null) {
            return;
        }
        for (EdiDamage damage : inDamages) {
            inUe.addDamageItem(damage.getDamageType() == null ? null : EquipDamageType.findOrCreateEquipDamageType(damage.getDamageType(), damage.getDamageType(), null),
                    damage.getDamageComponent() == null ? null : EqComponent.findOrCreateEqComponent(damage.getDamageComponent(), damage.getDamageComponent(), null),
                    damage.getDamageSeverity() == null ? null : EqDamageSeverityEnum.getEnum(damage.getDamageSeverity()), new Date(), null);
        }
    }

    /** The message's hazards replace the unit's. */
    protected void postHazards(EdiPostingContext inContext, Unit inUnit, EdiHazard[] inHazards) {
        if (inHazards == null || inHazards.length == 0) {
            return;
        }
        Hazards hazards = Hazards.createHazardsEntity();
        for (EdiHazard hazard : inHazards) {
            if (!isEmptyHazard(hazard)) {
                hazards.addHazardsHazItemsVao(new ValueObject[]{ediHazard2ValueObject(inContext, hazard)});
            }
        }
        inUnit.attachHazards(hazards);
    }

    /** Attaches the equipment the message names (chassis, accessories), when asked to. */
    protected void postAttachedEquipment(EdiPostingContext inContext, Unit inUnit, EdiAttachedEquipment[] inEquipment, boolean inPost) {
        if (!inPost || inEquipment == null) {
            return;
        }
        for (EdiAttachedEquipment attached : inEquipment) {
            Equipment eq = Equipment.findEquipment(attached.getEquipmentNbr());
            if (eq == null) {
                inContext.addViolation(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, attached.getEquipmentNbr()));
            } else if (inUnit.getCurrentlyAttachedUe(eq) == null) {
                inUnit.attachPayload(eq);
            }
        }
    }

    protected void postFlexFields(EdiPostingContext inContext, Unit inUnit, EdiFlexFields inFlex) {
        if (inFlex == null) {
            return;
        }
        String[] values = {inFlex.getUnitFlexString01(), inFlex.getUnitFlexString02(), inFlex.getUnitFlexString03(), inFlex.getUnitFlexString04(),
                inFlex.getUnitFlexString05(), inFlex.getUnitFlexString06(), inFlex.getUnitFlexString07(), inFlex.getUnitFlexString08(),
                inFlex.getUnitFlexString09(), inFlex.getUnitFlexString10(), inFlex.getUnitFlexString11(), inFlex.getUnitFlexString12(),
                inFlex.getUnitFlexString13(), inFlex.getUnitFlexString14(), inFlex.getUnitFlexString15()};
        postStrings(inContext, inUnit, "unitFlexString", values);
    }

    protected void postFlexFields(EdiPostingContext inContext, UnitFacilityVisit inUfv, EdiFlexFields inFlex) {
        if (inFlex == null) {
            return;
        }
        String[] values = {inFlex.getUfvFlexString01(), inFlex.getUfvFlexString02(), inFlex.getUfvFlexString03(), inFlex.getUfvFlexString04(),
                inFlex.getUfvFlexString05(), inFlex.getUfvFlexString06(), inFlex.getUfvFlexString07(), inFlex.getUfvFlexString08(),
                inFlex.getUfvFlexString09(), inFlex.getUfvFlexString10()};
        postStrings(inContext, inUfv, "ufvFlexString", values);
    }

    /** Records the bill of lading's number on the unit. */
    protected void postBillOfLading(EdiPostingContext inContext, EdiBillOfLading inBl, ScopedBizUnit inLine, Unit inUnit, CarrierVisit inCv) {
        if (inBl != null && inBl.getBlNbr() != null) {
            inContext.updateField(inUnit, MetafieldIdFactory.valueOf("unitGoods.gdsBlNbr"), inBl.getBlNbr());
        }
    }

    /** The unit's routing: the outbound visit it is declared for. */
    protected void postRouting(EdiPostingContext inContext, UnitFacilityVisit inUfv, EdiActivityContainer inEdiContainer, CarrierVisit inObCv) {
        Unit unit = inUfv.getUfvUnit();
        if (unit.getUnitRouting() == null) {
            unit.updateUnitRouting(Routing.createEmptyRouting());
        }
        if (inObCv != null && !inObCv.isGenericCv()) {
            unit.getUnitRouting().setRtgDeclaredCv(inObCv);
            inUfv.updateObCv(inObCv);
        }
    }

    /** The slot the unit arrived in on the visit, as its arrival position. */
    protected void updateContainerArrivalPositionSlot(EdiPostingContext inContext, UnitFacilityVisit inUfv, String inSlot, CarrierVisit inCv) {
        if (inSlot != null && inCv != null) {
            inUfv.updateArrivePosition(LocPosition.createVesselPosition(inCv, inSlot, null));
        }
    }

    private void postEquipmentWeight(EdiPostingContext inContext, Container inContainer, String inProperty, EdiWeight inWeight) {
        if (inWeight == null) {
            return;
        }
        try {
            Double kg = convertWtToKg(inWeight.getWtValue(), inWeight.getWtUnit(), null);
            if (kg != null) {
                inContext.updateField(inContainer, MetafieldIdFactory.valueOf(inProperty), kg);
            }
        } catch (UnitUtils.UnknownUnitException e) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, e, inWeight.getWtUnit()));
        }
    }

    private void postOogSide(EdiPostingContext inContext, Unit inUnit, String inProperty, String inValue, String inLengthUnit) {
        try {
            Double cm = convertTo(inValue, inLengthUnit, LengthUnitEnum.getEnumList(),
                    LengthUnitEnum.CENTIMETERS, null);
            if (cm != null) {
                inContext.updateField(inUnit, MetafieldIdFactory.valueOf(inProperty), Math.round(cm));
            }
        } catch (UnitUtils.UnknownUnitException e) {
            inContext.addViolation(BizViolation.create(InventoryPropertyKeys.STOWPLAN_UNKNOWN_MEASUREMENT_UNIT, e, inLengthUnit));
        }
    }

    /**
     * A value of an EDI element by its property name, or null when the element does not carry that
     * property (the EDI element types hold only the values their messages have).
     */
    protected static Object ediValue(Object inEdiElement, String inProperty) {
        try {
            return Entity.readPath(inEdiElement, inProperty);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
