// Stand-in for the platform class com.talbero.inventory.web.AbstractMobileBundleDamagesAction.
package com.talbero.inventory.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.inventory.InventoryPropertyKeys;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the mobile actions that take the damages of the containers of a bundle: the bundle
 * (slave) a button is for is the number the button id ends with; its damages are kept in damage
 * forms of its own (the damage form's id followed by that number), named by bundle id.
 */
public abstract class AbstractMobileBundleDamagesAction extends AbstractMobileProgram implements IMobileAction {

    /** The damage form of each bundle whose damages were entered, by bundle id. */
    protected Map<String, String> _bundleDamageMap = new HashMap<String, String>();
    /** The damage form of the current bundle and its overflow page. */
    protected String _newDmgVariformId;
    protected String _newMoreDmgVariformId;
    /** The id of the current bundle, and the form that holds it. */
    protected String _bundleIdValue;
    private String _bundleVariformId;

    /** Reads the bundle id of the button's bundle; a violation when it is empty, else null. */
    protected MessageCollector validateBundleId(Map<String, FieldChanges> inProgramData, String inBundleFieldPrefix, String inSrcButtonId,
                                                String inVariformId) {
        String number = trailingDigits(inSrcButtonId);
        MetafieldId field = MetafieldIdFactory.valueOf(inBundleFieldPrefix + number);
        Object value = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, field);
        _bundleIdValue = value == null ? null : String.valueOf(value).trim();
        _bundleVariformId = inVariformId;
        if (_bundleIdValue == null || _bundleIdValue.isEmpty()) {
            BizResponse response = new BizResponse();
            response.registerExceptions(BizViolation.create(InventoryPropertyKeys.BUNDLE_ID_REQUIRED, null, number));
            return response;
        }
        return null;
    }

    /** Names the damage forms (and overflow pages) of the button's bundle, and shows the damage form where the bundle's form is shown. */
    protected void createNewVariformForBundleDamages(String inVariformId, String inSrcButtonId) {
        _newDmgVariformId = inVariformId + trailingDigits(inSrcButtonId);
        _newMoreDmgVariformId = _newDmgVariformId + "-1";
        for (Map.Entry<String, String> page : N4MobileUtil.getUserModel().getDisplayedVariforms().entrySet()) {
            if (page.getValue() != null && Arrays.asList(page.getValue().split(",")).contains(_bundleVariformId)) {
                page.setValue(inVariformId);
            }
        }
    }

    /** Keeps the damages entered on the form and its overflow page as the current bundle's: moved to its own damage forms. */
    protected void createBundleDamageVariformData(String inVariformId, Map<String, FieldChanges> inProgramData) {
        inProgramData.put(_newDmgVariformId, inProgramData.remove(inVariformId));
        inProgramData.put(_newMoreDmgVariformId, inProgramData.remove(inVariformId + "-1"));
        if (_bundleIdValue != null) {
            _bundleDamageMap.put(_bundleIdValue, _newDmgVariformId);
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
