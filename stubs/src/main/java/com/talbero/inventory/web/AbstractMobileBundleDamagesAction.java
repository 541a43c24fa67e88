// Stand-in for the platform class com.talbero.inventory.web.AbstractMobileBundleDamagesAction.
package com.talbero.inventory.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.inventory.InventoryPropertyKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the mobile actions that take the damages of the containers of a bundle: the bundle
 * (slave) a button is for is the number the button id ends with; its damages are kept by bundle id.
 */
public abstract class AbstractMobileBundleDamagesAction extends AbstractMobileProgram implements IMobileAction {

    /** The damages entered so far, by bundle id. */
    protected Map<String, ValueHolder[]> _bundleDamageMap = new HashMap<String, ValueHolder[]>();
    /** The damage form of the current bundle and its overflow page. */
    protected String _newDmgVariformId;
    protected String _newMoreDmgVariformId;
    /** The id of the current bundle. */
    protected String _bundleIdValue;

    /** Reads the bundle id of the button's bundle; a violation when it is empty, else null. */
    protected MessageCollector validateBundleId(Map<String, FieldChanges> inProgramData, String inBundleFieldPrefix, String inSrcButtonId,
                                                String inVariformId) {
        String number = trailingDigits(inSrcButtonId);
        MetafieldId field = MetafieldIdFactory.valueOf(inBundleFieldPrefix + number);
        Object value = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
        _bundleIdValue = value == null ? null : String.valueOf(value).trim();
        if (_bundleIdValue == null || _bundleIdValue.isEmpty()) {
            BizResponse response = new BizResponse();
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.BUNDLE_ID_REQUIRED, null, number));
            return response;
        }
        return null;
    }

    /** Names the damage forms (and overflow pages) of the button's bundle. */
    protected void createNewVariformForBundleDamages(String inVariformId, String inSrcButtonId) {
        _newDmgVariformId = inVariformId + trailingDigits(inSrcButtonId);
        _newMoreDmgVariformId = _newDmgVariformId + "-1";
    }

    /** Keeps the damages entered on the form and its overflow page as the current bundle's damages. */
    protected void createBundleDamageVariformData(String inVariformId, Map<String, FieldChanges> inProgramData) {
        List<ValueHolder> damages = new ArrayList<ValueHolder>();
        for (String form : new String[]{inVariformId, inVariformId + "-1"}) {
            FieldChanges changes = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, form, false);
            if (changes != null && !changes.isEmpty()) {
                ValueObject damage = new ValueObject("UnitEquipDamageItem");
                for (MetafieldId field : changes.getFieldIds()) {
                    damage.setFieldValue(field, changes.getFieldChange(field).getNewValue());
                }
                damages.add(damage);
            }
        }
        if (_bundleIdValue != null) {
            _bundleDamageMap.put(_bundleIdValue, damages.toArray(new ValueHolder[damages.size()]));
        }
    }

    private static String trailingDigits(String inText) {
        int i = inText == null ? 0 : inText.length();
        while (i > 0 && Character.isDigit(inText.charAt(i - 1))) {
            i--;
        }
        return inText == null ? "" : inText.substring(i);
    }
}
