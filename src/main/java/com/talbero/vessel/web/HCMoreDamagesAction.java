/*
 * Pages through damages on the hatch clerk screens. Each of the four "more" buttons picks a damage
 * variform, and its entered field changes trade places with those stored under the same id plus
 * "-1". Pressing the button again swaps them back. A fresh response is returned even when no
 * button matches.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Handle on page view more button press
 */
public class HCMoreDamagesAction implements IMobileAction {

  private static final String MORE_PAGE_ID_SUFFIX = "-1";


  @Nullable
  public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                    Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
    // Each test checks for null first, so a call without a button id does nothing and still
    // returns a response.
    if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_NEW_CONTAINER_INSP_DAMAGE_MORE.getFieldId().equals(inSrcButtonId)) {
      exchangeDamages("MNHCDamage", inProgramData);
    } else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_BUNDLE_CONTAINER_INSP_DAMAGE_MORE.getFieldId().equals(inSrcButtonId)) {
      exchangeDamages("MNHCBundleDamage", inProgramData);
    } else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_MORE.getFieldId().equals(inSrcButtonId)) {
      exchangeDamages("MNHCGensetDamage", inProgramData);
    } else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_CODE_MORE.getFieldId().equals(inSrcButtonId)) {
      exchangeDamages("MNHCDamageCode", inProgramData);
    }
    return new BizResponse();
  }

  /**
   * Example: for "MNHCDamage", the data under "MNHCDamage-1" becomes active and the active data
   * moves to "MNHCDamage-1". On the first press there is no stored page, so the active form starts
   * from an empty FieldChanges.
   */
  private void exchangeDamages(String inVariformId, Map<String, FieldChanges> inProgramData) {
    String copy = getMoreDamagesVariformId(inVariformId);

    FieldChanges previousData = inProgramData.get(copy);
    if (previousData == null) {
      previousData = new FieldChanges();
    }
    FieldChanges activeData = inProgramData.get(inVariformId);
    //replace
    inProgramData.put(inVariformId, previousData);

    // The stored page gets a new FieldChanges built from the active data, not the same object that
    // was just replaced.
    FieldChanges copyActiveDta = new FieldChanges(activeData);
    inProgramData.put(copy, copyActiveDta);
  }

  /**
   * Builds the key that holds the other half of a damage variform's entries, e.g.
   * "MNHCGensetDamage" becomes "MNHCGensetDamage-1".
   */
  protected static String getMoreDamagesVariformId(String inDamageDetailsFormId) {
    return inDamageDetailsFormId + MORE_PAGE_ID_SUFFIX;
  }
}
