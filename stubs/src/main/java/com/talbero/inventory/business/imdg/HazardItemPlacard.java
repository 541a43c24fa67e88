// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardItemPlacard.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/** A placard that a hazard item requires. */
public class HazardItemPlacard extends HibernatingEntity {

    private Long hzrdipGkey;
    private HazardItem hzrdipHazardItem;
    private Placard hzrdipPlacard;
    private String hzrdipDescription;

    public Serializable getPrimaryKey() {
        return hzrdipGkey;
    }

    public Long getHzrdipGkey() {
        return hzrdipGkey;
    }

    protected void setHzrdipGkey(Long inValue) {
        hzrdipGkey = inValue;
    }

    public HazardItem getHzrdipHazardItem() {
        return hzrdipHazardItem;
    }

    protected void setHzrdipHazardItem(HazardItem inValue) {
        hzrdipHazardItem = inValue;
    }

    public Placard getHzrdipPlacard() {
        return hzrdipPlacard;
    }

    public void setHzrdipPlacard(Placard inValue) {
        hzrdipPlacard = inValue;
    }

    public String getHzrdipDescription() {
        return hzrdipDescription;
    }

    public void setHzrdipDescription(String inValue) {
        hzrdipDescription = inValue;
    }

    public void updateParentHazardItem(HazardItem inHazardItem) {
        hzrdipHazardItem = inHazardItem;
    }
}
