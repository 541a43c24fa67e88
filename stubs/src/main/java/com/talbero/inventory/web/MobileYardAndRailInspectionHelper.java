// Stand-in for the platform class com.talbero.inventory.web.MobileYardAndRailInspectionHelper.
package com.talbero.inventory.web;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Accessory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.JSFManager;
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
 * the unit and its accessory (bean "mobileYardAndRailInspectionHelper"). A damage row of a form holds, in order:
 * severity, damage type, component, quantity, length, width, depth, location and the damage item's gkey; the
 * damages read are given as the pages show a unit's damages (see UnitEquipment).
 */
public class MobileYardAndRailInspectionHelper {

    /** The field each entry of a damage row gives; the location is kept nowhere. */
    private static final MetafieldId[] DAMAGE_ITEM_FIELDS = {InventoryField.DMGITEM_SEVERITY, ArgoRefField.EQDMGTYP_GKEY,
            ArgoRefField.EQCMP_GKEY, InventoryField.DMGITEM_QUANTITY, InventoryField.DMGITEM_LENGTH, InventoryField.DMGITEM_WIDTH,
            InventoryField.DMGITEM_DEPTH, null, InventoryField.DMGITEM_GKEY};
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
                    if (DAMAGE_ITEM_FIELDS[i] != null && value != null && !"".equals(value)) {
                        damage.setFieldValue(DAMAGE_ITEM_FIELDS[i], typed(inContext, DAMAGE_ITEM_FIELDS[i], row[i], value));
                    }
                }
                if (damage.getFieldValue(ArgoRefField.EQDMGTYP_GKEY) != null) {
                    damages.add(damage);
                }
            }
        }
        return damages.toArray(new ValueHolder[damages.size()]);
    }

    /**
     * One damage for each damage code entered in the form's code fields: the damage type of the code's id, with the
     * severity and component the site's damage codes (the shared data "cDamageCodes") give the code.
     */
    public ValueHolder[] getNewContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MetafieldId[] inCodeFields,
                                                String inVariformId) {
        Map codes = (Map) ((JSFManager) inContext.getBean("JSFManager")).getSharedData("cDamageCodes");
        List<ValueHolder> damages = new ArrayList<ValueHolder>();
        for (MetafieldId field : inCodeFields) {
            Object code = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
            if (code != null && !"".equals(code)) {
                String[] severityAndComponent = codes == null ? null : (String[]) codes.get(code);
                ValueObject damage = new ValueObject("UnitEquipDamageItem");
                damage.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, keyOfId("EquipDamageType", EQDMGTYP_ID, code));
                if (severityAndComponent != null) {
                    damage.setFieldValue(InventoryField.DMGITEM_SEVERITY, typed(inContext, InventoryField.DMGITEM_SEVERITY, field, severityAndComponent[0]));
                    damage.setFieldValue(ArgoRefField.EQCMP_GKEY, keyOfId("EqComponent", EQCMP_ID, severityAndComponent[1]));
                }
                damages.add(damage);
            }
        }
        return damages.toArray(new ValueHolder[damages.size()]);
    }

    /** A form's value as the damage field holds it: a severity, a reference's key (from a list entry or its text), a number. */
    private static Object typed(WebRequestContext inContext, MetafieldId inField, MetafieldId inFormField, Object inValue) {
        Object value = inValue instanceof MobileLov ? ((MobileLov) inValue).getGkey() : inValue;
        if (InventoryField.DMGITEM_SEVERITY.equals(inField)) {
            return value instanceof String ? AtomizedEnum.resolve(EqDamageSeverityEnum.class, ((String) value).trim().toUpperCase()) : value;
        }
        if (InventoryField.DMGITEM_LENGTH.equals(inField) || InventoryField.DMGITEM_WIDTH.equals(inField) || InventoryField.DMGITEM_DEPTH.equals(inField)) {
            return Double.valueOf(String.valueOf(value).trim());
        }
        return N4MobileUtil.convertLovIdToLovGkey(inContext, value, inFormField);
    }

    /** The key of the reference entity of the id, or null. */
    private static Serializable keyOfId(String inEntity, MetafieldId inIdField, Object inId) {
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery(inEntity)
                .addDqPredicate(PredicateFactory.eq(inIdField, inId)));
        return found.isEmpty() ? null : ((Entity) found.get(0)).getPrimaryKey();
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
     * observed placards, the damages of the unit's primary equipment, and its accessory (a genset, by its id)
     * with the accessory's damages, in a transaction of its own. Damages already recorded (holding their damage item
     * key) stay as they are.
     */
    public MessageCollector commitContainerInformation(WebRequestContext inContext, final ValueObject inValues, final String inSource) {
        return new PersistenceTemplate(inContext.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                String ctrId = (String) inValues.getFieldValue(ContainerArgoBizMetafield.EQUIPMENT_ID);
                QueryResult found = InventoryMobileUtil.getActiveUnits(ctrId, false);
                try {
                    if (found.getTotalResultCount() == 0) {
                        throw BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, ctrId);
                    }
                    record(UnitFacilityVisit.hydrate(found.getValueHolder(0).getEntityPrimaryKey()).getUfvUnit(), inValues, inSource);
                } catch (BizViolation e) {
                    TransactionParms.getBoundParms().getMessageCollector().registerExceptions(e);
                }
            }
        });
    }

    private static void record(Unit inUnit, ValueObject inValues, String inSource) throws BizViolation {
        for (MetafieldId field : new MetafieldId[]{InventoryField.UNIT_OOG_BACK_CM, InventoryField.UNIT_OOG_FRONT_CM, InventoryField.UNIT_OOG_LEFT_CM,
                InventoryField.UNIT_OOG_RIGHT_CM, InventoryField.UNIT_OOG_TOP_CM}) {
            if (inValues.isFieldPresent(field)) {
                Object cm = inValues.getFieldValue(field);
                inUnit.setFieldValue(field, cm == null ? null : Long.valueOf(String.valueOf(cm)));
            }
        }
        if (inValues.isFieldPresent(InventoryField.UNIT_OBSERVED_PLACARDS)) {
            inUnit.getUnitObservedPlacards().clear();
            for (Object gkey : (List) inValues.getFieldValue(InventoryField.UNIT_OBSERVED_PLACARDS)) {
                inUnit.getUnitObservedPlacards().add(HibernateApi.getInstance().load(Placard.class, (Serializable) gkey));
            }
        }
        if (inUnit.getUnitPrimaryUe() != null) {
            inUnit.getUnitPrimaryUe().recordDamages((ValueHolder[]) inValues.getFieldValue(InventoryBizMetafield.UNIT_DAMAGE_VAO), inSource);
        }
        String acryId = (String) inValues.getFieldValue(InventoryBizMetafield.UNIT_ACRY_ID);
        if (acryId != null && !acryId.trim().isEmpty()) {
            inUnit.updateAccessory(Accessory.findOrCreateAccessory(acryId.trim(), DataSourceEnum.USER_LCL))
                    .recordDamages((ValueHolder[]) inValues.getFieldValue(InventoryBizMetafield.ACCESSORY_DAMAGES_VAO), inSource);
        }
    }

    private static final MetafieldId EQDMGTYP_ID = MetafieldIdFactory.valueOf("eqdmgtypId");
    private static final MetafieldId EQCMP_ID = MetafieldIdFactory.valueOf("eqcmpId");
}
