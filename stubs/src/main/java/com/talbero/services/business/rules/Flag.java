// Stand-in for the platform class com.talbero.services.business.rules.Flag.
package com.talbero.services.business.rules;

import com.talbero.inventory.business.units.Unit;
import java.util.Collection;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Flag extends HibernatingEntity {

    private Long flagGkey;

    public Serializable getPrimaryKey() {
        return flagGkey;
    }

    public Long getFlagGkey() {
        return flagGkey;
    }

    protected void setFlagGkey(Long inFlagGkey) {
        flagGkey = inFlagGkey;
    }

    public static Collection findAllFlagsForEntity(Unit inUnit) {
        // TODO
        return null;
    }
}
