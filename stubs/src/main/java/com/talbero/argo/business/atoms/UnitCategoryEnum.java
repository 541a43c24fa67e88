// Stand-in for the platform class com.talbero.argo.business.atoms.UnitCategoryEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UnitCategoryEnum extends AtomizedEnum {

    public static UnitCategoryEnum getEnum(String inName) {
        return (UnitCategoryEnum) getEnum(UnitCategoryEnum.class, inName);
    }

    protected UnitCategoryEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeUnitCategoryEnum";
    }

    public static final UnitCategoryEnum IMPORT = new UnitCategoryEnum("IMPORT", "atom.UnitCategoryEnum.IMPORT.description", "atom.UnitCategoryEnum.IMPORT.code", "", "", "");
    public static final UnitCategoryEnum EXPORT = new UnitCategoryEnum("EXPORT", "atom.UnitCategoryEnum.EXPORT.description", "atom.UnitCategoryEnum.EXPORT.code", "", "", "");
    public static final UnitCategoryEnum TRANSSHIP = new UnitCategoryEnum("TRANSSHIP", "atom.UnitCategoryEnum.TRANSSHIP.description", "atom.UnitCategoryEnum.TRANSSHIP.code", "", "", "");
    public static final UnitCategoryEnum THROUGH = new UnitCategoryEnum("THROUGH", "atom.UnitCategoryEnum.THROUGH.description", "atom.UnitCategoryEnum.THROUGH.code", "", "", "");
    public static final UnitCategoryEnum STORAGE = new UnitCategoryEnum("STORAGE", "atom.UnitCategoryEnum.STORAGE.description", "atom.UnitCategoryEnum.STORAGE.code", "", "", "");
    public static final UnitCategoryEnum DOMESTIC = new UnitCategoryEnum("DOMESTIC", "atom.UnitCategoryEnum.DOMESTIC.description", "atom.UnitCategoryEnum.DOMESTIC.code", "", "", "");
}
