// Stand-in for the platform class com.talbero.argo.security.ArgoPrivs.
package com.talbero.argo.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

/**
 * Argo privileges, each resolved by its string id.
 */
public class ArgoPrivs {
    private ArgoPrivs() {
    }

    public static final IPrivilege ADVANCED_VESSEL_VISIT = PrivilegeFactory.valueOf("ADVANCED_VESSEL_VISIT");
    public static final IPrivilege ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT = PrivilegeFactory.valueOf("ALLOW_VESSEL_TRAIN_MULTIFACILITY_EDIT");
    public static final IPrivilege ALLOW_VESSEL_TRAIN_RECALL = PrivilegeFactory.valueOf("ALLOW_VESSEL_TRAIN_RECALL");
    public static final IPrivilege ARCHIVE_VESSEL_VISIT = PrivilegeFactory.valueOf("ARCHIVE_VESSEL_VISIT");
    public static final IPrivilege EDIT_VESSEL_EVENT_HISTORY = PrivilegeFactory.valueOf("EDIT_VESSEL_EVENT_HISTORY");
    public static final IPrivilege INSPECT_DISCHARGELIST_UNIT_DISCREPANCY = PrivilegeFactory.valueOf("INSPECT_DISCHARGELIST_UNIT_DISCREPANCY");
    public static final IPrivilege INSPECT_LOADLIST_UNIT_DISCREPANCY = PrivilegeFactory.valueOf("INSPECT_LOADLIST_UNIT_DISCREPANCY");
    public static final IPrivilege INSPECT_VVD_CARGO_LOTS = PrivilegeFactory.valueOf("INSPECT_VVD_CARGO_LOTS");
    public static final IPrivilege INSPECT_VVD_CRANE_STATS = PrivilegeFactory.valueOf("INSPECT_VVD_CRANE_STATS");
    public static final IPrivilege INSPECT_VVD_EDI = PrivilegeFactory.valueOf("INSPECT_VVD_EDI");
    public static final IPrivilege INSPECT_VVD_LINE_STATS = PrivilegeFactory.valueOf("INSPECT_VVD_LINE_STATS");
    public static final IPrivilege VESSEL_SCHEDULE_ADD = PrivilegeFactory.valueOf("VESSEL_SCHEDULE_ADD");
    public static final IPrivilege VESSEL_SCHEDULE_EDIT = PrivilegeFactory.valueOf("VESSEL_SCHEDULE_EDIT");
    public static final IPrivilege VESSEL_SCHEDULE_VIEW = PrivilegeFactory.valueOf("VESSEL_SCHEDULE_VIEW");
}
