/*
 * Validates genset damages for the hatch clerk. The genset damages button shows the genset damage
 * variform on the "optional" page. Send from that variform checks the entered damages against
 * HatchclerkMobileUtil.GENSET_DAMAGE_FIELDS through the inventory inspection helper. With no
 * errors it then shows the reefer and genset variforms. Every other button returns null.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.web.MobileYardAndRailInspectionHelper;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class HCDamageValidatorAction implements IMobileAction {


  @Nullable
  public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                        Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

    // The helper bean is looked up on every call, even when only the damages button is handled.
    MobileYardAndRailInspectionHelper hcInspMngr =
            (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");
    if (VesselMobileGuiMetafield.MH_GENSET_DAMAGES_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
      setVariformsOnPage("optional", "MNHCGensetDamage");
      return new BizResponse();
    }

    if (inVariformList.contains("MNHCGensetDamage") &&
            FrameworkGuiMetafield.MOBILE_BUTTON_SEND.getFieldId().equals(inSrcButtonId)) {

      // validateDamageSet adds its findings to this collector, so hasError afterwards tells
      // whether the page may advance.
      MessageCollector msgCollector = new BizResponse();
      hcInspMngr.validateDamageSet(inProgramData, "MNHCGensetDamage",
              HatchclerkMobileUtil.GENSET_DAMAGE_FIELDS, msgCollector);

      if (msgCollector.hasError()) {
        return msgCollector;
      }

      //step forward to next page.
      setVariformsOnPage ("optional", "MNHCReefer, MNHCGenset");

      return new BizResponse();
    }
    return null;
  }

  /**
   * Maps a page id to a comma-joined list of variform ids in the user model. A null list is stored
   * as an empty string, so the page still gets an entry, and the call is logged as an error.
   */
  public void setVariformsOnPage(String inPageId, String inVariformIds) {
    if (inVariformIds != null) {
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, inVariformIds);
    } else {
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId,
              "");
      LOGGER.error("ERROR, set null value to display page with pageID=" + inPageId);
    }
  }

  private static final Logger LOGGER = Logger.getLogger(HCDamageValidatorAction.class);
}
