// Stand-in for the platform class com.talbero.argo.business.atoms.ExportTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ExportTypeEnum extends AtomizedEnum {

    protected ExportTypeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeExportTypeEnum";
    }

    public static final ExportTypeEnum REEFER = new ExportTypeEnum("REEFER", "atom.ExportTypeEnum.REEFER.description", "atom.ExportTypeEnum.REEFER.code", "", "", "");
    public static final ExportTypeEnum HAZARDOUS = new ExportTypeEnum("HAZARDOUS", "atom.ExportTypeEnum.HAZARDOUS.description", "atom.ExportTypeEnum.HAZARDOUS.code", "", "", "");
    public static final ExportTypeEnum DRY = new ExportTypeEnum("DRY", "atom.ExportTypeEnum.DRY.description", "atom.ExportTypeEnum.DRY.code", "", "", "");
}
