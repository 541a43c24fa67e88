/*
 * Handles bundle damages for the hatch clerk, using state and helpers inherited from the inventory
 * bundle damage action. A damage inspection button first validates the bundle id. It then opens a
 * damage variform: the damage code form when damage codes are configured, or else the bundle
 * damage form that matches the bundle page shown. The forms are filled from damages kept in the
 * session or from entries already made. The "more" buttons swap damage pages. The next and send
 * buttons turn the form into the inherited bundle damage map, store it in the session under
 * "BUNDLE_DAMAGE_MAP" and show the bundle page again.
 */
package com.talbero.vessel.web;

import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.web.AbstractMobileBundleDamagesAction;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle Damages types on bundle container
 */
public class HatchClerkBundleDamagesAction extends AbstractMobileBundleDamagesAction {

    /**
     * Id under which this action is looked up as a bean.
     */
    public static final String BEAN_ID = "hatchClerkBundleDamagesAction";


    public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                          Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        // The numbered bundle damage buttons all contain the damage button id; a null id matches
        // no button.
        if (inSrcButtonId != null && inSrcButtonId.contains(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId())) {
            // A null result from validateBundleId means the bundle id passed, and any other result
            // is returned as the errors.
            MessageCollector msg = null;
            String bundleStr = "mnhcBundleID";
            if(inVariformList.contains("MNHCBundleInsp")) {
                msg = validateBundleId(inProgramData, bundleStr, inSrcButtonId, "MNHCBundleInsp");
            } else if(inVariformList.contains("MNHCBundle")) {
                msg = validateBundleId(inProgramData, bundleStr, inSrcButtonId, "MNHCBundle");
            }
            // Only the plain bundle page path returns a response after opening its form. The
            // damage code and inspection paths return null after populating.
            if (msg == null) {
                if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
                    createNewVariformForBundleDamages("MNHCBndlDamageCodeInsp", inSrcButtonId);
                    populateBundleDamageValues(inContext, inProgramData, "MNHCBndlDamageCodeInsp");
                } else if(inVariformList.contains("MNHCBundleInsp")) {
                    createNewVariformForBundleDamages("MNHCBundleDamageInsp", inSrcButtonId);
                    populateBundleDamageValues(inContext, inProgramData, "MNHCBundleDamageInsp");
                } else if(inVariformList.contains("MNHCBundle")) {
                    createNewVariformForBundleDamages("MNHCBundleDamage", inSrcButtonId);
                    populateBundleDamageValues(inContext, inProgramData, "MNHCBundleDamage");
                    return new BizResponse();
                }
                return null;
            } else {
                return msg;
            }
        } else if (VesselMobileGuiMetafield.MNHC_BUNDLE_CONTAINER_DAMAGE_MORE.getFieldId().equals(inSrcButtonId)) {
            InventoryMobileUtil.exchangeDamages("MNHCBundleDamageInsp", inProgramData);
            return new BizResponse();
        } else if (VesselMobileGuiMetafield.MNHC_BNDL_DMGE_CODE_MORE.getFieldId().equals(inSrcButtonId)) {
            InventoryMobileUtil.exchangeDamages("MNHCBndlDamageCodeInsp", inProgramData);
            return new BizResponse();
        } else if (VesselMobileGuiMetafield.MNHC_BUNDLE_DAMAGES_INSP_NEXT_BUTTON.getFieldId().equals(inSrcButtonId)) {
            createBundleDamageVariformData("MNHCBundleDamageInsp", inProgramData);
            N4MobileUtil.setLocalMapInUserSession("BUNDLE_DAMAGE_MAP", _bundleDamageMap);
            setVariformsOnPage("two", "MNHCBundleInsp");
        } if (VesselMobileGuiMetafield.MNHC_BNDL_DMGE_CODE_INSP_NEXT_BUTTON.getFieldId().equals(inSrcButtonId)) {
            createBundleDamageVariformData("MNHCBndlDamageCodeInsp", inProgramData);
            N4MobileUtil.setLocalMapInUserSession("BUNDLE_DAMAGE_MAP", _bundleDamageMap);
            setVariformsOnPage("two", "MNHCBundleInsp");
        }
        // Send always returns a response, but it builds and stores damages only when the bundle
        // damage variform is on screen.
        if (FrameworkGuiMetafield.MOBILE_BUTTON_SEND.getFieldId().equals(inSrcButtonId)) {
            if (inVariformList.contains("MNHCBundleDamage")) {
                createBundleDamageVariformData("MNHCBundleDamage", inProgramData);
                N4MobileUtil.setLocalMapInUserSession("BUNDLE_DAMAGE_MAP", _bundleDamageMap);
                setVariformsOnPage("optional", "MNHCBundle");
            }
            return new BizResponse();
        }
        return null;
    }

    /**
     * When neither the new damage form nor its "more" page holds entries yet, damages saved for
     * the selected bundle are loaded from the session's "unitSlaveValues". Otherwise the entries
     * already made are moved under the target form id and its "-1" page.
     */
    protected void populateBundleDamageValues(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
                                              String inBundleDmgVariformId) {
        FieldChanges dmgFieldChanges = inProgramData.get(_newDmgVariformId);
        FieldChanges moreDmgFieldChanges = inProgramData.get(_newMoreDmgVariformId);
        if ((dmgFieldChanges == null) && (moreDmgFieldChanges == null)) {
            ValueHolder unitSlaveValues = (ValueHolder) N4MobileUtil.getLocalMapInUserSession("unitSlaveValues");
            // The bundle damages are a map from bundle id to an array of damage value holders.
            Map map = (HashMap) unitSlaveValues.getFieldValue(InventoryBizMetafield.DUMMY_ID_FOR_BUNDLE_DAMAGES);
            ValueObject dupUnitValues = new ValueObject(null);
            Set<String> bundleIds = null;
            if (map != null) {
                bundleIds = map.keySet();
            }
            if (bundleIds != null) {
                // Every key is visited, but only the key equal to the inherited bundle id fills
                // the forms.
                for (String bundleId1 : bundleIds) {
                    if (bundleId1.equals(_bundleIdValue)) {
                        ValueHolder[] bundleDmags = (ValueHolder[]) map.get(bundleId1);
                        dupUnitValues.setFieldValue(UnitField.UNIT_DAMAGE_VAO, bundleDmags);

                        // The main form is filled from the full damage array.
                        InventoryMobileUtil.populateFormFields(inContext, inBundleDmgVariformId,
                                inProgramData, dupUnitValues,HatchclerkMobileUtil.MOBILE_FIELDS_MAP);
                        // The main form holds the first five damages, so only the rest go to the
                        // "more" page. With 8 damages, len is 3 and entries 5 to 7 are copied.
                        // With five or fewer, the full array is kept.
                        if (bundleDmags != null && bundleDmags.length > 5) {
                            int len = bundleDmags.length - 5;
                            ValueHolder[] newValHolder = new ValueHolder[len];
                            System.arraycopy(bundleDmags, 5, newValHolder, 0, len);
                            dupUnitValues.setFieldValue(UnitField.UNIT_DAMAGE_VAO, newValHolder);
                        }
                        InventoryMobileUtil.setMoreDamagesFormFields(inContext, inProgramData, inBundleDmgVariformId,
                                dupUnitValues, bundleDmags, HatchclerkMobileUtil.MOBILE_FIELDS_MAP);
                    }
                }
            }
        } else {
            inProgramData.put(inBundleDmgVariformId, dmgFieldChanges);
            // The "-1" key follows the same "more" page naming that the damage exchange uses.
            inProgramData.put(inBundleDmgVariformId + "-1", moreDmgFieldChanges);
        }
    }

}
