/*
 * Declares string constants shared by the hatch clerk screens, mostly used as keys into the
 * per-user session map that N4MobileUtil keeps; the vessel and crane page, for example, stores the
 * current page and the vessel visit gkey under keys from here, and any class that implements this
 * interface can use the names without qualification.
 */
package com.talbero.vessel.web;

/**
 * This interface contains the Hatch Clerk related constants like Field name, operations, Name Map
 *
 */
public interface INewHatchClerkInspection {
        final String CURRENT_MODE = "mode";
        final String OLD_MODE = "oldMode";
        final String CURRENT_OPERATION = "operation";
        final String CURRENT_CNTR_NBR = "cntr_nbr";
        /**
         * Session key for the variform id of the page being shown; the vessel and crane page
         * stores "MNHCModeSelection" here when its next button is pressed.
         */
        final String CURRENT_PAGE = "currPage";
        final String CNTR1 = "1";
        final String CNTR2 = "2";
        final String CNTR3 = "3";
        final String CNTR4 = "4";
        final String REPLAN_CNTR1 = "replanCntr1";
        final String REPLAN_CNTR2 = "replanCntr2";
        final String REPLAN_CNTR3 = "replanCntr3";
        final String REPLAN_CNTR4 = "replanCntr4";
        final String CNTR1_NBR = "cntr1_nbr";
        final String CNTR2_NBR = "cntr2_nbr";
        final String CNTR3_NBR = "cntr3_nbr";
        final String CNTR4_NBR = "cntr4_nbr";
        final String MAX_CNTRS = "maxCntrs";
        /**
         * Session key for the Long gkey of the vessel visit detail that matched the entered
         * reference; the vessel and crane page rewrites it only when the newly found gkey differs
         * from the stored one.
         */
        final String VESSEL_VISIT_REFERENCE_KEY = "vesselVisitReferenceKey";
        final String MULTIPLE_KEYS = "mutiple_keys";
        final String THROUGH_UNIT_ID = "throughUnitId";
        final String SOURCE_BUTTON_ID = "sourceButtonId";
        final String CONTAINER_COPY = "-1";
        final String CUSTOM_DAMAGE_CODE = "cDamageCodes";
        final String CNTRGKEY = "cGkey";
        final String CNTRGKEY1 = "cGkey1";
        final String CNTRGKEY2 = "cGkey2";
        final String CNTRGKEY3 = "cGkey3";
        final String CNTRGKEY4 = "cGkey4";
        final String XPS_TBD_GKEY1 = "tbdGkey1";
        final String XPS_TBD_GKEY2 = "tbdGkey2";
        final String IS_CTR1_PLANNED = "isCtr1Planned";
        final String IS_CTR2_PLANNED = "isCtr2Planned";
        final String IS_CTR3_PLANNED = "isCtr3Planned";
        final String IS_CTR4_PLANNED = "isCtr4Planned";
        final String LANEORCHE = "laneorche";
        final String JOB_SELECTED_GKEY = "JOB_SELECTED_GKEY";
        final String COMMIT_OK = "COMMIT_OK";
        final String JOB_LIST_PAGE = "JOB_LIST_PAGE";
        final String JOB_SELECTION_LIST = "JOB_SELECTION_LIST";
        final String COMPLETE_JOB_LIST = "COMPLETE_JOB_LIST";
        final String MAIN_OPERATION = "MAIN_OPERATION";
        final String TBD_WI_MOVE_KIND = "TBD_WI_MOVE_KIND";
        final String JOB_LIST_MAP = "JOB_LIST_MAP";
        final String IS_MODE_CHANGED = "IS_MODE_CHANGED";
        final String SLOT = "slot";
        final String TIER = "tier";
        final String CHASSIS = "chassis";
        final String UFV_IS_DIRECT_IB_TO_OB_MOVE = "UFV_IS_DIRECT_IB_TO_OB_MOVE";
        /**
         * Two variform ids joined by a comma, the same comma-separated form the vessel and crane
         * page uses when it puts several variforms into a displayed slot.
         */
        final String DIRECT_RECEIVE_DELIVER_PAGEID = "MNHCContainer,MNHCDirectReceiveDeliver";
}
