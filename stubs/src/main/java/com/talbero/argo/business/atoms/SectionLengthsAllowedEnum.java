// Stand-in for the platform class com.talbero.argo.business.atoms.SectionLengthsAllowedEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class SectionLengthsAllowedEnum extends AtomizedEnum {

    protected SectionLengthsAllowedEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                        String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeSectionLengthsAllowedEnum";
    }

    public static final SectionLengthsAllowedEnum ALL = new SectionLengthsAllowedEnum("ALL", "atom.SectionLengthsAllowedEnum.ALL.description", "atom.SectionLengthsAllowedEnum.ALL.code", "", "", "");
    public static final SectionLengthsAllowedEnum ONLY_40_45 = new SectionLengthsAllowedEnum("ONLY_40_45", "atom.SectionLengthsAllowedEnum.ONLY_40_45.description", "atom.SectionLengthsAllowedEnum.ONLY_40_45.code", "", "", "");
    public static final SectionLengthsAllowedEnum ONLY_20 = new SectionLengthsAllowedEnum("ONLY_20", "atom.SectionLengthsAllowedEnum.ONLY_20.description", "atom.SectionLengthsAllowedEnum.ONLY_20.code", "", "", "");
    public static final SectionLengthsAllowedEnum NONE = new SectionLengthsAllowedEnum("NONE", "atom.SectionLengthsAllowedEnum.NONE.description", "atom.SectionLengthsAllowedEnum.NONE.code", "", "", "");
}
