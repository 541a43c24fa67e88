// Stand-in for the platform class com.talbero.inventory.business.units.BaseUnitEdiPosterPea.
package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiAgent;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LengthUnitEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.unit.LengthUnit;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.imdg.ImdgClass;

import java.lang.reflect.Field;
import java.util.List;

/**
 * What the posters of EDI messages about units share: reading EDI values (weights, temperatures,
 * lengths in the message's units; agents; hazards) into the units the inventory keeps them in.
 */
public abstract class BaseUnitEdiPosterPea {

    protected final HibernateApi _hibernateApi = HibernateApi.getInstance();

    protected ArgoEdiFacade getArgoEdiFacade() {
        return (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");
    }

    /** The facility the message is posted at: the context's, else the thread's. */
    protected Facility getEdiFacility(EdiPostingContext inContext) throws BizViolation {
        return inContext.getFacility() != null ? inContext.getFacility() : ContextHelper.getThreadFacility();
    }

    /** The vessel visit the EDI names (by visit id), at the context's facility, or null. */
    protected CarrierVisit findVesselVisit(EdiPostingContext inContext, EdiVesselVisit inEdiVesselVisit, LineOperator inLine) {
        if (inEdiVesselVisit.getVisitId() == null) {
            return null;
        }
        try {
            return CarrierVisit.findVesselVisit(getEdiFacility(inContext), inEdiVesselVisit.getVisitId());
        } catch (BizViolation e) {
            inContext.addViolation(e);
            return null;
        }
    }

    protected void postVesselVisitFlexFields(EdiPostingContext inContext, CarrierVisit inCv, EdiVvFlexFields inFlex) {
        if (inFlex == null || inCv == null || inCv.getCvCvd() == null) {
            return;
        }
        String[] values = {inFlex.getVvFlexString01(), inFlex.getVvFlexString02(), inFlex.getVvFlexString03(), inFlex.getVvFlexString04(),
                inFlex.getVvFlexString05(), inFlex.getVvFlexString06(), inFlex.getVvFlexString07(), inFlex.getVvFlexString08()};
        postStrings(inContext, inCv.getCvCvd(), "cvdFlexString", values);
    }

    /** The line operator of the shipping line the message names, or null when there is none. */
    protected LineOperator findSharedShippingLine(ShippingLine inShippingLine) {
        return inShippingLine == null || inShippingLine.getShippingLineCode() == null ? null
                : LineOperator.findLineOperatorById(inShippingLine.getShippingLineCode());
    }

    protected static boolean isNotEmpty(String inText) {
        return inText != null && !inText.trim().isEmpty();
    }

    /** The value rounded to a whole number, or null. */
    protected static Long doubletoLong(Double inValue) {
        return inValue == null ? null : Long.valueOf(Math.round(inValue));
    }

    protected static void postStrings(EdiPostingContext inContext, Entity inEntity, String inPrefix, String[] inValues) {
        for (int i = 0; i < inValues.length; i++) {
            if (inValues[i] != null) {
                MetafieldId field = MetafieldIdFactory.valueOf(inPrefix + (i < 9 ? "0" : "") + (i + 1));
                inContext.updateField(inEntity, field, inValues[i]);
            }
        }
    }

    /** Saves what the posting changed on the unit. */
    protected void finalizePosting(EdiPostingContext inContext, Unit inUnit) {
        _hibernateApi.saveOrUpdate(inUnit);
    }

    /** The weight in kilograms; the unit is KG (KGM), LB (LBS, LBR) or T (TNE, MT); null for no value. */
    protected Double convertWtToKg(String inValue, String inUnit, MetafieldId inField) {
        Double value = parse(inValue);
        if (value == null) {
            return null;
        }
        String unit = inUnit == null ? "KG" : inUnit.trim().toUpperCase();
        if (unit.equals("KG") || unit.equals("KGM") || unit.equals("KGS")) {
            return value;
        }
        if (unit.equals("LB") || unit.equals("LBS") || unit.equals("LBR")) {
            return value * 0.45359237;
        }
        if (unit.equals("T") || unit.equals("TNE") || unit.equals("MT")) {
            return value * 1000.0;
        }
        throw new UnitUtils.UnknownUnitException(inUnit);
    }

    /** The temperature in degrees Celsius; the unit is C (CEL) or F (FAH); null for no value. */
    protected Double convertTempToCel(String inValue, String inUnit, MetafieldId inField) {
        Double value = parse(inValue);
        if (value == null) {
            return null;
        }
        String unit = inUnit == null ? "C" : inUnit.trim().toUpperCase();
        if (unit.equals("C") || unit.equals("CEL") || unit.equals("CELSIUS")) {
            return value;
        }
        if (unit.equals("F") || unit.equals("FAH") || unit.equals("FAHRENHEIT")) {
            return (value - 32.0) * 5.0 / 9.0;
        }
        throw new UnitUtils.UnknownUnitException(inUnit);
    }

    /**
     * The length in the target unit. The message's unit is one of the given length units, named by
     * its key (such as CENTIMETERS) or by its symbol (such as cm); null for no value.
     */
    protected Double convertTo(String inValue, String inUnit, List inUnits, LengthUnitEnum inTarget, MetafieldId inField) {
        Double value = parse(inValue);
        if (value == null) {
            return null;
        }
        LengthUnit from = null;
        for (Object o : inUnits) {
            LengthUnit unit = lengthUnit(((LengthUnitEnum) o).getKey());
            if (inUnit != null && (((LengthUnitEnum) o).getKey().equalsIgnoreCase(inUnit.trim()) || unit.getSymbol().equalsIgnoreCase(inUnit.trim()))) {
                from = unit;
            }
        }
        if (from == null) {
            throw new UnitUtils.UnknownUnitException(inUnit);
        }
        return UnitUtils.convertTo(value, from, lengthUnit(inTarget.getKey()));
    }

    /** The agent (a business unit in the agent role) the EDI names, or null. */
    protected ScopedBizUnit resolveAgent(EdiAgent inAgent) {
        if (inAgent == null || inAgent.getAgentId() == null) {
            return null;
        }
        return ScopedBizUnit.findScopedBizUnit(inAgent.getAgentId(), BizRoleEnum.AGENT);
    }

    /** True when the EDI hazard names neither an IMDG class nor a UN number. */
    protected boolean isEmptyHazard(EdiHazard inHazard) {
        return inHazard == null || isBlank(inHazard.getImdgClass()) && isBlank(inHazard.getUnNbr());
    }

    /** The EDI hazard as the values of a hazard item. */
    protected ValueObject ediHazard2ValueObject(EdiPostingContext inContext, EdiHazard inHazard) {
        ValueObject item = new ValueObject("HazardItem");
        put(item, "hzrdiImdgClass", inHazard.getImdgClass() == null ? null : ImdgClass.getEnum(inHazard.getImdgClass()));
        put(item, "hzrdiUNnum", inHazard.getUnNbr());
        put(item, "hzrdiProperName", inHazard.getHazardProperName());
        put(item, "hzrdiTechName", inHazard.getHazardTechnicalName());
        put(item, "hzrdiExplosiveClass", inHazard.getExplosiveClass());
        put(item, "hzrdiEMSNumber", inHazard.getEmergencyScheduleNbr());
        put(item, "hzrdiDeckRestrictions", inHazard.getDeckRestrictions());
        put(item, "hzrdiPageNumber", inHazard.getImdgPageNbr());
        put(item, "hzrdiMFAG", inHazard.getMedicalFirstAidGuideNbr());
        put(item, "hzrdiPlannerRef", inHazard.getPlannerReferenceNbr());
        put(item, "hzrdiPackageType", inHazard.getPackingInstruction());
        put(item, "hzrdiNotes", inHazard.getHazardDescription());
        put(item, "hzrdiPackingGroup", inHazard.getPackingGroup() == null ? null : HazardPackingGroupEnum.getEnum(inHazard.getPackingGroup()));
        put(item, "hzrdiSecondaryIMO1", inHazard.getSecondaryIMO1() == null ? null : ImdgClass.getEnum(inHazard.getSecondaryIMO1()));
        put(item, "hzrdiSecondaryIMO2", inHazard.getSecondaryIMO2() == null ? null : ImdgClass.getEnum(inHazard.getSecondaryIMO2()));
        put(item, "hzrdiFlashPoint", convertTempToCel(inHazard.getFlashPoint(), inHazard.getFlashPointUnit(), null));
        put(item, "hzrdiWeight", convertWtToKg(inHazard.getHazardWt(), inHazard.getHazardWtUnit(), null));
        put(item, "hzrdiLtdQty", flag(inHazard.getLimitedQty()));
        put(item, "hzrdiMarinePollutants", flag(inHazard.getMarinePollutants()));
        return item;
    }

    private static void put(ValueObject inItem, String inField, Object inValue) {
        if (inValue != null) {
            inItem.setFieldValue(MetafieldIdFactory.valueOf(inField), inValue);
        }
    }

    /** An EDI flag: true for Y, YES, TRUE or 1 (or Boolean true). */
    private static Boolean flag(Object inValue) {
        if (inValue == null) {
            return null;
        }
        String text = inValue.toString().trim().toUpperCase();
        return text.equals("Y") || text.equals("YES") || text.equals("TRUE") || text.equals("1");
    }

    private static Double parse(String inValue) {
        return isBlank(inValue) ? null : Double.valueOf(inValue.trim());
    }

    private static boolean isBlank(String inValue) {
        return inValue == null || inValue.trim().isEmpty();
    }

    /** The length unit of the name (MILLIMETERS, CENTIMETERS, METERS, INCHES, FEET). */
    private static LengthUnit lengthUnit(String inName) {
        try {
            Field field = LengthUnit.class.getField(inName);
            return (LengthUnit) field.get(null);
        } catch (NoSuchFieldException e) {
            throw new UnitUtils.UnknownUnitException(inName);
        } catch (IllegalAccessException e) {
            throw new UnitUtils.UnknownUnitException(inName);
        }
    }
}
