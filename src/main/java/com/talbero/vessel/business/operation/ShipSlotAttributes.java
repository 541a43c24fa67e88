/*
 * Keeps per-slot flags for one cell stack at one tier of a ship bin model, and finds or writes
 * them through domain queries. updateOrCreateShipSlotAttributes loads the stack and looks for an
 * active record with findShipSlotFromStackAndTierIndex. It then fills a new record, or the
 * matching one, through the private updater, from a map keyed by the mask constants. Tier 0 is
 * stored and searched as a null z index, so the updater and the finder must keep the same rule.
 * The remaining methods give the record's part in bin copying and hold its own lifecycle state.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.HibernatingObjRef;
import com.talbero.spatial.business.model.IBinCopyable;
import com.talbero.vessel.api.VesselCompoundField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ShipSlotAttributes extends ShipSlotAttributesHbr implements IBinCopyable, IObsoleteable {

    private static final Category LOGGER = Logger.getLogger(ShipSlotAttributes.class);

    /**
     * The masks are used as Integer map keys, not tested as bits: each key present in the incoming
     * map sets one flag, so a caller must use the exact constant value as the key.
     */
    private static final int ALLOW_20S_SLOT_MASK = 0x1;
    private static final int ALLOW_40S_SLOT_MASK = 0x2;
    private static final int ALLOW_45S_SLOT_MASK = 0x4;
    private static final int ALLOW_48_SLOT_MASK  = 0x8;
    private static final int ALLOW_53_SLOT_MASK = 0x10;

    private static final int ALLOW_24_SLOT_MASK = 0x20;
    private static final int ALLOW_35_SLOT_MASK = 0x40;

    private static final int ALLOW_30S_SLOT_MASK = 0x200;

    /**
     * This multi-bit value is a single key; a map that holds only one of its bits as a key does
     * not set the any-reefers flag.
     */
    private static final int ALLOW_REEFER_ANY_MASK = 0x980;

    private static final int ALLOW_RESTRICTED_USE_MASK = 0x2000;

    private static final int ALLOW_HAZARDS_PROHIBITED_MASK = 0x4000;

    private static final int ALLOW_COOL_STOW_PROHIBITED_MASK = 0x400;
    
    /**
     * The map value under this key is stored in the requires-twistlock flag.
     */
    private static final int ALLOW_TWIST_LOCK_PROHIBITED_MASK = 0x8000;

    /**
     * All ten flags of the superclass start as false rather than null, so a new record filled from
     * a partial map still has a value for each of them; the size flags set by the updater are not
     * set here.
     */
    public ShipSlotAttributes() {
        super();
        setSsaRequiresTwistlock(false);
        setSsaAllowsAirReefers(false);
        setSsaAllowsPortholeReefers(false);
        setSsaAllowsWaterReefers(false);
        setSsaAllowsIntegralReefers(false);
        setSsaAllowsAnyReefers(false);
        setSsaSupportedByDeck(false);
        setSsaRestrictedUse(false);
        setSsaHazardsProhibited(false);
        setSsaCoolStowProhibited(false);
    }


    /**
     * Update or create Asa Attributes Record from ShipSlot Details
     * @param inShipSlotAttribMap
     * @param inStackGkey
     * @param inTierIndex
     * @param inShipBinModelGkey
     */
    public static void updateOrCreateShipSlotAttributes(Map<Integer, Boolean> inShipSlotAttribMap, Serializable inStackGkey, long inTierIndex, Serializable inShipBinModelGkey) {
        CellStack cellStack = (CellStack)HibernateApi.getInstance().load(CellStack.class, inStackGkey);
        ShipSlotAttributes ssaFound = findShipSlotFromStackAndTierIndex(inStackGkey, inTierIndex, inShipBinModelGkey);
        // No active record exists, so a new one is filled and saved; flags missing from the map
        // keep the constructor's false defaults.
        if (ssaFound == null) {
            ssaFound  = new ShipSlotAttributes();
            ssaFound.updateSsaRecordForCellStack(cellStack, inTierIndex, inShipSlotAttribMap);
            HibernateApi.getInstance().save(ssaFound);
        } else if (ssaFound.getAsaBin().getAbnGkey().equals(cellStack.getAbnGkey())) {
             ssaFound.updateSsaRecordForCellStack(cellStack, inTierIndex, inShipSlotAttribMap);

        }else{
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("Invalid Ship Slot attribute record found " + ssaFound + " for cell " + cellStack));
            }
        }
    }


    /**
     * Points the record at the stack, stores the tier (0 as null), copies the stack's lifecycle
     * state, then writes one flag for each key present. Example: the map {0x1=true, 0x2=false}
     * sets allows20s to true and allows40s to false and leaves every other flag as it was; a key
     * present with a null value stores null.
     */
    private void updateSsaRecordForCellStack(CellStack inCellStack, long inTierIndex, Map<Integer, Boolean> inShipSlotAttribMap) {
        setAsaBin(inCellStack);
        setAsaZIndex((inTierIndex == 0 ) ? null : inTierIndex);
        setLifeCycleState(inCellStack.getLifeCycleState());
        if (inShipSlotAttribMap.containsKey(ALLOW_20S_SLOT_MASK))
            setAcsaAllows20s(inShipSlotAttribMap.get(ALLOW_20S_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_24_SLOT_MASK))
            setAcsaAllows24s(inShipSlotAttribMap.get(ALLOW_24_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_30S_SLOT_MASK))
            setAcsaAllows30s(inShipSlotAttribMap.get(ALLOW_30S_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_35_SLOT_MASK))
            setAcsaAllows35s(inShipSlotAttribMap.get(ALLOW_35_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_40S_SLOT_MASK))
            setAcsaAllows40s(inShipSlotAttribMap.get(ALLOW_40S_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_45S_SLOT_MASK))
            setAcsaAllows45s(inShipSlotAttribMap.get(ALLOW_45S_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_48_SLOT_MASK))
            setAcsaAllows48s(inShipSlotAttribMap.get(ALLOW_48_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_53_SLOT_MASK))
            setAcsaAllows53s(inShipSlotAttribMap.get(ALLOW_53_SLOT_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_REEFER_ANY_MASK))
            setSsaAllowsAnyReefers(inShipSlotAttribMap.get(ALLOW_REEFER_ANY_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_RESTRICTED_USE_MASK))
            setSsaRestrictedUse(inShipSlotAttribMap.get(ALLOW_RESTRICTED_USE_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_HAZARDS_PROHIBITED_MASK))
            setSsaHazardsProhibited(inShipSlotAttribMap.get(ALLOW_HAZARDS_PROHIBITED_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_COOL_STOW_PROHIBITED_MASK))
            setSsaCoolStowProhibited(inShipSlotAttribMap.get(ALLOW_COOL_STOW_PROHIBITED_MASK));
        if (inShipSlotAttribMap.containsKey(ALLOW_TWIST_LOCK_PROHIBITED_MASK))
            setSsaRequiresTwistlock(inShipSlotAttribMap.get(ALLOW_TWIST_LOCK_PROHIBITED_MASK));
    }




    /**
     * @param inStackGkey
     * @param inTierIndex
     */
    public static ShipSlotAttributes findShipSlotFromStackAndTierIndex(Serializable inStackGkey, long inTierIndex, Serializable inShipBinModelGkey) {
        // Matches the stack gkey and, through the great-grandparent compound field, the bin model
        // gkey.
        DomainQuery dq  =  QueryUtils.createDomainQuery("ShipSlotAttributes")
                .addDqPredicate(PredicateFactory.eq(BlockField.ASA_BIN, inStackGkey))
                .addDqPredicate(PredicateFactory.eq(VesselCompoundField.SSA_OWNING_BIN_GREATGRANDPARENT, inShipBinModelGkey));
        // Tier 0 must match a null z index, the same form the updater stores.
        if (inTierIndex == 0) {
            dq.addDqPredicate(PredicateFactory.isNull(BlockField.ASA_Z_INDEX));
        } else {
            dq.addDqPredicate(PredicateFactory.eq(BlockField.ASA_Z_INDEX, inTierIndex));
        }
        // Obsolete records are excluded, so an obsolete record for the same slot does not stop
        // updateOrCreateShipSlotAttributes from creating a new one.
        dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

        // updateOrCreateShipSlotAttributes treats a null result here as no record and creates one.
        return (ShipSlotAttributes) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    /**
     * @param inOwningBin
     * @param inIncludeActiveFilter
     * Find ShipSlot Attribute details from CellStack
     */
    public static List<ShipSlotAttributes> findShipSlotAttributesDetails(AbstractBin inOwningBin, boolean inIncludeActiveFilter) {
        // Unlike the finder, this filters by bin gkey only, across every tier and with no model
        // condition; passing false also returns obsolete records.
        DomainQuery dq  =  QueryUtils.createDomainQuery("ShipSlotAttributes")
                .addDqPredicate(PredicateFactory.eq(BlockField.ASA_BIN, inOwningBin.getAbnGkey()));
        if (inIncludeActiveFilter)
            dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
        return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);
    }




    /* (non-Javadoc)
     * @see com.talbero.spatial.business.model.IBinCopyable#addOwnedObjectKeysToListInCopyOrder(java.util.List, com.talbero.spatial.business.api.IBinOwnedEntitiesFilter)
     */
    @Override
    public void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter) {
        // Adds only this record's own key and ignores the filter, so no further objects are queued
        // by this record.
        inOutKeysToCopy.add(new HibernatingObjRef(ShipSlotAttributes.class, getAcsaGkey()));
    }

    @Override
    public void shallowCopy(Class inClass, Serializable inToTopBinGkey, long inTopBinLevel, IBinCopyable inObjToCopyTo) {

    }


    /**
     * Returns a new empty list on each call, so the record declares no natural key fields.
     */
    public List<MetafieldId> getKeyFields() {
        List<MetafieldId> naturalKeyFields = new ArrayList<MetafieldId>();
        return naturalKeyFields;
    }

    /**
     * Asks the owning bin for its field to the top bin at the given level, then wraps that field
     * in the great-grandparent compound field, the same field the finder uses for the model gkey.
     */
    public MetafieldId getTopBinField(long inTopBinLevel) {
        MetafieldId topBinGkeyField = getAsaBin().getTopBinField(inTopBinLevel);
        topBinGkeyField = MetafieldIdFactory.getCompoundMetafieldId(VesselCompoundField.SSA_OWNING_BIN_GREATGRANDPARENT, topBinGkeyField);
        return topBinGkeyField;
    }

    public boolean hasNamingScheme() {
        return false;
    }


    /**
     * Lifecycle state is held in this class's own field; the updater copies it from the cell stack
     * on every write.
     */
    public void setLifeCycleState(LifeCycleStateEnum inLifeCycleState) {
        _lifeCycleStateEnum = inLifeCycleState;
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return _lifeCycleStateEnum;
    }

    private LifeCycleStateEnum _lifeCycleStateEnum;
}
