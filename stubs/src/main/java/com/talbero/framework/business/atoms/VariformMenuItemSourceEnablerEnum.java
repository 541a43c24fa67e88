// Stand-in for the platform class com.talbero.framework.business.atoms.VariformMenuItemSourceEnablerEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * How many selected rows enable a menu item.
 */
public class VariformMenuItemSourceEnablerEnum extends AtomizedEnum {

    public static VariformMenuItemSourceEnablerEnum getEnum(String inName) {
        return (VariformMenuItemSourceEnablerEnum) getEnum(VariformMenuItemSourceEnablerEnum.class, inName);
    }

    protected VariformMenuItemSourceEnablerEnum(String inKey) {
        super(inKey, "atom.VariformMenuItemSourceEnablerEnum." + inKey + ".description", "atom.VariformMenuItemSourceEnablerEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeVariformMenuItemSourceEnablerEnum";
    }

    public static final VariformMenuItemSourceEnablerEnum ONE_SOURCE = new VariformMenuItemSourceEnablerEnum("ONE_SOURCE");
    public static final VariformMenuItemSourceEnablerEnum MANY_SOURCES = new VariformMenuItemSourceEnablerEnum("MANY_SOURCES");
    public static final VariformMenuItemSourceEnablerEnum ANY_SOURCES = new VariformMenuItemSourceEnablerEnum("ANY_SOURCES");
}
