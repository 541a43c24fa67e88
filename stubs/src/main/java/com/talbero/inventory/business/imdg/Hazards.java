// Stand-in for the platform class com.talbero.inventory.business.imdg.Hazards.
package com.talbero.inventory.business.imdg;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.api.EventManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The hazards of one owner (goods of a unit, a line list entry): its hazard items in order, and the owner by entity name and key. */
public class Hazards extends HibernatingEntity {

    private Long hzrdGkey;
    private String hzrdOwnerEntityName;
    private Long hzrdOwnerEntityGkey;
    private List hzrdItems = new ArrayList();

    public Serializable getPrimaryKey() {
        return hzrdGkey;
    }

    public Long getHzrdGkey() {
        return hzrdGkey;
    }

    protected void setHzrdGkey(Long inValue) {
        hzrdGkey = inValue;
    }

    public String getHzrdOwnerEntityName() {
        return hzrdOwnerEntityName;
    }

    protected void setHzrdOwnerEntityName(String inValue) {
        hzrdOwnerEntityName = inValue;
    }

    public Long getHzrdOwnerEntityGkey() {
        return hzrdOwnerEntityGkey;
    }

    protected void setHzrdOwnerEntityGkey(Long inValue) {
        hzrdOwnerEntityGkey = inValue;
    }

    public List getHzrdItems() {
        return hzrdItems;
    }

    protected void setHzrdItems(List inValue) {
        hzrdItems = inValue;
    }

    /** A new saved hazards with no items and no owner yet. */
    public static Hazards createHazardsEntity() {
        Hazards hazards = new Hazards();
        HibernateApi.getInstance().save(hazards);
        return hazards;
    }

    public void attachHazardToEntity(String inEntityName, Long inEntityGkey) {
        hzrdOwnerEntityName = inEntityName;
        hzrdOwnerEntityGkey = inEntityGkey;
    }

    public Iterator<HazardItem> getHazardItemsIterator() {
        return hzrdItems.iterator();
    }

    public void addHazardItem(HazardItem inItem) {
        inItem.setHzrdiHazards(this);
        inItem.setHzrdiSeq((long) hzrdItems.size() + 1);
        hzrdItems.add(inItem);
    }

    /** A new item of the IMDG class (by its key) and UN (or NA) number, added to these hazards. */
    public HazardItem addHazardItem(String inImdgClass, String inNbr, HazardsNumberTypeEnum inNbrType) {
        HazardItem item = addHazardItem(ImdgClass.getEnum(inImdgClass), inNbr);
        item.setFieldValue(MetafieldIdFactory.valueOf("hzrdiNbrType"), inNbrType);
        return item;
    }

    public HazardItem addHazardItem(ImdgClass inImdgClass, String inUnNbr) {
        if (inImdgClass == null) {
            throw new IllegalArgumentException("a hazard item needs an IMDG class");
        }
        HazardItem item = new HazardItem();
        item.setFieldValue(MetafieldIdFactory.valueOf("hzrdiImdgClass"), inImdgClass);
        item.setFieldValue(MetafieldIdFactory.valueOf("hzrdiUNnum"), inUnNbr);
        addHazardItem(item);
        return item;
    }

    public void deleteHazardItem(HazardItem inItem) {
        hzrdItems.remove(inItem);
        inItem.setHzrdiHazards(null);
    }

    /** The first item of the IMDG class, or null. */
    public HazardItem findHazardItem(ImdgClass inImdgClass) {
        for (Object o : hzrdItems) {
            HazardItem item = (HazardItem) o;
            if (inImdgClass.equals(item.getHzrdiImdgClass())) {
                return item;
            }
        }
        return null;
    }

    /** A new, unsaved hazards with clones of the items and the same owner. */
    public Hazards cloneHazards() {
        Hazards copy = new Hazards();
        copy.attachHazardToEntity(hzrdOwnerEntityName, hzrdOwnerEntityGkey);
        for (Object o : hzrdItems) {
            copy.addHazardItem(((HazardItem) o).deepClone());
        }
        return copy;
    }

    /** The items as value holders, one per item, of every field the item has a value in. */
    public ValueHolder[] getHazardsHazItemsVao() {
        ValueHolder[] vaos = new ValueHolder[hzrdItems.size()];
        for (int i = 0; i < vaos.length; i++) {
            vaos[i] = ((HazardItem) hzrdItems.get(i)).getValueObject();
        }
        return vaos;
    }

    /** Replaces the items with items made from the value holders. */
    public void setHazardsHazItemsVao(ValueHolder[] inItems) {
        for (Object o : new ArrayList(hzrdItems)) {
            deleteHazardItem((HazardItem) o);
        }
        addHazardsHazItemsVao(inItems);
    }

    /** Adds an item made from each value holder (null ones are skipped). */
    public void addHazardsHazItemsVao(ValueHolder[] inItems) {
        for (ValueHolder vao : inItems) {
            if (vao == null) {
                continue;
            }
            HazardItem item = new HazardItem();
            for (MetafieldId field : vao.getFields()) {
                if (!"hzrdiGkey".equals(field.getFieldId()) && !"hzrdiHazards".equals(field.getFieldId())) {
                    item.setFieldValue(field, vao.getFieldValue(field));
                }
            }
            addHazardItem(item);
        }
    }

    /** A one-line description of the items: "class/UN" each. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        for (Object o : hzrdItems) {
            HazardItem item = (HazardItem) o;
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(item.getHzrdiImdgClass() == null ? "" : item.getHzrdiImdgClass().getKey()).append('/').append(item.getHzrdiUNnum());
        }
        return text.toString();
    }

    /** Records on the unit a hazards update event with the old and new hazards. */
    public static void recordDetailedTracking(Unit inUnit, Hazards inOldHazards, Hazards inNewHazards, String inNote, FieldChanges inMoreChanges) {
        FieldChanges changes = inMoreChanges == null ? new FieldChanges() : new FieldChanges(inMoreChanges);
        changes.setFieldChange(MetafieldIdFactory.valueOf("unitGoods.gdsHazards"), inOldHazards == null ? null : inOldHazards.describe(),
                inNewHazards == null ? null : inNewHazards.describe());
        EventManager manager = (EventManager) Roastery.getBean("eventManager");
        manager.recordEvent(EventEnum.UNIT_HAZARDS_UPDATE, changes, inNote, inUnit);
    }
}
