/*
 * Handles the dispatch action of a mobile form that carries up to four container IDs from the
 * "MNHCContainer" variform. When the continue-next button is the source, it only drops those IDs
 * from the user-session local map and either resets the fields or navigates to the job list.
 * Otherwise dischargeFromVessel builds a biz request, executes "invDischargeMultiThruXPS", and the
 * result decides whether the continue-next button is shown or the form is cleared. Per-position
 * lane, slot, tier and chassis values come from session keys written by earlier steps plus the
 * current "MNHCDschStatus" form, and the session "mode" and "maxCntrs" values select how many
 * positions are filled.
 */
package com.talbero.vessel.web;

import com.google.common.base.Strings;
import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as the mobile action for the dispatch page; it keeps no instance state, and every value
 * it reads or writes lives in the request data or the user-session local map.
 */
public class HatchclerkDispatchAction implements IMobileAction, INewHatchClerkInspection, IHCModeSelection {

	/**
	 * Returns the collector that is shown to the user: an empty response for continue-next, the
	 * discharge result on error, or the discharge result with its success message after the form
	 * has been cleared.
	 */
	@Override
	@Nullable
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
						Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("HC: In Dispatch Page");
		}

		HatchclerkMobileUtil hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		// A non-null value for this session key is the only test used below to decide whether to
		// navigate to the job list page.
		String mainOperation = (String) N4MobileUtil.getLocalMapInUserSession("MAIN_OPERATION");

		// Starts as an empty response so the continue-next path without a main operation has
		// something to return; the dispatch path replaces it.
		MessageCollector msgCollector = new BizResponse();
		// Any of the four IDs can be null when its field was not filled in; later code skips nulls
		// rather than rejecting them.
		String unitId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		String unitId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		String unitId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		String unitId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);

        // Compares the button id case-insensitively; a null inSrcButtonId simply falls through to
        // the dispatch path.
        if (VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Goto Next CTR button has been pressed");
            }
            // The unit IDs are themselves the session keys, so this drops whatever per-unit data
            // earlier pages stored under each entered container ID.
            removeUnitFromSession(unitId1, unitId2, unitId3, unitId4);
			// With a main operation the user goes back to the job list with a fresh response, and
			// the form fields are not reset here.
			if ( mainOperation != null ){
				HatchclerkMobileUtil.navigateToJobListPage();
		        return new BizResponse();
			}
			hatchclerkMobileUtil.resetAndClearFields(inProgramData);
            return msgCollector;
		}

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("DISPATCH button has been pressed");
			LOGGER.info("CTR1 = " + unitId1);
			LOGGER.info("CTR2 = " + unitId2);
			LOGGER.info("CTR3 = " + unitId3);
			LOGGER.info("CTR4 = " + unitId4);
		}

		// Runs the discharge; the collector it returns may be null if the business response
		// carried none, which the check below tolerates.
		msgCollector = dischargeFromVessel(inContext, inProgramData);

		// On error the continue-next button is rendered so the user can skip these containers; the
		// form keeps its values and the session entries are kept.
		if (msgCollector != null && msgCollector.hasError()) {
			N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, true);
			return msgCollector;
		}
		// After success the button is hidden again, and the session entries and form fields are
		// cleared so the next containers start from empty.
		N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, false);
		removeUnitFromSession(unitId1, unitId2, unitId3, unitId4);
		hatchclerkMobileUtil.resetAndClearFields(inProgramData);
		hatchclerkMobileUtil.resetFields();
		if ( mainOperation != null ){
			// Marks the commit as done in the session before leaving for the job list page.
			N4MobileUtil.setLocalMapInUserSession("COMMIT_OK", "OK" );
			HatchclerkMobileUtil.navigateToJobListPage();
		}
		return msgCollector;
	}

	/**
	 * Gathers per-position discharge data into parallel arrays and sends them with the vessel
	 * visit key, crane and replan flags; on success it adds an info message naming the units,
	 * their lanes and the visit ID.
	 */
	private MessageCollector dischargeFromVessel(WebRequestContext inContext,  Map<String, FieldChanges> inProgramData) {

		String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");

		String containerId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		String containerId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		String containerId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		String containerId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);

		// Passed to the request as-is, nulls included, so position i of every other array lines up
		// with container i.
		String[] ctrIds = {containerId1, containerId2, containerId3, containerId4};

		Boolean replanCntr1 = (Boolean) N4MobileUtil.getLocalMapInUserSession("replanCntr1");
		Boolean replanCntr2 = (Boolean) N4MobileUtil.getLocalMapInUserSession("replanCntr2");
		Boolean replanCntr3 = (Boolean) N4MobileUtil.getLocalMapInUserSession("replanCntr3");
		Boolean replanCntr4 = (Boolean) N4MobileUtil.getLocalMapInUserSession("replanCntr4");
		// Each flag is read straight from the session and may be null if no earlier step stored
		// it.
		Boolean[] replanCntrs = {replanCntr1, replanCntr2, replanCntr3, replanCntr4};

		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession("vesselVisitReferenceKey");

		String craneId = (String) N4MobileUtil.getLocalMapInUserSession("craneId");

		// Position 0 defaults to the session lane, falling back to the form's discharge location
		// and then to ""; single mode below overrides it from the form.
		List<String> laneList = new ArrayList<>();
		// Session key names; the second and third are read only in the tandem and quad branches
		// for earlier positions.
		String lane1Str = "laneorche1";
		String lane2Str = "laneorche2";
		String lane3Str = "laneorche3";
		String lane1 = (String)  N4MobileUtil.getLocalMapInUserSession(lane1Str);
		if (Strings.isNullOrEmpty(lane1)) {
		   lane1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
		   if (Strings.isNullOrEmpty(lane1)) {
		      lane1 = "";
		   }
		}
		laneList.add(0, lane1);

		List<String> slotList = new ArrayList<>();
		String slot1Str = "slot1";
		String slot2Str = "slot2";
		String slot3Str = "slot3";
		// Slot, tier and chassis at position 0 come only from the session here, never from the
		// form, and become "" when absent.
		String slot1 = (String) N4MobileUtil.getLocalMapInUserSession(slot1Str);
		if (Strings.isNullOrEmpty(slot1)) {
		   slot1 = "";
		}
		slotList.add(0, slot1);

		List<String> tierList = new ArrayList<>();
		String tier1Str = "tier1";
		String tier2Str = "tier2";
		String tier3Str = "tier3";
		String tier1 = (String) N4MobileUtil.getLocalMapInUserSession(tier1Str);
		if (Strings.isNullOrEmpty(tier1)) {
		   tier1 = "";
		}
		tierList.add(0, tier1);

		List<String> chassisList = new ArrayList<>();
		String chassis1Str = "chassis1";
		String chassis2Str = "chassis2";
		String chassis3Str = "chassis3";
		String chassis1 = (String) N4MobileUtil.getLocalMapInUserSession(chassis1Str);
		if (Strings.isNullOrEmpty(chassis1)) {
		   chassis1 = "";
		}
		chassisList.add(0, chassis1);

		// Mode picks how many positions are filled: single keeps one, twin and two-container
		// tandem add position 1, three-container tandem adds positions 1 and 2, quad adds
		// positions 1 to 3. Any other mode, or tandem with another maxCntrs, leaves only position
		// 0.
		if ( "single".equalsIgnoreCase(mode) ) {
		   // In single mode the form value wins over the session lane, e.g. session lane "A" and
		   // form lane "B" give a lane list of just "B".
		   lane1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
           if(lane1 == null || lane1.isEmpty()){
              lane1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
              if(lane1 == null || lane1.isEmpty()){
                 lane1 = "";
              }
           }
           laneList.clear();
		   laneList.add(0, lane1);

		   // Slot, tier and chassis are replaced only when the form actually contains that field;
		   // otherwise the session value at position 0 stays.
		   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE) ) {
		      slot1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
	          if (Strings.isNullOrEmpty(slot1)) {
	        	  slot1 = "";
	          }
	          slotList.clear();
		      slotList.add(0, slot1);
		   }

		   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER) ) {
		      tier1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
			  if (Strings.isNullOrEmpty(tier1)) {
				  tier1 = "";
			  }
			  tierList.clear();
		      tierList.add(0, tier1);
		   }

		   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID) ) {
		      chassis1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
			  if (Strings.isNullOrEmpty(chassis1)) {
				  chassis1 = "";
			  }
			  chassisList.clear();
		      chassisList.add(0, chassis1);
		   }
		} else if ( "twin".equalsIgnoreCase(mode) ) {
			// Twin keeps the session value at position 0 and takes the form's lane for position 1,
			// e.g. session "A" and form "B" give ["A", "B"].
			String lane2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
   			if(lane2 == null || lane2.isEmpty()){
				lane2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
				if(lane2 == null || lane2.isEmpty()){
				   lane2 = "";
				}
			}
			laneList.add(1, lane2);

			// Slot, tier and chassis lists grow only when the form has the field, so they can end
			// up shorter than the lane list.
			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE) ) {
				String slot2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
				if (Strings.isNullOrEmpty(slot2)) {
					slot2 = "";
				}
				slotList.add(1, slot2);
			}

			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER) ) {
			    String tier2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
			    if (Strings.isNullOrEmpty(tier2)) {
				    tier2 = "";
			    }
			    tierList.add(1, tier2);
			}

			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID) ) {
			    String chassis2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
			    if (Strings.isNullOrEmpty(chassis2)) {
				    chassis2 = "";
			    }
			    chassisList.add(1, chassis2);
			}
		} else if ( "tandem".equalsIgnoreCase(mode) ) {

		    // The string comparison means maxCntrs must be exactly "2" or "3"; null or any other
		    // count adds nothing beyond position 0.
		    if ( "2".equalsIgnoreCase(maxCntrs) ) {
			   String lane2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
	       	   if(lane2 == null || lane2.isEmpty()){
			      lane2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
	       		  if(lane2 == null || lane2.isEmpty()){
			         lane2 = "";
			      }
			   }
			   laneList.add(1, lane2);

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE) ) {
			      String slot2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
			      if (Strings.isNullOrEmpty(slot2)) {
				      slot2 = "";
			      }
			      slotList.add(1, slot2);
			   }

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER) ) {
			       String tier2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
			       if (Strings.isNullOrEmpty(tier2)) {
				       tier2 = "";
			       }
			       tierList.add(1, tier2);
			   }

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID) ) {
			       String chassis2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
			       if (Strings.isNullOrEmpty(chassis2)) {
				       chassis2 = "";
			       }
			       chassisList.add(1, chassis2);
			   }
		    } else if ( "3".equalsIgnoreCase(maxCntrs) ) {
			   // For three containers the earlier positions come from the session and only the
			   // last position comes from the current form.
			   String lane2 = (String)  N4MobileUtil.getLocalMapInUserSession(lane2Str);
			   if(lane2 == null || lane2.isEmpty()){
				  lane2 = "";
			   }
			   laneList.add(1, lane2);

			   String lane3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
			   if(lane3 == null || lane3.isEmpty()){
			      lane3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
			      if(lane3 == null || lane3.isEmpty()){
			         lane3 = "";
			      }
			   }
			   laneList.add(2, lane3);

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE) ) {
			       // The session slot for position 1 is read only when the form has a slot field,
			       // so both positions are added together or not at all.
			       String slot2 = (String) N4MobileUtil.getLocalMapInUserSession(slot2Str);
			       if (Strings.isNullOrEmpty(slot2)) {
			    	   slot2 = "";
			       }
				   slotList.add(1, slot2);

				   String slot3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
                   if (Strings.isNullOrEmpty(slot3)) {
                	   slot3 = "";
                   }
                   slotList.add(2, slot3);
			   }

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER) ) {
			       String tier2 = (String) N4MobileUtil.getLocalMapInUserSession(tier2Str);
			       if (Strings.isNullOrEmpty(tier2)) {
			    	   tier2 = "";
			       }
			       tierList.add(1, tier2);

                   String tier3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
                   if (Strings.isNullOrEmpty(tier3)) {
                	   tier3 = "";
                   }
                   tierList.add(2, tier3);
			   }

			   if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID) ) {
			       String chassis2 = (String) N4MobileUtil.getLocalMapInUserSession(chassis2Str);
			       if (Strings.isNullOrEmpty(chassis2)) {
			    	   chassis2 = "";
			       }
			       chassisList.add(1, chassis2);

                   String chassis3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
                   if (Strings.isNullOrEmpty(chassis3)) {
                	   chassis3 = "";
                   }
                   chassisList.add(2, chassis3);
 			   }
		   }
		} else if ( "quad".equalsIgnoreCase(mode) ) {
			// Quad takes positions 1 and 2 from the session lanes and position 3 from the form,
			// e.g. session "A","B","C" with form "D" give ["A","B","C","D"].
			String lane2 = (String)  N4MobileUtil.getLocalMapInUserSession(lane2Str);
			if(lane2 == null || lane2.isEmpty()){
				lane2 = "";
			}
			laneList.add(1, lane2);

			String lane3 = (String)  N4MobileUtil.getLocalMapInUserSession(lane3Str);
			if(lane3 == null || lane3.isEmpty()){
			   lane3 = "";
			}
			laneList.add(2, lane3);

			String lane4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
	       	if(lane4 == null || lane4.isEmpty()){
		      lane4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC);
		      if(lane4 == null || lane4.isEmpty()){
				 lane4 = "";
			  }
			}
			laneList.add(3, lane4);

			// As in tandem, all three extra slots are added only when the form has the slot field,
			// keeping positions 1 to 3 together.
			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE) ) {
			    String slot2 = (String) N4MobileUtil.getLocalMapInUserSession(slot2Str);
		        if (Strings.isNullOrEmpty(slot2)) {
		    	    slot2 = "";
				}
				slotList.add(1, slot2);


				String slot3 = (String) N4MobileUtil.getLocalMapInUserSession(slot3Str);
                if (Strings.isNullOrEmpty(slot3)) {
            	    slot3 = "";
                }
                slotList.add(2, slot3);

				String slot4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
                if (Strings.isNullOrEmpty(slot4)) {
            	    slot4 = "";
                }
                slotList.add(3, slot4);
			}

			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER) ) {
			      String tier2 = (String) N4MobileUtil.getLocalMapInUserSession(tier2Str);
			      if (Strings.isNullOrEmpty(tier2)) {
			    	  tier2 = "";
			      }
			      tierList.add(1, tier2);

				  String tier3 = (String) N4MobileUtil.getLocalMapInUserSession(tier3Str);
                  if (Strings.isNullOrEmpty(tier3)) {
                	  tier3 = "";
                  }
                  tierList.add(2, tier3);

                  String tier4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_TIER);
                  if (Strings.isNullOrEmpty(tier4)) {
                	  tier4 = "";
                  }
                  tierList.add(3, tier4);
			}

			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID) ) {
			       String chassis2 = (String) N4MobileUtil.getLocalMapInUserSession(chassis2Str);
			       if (Strings.isNullOrEmpty(chassis2)) {
			    	   chassis2 = "";
			       }
			       chassisList.add(1, chassis2);

                   String chassis3 = (String) N4MobileUtil.getLocalMapInUserSession(chassis3Str);
                   if (Strings.isNullOrEmpty(chassis3)) {
                	   chassis3 = "";
                   }
                   chassisList.add(2, chassis3);

				   String chassis4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
                   if (Strings.isNullOrEmpty(chassis4)) {
                	   chassis4 = "";
                   }
                   chassisList.add(3, chassis4);
			}
		}

		// Passing a one-element array means it is reused when the list has one entry and replaced
		// by a correctly sized array otherwise; the other three lists size the array exactly.
		String[] dischargeLanes = laneList.toArray(new String[1]);
		String[] dischargeSlots = slotList.toArray(new String[slotList.size()]);
		String[] dischargeTiers = tierList.toArray(new String[tierList.size()]);
		String[] dischargeChassis = chassisList.toArray(new String[chassisList.size()]);

		// The request carries the current user context so the discharge runs as the signed-in
		// user.
		BizRequest request = new BizRequest(inContext.getUserContext());

		request.setParameter(InventoryBizMetafield.UNIT_DISCH_VESSEL.getFieldId(), vesselVisitRefGkey);
		request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), ctrIds);
		request.setParameter(InventoryBizMetafield.VESSEL_CRANE.getFieldId(), craneId);
		request.setParameter(InventoryBizMetafield.RDT_REPLAN_UNIT.getFieldId(), replanCntrs);
		request.setParameter(InventoryBizMetafield.RDT_LANE.getFieldId(), dischargeLanes);
		request.setParameter(InventoryBizMetafield.RDT_SLOTS_ON_CARRIAGE.getFieldId(), dischargeSlots);
        request.setParameter(InventoryBizMetafield.RDT_TIER.getFieldId(), dischargeTiers);
        request.setParameter(InventoryBizMetafield.RDT_CHASSIS.getFieldId(), dischargeChassis);

		CodeTimer codeTimer = new CodeTimer(LOGGER, Level.INFO);
		// Executes the named biz request and times only this call, logging the elapsed time at
		// INFO through the class logger.
		BizResponse response = CrudDelegate.executeBizRequest(request, "invDischargeMultiThruXPS");
		codeTimer.report("Discharge (only bento response) executed in ");

		MessageCollector msgCollector = response.getMessageCollector();

		// The success message is built only when there is a collector and it holds no error.
		if (msgCollector != null && !msgCollector.hasError()) {

			StringBuilder ctrId = new StringBuilder();
			StringBuilder lane = new StringBuilder();

			// Joins the non-null container IDs and their lanes with commas, using the same index
			// for both arrays, e.g. IDs "U1","U2" with lanes "L1","L2" give "U1,U2" and "L1,L2".
			for (int i = 0; i < ctrIds.length; i++) {
				if (ctrIds[i] != null) {
					if (i == 0) {
						ctrId.append(ctrIds[i]);
						lane.append(dischargeLanes[i]);
					} else {
						ctrId.append("," + ctrIds[i]);
						lane.append("," + dischargeLanes[i]);
					}
				}
			}
			MetafieldIdList queryLst = new MetafieldIdList();
			queryLst.add(VesselVisitField.VVD_ID);
			// Looks up the vessel visit by its reference key just to read its ID field for the
			// message.
			ValueObject vao = FrameworkPresentationUtils.getEntityFieldValues("VesselVisitDetails", vesselVisitRefGkey, queryLst, false);

			Object[] parms = new Object[3];
			parms[0] = ctrId.toString();
			parms[1] = lane.toString();
			parms[2] = vao.getFieldValue(VesselVisitField.VVD_ID);

			// The three parameters fill the message as containers, lanes, then visit ID, in that
			// order.
			msgCollector.appendMessage(MessageLevel.INFO, InventoryPropertyKeys.UNIT_DISCHARGED_TO_YARD, null, parms);
			// Asks the caller to keep the user on the current page after a successful discharge.
			msgCollector.setAttribute("stayOnSamePage", Boolean.TRUE);
		}
		return msgCollector;
	}

	/**
	 * Removes the session entry keyed by each non-null container ID; null IDs are skipped because
	 * there is no entry to remove.
	 */
	private void removeUnitFromSession(String inUnitId1, String inUnitId2, String inUnitId3, String inUnitId4) {
		if (inUnitId1 != null) {
			N4MobileUtil.removeLocalMapInUserSession(inUnitId1);
		}

		if (inUnitId2 != null) {
			N4MobileUtil.removeLocalMapInUserSession(inUnitId2);
		}

		if (inUnitId3 != null) {
			N4MobileUtil.removeLocalMapInUserSession(inUnitId3);
		}

		if (inUnitId4 != null) {
			N4MobileUtil.removeLocalMapInUserSession(inUnitId4);
		}
	}


	private static final Logger LOGGER = Logger.getLogger(HatchclerkDispatchAction.class);
	public static final String BEAN_ID = "hcDispatchAction";
}
