// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardItemPlacard.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class HazardItemPlacard extends HibernatingEntity {

    private Long hzrdipGkey;

    public Serializable getPrimaryKey() {
        return hzrdipGkey;
    }

    public Long getHzrdipGkey() {
        return hzrdipGkey;
    }

    protected void setHzrdipGkey(Long inHzrdipGkey) {
        hzrdipGkey = inHzrdipGkey;
    }

    private Object hzrdipDescription;
    private Placard hzrdipPlacard;

    public Object getHzrdipDescription() {
        return hzrdipDescription;
    }

    public Placard getHzrdipPlacard() {
        return hzrdipPlacard;
    }

    public void updateParentHazardItem(HazardItem inHazardItem) {
        // TODO
    }
}
