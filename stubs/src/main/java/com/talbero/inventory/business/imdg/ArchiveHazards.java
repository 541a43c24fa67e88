// Stand-in for the platform class com.talbero.inventory.business.imdg.ArchiveHazards.
package com.talbero.inventory.business.imdg;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class ArchiveHazards extends HibernatingEntity {

    private Long arhzrdGkey;

    public Serializable getPrimaryKey() {
        return arhzrdGkey;
    }

    public Long getArhzrdGkey() {
        return arhzrdGkey;
    }

    protected void setArhzrdGkey(Long inArhzrdGkey) {
        arhzrdGkey = inArhzrdGkey;
    }
}
