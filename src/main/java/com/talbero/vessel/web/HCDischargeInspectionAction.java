/*
 * Drives the mobile discharge inspection screens: each request first validates, and on the
 * discharge-status next button commits the current container, then picks which forms to show based
 * on the pressed button. Progress through a multi-container lift lives in the user session under
 * cntr_nbr and maxCntrs. validatePage may advance or reset cntr_nbr before
 * getPageBasedOnSourceButton reads it, so the order of those two calls in executeAction matters.
 * Form data travels in the program-data map keyed by form id, and container ids are copied from
 * the container form into the status and inspection forms. Lookups, validation and commits go to a
 * HatchclerkMobileUtil bean taken from the request context.
 */
package com.talbero.vessel.web;

import com.google.common.base.Strings;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no per-request fields; screen state goes through the session map, the user model's
 * displayed-variforms map and the program-data map passed into each call.
 */
public class HCDischargeInspectionAction implements IMobileAction, IHCOperationSelection, IHCModeSelection, INewHatchClerkInspection {

  private static final Logger LOGGER = Logger.getLogger(HCDischargeInspectionAction.class);
  /**
   * Fetched lazily on the first executeAction call; validatePage dereferences it, so it must be
   * set before validation runs.
   */
  private HatchclerkMobileUtil _hatchclerkMobileUtil;

  /**
   * Returns the validation messages when they hold an error. Otherwise it switches the displayed
   * forms and returns an empty BizResponse, or null for the "duplicates" page. The page id
   * computed by getPageBasedOnSourceButton is discarded, so only its changes to the user model,
   * session and program data take effect.
   */
  @Override
  @Nullable
  public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
    if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: In Discharge Inspection page");}
    BizResponse bizResponse = new BizResponse();

    // For the duplicates page, a successful request returns null rather than an empty response; a
    // validation error is still returned.
    if ("duplicates".equalsIgnoreCase(inPageId)) {
      bizResponse = null;
    }

    // Field validation
    if (_hatchclerkMobileUtil == null) {
      // Must run before validatePage, whose branches call methods on this bean.
      _hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
    }
    N4MobileUtil.setLocalMapInUserSession("sourceButtonId", inSrcButtonId);
    // This may move cntr_nbr on to the next container or reset it, and getPageBasedOnSourceButton
    // then reads the updated value.
    MessageCollector msgCollector = validatePage(inContext, inProgramData, inPageId, inSrcButtonId);

    // validateCustomDamages and validateDamageSet return null when nothing is wrong, so null
    // counts as no error.
    if (msgCollector != null && msgCollector.hasError()) {
      return msgCollector;
    }

    getPageBasedOnSourceButton(inProgramData, inContext, inPageId, inSrcButtonId);
    return bizResponse;
  }
  /**
   * switch the panel from display to another panel
   */
  private String getPageBasedOnSourceButton(Map<String, FieldChanges> inProgramData, WebRequestContext inContext, String inPageId, String inSrcButtonId) {
    // Stays "one" unless the last container has been reached or the two-container individual flow
    // applies; then it becomes "two".
    String pageId = "one";
    // Read after validation, so on the discharge-status next button this is already the next
    // container's number whenever validatePage advanced it.
    String currentContainer = ((String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr"));
    String maxCntrs = ((String) N4MobileUtil.getLocalMapInUserSession("maxCntrs"));
    String currCtrIdStr = "mnhcCntrID" + currentContainer;
    MetafieldIdFactory.valueOf(currCtrIdStr);

    // All the forms from the inspection to the i/c tab
    String variformIds = "MNHCDschStatus,MNHCWtInsp,MNHCSealsInsp,MNHCPlacardInsp,MNHCFlexFields,MNHCDuplicateButtons";

    // Clients whose user agent contains tek_html get only the status form after an inspection next
    // button, not the whole inspection set.
    if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
      variformIds = "MNHCDschStatus";
    }

    VesselMobileNewHatchClerkInspection vmhci = (VesselMobileNewHatchClerkInspection) inContext.getBean("vesselMobileNewHatchClerkInspection");
    // A new map is created on every call and filled by whichever button branch matches; when no
    // branch matches, it stays empty.
    Map variformMap = new HashMap();
    vmhci.setVariforms(variformMap);

    if ("mnhcWtInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: WT Button Pressed");}
      // Each inspection button follows the same pattern. It records the form for the current page
      // in the user model, mirrors it in variformMap, and copies the status form's MNHC_I_D into
      // the target form so both show the same container.
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCWtInsp");
      variformMap.put(inPageId, "MNHCWtInsp");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if ("mnhcPlacardInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: H Button Pressed"); }
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCPlacardInsp");
      variformMap.put(inPageId, "MNHCPlacardInsp");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if ("mnhcBundleInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: BDL Button Pressed"); }
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCBundleInsp");
      variformMap.put(inPageId, "MNHCBundleInsp");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if ("mnhcSealsInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: Seals Button Pressed");}
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCSealsInsp");
      variformMap.put(inPageId, "MNHCSealsInsp");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if ("mnhcDamageInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: DMG Button Pressed");}

      // Chooses between the coded damage form and the newer paired-field damage form. Only the
      // coded form gets the container id copied in.
      if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCDamageInsp");
        variformMap.put(inPageId, "MNHCDamageInsp");
        N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_I_D);
      }
      else {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCNewDamageInsp");
        variformMap.put(inPageId, "MNHCNewDamageInsp");
      }
    }
    else if ("mnhcOogButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: OOG Button Pressed");}
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCOutOfGauge");
      variformMap.put(inPageId, "MNHCOutOfGauge");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if("mnhcFlexFieldsInspButton".equalsIgnoreCase(inSrcButtonId)) {
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: Flex Fields Button Pressed");}
      // The flex fields form gets no container id copied, unlike the other inspection forms.
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCFlexFields");
      variformMap.put(inPageId, "MNHCFlexFields");
    }
    else if ("mnhcDamagesInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcBundleInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcOogInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcNewDamagesInspNextButton".equals(inSrcButtonId) ||
            "mnhcSealsInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcWtInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcPlacardsInspNextButton".equalsIgnoreCase(inSrcButtonId) ||
            "mnhcFlexFieldsInspNextButton".equalsIgnoreCase(inSrcButtonId)) {
      // Any inspection next button returns the page to the full form list, or to the status form
      // alone for tek_html clients.
      if(LOGGER.isInfoEnabled()){ LOGGER.info("HC: " + inSrcButtonId + " Button Pressed");}
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, variformIds);
      variformMap.put(inPageId, variformIds);
    }
    else if ("mnhcContainerDamageMore".equalsIgnoreCase(inSrcButtonId)) {
      // Swaps the visible damage data with its "-1" copy so the user can fill a second page of
      // damages. validateCustomDamages later checks both copies.
      exchangeDamages("MNHCDamageInsp", inProgramData);
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCDamageInsp");
      variformMap.put(inPageId, "MNHCDamageInsp");
      N4MobileUtil.copyFormField(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, "MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_I_D);
    }
    else if ("mnhcNewContainerDamageMore".equalsIgnoreCase(inSrcButtonId)) {
      // Same swap for the new damage form; no container id is copied here.
      exchangeDamages("MNHCNewDamageInsp", inProgramData);
      N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPageId, "MNHCNewDamageInsp");
      variformMap.put(inPageId, "MNHCNewDamageInsp");
    }

    // individual cntr update from 1 to 2
    else if ("mnhcIndividualCntrNextButton".equalsIgnoreCase(inSrcButtonId)) {
      String currCntrId = null;
      FieldChange currCntrIdFldChange = null;

      // handles  test where it is only 2 containers
      if ((!("1".equals(currentContainer)) && !("2".equalsIgnoreCase(currentContainer))) || !"2".equals(maxCntrs)) {
        // The user-model entry is always keyed "one" here, while variformMap is keyed by the
        // incoming page id.
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("one", "MNHCDschStatus");
        variformMap.put(inPageId, "MNHCDschStatus");
        N4MobileUtil.copyFormField(inProgramData, "MNHCIndividualCntrs", VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D);
        currCntrIdFldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCIndividualCntrs", VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2);
      } else {
        // In the two-container case the second container becomes current, and its status next
        // button is hidden because no further container follows.
        N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "2");
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", variformIds);
        variformMap.put(inPageId, variformIds);
        N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON, false);
        currCntrIdFldChange = N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCIndividualCntrs", VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2);
        pageId = "two";
      }

      // When currCntrIdFldChange is null, an empty id is written into the four forms below.
      if (currCntrIdFldChange != null) {
        // The value is cast to String; both branches read the second individual-container id from
        // MNHCIndividualCntrs.
        currCntrId = (String)currCntrIdFldChange.getNewValue();
      } else {
        currCntrId = "";
      }

      // Writes the same id into the status form and three inspection forms, so all of them refer
      // to one container.
      N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, currCntrId);
      N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D, currCntrId);
      N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D, currCntrId);
      N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D, currCntrId);
    }

    // copy the current container details into the discharge forms
    else if ("mnhcDschStatusNextButton".equalsIgnoreCase(inSrcButtonId)) {
      if (LOGGER.isInfoEnabled()) {
        LOGGER.info("HC: Discharge Inspection page Next Button Pressed - CTR commit");
      }

      // Both session values must hold integer strings. A missing or non-numeric value makes
      // Integer.valueOf throw NumberFormatException.
      int iMaxCntr = Integer.valueOf(maxCntrs);
      int iNextCntr = Integer.valueOf(currentContainer);

      // Example: after validatePage advanced cntr_nbr from "1" to "2", this is "mnhcCntrID2", the
      // second container entered on MNHCContainer.
      String nextCtrIdStr = "mnhcCntrID" + currentContainer;
      MetafieldId nextCtrIdMfldId = MetafieldIdFactory.valueOf(nextCtrIdStr);

      // When the counter is past maxCntrs, nothing is copied and the page stays "one".
      if (iNextCntr <= iMaxCntr) {

        // update container number
        N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", nextCtrIdMfldId, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D);
        copyCtrIdToDischargeForms(inProgramData, nextCtrIdMfldId);
        // Passes the raw session strings so the util can build the container counter label.
        _hatchclerkMobileUtil.setContainerCounterString(inProgramData, maxCntrs, currentContainer);

        // A plain string comparison: "3" and "03" would not match even though they parse to the
        // same number. When the counter has reached the last container, the full inspection set
        // moves to page two and the status next button is hidden.
        if (currentContainer.equalsIgnoreCase(maxCntrs)) {

          N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", variformIds);
          variformMap.put("two", variformIds);
          N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON, false);
          pageId = "two";
      }
      }
    }

    return pageId;
  }

  /**
   * Swaps the form's data with the entry stored under its id plus "-1". Example: with
   * MNHCDamageInsp={A} and no "-1" entry, the form gets an empty FieldChanges and
   * MNHCDamageInsp-1={A}. A later call with MNHCDamageInsp={B} puts {A} back and stores {B} as the
   * copy.
   */
  private void exchangeDamages(String inVariformId, Map<String, FieldChanges> inProgramData) {
    String copy = inVariformId + "-1";
    FieldChanges previousData = inProgramData.get(copy);
    if (previousData == null) {
      previousData = new FieldChanges();
    }
    FieldChanges activeData = inProgramData.get(inVariformId);
    inProgramData.put(inVariformId, previousData);
    inProgramData.put(copy, activeData);
  }

  /**
   * copies the current container into all the context's screens
   */
  private void copyCtrIdToDischargeForms(Map<String, FieldChanges> inProgramData, MetafieldId inCtrMetafield) {
    N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", inCtrMetafield, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D);
    N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", inCtrMetafield, "MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D);
    N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", inCtrMetafield, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D);
    N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", inCtrMetafield, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D);
  }

  /**
   * Dispatches on the source button. The discharge-status next button validates, commits and
   * advances the container; the individual next button sets container 2; the two damage next
   * buttons check damage codes. Any other button gets an empty BizResponse with no errors.
   */
  @Nullable
  private MessageCollector validatePage(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inPageId, String inSrcButtonId) {
    MessageCollector msgCollector = new BizResponse();
    String vesselVisitRef = ((String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference"));
    String currentCtrNbr = ((String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr"));
    String currCtrIdStr = "mnhcCntrID" + currentCtrNbr;
    MetafieldId currCtrIdMfldId = MetafieldIdFactory.valueOf(currCtrIdStr);
    // Runs for every button, so cntr_nbr must already be an integer string in the session.
    // Example: "2" gives current "mnhcCntrID2" and next "mnhcCntrID3".
    String nextCtrIdStr = "mnhcCntrID" + (Integer.valueOf(currentCtrNbr)+ 1);
    MetafieldId nextCtrIdMfldId = MetafieldIdFactory.valueOf(nextCtrIdStr);
    if (VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) && "duplicates".equalsIgnoreCase(inPageId)) {
      String currCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", currCtrIdMfldId);
      // On the duplicates page no commit happens; the current container id is handed straight to
      // the discharge-list processing.
      msgCollector = _hatchclerkMobileUtil.processDischargeList(inContext, inProgramData, currCtrId, vesselVisitRef, inSrcButtonId);
    }
    else if (VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) && !"duplicates".equalsIgnoreCase(inPageId)) {
      // The id of the container being committed comes from the container form's field for the
      // current counter.
      String currCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", currCtrIdMfldId);
      // handles case with last container # and they exit out, make sure they were entering a new container
      String nextCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", nextCtrIdMfldId);
      // When the container form has no next id, the seals form is checked. If that form has the
      // field but no value, a required-field error stops the request; if neither form has the
      // field, the flow continues with nextCtrId null.
      if  (nextCtrId == null) {
        if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCSealsInsp", nextCtrIdMfldId)) {
          nextCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSealsInsp", nextCtrIdMfldId);
          if (nextCtrId == null) {
            msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, nextCtrIdMfldId));
            return msgCollector;
          }
          // Replaces the collector, so any earlier messages are dropped. Only a
          // duplicate-container error stops the request here.
          msgCollector = _hatchclerkMobileUtil.validateDuplicateCntrs(inProgramData);
          if (msgCollector.hasError()) {
            return msgCollector;
          }
        }
      }
      // ISO validation
      msgCollector = _hatchclerkMobileUtil.validateIso(inProgramData);
      // ISO and placard checks must both pass before commitUnitInformation runs; each check
      // replaces the collector.
      if (msgCollector.hasError()) {
        return msgCollector;
      }

      // placards validation
      msgCollector = _hatchclerkMobileUtil.validatePlacards(inContext, inProgramData);
      if (msgCollector.hasError()) {
        return msgCollector;
      }

      // if we got here then we can save current container
      msgCollector = _hatchclerkMobileUtil.commitUnitInformation(inContext, currCtrId, inProgramData);

      // cache the lane or CHE per container in the user session

      String laneOrChe = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
      // Example: for container 2 the key is "laneorche2". A non-null lane is also stored under
      // MNHC_LANE's field id, and a null lane removes only the per-container key.
      String bldr = "laneorche" + currentCtrNbr; //should be unique store for remote spreader
      if (laneOrChe != null) {
        N4MobileUtil.setLocalMapInUserSession(bldr, laneOrChe);
        N4MobileUtil.setLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_LANE.getFieldId(), laneOrChe);
      } else {
        N4MobileUtil.removeLocalMapInUserSession(bldr);
      }
      // Slot on Carriage
      if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE)) {
        // Slot, tier and chassis are cached only when their field exists on the status form. A
        // null value clears that container's cached entry.
        String slot = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
        String slotstore = "slot" + currentCtrNbr; //unique store
        if (slot != null) {
          N4MobileUtil.setLocalMapInUserSession(slotstore, slot);
        } else {
          N4MobileUtil.removeLocalMapInUserSession(slotstore);
        }
      }
      // Tier
      if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER)) {
        String tier = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
        String tierstore = "tier" + currentCtrNbr; //unique store
        if (tier != null) {
          N4MobileUtil.setLocalMapInUserSession(tierstore, tier);
        } else {
          N4MobileUtil.removeLocalMapInUserSession(tierstore);
        }
      }
      // Chassis ID
      if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID)) {
        String chassis = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
        String chassisstore = "chassis" + currentCtrNbr; //unique store
        if (chassis != null) {
          N4MobileUtil.setLocalMapInUserSession(chassisstore, chassis);
        } else {
          N4MobileUtil.removeLocalMapInUserSession(chassisstore);
        }
      }
      // A failed commit returns only after the lane, slot, tier and chassis caches have been
      // updated.
      if (msgCollector != null && msgCollector.hasError()) {
        return msgCollector;
      }
      int nextCtrNbr = Integer.valueOf(currentCtrNbr) + 1;
      // update the current container for the next next container
      if (nextCtrId != null) {
        // Advances the counter before discharge-list processing of the next container. The blocks
        // below put it back when that processing reports an error.
        N4MobileUtil.setLocalMapInUserSession("cntr_nbr", String.valueOf(nextCtrNbr));
        msgCollector = _hatchclerkMobileUtil.processDischargeList(inContext, inProgramData, nextCtrId, vesselVisitRef, inSrcButtonId);
      }

      // With the setting off, an error resets cntr_nbr unless it is exactly one severe message and
      // that message is a duplicate. Example: a single severe duplicate keeps the advance, while
      // two severe messages reset it.
      if (!InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(inContext.getUserContext())) {
        if (msgCollector.hasError()
                && (msgCollector.getMessageCount(MessageLevel.SEVERE) != 1 || !msgCollector.containsMessage(FrameworkPropertyKeys.VALIDATION__DUPLICATE))) {
          // reset back current container
          N4MobileUtil.setLocalMapInUserSession("cntr_nbr", String.valueOf(currentCtrNbr));
        } else {

          // set the containers label
          String maxCntrs = ((String) N4MobileUtil.getLocalMapInUserSession("maxCntrs"));
          // maxCntrs must parse as an integer here as well. Example: maxCntrs 3 and current 2
          // means the next container is the last, so the seals form's container id fields 2 to 4
          // are hidden.
          int maxCntrsInt = Integer.valueOf(maxCntrs);
          if (maxCntrsInt == (Integer.valueOf(currentCtrNbr) + 1)) {
            N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, false);
            N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, false);
            N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, false);
          }
          // not the last cntr in list so update the labels for next and back
          else if (maxCntrsInt > Integer.valueOf(currentCtrNbr)) {
            // Example: maxCntrs 4 and current 1 gives nextCtrNbr 2, so only field 3 is shown;
            // nextCtrNbr 3 shows only field 4. Other values leave the fields as they are.
            if (nextCtrNbr == 2) {
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, false);
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, true);
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, false);
            } else if (nextCtrNbr == 3) {
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, false);
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, false);
              N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, true);
            }
          }
        }
      }

      // Runs whatever the setting, so with it off the same reset or label update happens a second
      // time. The label update here hides only field 2, and only when the next container is the
      // last.
      if (msgCollector.hasError() &&
              (msgCollector.getMessageCount(MessageLevel.SEVERE) != 1 || !msgCollector.containsMessage(FrameworkPropertyKeys.VALIDATION__DUPLICATE))) {
        // reset back current container
        N4MobileUtil.setLocalMapInUserSession("cntr_nbr", String.valueOf(currentCtrNbr));
      }else {

        // set the containers label
        String maxCntrs = ((String) N4MobileUtil.getLocalMapInUserSession("maxCntrs"));
        int maxCntrsInt = Integer.valueOf(maxCntrs);
        if (maxCntrsInt == (Integer.valueOf(currentCtrNbr) + 1)) {
          N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, false);
        }
      }
    }
    else if (VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
      // The individual-container flow always moves to container 2 and processes the id from the
      // second individual field.
      N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "2");
      String currCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCIndividualCntrs", VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2);
      msgCollector = _hatchclerkMobileUtil.processDischargeList(inContext, inProgramData, currCtrId, vesselVisitRef, inSrcButtonId);
    }  else if ("mnhcDamagesInspNextButton".equalsIgnoreCase(inSrcButtonId)) {
      // Old Damage codes validation
      msgCollector = validateCustomDamages(inContext, inProgramData);
    } else if ("mnhcNewDamagesInspNextButton".equalsIgnoreCase(inSrcButtonId)) {
      // Damage code pair validation.
       msgCollector = validateDamageSet(inProgramData, HatchclerkMobileUtil.DAMAGE_FIELDS);
    }
    return msgCollector;
  }

  //Validates the whole Inspections damage codes if exist
  @Nullable
  private MessageCollector validateCustomDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
    // Stays null when every code is empty or valid; the first invalid code ends the check with a
    // single error.
    MessageCollector msgCollector = null;
    RequestContext rc = N4Mobile.getInstance().getRequestContext();
    LovFactory lovFactory = rc.getLovFactory();
    // Both lists are fetched once and reused for every field on both pages.
    Lov damageLocLov = lovFactory.fetchLov(ArgoLovFactory.CTR_COMPONENT, rc);
    Lov damageTypeLov = lovFactory.fetchLov(ArgoLovFactory.CTR_DAMAGE_TYPE, rc);
    Collection<LovValue> damageLocLovColl = damageLocLov.getCollection(rc, null);
    Collection<LovValue> damageTypeLovColl = damageTypeLov.getCollection(rc, null);
    //Validate the Damages on the active form
    for (MetafieldId damageField : HatchclerkMobileUtil.CUSTOM_DAMAGE_FIELDS) {
      // The visible damage form is checked first; empty or null codes are skipped.
      String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDamageInsp", damageField);
      if (!Strings.isNullOrEmpty(dmgT1)) {
        ValueHolder vh = _hatchclerkMobileUtil.getOneContainerCustomDamage(inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
        if (vh == null) {
          msgCollector = new BizResponse();
          msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_DAMAGE_CODE, null, dmgT1));
          return msgCollector;
        }
      }
    }
    //Validate the Damages on the copied form
    for (MetafieldId damageField : HatchclerkMobileUtil.CUSTOM_DAMAGE_FIELDS) {
      // Checks the "-1" copy that exchangeDamages filled, so codes on the hidden page are
      // validated too.
      String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDamageInsp-1", damageField);
      if (!Strings.isNullOrEmpty(dmgT1)) {
        ValueHolder vh = _hatchclerkMobileUtil.getOneContainerCustomDamage(inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
        if (vh == null) {
          msgCollector = new BizResponse();
          msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_DAMAGE_CODE, null, dmgT1));
          return msgCollector;
        }
      }
    }

    return msgCollector;
  }

  //Validate whole damage section
  @Nullable
  public MessageCollector validateDamageSet(Map<String, FieldChanges> inProgramData, Object[][] inDamageFields) {
    // Each row of inDamageFields pairs two metafields: index 0 for one part and index 1 for the
    // other, both read from MNHCNewDamageInsp.
    MessageCollector msgCollector = null;
    for (Object[] aDamageFields : inDamageFields) {
      // List values are compared by their trimmed label, so a selection and a typed value are
      // treated the same way.
      Object dmgS1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCNewDamageInsp", (MetafieldId) aDamageFields[0]);
      if (dmgS1 instanceof MobileLov) {
        dmgS1 = ((MobileLov) dmgS1).getTrimmedLabel();
      }
      Object dmgT1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCNewDamageInsp", (MetafieldId) aDamageFields[1]);
      if (dmgT1 instanceof MobileLov) {
        dmgT1 = ((MobileLov) dmgT1).getTrimmedLabel();
      }
      // A pair is valid when both parts are set or both are empty. Example: (" ---- ", "BR")
      // fails, and (null, null) passes.
      if ((isSelected(dmgS1) && !isSelected(dmgT1)) || (!isSelected(dmgS1) && isSelected(dmgT1))) {
        dmgS1 = isSelected(dmgS1) ? dmgS1 : "?";
        dmgT1 = isSelected(dmgT1) ? dmgT1 : "?";
        msgCollector = new BizResponse();
        // The loop does not stop at the first mismatch, so only the last mismatched pair's code,
        // or "?" when that part is empty, reaches the returned message.
        msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_DAMAGE_CODE, null, dmgT1));
      }
    }
    return msgCollector;
  }

  private boolean isSelected(@Nullable Object inObject) {
    // Null and the literal " ---- " both count as no selection; any other value, including an
    // empty string, counts as selected.
    return inObject != null && !inObject.equals(" ---- ");
  }
}
