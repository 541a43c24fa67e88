// Stand-in for the platform class com.talbero.services.business.rules.Veto.
package com.talbero.services.business.rules;

import com.talbero.inventory.business.units.Unit;
import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Veto extends HibernatingEntity {

    private Long vetoGkey;

    public Serializable getPrimaryKey() {
        return vetoGkey;
    }

    public Long getVetoGkey() {
        return vetoGkey;
    }

    protected void setVetoGkey(Long inVetoGkey) {
        vetoGkey = inVetoGkey;
    }

    public static List findVetosForEntity(Unit inUnit) {
        // TODO
        return null;
    }
}
