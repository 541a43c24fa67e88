/*
 * Keeps a carrier's bin tree and the name indexes used to find any bin or slot in it. Blocks sit
 * in a map keyed by gkey. Bins are indexed by name and alternate name, and slots by slot id and
 * alternate id in one shared map. Two further maps translate a position-derived slot id or alt id
 * into the slot id used by the actual vessel model, and findCarrierSlot consults them before the
 * direct slot index. The copy constructor rebuilds every block under another gkey and re-indexes
 * the whole new tree. All maps are ConcurrentHashMaps.
 */
package com.talbero.vessel.portal.store;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.talbero.argo.portal.store.CarrierBinModel;
import com.talbero.spatial.BinField;
import com.talbero.vessel.business.atoms.ShipLcgsModeEnum;
import com.talbero.vessel.business.atoms.ShipLcgsRefEnum;
import com.talbero.vessel.business.atoms.ShipTcgsModeEnum;
import com.talbero.yard.portal.store.IStoreBin;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreBin;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreStack;
import com.talbero.yard.portal.yardbinstore.response.YardSlot;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;
import com.talbero.yard.portal.yardbinstore.response.YardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.YardStoreStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carrier related AutoBinNode lookup maintenance
 */
public class VesselBinModel extends CarrierBinModel {

    private final Long _binGkey;
    private final String _binName;
    private final ShipLcgsModeEnum _lcgModeEnum;
    private final ShipLcgsRefEnum _lcgRefEnum;
    private final ShipTcgsModeEnum _tcgModeEnum;

    /**
     * Keyed by each block's bin gkey, so a block with the same gkey replaces the earlier one.
     */
    private final Map<Long, YardStoreBlock> _blockMap;

    private Map<String, IStoreBin> _nameStoreBinMap = new ConcurrentHashMap<>();   //getAutoBinNode by Name
    private Map<String, IStoreBin> _nameAltStoreBinMap = new ConcurrentHashMap<>();   //getAutoBinNode by Name of Alt Name
    private Map<String, YardSlot> _slotYardSlotMap = new ConcurrentHashMap<>();   //getAutoBinNode by name of slot
    //LocPos of YardSlots map to ActualVessel's ModelSlot
    private Map<String, String> _locPosSlotIdToActualVesselModelSlotIdLookup = new ConcurrentHashMap<>();
    /**
     * Maps a position-derived alt slot id to the slot's own alt id. An entry is stored only when
     * both are present.
     */
    private Map<String, String> _locPosSlotAltToActualVesselSlotIdAltLookup = new ConcurrentHashMap<>();

    public VesselBinModel(Long inAbnGkey, String inAbnName, ShipLcgsModeEnum inLcgModeEnum,
                          ShipLcgsRefEnum inLcgRefEnum, ShipTcgsModeEnum inTcgModeEnum) {
        _binGkey = inAbnGkey;
        _binName = inAbnName;
        _lcgModeEnum = inLcgModeEnum;
        _lcgRefEnum = inLcgRefEnum;
        _tcgModeEnum = inTcgModeEnum;
        // Starts empty; blocks come from addBlock or the copy constructor.
        _blockMap = new ConcurrentHashMap<>();
    }

    public Long getBinGkey() {
        return _binGkey;
    }

    public String getBinName() {
        return _binName;
    }

    public ShipLcgsModeEnum getLcgModeEnum() {
        return _lcgModeEnum;
    }

    public ShipLcgsRefEnum getLcgRefEnum() {
        return _lcgRefEnum;
    }

    public ShipTcgsModeEnum getTcgModeEnum() {
        return _tcgModeEnum;
    }


    public void addBlock(YardStoreBlock inBlock) {
        // Only stores the block and does not index the bins under it. findYardStoreBin and
        // findCarrierSlot see those bins only once they are indexed through the other methods.
        _blockMap.put(inBlock.getBinGKey(), inBlock);
    }

    public void indexYardStoreBinByName(IYardStoreBin<? extends IStoreBin> inYardStoreBin) {
        // Assumes the alt-name field holds a String. A later bin with the same name or alt name
        // overwrites the earlier entry.
        String binNameAlt = (String) inYardStoreBin.getFieldValue(BinField.ABN_NAME_ALT);
        _nameStoreBinMap.put(inYardStoreBin.getBinName(), inYardStoreBin);
        if (binNameAlt != null) {
            // A bin with no alt name can be found only by its primary name.
            _nameAltStoreBinMap.put(binNameAlt, inYardStoreBin);
        }
    }

    public void addYardSlotToMap(@NotNull YardSlot inYardSlot, @Nullable String inLocPosSlotId,
                                 @Nullable String inLocPosSlotIdAlt) {
        // Throws NullPointerException here rather than failing later on getSlotId.
        Preconditions.checkNotNull(inYardSlot, "YardSlot being added to slot map cannot be null");

        // Map YardSlot/ModelSlot to it's slot name
        _slotYardSlotMap.put(inYardSlot.getSlotId(), inYardSlot);

        // Map YardSlot/ModelSlot to it's alternate slot name.
        // This YardSlot's alt slot name will be used to describe the position of this slot.
        String slotIdAlt = inYardSlot.getSlotIdAlt();
        if (slotIdAlt != null) {
            // Ids and alt ids share one map. If slot A has alt id "X" and slot B is later added
            // with id "X", then "X" finds B.
            _slotYardSlotMap.put(slotIdAlt, inYardSlot);
        }

        // Keep a map if the YardSlot's position was determined from the actual vessel spatial data.
        if (StringUtils.isNotBlank(inLocPosSlotId)) {
            // Blank or null position ids are skipped. The stored target is the slot id, which
            // findCarrierSlot then resolves through _slotYardSlotMap.
            _locPosSlotIdToActualVesselModelSlotIdLookup.put(inLocPosSlotId, inYardSlot.getSlotId());
        }

        if (StringUtils.isNotBlank(inLocPosSlotIdAlt) && slotIdAlt != null) {
            // Stored only when the slot has its own alt id, since that is the value recorded.
            _locPosSlotAltToActualVesselSlotIdAltLookup.put(inLocPosSlotIdAlt, slotIdAlt);
        }
    }

    @Override
    public Collection<Object> getBlocks() {
        // A snapshot: later addBlock calls don't change a returned list. The order follows the
        // hash map, not insertion.
        return ImmutableList.copyOf(_blockMap.values());
    }

    @Override
    public YardSlot findCarrierSlot(String inSlotId) {
        if (inSlotId == null) {
            return null;
        }
        // If the slot is contained within the _locPosSlotIdToActualVesselModelSlotIdLookup map, the slot inSlotId
        // needs to be mapped to the actual VesselModelSlot;
        String actualSlotIdInModel = _locPosSlotIdToActualVesselModelSlotIdLookup.
                getOrDefault(inSlotId, _locPosSlotAltToActualVesselSlotIdAltLookup.get(inSlotId));
        // When "P1" maps to "S7", only "S7" is looked up. If "S7" is missing the result is null,
        // and "P1" itself is not retried. A primary-id mapping wins over an alt-id mapping for the
        // same string.
        if (actualSlotIdInModel != null) {
            return _slotYardSlotMap.get(actualSlotIdInModel);
        }
        // Not found in the map, the slot name is directly from the slot's YardSlot or AltName
        return _slotYardSlotMap.get(inSlotId);
    }

    @Override
    public IStoreBin findYardStoreBin(String inName) {
        if (inName == null) {
            return null;
        }

        // A primary-name match beats an alt-name match for the same string. When neither map has
        // the name, it is tried as a slot id, so one call covers both indexed bins and slots.
        IStoreBin storeBin = _nameStoreBinMap.getOrDefault(inName, _nameAltStoreBinMap.get(inName));

        return storeBin != null ? storeBin : findCarrierSlot(inName);
    }

    public List<YardStoreSection> getSectionsByBlock(@NotNull YardStoreBlock inBlock) {
        // Every child must be a YardStoreSection or the cast throws. The result is a fresh list,
        // empty when the block has no children.
        List<YardStoreSection> sectionList = new ArrayList<>(1);
        for (IYardStoreSection section : inBlock.getChildrenBins()) {
            sectionList.add((YardStoreSection) section);
        }
        return sectionList;
    }

    public List<YardStoreStack> getStacksBySection(@NotNull YardStoreSection inSection) {
        // Every child must be a YardStoreStack for the cast to succeed. Each call returns a new
        // list.
        List<YardStoreStack> stackList = new ArrayList<>(1);
        for (IYardStoreStack stack : inSection.getChildrenBins()) {
            stackList.add((YardStoreStack) stack);
        }
        return stackList;
    }

    public List<YardSlot> getSlotsByStack(@NotNull YardStoreStack inStack) {
        // The children are already typed as YardSlot, so this is a plain copy into a new list.
        List<YardSlot> slotList = new ArrayList<>(1);
        for (YardSlot stack : inStack.getChildrenBins()) {
            slotList.add(stack);
        }
        return slotList;
    }

    /**
     * Builds a copy under another carrier gkey. It keeps the same bin gkey, name and LCG/TCG
     * modes, takes fresh copies of both position lookups, and makes new blocks from the source's.
     */
    public VesselBinModel(@NotNull Long inCvGkey, @NotNull VesselBinModel inVesselBinModel) {
        // The source gkey is unboxed into a new Long, so a null getBinGkey throws here.
        this(new Long(inVesselBinModel.getBinGkey()), inVesselBinModel.getBinName(), inVesselBinModel.getLcgModeEnum(),
                inVesselBinModel.getLcgRefEnum(), inVesselBinModel.getTcgModeEnum());

        // Copied so that later additions to either model don't show in the other.
        _locPosSlotIdToActualVesselModelSlotIdLookup = new ConcurrentHashMap<>(inVesselBinModel.getLocPosSlotIdToActualVesselModelSlotIdLookup());
        _locPosSlotAltToActualVesselSlotIdAltLookup = new ConcurrentHashMap<>(inVesselBinModel.getLocPosSlotAltToActualVesselSlotIdAltLookup());

        // Build each new block
        for (Object block : inVesselBinModel.getBlocks()) {
            // Each block is built from the source block and inCvGkey, and unlike addBlock its
            // whole subtree is then indexed.
            YardStoreBlock yardStoreBlock = new YardStoreBlock(inCvGkey, (YardStoreBlock) block);
            _blockMap.put(new Long(yardStoreBlock.getBinGKey()), yardStoreBlock);

            // Index newly created yard store bins
            indexStoreBins(yardStoreBlock);
        }
    }

    /**
     * Iterates through concrete YardStoreBins and indexes or maps them accordingly.
     *
     * @param inStoreBin yard store bin to index
     */
    private void indexStoreBins(@NotNull IStoreBin inStoreBin) {
        // Walks depth first. An IYardStoreBin is name-indexed and then each child is visited.
        // Otherwise a YardSlot goes into the slot map with null position ids, so the position
        // lookups come only from the copied maps. Any other bin type is passed over.
        if (inStoreBin instanceof IYardStoreBin) {
            indexYardStoreBinByName((IYardStoreBin<? extends IStoreBin>) inStoreBin);
            for (IStoreBin storeBin : ((IYardStoreBin<IStoreBin>) inStoreBin).getChildrenBins()) {
                indexStoreBins(storeBin);
            }
        } else if (inStoreBin instanceof YardSlot) {
            addYardSlotToMap((YardSlot) inStoreBin, null, null);
        }
    }

    public Map<String, String> getLocPosSlotIdToActualVesselModelSlotIdLookup() {
        // A read-only view of the live map, not a copy; the copy constructor copies from it.
        return Collections.unmodifiableMap(_locPosSlotIdToActualVesselModelSlotIdLookup);
    }

    public Map<String, String> getLocPosSlotAltToActualVesselSlotIdAltLookup() {
        return Collections.unmodifiableMap(_locPosSlotAltToActualVesselSlotIdAltLookup);
    }

    @Override
    public String toString() {
        // Shows only the gkey and name, not the blocks or indexes.
        return "VesselBinModel{" +
                "binGkey=" + _binGkey +
                ", binName='" + _binName + '\'' +
                '}';
    }
}
