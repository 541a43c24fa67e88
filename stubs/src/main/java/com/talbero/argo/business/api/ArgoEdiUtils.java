// Stand-in for the platform class com.talbero.argo.business.api.ArgoEdiUtils.
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Helpers for posting EDI messages: values, units, dates and look-ups as the messages give them. */
public final class ArgoEdiUtils {

    /** Centimetres per length unit and kilograms per mass unit, by the unit codes EDI messages use. */
    private static final Map<String, Double> CM_PER_UNIT = new HashMap<String, Double>();
    private static final Map<String, Double> KG_PER_UNIT = new HashMap<String, Double>();

    static {
        CM_PER_UNIT.put("CM", 1.0);
        CM_PER_UNIT.put("CMT", 1.0);
        CM_PER_UNIT.put("MM", 0.1);
        CM_PER_UNIT.put("MMT", 0.1);
        CM_PER_UNIT.put("M", 100.0);
        CM_PER_UNIT.put("MTR", 100.0);
        CM_PER_UNIT.put("IN", 2.54);
        CM_PER_UNIT.put("INH", 2.54);
        CM_PER_UNIT.put("FT", 30.48);
        CM_PER_UNIT.put("FOT", 30.48);
        KG_PER_UNIT.put("KG", 1.0);
        KG_PER_UNIT.put("KGM", 1.0);
        KG_PER_UNIT.put("KILOGRAMS", 1.0);
        KG_PER_UNIT.put("LB", 0.45359237);
        KG_PER_UNIT.put("LBR", 0.45359237);
        KG_PER_UNIT.put("POUNDS", 0.45359237);
        KG_PER_UNIT.put("T", 1000.0);
        KG_PER_UNIT.put("TNE", 1000.0);
        KG_PER_UNIT.put("MT", 1000.0);
    }

    private ArgoEdiUtils() {
    }

    public static boolean isEmpty(String inText) {
        return inText == null || inText.trim().length() == 0;
    }

    public static boolean isNotEmpty(String inText) {
        return !isEmpty(inText);
    }

    /**
     * The instant of a local time of the zone, the local time given as a Calendar (its fields), a
     * Date (its wall-clock time here) or an ISO text; null for none.
     */
    public static Date convertLocalToUtcDate(Object inLocal, TimeZone inTimeZone) {
        Date local;
        if (inLocal instanceof Calendar) {
            Calendar in = (Calendar) inLocal;
            Calendar out = Calendar.getInstance(inTimeZone == null ? TimeZone.getDefault() : inTimeZone);
            out.clear();
            out.set(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DAY_OF_MONTH),
                    in.get(Calendar.HOUR_OF_DAY), in.get(Calendar.MINUTE), in.get(Calendar.SECOND));
            return out.getTime();
        } else if (inLocal instanceof String) {
            local = convertStringToDate((String) inLocal);
        } else {
            local = (Date) inLocal;
        }
        if (local == null || inTimeZone == null) {
            return local;
        }
        long t = local.getTime();
        return new Date(t - inTimeZone.getOffset(t) + TimeZone.getDefault().getOffset(t));
    }

    /** Parses the ISO date-time forms EDI messages carry; null for a blank text, a BizFailure for another text. */
    public static Date convertStringToDate(String inText) {
        if (isEmpty(inText)) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(inText.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw BizFailure.create("Not a date: " + inText);
    }

    /** An over-dimension in the unit given (centimetres when none), in whole centimetres. */
    public static Long convertOogToCm(String inValue, String inUnit, Object inUnused) {
        if (isEmpty(inValue)) {
            return null;
        }
        Double factor = inUnit == null ? Double.valueOf(1.0) : CM_PER_UNIT.get(inUnit.trim().toUpperCase());
        double v = Double.parseDouble(inValue.trim()) * (factor == null ? 1.0 : factor.doubleValue());
        return Long.valueOf(Math.round(v));
    }

    /** A mass in the unit given (the target unit when none), in kilograms. */
    public static Double convertTo(String inValue, String inUnit, List inUnits, AtomizedEnum inTargetUnit, Object inUnused) {
        if (isEmpty(inValue)) {
            return null;
        }
        Double factor = inUnit == null ? Double.valueOf(1.0) : KG_PER_UNIT.get(inUnit.trim().toUpperCase());
        return Double.valueOf(Double.parseDouble(inValue.trim()) * (factor == null ? 1.0 : factor.doubleValue()));
    }

    public static Double getEDIVGMWeight(EdiVerifiedGrossMass inVgm) {
        return inVgm == null ? null : convertTo(inVgm.getVerifiedGrossWt(), inVgm.getVerifiedGrossWtUnit(), null, null, null);
    }

    /** O (original), U (update/replace) or R (remove) for the message function; original when none is given. */
    public static EdiActionCodeEnum translateXmlMessageFunction(String inFunction) {
        if (isEmpty(inFunction)) {
            return EdiActionCodeEnum.O;
        }
        String f = inFunction.trim().toUpperCase();
        if (f.startsWith("U") || f.startsWith("REP") || "5".equals(f)) {
            return EdiActionCodeEnum.U;
        }
        if (f.startsWith("R") || f.startsWith("D") || f.startsWith("C") || "1".equals(f) || "3".equals(f)) {
            return EdiActionCodeEnum.R;
        }
        return EdiActionCodeEnum.O;
    }

    /** Records a violation on the context when a required attribute has no value. */
    public static void validateReqAttributeValue(EdiPostingContext inContext, String inAttribute, String inValue) {
        if (isEmpty(inValue)) {
            inContext.addViolation(BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null, inAttribute));
        }
    }

    /** A flag setting as a Boolean, any other setting as its text. */
    public static Object getConfigValue(EdiPostingContext inContext, Config inConfig) {
        if (inConfig instanceof BooleanConfig) {
            return Boolean.valueOf(((BooleanConfig) inConfig).isOn(inContext.getUserContext()));
        }
        return inConfig.getSetting(inContext.getUserContext());
    }

    /** The facility the message names, else the context's own. */
    public static Facility findFacility(EdiPostingContext inContext, EdiFacility inEdiFacility) {
        String id = inEdiFacility == null ? null : inEdiFacility.getFacilityId();
        Facility fcy = isEmpty(id) ? null : Facility.findFacility(id.trim());
        return fcy != null ? fcy : inContext.getFacility();
    }

    public static RoutingPoint findRoutingPointFromUnLoc(String inUnLocId) {
        return RoutingPoint.resolveRoutingPointFromUnLoc(inUnLocId);
    }
}
