// Stand-in for the platform class com.talbero.inventory.business.imdg.Placard.
package com.talbero.inventory.business.imdg;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Placard extends HibernatingEntity {

    private Long placardGkey;

    public Serializable getPrimaryKey() {
        return placardGkey;
    }

    public Long getPlacardGkey() {
        return placardGkey;
    }

    protected void setPlacardGkey(Long inPlacardGkey) {
        placardGkey = inPlacardGkey;
    }

    private String placardText;

    public String getPlacardText() {
        return placardText;
    }
}
