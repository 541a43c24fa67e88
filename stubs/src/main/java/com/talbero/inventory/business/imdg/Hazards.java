// Stand-in for the platform class com.talbero.inventory.business.imdg.Hazards.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import com.talbero.inventory.business.units.Unit;
import java.util.Iterator;
import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class Hazards extends HibernatingEntity {

    private Long hzrdGkey;

    public Serializable getPrimaryKey() {
        return hzrdGkey;
    }

    public Long getHzrdGkey() {
        return hzrdGkey;
    }

    protected void setHzrdGkey(Long inHzrdGkey) {
        hzrdGkey = inHzrdGkey;
    }

    private Iterator<HazardItem> hazardItemsIterator;
    private Object hazardsHazItemsVao;
    private List hzrdItems;

    public void addHazardItem(HazardItem inHazardItem) {
        // TODO
    }

    public HazardItem addHazardItem(String inString, String inString1, HazardsNumberTypeEnum inHazardsNumberTypeEnum) {
        // TODO
        return null;
    }

    public Object attachHazardToEntity(String inString, Long inLong) {
        // TODO
        return null;
    }

    public Hazards cloneHazards() {
        // TODO
        return null;
    }

    public static Hazards createHazardsEntity() {
        // TODO
        return null;
    }

    public void deleteHazardItem(HazardItem inHazardItem) {
        // TODO
    }

    public Iterator<HazardItem> getHazardItemsIterator() {
        return hazardItemsIterator;
    }

    public Object getHazardsHazItemsVao() {
        return hazardsHazItemsVao;
    }

    public List getHzrdItems() {
        return hzrdItems;
    }

    public static Object recordDetailedTracking(Unit inUnit, Hazards inHazards, Hazards inHazards2, Object inObject, Object inObject4) {
        // TODO
        return null;
    }

    public void addHazardsHazItemsVao(ValueObject[] inValueObject) {
        // TODO
        throw new UnsupportedOperationException("addHazardsHazItemsVao is not in the stand-in");
    }

    public HazardItem findHazardItem(ImdgClass inImdgClass) {
        // TODO
        throw new UnsupportedOperationException("findHazardItem is not in the stand-in");
    }

    public void setHazardsHazItemsVao(ValueHolder[] inValueHolder) {
        hazardsHazItemsVao = inValueHolder;
    }
}
