// Stand-in for the platform class com.talbero.inventory.business.imdg.ArchiveHazards.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/** The archive copy of hazards: its items described as text. */
public class ArchiveHazards extends HibernatingEntity {

    private Long arHzrdGkey;
    private String arHzrdOwnerEntityName;
    private String arHzrdItems;

    public Serializable getPrimaryKey() {
        return arHzrdGkey;
    }

    public Long getArHzrdGkey() {
        return arHzrdGkey;
    }

    protected void setArHzrdGkey(Long inValue) {
        arHzrdGkey = inValue;
    }

    public String getArHzrdOwnerEntityName() {
        return arHzrdOwnerEntityName;
    }

    public void setArHzrdOwnerEntityName(String inValue) {
        arHzrdOwnerEntityName = inValue;
    }

    public String getArHzrdItems() {
        return arHzrdItems;
    }

    public void setArHzrdItems(String inValue) {
        arHzrdItems = inValue;
    }
}
