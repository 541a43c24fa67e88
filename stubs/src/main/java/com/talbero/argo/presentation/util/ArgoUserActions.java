// Stand-in for the platform class com.talbero.argo.presentation.util.ArgoUserActions.
package com.talbero.argo.presentation.util;

import com.talbero.framework.presentation.util.UserAction;

/**
 * The argo user actions, each named by its string id.
 */
public final class ArgoUserActions {
    public static final UserAction VSL_CANCEL_MARINE_EVENT = new UserAction("VSL_CANCEL_MARINE_EVENT");
    public static final UserAction VSL_CORRECT_CHG_MARINE_EVENT = new UserAction("VSL_CORRECT_CHG_MARINE_EVENT");
    public static final UserAction VSL_CORRECT_CHG_MARINE_EVENT_DATES = new UserAction("VSL_CORRECT_CHG_MARINE_EVENT_DATES");
    public static final UserAction VSL_CORRECT_CHG_MARINE_EVENT_FLEX_FIELD = new UserAction("VSL_CORRECT_CHG_MARINE_EVENT_FLEX_FIELD");
    public static final UserAction VSL_INSPECT_ARCHIVED_VESSEL_VISIT = new UserAction("VSL_INSPECT_ARCHIVED_VESSEL_VISIT");
    public static final UserAction VSL_INSPECT_ARCHIVE_LODL_DETAILS = new UserAction("VSL_INSPECT_ARCHIVE_LODL_DETAILS");
    public static final UserAction VSL_INSPECT_ARCHIVE_LOLL_DETAILS = new UserAction("VSL_INSPECT_ARCHIVE_LOLL_DETAILS");
    public static final UserAction VSL_INSPECT_LODL_DETAILS = new UserAction("VSL_INSPECT_LODL_DETAILS");
    public static final UserAction VSL_INSPECT_VESSEL_VISIT = new UserAction("VSL_INSPECT_VESSEL_VISIT");
    public static final UserAction VSL_LINEDL_UFV_FLEX_FIELDS_EDIT = new UserAction("VSL_LINEDL_UFV_FLEX_FIELDS_EDIT");
    public static final UserAction VSL_LINEDL_UNIT_FLEX_FIELDS_EDIT = new UserAction("VSL_LINEDL_UNIT_FLEX_FIELDS_EDIT");
    public static final UserAction VSL_POST_LODL_DETAILS_TO_UNITS = new UserAction("VSL_POST_LODL_DETAILS_TO_UNITS");
    public static final UserAction VSL_UNARCHIVE_VESSEL_VISIT = new UserAction("VSL_UNARCHIVE_VESSEL_VISIT");
    public static final UserAction VSL_UPDATE_LODL_DETAILS_TO_UNITS = new UserAction("VSL_UPDATE_LODL_DETAILS_TO_UNITS");
    public static final UserAction VSL_UPDATE_LOLL_DETAILS_TO_UNITS = new UserAction("VSL_UPDATE_LOLL_DETAILS_TO_UNITS");

    private ArgoUserActions() {
    }
}
