// Stand-in for the platform class com.talbero.inventory.web.InventoryMobileUtil.
package com.talbero.inventory.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.IErrorOverrides;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Helpers of the inventory's mobile pages: unit look-ups and the copying of values in and out of page forms. */
public class InventoryMobileUtil {

    private InventoryMobileUtil() {
    }

    public static List<String> getFieldsNotToPrepopulate(UserContext inUserContext) {
        return Arrays.asList(InventoryConfig.HC_FIELDS_NOT_TO_PREPOPULATE.getSettings(inUserContext));
    }

    public static boolean damageCodesConfigured(WebRequestContext inContext) {
        return InventoryConfig.HC_USE_DAMAGE_CODES.isOn(inContext.getUserContext());
    }

    /** The active unit facility visits of the unit id (departed ones too when asked). */
    public static QueryResult getActiveUnits(String inUnitId, boolean inIncludeDeparted) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inUnitId))
                .addDqField(UnitField.UFV_UNIT_ID)
                .addDqField(UnitField.UFV_TRANSIT_STATE);
        if (!inIncludeDeparted) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
        }
        return HibernateApi.getInstance().findValuesByDomainQuery(dq);
    }

    /** The unit facility visit's next move: its position, and where the unit is now (UFV_COMPLEX_POSITION). */
    public static ValueHolder getUfvCurrentWIList(Serializable inUfvGkey, WebRequestContext inContext) {
        UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
        ValueObject values = new ValueObject("UnitFacilityVisit", inUfvGkey);
        values.setFieldValue(InventoryBizMetafield.UFV_COMPLEX_POSITION,
                ufv.getUfvLastKnownPosition() == null ? null : String.valueOf(ufv.getUfvLastKnownPosition()));
        UnitYardVisit uyv = ufv.getUyvForYard(null);
        WorkInstruction next = uyv == null ? null : uyv.getNextWorkInstruction();
        if (next != null) {
            values.setFieldValue(UnitField.WI_POS_NAME, next.getWiPosition() == null ? null : String.valueOf(next.getWiPosition()));
        }
        return values;
    }

    /** Fills the form's fields that are also unit fields (such as the flex fields) with the unit's values. */
    public static void populateUnitFlexFieldForm(WebRequestContext inContext, Serializable inUnitGkey, String inVariformId,
                                                 Map<String, FieldChanges> inOutProgramData) {
        Unit unit = Unit.hydrate(inUnitGkey);
        for (MetafieldId field : N4MobileUtil.getMetafieldIdListOfVariform(inOutProgramData, inVariformId)) {
            N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, inVariformId, field, unit.getFieldValue(field));
        }
    }

    /** The form's values as changes to save. */
    public static FieldChanges prepareFormFieldsForSaving(WebRequestContext inContext, String inVariformId, Map<String, FieldChanges> inProgramData) {
        FieldChanges form = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, inVariformId, false);
        return form == null ? new FieldChanges() : new FieldChanges(form);
    }

    /** Fills the form's fields from the values, by the form field to value field map. */
    public static void populateFormFields(WebRequestContext inContext, String inVariformId, Map<String, FieldChanges> inOutProgramData,
                                          ValueObject inValues, Map<MetafieldId, MetafieldId> inFormToValueFields) {
        for (Map.Entry<MetafieldId, MetafieldId> entry : inFormToValueFields.entrySet()) {
            if (inValues.isFieldPresent(entry.getValue())) {
                N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, inVariformId, entry.getKey(), inValues.getFieldValue(entry.getValue()));
            }
        }
    }

    /** Fills the form's overflow page (the form id followed by "-1") with the values of the damages beyond the first page. */
    public static void setMoreDamagesFormFields(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData, String inVariformId,
                                                ValueObject inValues, ValueHolder[] inAllDamages, Map<MetafieldId, MetafieldId> inFormToValueFields) {
        populateFormFields(inContext, inVariformId + "-1", inOutProgramData, inValues, inFormToValueFields);
    }

    /** Swaps the form's page and its overflow page (the form id followed by "-1"). */
    public static void exchangeDamages(String inVariformId, Map<String, FieldChanges> inOutProgramData) {
        FieldChanges main = inOutProgramData.remove(inVariformId);
        FieldChanges more = inOutProgramData.remove(inVariformId + "-1");
        if (more != null) {
            inOutProgramData.put(inVariformId, more);
        }
        if (main != null) {
            inOutProgramData.put(inVariformId + "-1", main);
        }
    }

    public static boolean nullSafeKeyContainsCheck(PropertyKey inKey, IErrorOverrides inOverrides) {
        return inOverrides != null && inOverrides.isOverridden(inKey);
    }

    /** Runs the request on its API target (the overrides travel in the request). */
    public static BizResponse overridesAwareBizTierInvoke(BizRequest inRequest, String inApiTarget) {
        return CrudDelegate.executeBizRequest(inRequest, inApiTarget);
    }
}
