// Stand-in for the platform class com.talbero.services.business.rules.FlagType.
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class FlagType extends HibernatingEntity {

    private Long flgtypGkey;

    public Serializable getPrimaryKey() {
        return flgtypGkey;
    }

    public Long getFlgtypGkey() {
        return flgtypGkey;
    }

    protected void setFlgtypGkey(Long inFlgtypGkey) {
        flgtypGkey = inFlgtypGkey;
    }

    public static FlagType findOrCreateFlagType(String inString, String inString1, FlagPurposeEnum inFlagPurposeEnum, boolean inBoolean, LogicalEntityEnum inLogicalEntityEnum) {
        // TODO
        return null;
    }
}
