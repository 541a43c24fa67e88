// Stand-in for the platform class com.talbero.inventory.web.InventoryMobileUtil.
package com.talbero.inventory.web;

import com.talbero.framework.metafields.MetafieldId;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.IErrorOverrides;
import java.util.Map;

import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.web.context.WebRequestContext;
import java.io.Serializable;

public class InventoryMobileUtil {
    public static Object damageCodesConfigured(WebRequestContext inWebRequestContext) {
        // TODO
        return null;
    }

    public static QueryResult getActiveUnits(String inString, boolean inBoolean) {
        // TODO
        return null;
    }

    public static ValueHolder getUfvCurrentWIList(Serializable inSerializable, WebRequestContext inWebRequestContext) {
        // TODO
        return null;
    }

    public static Object exchangeDamages(String inString, Map<String,FieldChanges> inMap) {
        // TODO
        throw new UnsupportedOperationException("exchangeDamages is not in the stand-in");
    }

    public static Object nullSafeKeyContainsCheck(PropertyKey inPropertyKey, IErrorOverrides inIErrorOverrides) {
        // TODO
        throw new UnsupportedOperationException("nullSafeKeyContainsCheck is not in the stand-in");
    }

    public static BizResponse overridesAwareBizTierInvoke(BizRequest inBizRequest, String inString) {
        // TODO
        throw new UnsupportedOperationException("overridesAwareBizTierInvoke is not in the stand-in");
    }

    public static Object populateFormFields(WebRequestContext inWebRequestContext, String inString, Map<String,FieldChanges> inMap, ValueObject inValueObject, Map<MetafieldId,MetafieldId> inMap4) {
        // TODO
        throw new UnsupportedOperationException("populateFormFields is not in the stand-in");
    }

    public static Object populateUnitFlexFieldForm(WebRequestContext inWebRequestContext, Serializable inSerializable, String inString, Map<String,FieldChanges> inMap) {
        // TODO
        throw new UnsupportedOperationException("populateUnitFlexFieldForm is not in the stand-in");
    }

    public static FieldChanges prepareFormFieldsForSaving(WebRequestContext inWebRequestContext, String inString, Map<String,FieldChanges> inMap) {
        // TODO
        throw new UnsupportedOperationException("prepareFormFieldsForSaving is not in the stand-in");
    }

    public static void setMoreDamagesFormFields(WebRequestContext inWebRequestContext, Map<String,FieldChanges> inMap, String inString, ValueObject inValueObject, ValueHolder[] inValueHolder, Map<MetafieldId,MetafieldId> inMap5) {
        // TODO
        throw new UnsupportedOperationException("setMoreDamagesFormFields is not in the stand-in");
    }
}
