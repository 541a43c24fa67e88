// Stand-in for the platform class com.talbero.argo.business.atoms.DataSourceEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DataSourceEnum extends AtomizedEnum {

    protected DataSourceEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeDataSourceEnum";
    }

    public static final DataSourceEnum TESTING = new DataSourceEnum("TESTING", "atom.DataSourceEnum.TESTING.description", "atom.DataSourceEnum.TESTING.code", "", "", "");
    public static final DataSourceEnum SNX = new DataSourceEnum("SNX", "atom.DataSourceEnum.SNX.description", "atom.DataSourceEnum.SNX.code", "", "", "");
    public static final DataSourceEnum XPS = new DataSourceEnum("XPS", "atom.DataSourceEnum.XPS.description", "atom.DataSourceEnum.XPS.code", "", "", "");
    public static final DataSourceEnum EDI_MCPVESSELVISIT = new DataSourceEnum("EDI_MCPVESSELVISIT", "atom.DataSourceEnum.EDI_MCPVESSELVISIT.description", "atom.DataSourceEnum.EDI_MCPVESSELVISIT.code", "", "", "");
    public static final DataSourceEnum USER_LCL = new DataSourceEnum("USER_LCL", "atom.DataSourceEnum.USER_LCL.description", "atom.DataSourceEnum.USER_LCL.code", "", "", "");
    public static final DataSourceEnum PURGE_JOB = new DataSourceEnum("PURGE_JOB", "atom.DataSourceEnum.PURGE_JOB.description", "atom.DataSourceEnum.PURGE_JOB.code", "", "", "");
    public static final DataSourceEnum UI_LOADLIST = new DataSourceEnum("UI_LOADLIST", "atom.DataSourceEnum.UI_LOADLIST.description", "atom.DataSourceEnum.UI_LOADLIST.code", "", "", "");
    public static final DataSourceEnum UI_DISCHARGELIST = new DataSourceEnum("UI_DISCHARGELIST", "atom.DataSourceEnum.UI_DISCHARGELIST.description", "atom.DataSourceEnum.UI_DISCHARGELIST.code", "", "", "");
    public static final DataSourceEnum SPARCS_IMPORT = new DataSourceEnum("SPARCS_IMPORT", "atom.DataSourceEnum.SPARCS_IMPORT.description", "atom.DataSourceEnum.SPARCS_IMPORT.code", "", "", "");
    public static final DataSourceEnum AUTOMATION = new DataSourceEnum("AUTOMATION", "atom.DataSourceEnum.AUTOMATION.description", "atom.DataSourceEnum.AUTOMATION.code", "", "", "");
    public static final DataSourceEnum EDI_VESSELSCHEDULE = new DataSourceEnum("EDI_VESSELSCHEDULE", "atom.DataSourceEnum.EDI_VESSELSCHEDULE.description", "atom.DataSourceEnum.EDI_VESSELSCHEDULE.code", "", "", "");
    public static final DataSourceEnum EDI_STOW = new DataSourceEnum("EDI_STOW", "atom.DataSourceEnum.EDI_STOW.description", "atom.DataSourceEnum.EDI_STOW.code", "", "", "");
    public static final DataSourceEnum EDI_ACTIVITY = new DataSourceEnum("EDI_ACTIVITY", "atom.DataSourceEnum.EDI_ACTIVITY.description", "atom.DataSourceEnum.EDI_ACTIVITY.code", "", "", "");
    public static final DataSourceEnum AUTO_GEN = new DataSourceEnum("AUTO_GEN", "atom.DataSourceEnum.AUTO_GEN.description", "atom.DataSourceEnum.AUTO_GEN.code", "", "", "");
}
