// Stand-in for the platform class com.talbero.argo.business.atoms.ScopeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ScopeEnum extends AtomizedEnum {

    protected ScopeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                        String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeScopeEnum";
    }

    public static final ScopeEnum GLOBAL = new ScopeEnum("GLOBAL", "atom.ScopeEnum.GLOBAL.description", "atom.ScopeEnum.GLOBAL.code", "", "", "");
    public static final ScopeEnum OPERATOR = new ScopeEnum("OPERATOR", "atom.ScopeEnum.OPERATOR.description", "atom.ScopeEnum.OPERATOR.code", "", "", "");
    public static final ScopeEnum FACILITY = new ScopeEnum("FACILITY", "atom.ScopeEnum.FACILITY.description", "atom.ScopeEnum.FACILITY.code", "", "", "");
    public static final ScopeEnum YARD = new ScopeEnum("YARD", "atom.ScopeEnum.YARD.description", "atom.ScopeEnum.YARD.code", "", "", "");
}
