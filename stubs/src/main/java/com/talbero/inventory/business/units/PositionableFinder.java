// Stand-in for the platform class com.talbero.inventory.business.units.PositionableFinder.
package com.talbero.inventory.business.units;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.TimeFrame;
import com.talbero.inventory.business.api.MovesCompoundField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.util.position.IPositionable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Finds what is positioned in bins: unit facility visits and work instructions, as positionables. */
public abstract class PositionableFinder {

    /** The fields every positionable carries: its slot and tier, as a unit or as a planned move. */
    protected static final MetafieldIdList POSITIONABLE_FIELD_LIST = new MetafieldIdList();

    static {
        POSITIONABLE_FIELD_LIST.add(UnitField.UFV_POS_SLOT);
        POSITIONABLE_FIELD_LIST.add(UnitField.UFV_POS_TIER);
        POSITIONABLE_FIELD_LIST.add(UnitField.WI_POS_SLOT);
        POSITIONABLE_FIELD_LIST.add(MovesCompoundField.WI_POS_TIER);
    }

    /** The unit facility visits the query finds, with the given fields (and their own position fields). */
    protected List<IPositionable> getVisiblePositionables(DomainQuery inUfvDq, List<Serializable> inBinGkeys, TimeFrame inTimeFrame,
                                                          MetafieldIdList inFields, boolean inOnVessel) {
        List<IPositionable> positionables = new ArrayList<IPositionable>();
        for (Object ufv : HibernateApi.getInstance().findEntitiesByDomainQuery(inUfvDq)) {
            positionables.add(positionable((Entity) ufv, fields(inFields, "ufv", UnitField.UFV_POS_SLOT, UnitField.UFV_POS_TIER), false));
        }
        return positionables;
    }

    /** Adds the work instructions the query finds, with the given fields (and their own position fields). */
    protected void addWiPositionables(MetafieldIdList inFields, List<IPositionable> inOutPositionables, DomainQuery inWiDq) {
        for (Object wi : HibernateApi.getInstance().findEntitiesByDomainQuery(inWiDq)) {
            inOutPositionables.add(positionable((Entity) wi, fields(inFields, "wi", UnitField.WI_POS_SLOT, MovesCompoundField.WI_POS_TIER), true));
        }
    }

    /** The slot and tier, and those given fields that the entity holds (their paths start with its prefix). */
    private static MetafieldIdList fields(MetafieldIdList inFields, String inPrefix, MetafieldId inSlot, MetafieldId inTier) {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(inSlot);
        fields.add(inTier);
        if (inFields != null) {
            for (MetafieldId field : inFields) {
                if (field.getFieldId().startsWith(inPrefix)) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static IPositionable positionable(Entity inEntity, MetafieldIdList inFields, final boolean inIsWorkInstruction) {
        final ValueObject values = inEntity.getValueObject(inFields);
        return new IPositionable() {
            public ValueObject getValueObject() {
                return values;
            }

            public boolean isWorkInstruction() {
                return inIsWorkInstruction;
            }
        };
    }
}
