// Stand-in for the platform class com.talbero.framework.business.atoms.LifeCycleStateEnum.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

/**
 * Whether a record is in use or retired.
 */
public class LifeCycleStateEnum extends AtomizedEnum {

    public static LifeCycleStateEnum getEnum(String inName) {
        return (LifeCycleStateEnum) getEnum(LifeCycleStateEnum.class, inName);
    }

    protected LifeCycleStateEnum(String inKey) {
        super(inKey, "atom.LifeCycleStateEnum." + inKey + ".description", "atom.LifeCycleStateEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.framework.persistence.atoms.UserTypeLifeCycleStateEnum";
    }

    public static final LifeCycleStateEnum ACTIVE = new LifeCycleStateEnum("ACTIVE");
    public static final LifeCycleStateEnum OBSOLETE = new LifeCycleStateEnum("OBSOLETE");
}
