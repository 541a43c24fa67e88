/*
 * Handles the back button in the hatch clerk flow by working out which page and button to replay,
 * then running whatever action the "vesselMobileNewHatchClerkWorkFlow" bean maps to them. It reads
 * the container counter, the container maximum, the operation and the mode from the user session.
 * In a discharge ("D") operation it steps the counter back, and it commits the current container's
 * unit data first when the counter is 3 or more. Otherwise it returns to mode selection and
 * replays the single or twin mode button. From an inspection page it re-shows the discharge status
 * variforms and returns without delegating.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class HCBackButtonAction implements IMobileAction, IHCModeSelection, INewHatchClerkInspection, IHCOperationSelection {

    @Nullable
    public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
                                          Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

        // Session values are strings and are null when unset. A missing value leaves the counters
        // at 0, which sends the flow to mode selection below.
        String currCntrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
        int iCurrCntrNbr = 0, iPrevCntrNbr = 0;
        String srcButtonId = null;
        String currOperation = (String) N4MobileUtil.getLocalMapInUserSession("operation");
        String currMode = (String) N4MobileUtil.getLocalMapInUserSession("mode");

        // Backing out of the discharge status or load page resets the mode-changed flag before any
        // branch runs.
        if (inVariformList.contains("MNHCDschStatus") || inVariformList.contains("MNHCLoad1")) {
            N4MobileUtil.setLocalMapInUserSession("IS_MODE_CHANGED", false);
        }

        if ("D".equalsIgnoreCase(currOperation)) {
            // The counter is parsed only when the maximum is also set. A non-numeric counter makes
            // Integer.valueOf throw NumberFormatException.
            if (currCntrNbr != null && maxCntrs != null) {
                iCurrCntrNbr = Integer.valueOf(currCntrNbr);
            }

            // Any inspection variform shown without the status variform means the clerk is inside
            // an inspection. Restoring the status page set on page "two" is the whole back step,
            // so the workflow is not consulted.
            if ((inVariformList.contains("MNHCBundleInsp") || inVariformList.contains("MNHCNewDamageInsp")
                    || inVariformList.contains("MNHCOutOfGauge") || inVariformList.contains("MNHCWtInsp")
                    || inVariformList.contains("MNHCSealsInsp") || inVariformList.contains("MNHCPlacardInsp")
                    || inVariformList.contains("MNHCFlexFields")) && !inVariformList.contains("MNHCDschStatus")) {
                String variformIds = "MNHCDschStatus,MNHCWtInsp,MNHCSealsInsp,MNHCPlacardInsp,MNHCFlexFields,MNHCDuplicateButtons";
                N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", variformIds);
                return new BizResponse();
            }

            // Worked steps: counter 2 gives previous 1, counter 3 gives 1, counter 4 gives 2, and
            // counter 5 gives 3.
            if (iCurrCntrNbr > 1) {
                if (iCurrCntrNbr == 2) {
                    iPrevCntrNbr = 1;
                } else {
                    iPrevCntrNbr = iCurrCntrNbr - 2;
                }

                // Counter 2 only replays the container next button and commits nothing. Counter 3
                // also yields previous 1, but it falls to the commit branch because of the second
                // test.
                if (iPrevCntrNbr == 1 && iCurrCntrNbr != 3) {
                    srcButtonId = "mnhcCntrNextButton";
                } else {
                    srcButtonId = "mnhcDschStatusNextButton";

                    // The field id is built from the counter, e.g. counter 4 reads "mnhcCntrID4"
                    // from the container variform.
                    String currCtrIdStr = "mnhcCntrID" + iCurrCntrNbr;
                    MetafieldId currCtrIdMfldId = MetafieldIdFactory.valueOf(currCtrIdStr);
                    String currCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                                    "MNHCContainer", currCtrIdMfldId);
                    HatchclerkMobileUtil hatchclerkMobileUtil = (HatchclerkMobileUtil)inContext.getBean
                            ("hatchclerkMobileUtil");
                    MessageCollector msgCollector = hatchclerkMobileUtil
                            .commitUnitInformation(inContext, currCtrId, inProgramData);

                    String laneOrChe = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                            "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);

                    // The lane or equipment value entered on the status page is kept per counter,
                    // e.g. under "laneorche4", and only when a value was entered.
                    if(laneOrChe != null) {
                        String bldr = "laneorche"+iCurrCntrNbr;
                        N4MobileUtil.setLocalMapInUserSession(bldr, laneOrChe);
                    }

                    // The counter moves back only when the commit reports no error. When it does
                    // report errors, they are returned at once, the counter stays as it was and no
                    // workflow action runs.
                    if (msgCollector == null || !msgCollector.hasError()) {
                        N4MobileUtil.setLocalMapInUserSession("cntr_nbr", String.valueOf(iPrevCntrNbr));
                        N4MobileUtil.setRendered("MNHCDschStatus",
                                VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON, true);
                    } else {
                        return msgCollector;
                    }
                }
            } else {
                // Reassigning the parameter only redirects the workflow lookup below. If the mode
                // is neither single nor twin, the source button stays null.
                inPageId = "MNHCModeSelection";
                if ("single".equalsIgnoreCase(currMode)) {
                    srcButtonId = VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId();
                } else if ("twin".equalsIgnoreCase(currMode)){
                    srcButtonId = VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId();
                }
            }
        } else {
            inPageId = "MNHCModeSelection";
            if ("single".equalsIgnoreCase(currMode)) {
                srcButtonId = VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId();
            } else if ("twin".equalsIgnoreCase(currMode)){
                srcButtonId = VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId();
            }
        }

        // The test uses the counter string read at entry, not the value just stored, so it
        // re-shows the second container id only when the back step started at container 2.
        if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2)
                        && "2".equals(currCntrNbr)) {
            N4MobileUtil.setRendered("MNHCSealsInsp",
                    VesselMobileGuiMetafield.MNHC_CNTR_I_D2, true);
        }

        IMobleActionsWorkFlow workFlow = (IMobleActionsWorkFlow)inContext.getBean
                ("vesselMobileNewHatchClerkWorkFlow");
        // The delegated action's result becomes this method's result, and null comes back when no
        // action is mapped.
        IMobileAction ma = workFlow.getAction(inContext, inPageId, inVariformList, inProgramData, srcButtonId);
        if (ma != null) {
            return ma.executeAction(inContext, inPageId, inVariformList, inProgramData, srcButtonId);
        }
        return null;
    }
}
