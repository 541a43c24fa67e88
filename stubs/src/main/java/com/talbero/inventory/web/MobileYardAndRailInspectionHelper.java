// Stand-in for the platform class com.talbero.inventory.web.MobileYardAndRailInspectionHelper.
package com.talbero.inventory.web;

import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.xpscache.ContainerArgoBizMetafield;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reads container inspections from the mobile forms (placards, damages, dates) and records them on
 * the unit (bean "mobileYardAndRailInspectionHelper"). A damage row of a form holds, in order:
 * component, damage type, severity, quantity, length, width, depth and the damage item's gkey.
 */
public class MobileYardAndRailInspectionHelper {

    private static final MetafieldId[] DAMAGE_ITEM_FIELDS = {InventoryField.DMGITEM_COMPONENT, InventoryField.DMGITEM_TYPE,
            InventoryField.DMGITEM_SEVERITY, InventoryField.DMGITEM_QUANTITY, InventoryField.DMGITEM_LENGTH, InventoryField.DMGITEM_WIDTH,
            InventoryField.DMGITEM_DEPTH, InventoryField.DMGITEM_GKEY};
    private static final String[] MANUFACTURE_DATE_FORMATS = {"MM/yyyy", "MM/yy", "yyyy-MM", "yyyyMM"};

    /** The month a text such as "05/2012" or "2012-05" names; null for no or an unreadable text. */
    public Date convertManufactureDate(String inText) {
        if (inText == null || inText.trim().isEmpty()) {
            return null;
        }
        for (String format : MANUFACTURE_DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            parser.setLenient(false);
            try {
                return parser.parse(inText.trim());
            } catch (ParseException e) {
                // the next format is tried
            }
        }
        return null;
    }

    /** The placards entered in the form's placard fields, as placard gkeys (a text is looked up as placard text). */
    public List<Serializable> getAllContainerPlacards(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MetafieldId[] inFields,
                                                      String inVariformId) {
        List<Serializable> placards = new ArrayList<Serializable>();
        for (MetafieldId field : inFields) {
            Object value = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
            if (value instanceof String && !((String) value).isEmpty()) {
                Placard placard = Placard.findPlacard((String) value);
                if (placard != null) {
                    placards.add(placard.getPlacardGkey());
                }
            } else if (value instanceof Serializable) {
                placards.add((Serializable) value);
            }
        }
        return placards;
    }

    /** The damage rows of the form and of its overflow page (the form id followed by "-1") that name a damage type. */
    public ValueHolder[] getAllContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MetafieldId[][] inRows,
                                                String inVariformId) {
        List<ValueHolder> damages = new ArrayList<ValueHolder>();
        for (String variform : new String[]{inVariformId, inVariformId + "-1"}) {
            for (MetafieldId[] row : inRows) {
                ValueObject damage = new ValueObject("UnitEquipDamageItem");
                for (int i = 0; i < row.length && i < DAMAGE_ITEM_FIELDS.length; i++) {
                    Object value = N4MobileUtil.getNewValueFromVarifom(inProgramData, variform, row[i]);
                    if (value != null && !"".equals(value)) {
                        damage.setFieldValue(DAMAGE_ITEM_FIELDS[i], value);
                    }
                }
                if (damage.isFieldPresent(InventoryField.DMGITEM_TYPE)) {
                    damages.add(damage);
                }
            }
        }
        return damages.toArray(new ValueHolder[damages.size()]);
    }

    /** One damage for each damage code entered in the form's code fields. */
    public ValueHolder[] getNewContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MetafieldId[] inCodeFields,
                                                String inVariformId) {
        List<ValueHolder> damages = new ArrayList<ValueHolder>();
        for (MetafieldId field : inCodeFields) {
            Object code = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
            if (code != null && !"".equals(code)) {
                ValueObject damage = new ValueObject("UnitEquipDamageItem");
                damage.setFieldValue(InventoryField.DMGITEM_TYPE, code);
                damages.add(damage);
            }
        }
        return damages.toArray(new ValueHolder[damages.size()]);
    }

    /** A damage row with any value must name its damage type. */
    public void validateDamageSet(Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId[][] inRows, MessageCollector inCollector) {
        for (MetafieldId[] row : inRows) {
            boolean anyValue = false;
            for (MetafieldId field : row) {
                Object value = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
                anyValue |= value != null && !"".equals(value);
            }
            Object type = row.length > 1 ? N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, row[1]) : null;
            if (anyValue && (type == null || "".equals(type))) {
                inCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_DAMAGE_CODE, null, inVariformId));
            }
        }
    }

    /**
     * Records the inspection on the active unit of the container the values name: out-of-gauge sizes,
     * observed placards and damages (of the unit's primary equipment).
     */
    public MessageCollector commitContainerInformation(WebRequestContext inContext, ValueObject inValues, String inSource) {
        BizResponse response = new BizResponse();
        String ctrId = (String) inValues.getFieldValue(ContainerArgoBizMetafield.EQUIPMENT_ID);
        QueryResult found = InventoryMobileUtil.getActiveUnits(ctrId, false);
        if (found.getTotalResultCount() == 0) {
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, ctrId));
            return response;
        }
        Unit unit = UnitFacilityVisit.hydrate(found.getValueHolder(0).getEntityPrimaryKey()).getUfvUnit();
        for (MetafieldId field : new MetafieldId[]{InventoryField.UNIT_OOG_BACK_CM, InventoryField.UNIT_OOG_FRONT_CM, InventoryField.UNIT_OOG_LEFT_CM,
                InventoryField.UNIT_OOG_RIGHT_CM, InventoryField.UNIT_OOG_TOP_CM}) {
            if (inValues.isFieldPresent(field)) {
                Object cm = inValues.getFieldValue(field);
                unit.setFieldValue(field, cm == null ? null : Long.valueOf(String.valueOf(cm)));
            }
        }
        if (inValues.isFieldPresent(InventoryField.UNIT_OBSERVED_PLACARDS)) {
            unit.getUnitObservedPlacards().clear();
            for (Object gkey : (List) inValues.getFieldValue(InventoryField.UNIT_OBSERVED_PLACARDS)) {
                unit.getUnitObservedPlacards().add(HibernateApi.getInstance().load(Placard.class, (Serializable) gkey));
            }
        }
        ValueHolder[] damages = (ValueHolder[]) inValues.getFieldValue(InventoryBizMetafield.UNIT_DAMAGE_VAO);
        if (damages != null && unit.getPrimaryEq() != null) {
            for (ValueHolder damage : damages) {
                unit.addDamageItem(unit.getPrimaryEq(), (EquipDamageType) reference(EquipDamageType.class, damage.getFieldValue(InventoryField.DMGITEM_TYPE)),
                        (EqComponent) reference(EqComponent.class, damage.getFieldValue(InventoryField.DMGITEM_COMPONENT)),
                        severity(damage.getFieldValue(InventoryField.DMGITEM_SEVERITY)), new Date(), inSource);
            }
        }
        return response;
    }

    /** The reference entity a value names: the entity itself, or its gkey. */
    private static Object reference(Class inClass, Object inValue) {
        if (inValue == null || inClass.isInstance(inValue)) {
            return inValue;
        }
        return HibernateApi.getInstance().get(inClass, Long.valueOf(String.valueOf(inValue)));
    }

    private static EqDamageSeverityEnum severity(Object inValue) {
        if (inValue == null || inValue instanceof EqDamageSeverityEnum) {
            return (EqDamageSeverityEnum) inValue;
        }
        return EqDamageSeverityEnum.getEnum(String.valueOf(inValue));
    }
}
