/*
 * Handles the direct receive/deliver choice for the hatch clerk. The container next button is
 * treated as if the direct receive/deliver yes button were pressed, and the workflow's action for
 * that button runs. The no button switches field state through the hatch clerk utility, shows only
 * the container variform on page "two" and resets the fields. The utility bean is fetched once and
 * kept on the instance.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

public class HCDirectReceiveDeliverSelectionAction implements IMobileAction, IHCOperationSelection{


  /**
   * Filled lazily on the first call and reused by later calls on the same instance.
   */
  private HatchclerkMobileUtil _hatchclerkMobileUtil;

  public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                        Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

    BizResponse bizResponse = new BizResponse();
    // For the "duplicates" page the method answers null instead of a fresh response, unless a
    // delegated action supplies the result.
    if("duplicates".equalsIgnoreCase(inPageId)) {
      bizResponse = null;
    }

    if (this._hatchclerkMobileUtil==null) {
      this._hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
    }

    if (VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId()
            .equalsIgnoreCase(inSrcButtonId)) {

      IMobleActionsWorkFlow workFlow = (IMobleActionsWorkFlow)inContext.getBean
              ("vesselMobileNewHatchClerkWorkFlow");
      // The yes button id replaces the incoming next button id both for the lookup and for the
      // delegated call.
      String buttonToInvokeOperationSelection = VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON.getFieldId();

      IMobileAction ma = workFlow.getAction(inContext, inPageId, inVariformList, inProgramData,
              buttonToInvokeOperationSelection);
      // When no action is mapped, control falls through to return the default response.
      if (ma != null) {
        return ma.executeAction(inContext, inPageId, inVariformList, inProgramData,
                buttonToInvokeOperationSelection);
      }
    } else if (VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON.getFieldId()
                  .equalsIgnoreCase(inSrcButtonId)) {
      setPageBasedOnVariformButton(inSrcButtonId);

      // Both resets run after the page is switched, so the container variform is shown with
      // cleared values.
      this._hatchclerkMobileUtil.resetAndClearFields(inProgramData);

      this._hatchclerkMobileUtil.resetFields();
    }

    return bizResponse;
  }

  /**
   * Passes false as the direct carry flag, then puts the container variform alone on page "two".
   */
  private void setPageBasedOnVariformButton(String inSrcButtonId) {
    boolean isDirectCarry = false;

    this._hatchclerkMobileUtil.disableOrEnableFieldsBasedOnButton(inSrcButtonId, isDirectCarry);

    N4MobileUtil.getUserModel().getDisplayedVariforms().put("two",
      "MNHCContainer");
  }

}
