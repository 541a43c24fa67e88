/*
 * Builds an in-memory vessel bin model from the persisted ship model, one block at a time.
 * getVesselBinModel loads the ship model and its blocks, and copies selected fields of each block
 * into a YardStoreBlock. buildSectionModelsForVesselBlock then makes a YardStoreSection for each
 * section, buildStoreStacksForSection a YardStoreStack for each owned cell stack, and
 * buildStoreSlotsForStack a YardSlot for each named tier; each bin is attached to its parent and
 * indexed by name in the VesselBinModel. Lookup tables are loaded up front with bulk domain
 * queries and passed down the calls as parameters: user names keyed by name table gkey and logical
 * position, ship lids grouped by section row, and twist-lock flags keyed by stack gkey and tier
 * index. All database access goes through the supplied HibernateApi, so a supplier must be set
 * before a build starts.
 */
package com.talbero.vessel.business;

import com.google.common.collect.ImmutableMap;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.business.api.IVesselBinModelManager;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.ShipLid;
import com.talbero.vessel.portal.store.VesselBinModel;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreStack;
import com.talbero.yard.portal.yardbinstore.response.YardSlot;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;
import com.talbero.yard.portal.yardbinstore.response.YardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.YardStoreStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.collections.map.MultiKeyMap;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-build state: its two instance fields are collaborators, and everything a build
 * needs is created in getVesselBinModel and passed down as arguments.
 */
public class VesselBinModelManager implements IVesselBinModelManager {

    /**
     * Asked for a HibernateApi on each query or downcast rather than once per build; it stays null
     * until the two-argument constructor or setHibernateApiSupplier sets it, so one of them must
     * run before getVesselBinModel.
     */
    private Supplier<HibernateApi> _hibernateApiSupplier;
    /**
     * Maps a bin type id such as ABM_BLOCK or ABM_SECTION to its BinType; the two-argument
     * constructor lets this lookup be replaced.
     */
    private Function<String, BinType> _binTypeProvider;

    /**
     * Uses the static BinType.findBinType lookup but leaves the HibernateApi supplier unset, so
     * setHibernateApiSupplier has to be called before a model is built.
     */
    public VesselBinModelManager() {
        _binTypeProvider = new Function<String, BinType>() {
            @Override
            public BinType apply(String inId) {
                return BinType.findBinType(inId);
            }
        };
    }

    /**
     * Used with the no-argument constructor; it replaces any supplier given earlier.
     */
    public void setHibernateApiSupplier(final Supplier<HibernateApi> inHibernateApiSupplier) {
        _hibernateApiSupplier = inHibernateApiSupplier;
    }

    /**
     * Takes both collaborators directly, so the model can be built without the static bin type
     * lookup.
     */
    public VesselBinModelManager(@NotNull final Supplier<HibernateApi> inHibernateApiSupplier,
                                 @NotNull final Function<String, BinType> inBinTypeProvider) {
        _hibernateApiSupplier = inHibernateApiSupplier;
        _binTypeProvider = inBinTypeProvider;
    }

    /**
     * Build an in-memory representation of the vessel bin structure and return it.
     * - Build the vessel model
     * - for each block find the sections of the block
     * - for each section find the stacks of the section
     * - for each stack build all of the slots that it contains
     *
     * @param inShipModelGkey gkey of the ship bin model
     * @return the vessel bin model
     */

    @Override
    public VesselBinModel getVesselBinModel(final Serializable inShipModelGkey) {
        // Reports elapsed time for each stage at TRACE level; reportTotalInterval at the end logs
        // the time for the whole build.
        CodeTimer codeTimer = new CodeTimer(LOGGER, Level.TRACE);

        YardStoreBlock blockAboveDeck = null;
        YardStoreBlock blockBelowDeck = null;

        // Taken once for the load and downcast in this method; the helper methods call the
        // supplier again for their own queries.
        HibernateApi hibernateApi = _hibernateApiSupplier.get();

        // get the StowageContainer bin context, so that we use it to get the stacks owned by each section
        BinContext binContext = BinContext.findBinContext("STOWAGE_CONTAINERS", hibernateApi);

        // Get ship model data
        ShipBinModel shipModel = (ShipBinModel) hibernateApi.load(ShipBinModel.class, inShipModelGkey);

        // The model keeps the ship model's gkey and name plus its LCG mode, LCG reference and TCG
        // mode enums; the blocks are added to it below.
        VesselBinModel vesselBinModel = new VesselBinModel(shipModel.getAbnGkey(), shipModel.getAbnName(),
                shipModel.getLcgModeEnum(), shipModel.getLcgRefEnum(), shipModel.getTcgModeEnum());

        codeTimer.report("Instantiated the vessel bin model " + vesselBinModel.getBinName());

        // for each block in the vessel
        BinType binType = _binTypeProvider.apply("ABM_BLOCK");
        // Every descendant of type ABM_BLOCK, in the order the ship model returns them; each one
        // becomes one YardStoreBlock.
        List<AbstractBin> blocks = shipModel.findDescendantsOfBinType(binType);

        codeTimer.report("Fetched the blocks for the vessel bin model " + vesselBinModel.getBinName());

        // Get the slot attributes of the ship model, keyed by stack gkey and tier index
        MultiKeyMap twistLockAttributeMap = buildShipSlotAttributesMap(shipModel.getAbnGkey());

        // For each block, the store block is added to the model and indexed by name before its
        // sections are built, and the sections take that store block as their parent.
        for (AbstractBin block : blocks) {

            // The descendant list holds AbstractBin instances, so the ShipBlock accessors used
            // later (row name tables, level index) need this downcast.
            ShipBlock shipBlock = (ShipBlock) hibernateApi.downcast(block, ShipBlock.class);
            // The parent gkey is the vessel model's gkey and the location type is VESSEL; the last
            // argument is left null.
            YardStoreBlock storeBlock = new YardStoreBlock(shipBlock.getAbnGkey(), shipBlock.getAbnName(), vesselBinModel.getBinGkey(),
                    LocTypeEnum.VESSEL, null);

            // Make sure the Value Object gets updated with the latest values from the database object
            final ValueObject blockVao = (ValueObject) createBlockValueHolder(shipBlock);

            vesselBinModel.addBlock(storeBlock);

            // Copies the primary key, the name and the derived ABOVE_DECK flag from the value
            // object onto the store block, field by field.
            for (MetafieldId metafieldId : blockVao.getFields()) {
                storeBlock.setFieldValue(metafieldId, blockVao.getFieldValue(metafieldId));
            }

            vesselBinModel.indexYardStoreBinByName(storeBlock);


            // The twist-lock attribute map and the bin context are shared by all blocks, while the
            // name map and the ship lid lookups are rebuilt inside for this block alone.
            buildSectionModelsForVesselBlock(binContext, codeTimer, shipModel, vesselBinModel, twistLockAttributeMap, shipBlock, storeBlock);
            codeTimer.report("Built the section models for the vessel block " + storeBlock.getBinName());
        }

        codeTimer.reportTotalInterval("Finished building the vessel blocks for vessel " + vesselBinModel.getBinName());
        return vesselBinModel;
    }

    /**
     * Builds one YardStoreSection per section of the block, with its stacks and slots. Order
     * matters: the section value object is copied onto the store section before its stacks are
     * built. buildStoreStacksForSection reads TIER_INDEX_NAME_MAP back from that store section,
     * and the slot ids read SECTION_STANDARD_NAME and SECTION_ALTERNATE_NAME from it.
     */
    private void buildSectionModelsForVesselBlock(@Nullable BinContext inBinContext, @NotNull CodeTimer inCodeTimer,
                                                  @NotNull ShipBinModel inShipBinModel, @NotNull VesselBinModel inVesselBinModel,
                                                  @NotNull MultiKeyMap inTwistLockAttributeMap, @NotNull ShipBlock inShipBlock, @NotNull YardStoreBlock inStoreBlock) {
        BinType sectionBinType = _binTypeProvider.apply("ABM_SECTION");
        // Returned as AbstractBin; getRowIndexToCellSectionMap downcasts them and keys them by row
        // index.
        List<AbstractBin> abstractSectionBinSet = inShipBlock.findDescendantsOfBinType(sectionBinType);
        inCodeTimer.report("Fetched the sections for the vessel block " + inStoreBlock.getBinName());

        // Sections with a null row index, or that fail the downcast, are logged and left out here;
        // if two sections share a row index, the later one replaces the earlier.
        Map<Long, CellSection> rowIndexToCellSectionMap = getRowIndexToCellSectionMap(abstractSectionBinSet);

        // Gkeys of the block's standard and alternate row name tables, or null when a table is
        // absent; with null, getRowName falls back to the section's own row name for that type.
        Long blockConvIdRowStd = inShipBlock.getAblConvIdRowStd() != null ?
                inShipBlock.getAblConvIdRowStd().getBntGkey() : null;
        Long blockConvIdRowAlt = inShipBlock.getAblConvIdRowAlt() != null ?
                inShipBlock.getAblConvIdRowAlt().getBntGkey() : null;

        // One query loads the user names for every name table this block and its sections use, so
        // the later name lookups are plain map reads.
        MultiKeyMap binNamePositionMap = buildBinNamePositionMap(inShipBlock, rowIndexToCellSectionMap.values());
        inCodeTimer.report("Built the bin name map and section for the vessel block " + inStoreBlock.getBinName());

        // Row indexes of the kept sections, used to find the ship bays of this ship model on those
        // logical rows and then their lids, in two queries.
        List<Long> sectionRowIndexes = new ArrayList<>(rowIndexToCellSectionMap.keySet());
        Map<Long, List<ShipLid>> blockShipLids = getSectionRowsShipLids(inShipBinModel, sectionRowIndexes);


        // for each section of the block
        for (CellSection section : rowIndexToCellSectionMap.values()) {
            // A section with no ship bay or no lids gets an empty list, which
            // createSectionValueHolder treats as having no lid information.
            List<ShipLid> shipLids = blockShipLids.get(section.getAsnRowIndex());
            if (shipLids == null) {
                shipLids = Collections.emptyList();
            }

            // Collects the section's fields plus its derived names, the lengths allowed, the tier
            // index-to-name map and, when lids exist, the above deck and below deck lid maps.
            ValueObject sectionVao = (ValueObject) createSectionValueHolder(section, shipLids,
                    binNamePositionMap, blockConvIdRowStd, blockConvIdRowAlt);

            //create new YardStoreSection - skip sections without a row index
            Long rowIndex = (Long) sectionVao.getFieldValue(BlockField.ASN_ROW_INDEX);
            // A section whose value object has no row index is logged and skipped, together with
            // all its stacks and slots.
            if (rowIndex == null) {
                LOGGER.error("getVesselBinModel: Row index null for section[gkey=" + section.getAbnGkey() + "]");
                continue;
            }

            // Built with the store block as parent; the block also takes it as a child below.
            YardStoreSection yardStoreSection = new YardStoreSection(section.getAbnGkey(),
                    section.getAbnName(), rowIndex, inStoreBlock);

            for (MetafieldId metafieldId : sectionVao.getFields()) {
                yardStoreSection.setFieldValue(metafieldId, sectionVao.getFieldValue(metafieldId));
            }


            inVesselBinModel.indexYardStoreBinByName(yardStoreSection);
            inStoreBlock.addChildBin(yardStoreSection);


            // Stays null unless the section is paired from another row; then it holds the
            // alternate row name of that source section, which createSlotValueHolder uses in place
            // of this section's alternate name when it builds alternate slot ids.
            String actualPairedSectionName = null;
            Long pairedFrom = sectionVao.getFieldLong(BlockField.ASN_ROW_PAIRED_FROM);
            // Zero is treated like null and means no pairing. A pairing to a row index missing
            // from this block's map also leaves the name null, for example pairedFrom 5 when the
            // block has no section of row 5.
            if (pairedFrom != null && pairedFrom != 0) {
                CellSection pairedFromSection = rowIndexToCellSectionMap.get(pairedFrom);
                if (pairedFromSection != null) {
                    actualPairedSectionName = getRowName(pairedFromSection, BinNameTypeEnum.ALTERNATE, binNamePositionMap, blockConvIdRowAlt);
                }
            }

            // build OperatingYardStores for stacks in section
            buildStoreStacksForSection(section, actualPairedSectionName,
                    yardStoreSection, inVesselBinModel, inBinContext,
                    inTwistLockAttributeMap, binNamePositionMap);
        }
    }

    /**
     * Maps each section's row index to its section for one block. A HashMap has no defined
     * iteration order, so the sections are built in no particular row order.
     */
    @NotNull
    private Map<Long, CellSection> getRowIndexToCellSectionMap(@NotNull List<AbstractBin> inAbstractSectionBinSet) {
        Map<Long, CellSection> rowIndexToCellSectionMap = new HashMap<>(inAbstractSectionBinSet.size());
        for (AbstractBin abstractBin : inAbstractSectionBinSet) {
            // Downcasts through a fresh supplier call for each section; a null result is logged
            // and that bin is skipped.
            CellSection cellSection = (CellSection) _hibernateApiSupplier.get().downcast(abstractBin, CellSection.class);
            if (cellSection != null) {
                Long asnRowIndex = cellSection.getAsnRowIndex();
                if (asnRowIndex != null) {
                    rowIndexToCellSectionMap.put(asnRowIndex, cellSection);
                } else {
                    LOGGER.error("getVesselBinModel: Row index null for section[gkey=" + cellSection.getAbnGkey() + "]");
                }
            } else {
                LOGGER.error("getVesselBinModel: AbstractBin[gkey=" + abstractBin.getAbnGkey() + "] could not be downcast to CellSection");
            }
        }
        return rowIndexToCellSectionMap;
    }

    /**
     * Joins two lookups into row index to lids: row index to ship bay from
     * getBlockShipBayShipLids, keyed by bay gkey, and bay gkey to its lids from
     * getShipLidsForShipBays. When no bay matches, it returns an empty map without running the
     * second query.
     */
    private Map<Long, List<ShipLid>> getSectionRowsShipLids(@NotNull final ShipBinModel inShipModel,
                                                            @NotNull List<Long> inSectionRowIndexes) {
        Map<Long, Long> blockSectionRowShipBayMap = getBlockShipBayShipLids(inShipModel, inSectionRowIndexes);
        if (blockSectionRowShipBayMap.isEmpty()) {
            return Collections.emptyMap();
        }
        List<Long> shipBayGkeys = new ArrayList<>(blockSectionRowShipBayMap.keySet());
        Map<Long, List<ShipLid>> blockShipBaysToShipLidsMaps = getShipLidsForShipBays(shipBayGkeys);

        final Map<Long, List<ShipLid>> blockSectionRowToShipLidsMap = new HashMap<>();
        // Bays with no lids are absent from the lid map and so produce no entry; when two bays
        // share a row index, whichever entry comes later in the HashMap's order replaces the
        // other.
        blockShipBaysToShipLidsMaps.entrySet().forEach(new Consumer<Map.Entry<Long, List<ShipLid>>>() {
            @Override
            public void accept(Map.Entry<Long, List<ShipLid>> inShipBayShipLidsEntry) {
                Long shipBayGkey = inShipBayShipLidsEntry.getKey();
                Long sectionRowIndex = blockSectionRowShipBayMap.get(shipBayGkey);
                if (sectionRowIndex != null) {
                    blockSectionRowToShipLidsMap.put(sectionRowIndex, inShipBayShipLidsEntry.getValue());
                }
            }
        });

        return blockSectionRowToShipLidsMap;
    }

    /**
     * Loads in one query every ShipLid whose ship bay is in the list and groups the lids by bay
     * gkey, keeping the query's order within each list. An empty list returns an empty map without
     * a query.
     */
    private Map<Long, List<ShipLid>> getShipLidsForShipBays(final List<Long> inShipBayGkeys) {
        if (inShipBayGkeys.isEmpty()) {
            return Collections.emptyMap();
        }
        DomainQuery dq = QueryUtils.createDomainQuery("ShipLid")
                .addDqPredicate(PredicateFactory.in(VesselField.SLD_SHIP_BAY, inShipBayGkeys));

        dq.addDqField(VesselField.SLD_SHIP_BAY);
        List<ShipLid> shipLids = _hibernateApiSupplier.get().findEntitiesByDomainQuery(dq);
        //now splits all the ship lids based on its shipbay gkey.
        Map<Long, List<ShipLid>> splitShipLids = new HashMap<>();
        for (ShipLid shipLid : shipLids) {
            Long shipBayGkey = shipLid.getSldShipBay().getSbyGkey();
            List<ShipLid> bayShipLids = null;
            // Starts a new list the first time a bay gkey is seen and appends to it afterwards;
            // for example, lids A and B on bay 7 and lid C on bay 9 give {7: [A, B], 9: [C]}.
            if (splitShipLids.containsKey(shipBayGkey)) {
                bayShipLids = splitShipLids.get(shipBayGkey);
                bayShipLids.add(shipLid);
            } else {
                bayShipLids = new ArrayList<>();
                bayShipLids.add(shipLid);
                splitShipLids.put(shipBayGkey, bayShipLids);
            }
        }

        return splitShipLids;
    }

    /**
     * Finds the ship bays of the given ship model whose logical ship row is one of the section row
     * indexes. getSectionRowsShipLids reads the first result column as the bay gkey key and the
     * second, the logical row, as the value. Rows with fewer than two values are skipped, and a
     * repeated key keeps its last value.
     */
    private Map<Long, Long> getBlockShipBayShipLids(@NotNull final ShipBinModel inShipModel,
                                                    @NotNull List<Long> inSectionRowIndexes) {
        if (inSectionRowIndexes.isEmpty()) {
            return Collections.emptyMap();
        }

        DomainQuery dq = QueryUtils.createDomainQuery("ShipBay")
                .addDqPredicate(PredicateFactory.eq(VesselField.SBY_SHIP_MODEL, inShipModel.getAbnGkey()))
                .addDqPredicate(PredicateFactory.in(VesselField.SBY_LOGICAL_SHIP_ROW, inSectionRowIndexes));
        dq.addDqField(VesselField.SBY_LOGICAL_SHIP_ROW);
        QueryResult queryResult = _hibernateApiSupplier.get().findValuesByDomainQuery(dq);


        final Map<Long, Long> blockSectionRowIndexesShipBays = new HashMap<>();
        queryResult.getIterator().forEachRemaining(new Consumer<Object>() {
            @Override
            public void accept(Object inQr) {
                Object[] vals = (Object[]) inQr;
                if (vals != null && vals.length > 1) {
                    blockSectionRowIndexesShipBays.put((Long) vals[0], (Long) vals[1]);
                }
            }
        });

        return blockSectionRowIndexesShipBays;
    }


    /**
     * Builds a YardStoreStack for each stack the section owns in the STOWAGE_CONTAINERS context,
     * in column index order, then the stack's slots. A null or non-ACTIVE section throws
     * BizFailure, which ends the whole model build rather than skipping that section.
     */
    private void buildStoreStacksForSection(final CellSection inCellSection, final String inActualPairedSectionName, IYardStoreSection inStoreSection,
                                            VesselBinModel inVesselBinModel, final BinContext inBinContext,
                                            @NotNull final MultiKeyMap inTwistLockAttributeMap,
                                            @NotNull final MultiKeyMap inBinNamePositionMap) {

        if (inCellSection == null || !LifeCycleStateEnum.ACTIVE.equals(inCellSection.getLifeCycleState())) {
            throw BizFailure.create("No section found for passed gKey: " + inCellSection);
        }
        // Passes true as the second argument of findOwnedBins; getCellStackList then downcasts the
        // returned bins to CellStack and orders them.
        List<AbstractBin> descendants = inCellSection.findOwnedBins(inBinContext, true);

        List<CellStack> cellStacks;
        cellStacks = getCellStackList(descendants);

        // For each CellStack, make a YardStoreStack and add it to the Section
        Map<Long, String> logicalUserPositionNameMap = (Map<Long, String>) inStoreSection.getFieldValue(VesselBizMetafield.TIER_INDEX_NAME_MAP);

        // The map is written by createSectionValueHolder. When it is absent an empty map is used,
        // so no tier has a name and no slots are made for this section's stacks.
        if (logicalUserPositionNameMap == null) {
            logicalUserPositionNameMap = ImmutableMap.of();
        }
        for (CellStack cellStack : cellStacks) {

            ValueObject stackVao = createStackValueHolder(cellStack, inCellSection, inBinNamePositionMap);

            // A stack without a column index is skipped without a log entry and gets no slots.
            Long colIndex = (Long) stackVao.getFieldValue(BlockField.AST_COL_INDEX);
            if (colIndex == null) {
                continue;
            }
            YardStoreStack stack = new YardStoreStack(cellStack.getAbnGkey(),
                    cellStack.getAbnName(), colIndex, inStoreSection);

            for (MetafieldId metafieldId : stackVao.getFields()) {
                stack.setFieldValue(metafieldId, stackVao.getFieldValue(metafieldId));
            }
            // Records the section's parent bin gkey on each stack as its grandparent.
            stack.setFieldValue(BinCompoundField.ABN_GRANDPARENT_BIN_GKEY, inStoreSection.getParentBinGKey());
            inStoreSection.addChildBin(stack);
            // The stack is indexed after it is attached to the section and before its slots are
            // built.
            inVesselBinModel.indexYardStoreBinByName(stack);

            //Build yard slots
            buildStoreSlotsForStack(cellStack, stack, inVesselBinModel, logicalUserPositionNameMap, inActualPairedSectionName, inTwistLockAttributeMap);
        }
    }

    /**
     * Makes one YardSlot per tier from ABN_Z_INDEX_MIN to ABN_Z_INDEX_MAX inclusive; for example,
     * min 2 and max 4 give tiers 2, 3 and 4. A tier with a missing or null entry in the section's
     * tier name map is logged and skipped, and if either bound is null no slots are made.
     */
    private static void buildStoreSlotsForStack(@NotNull CellStack inCellStack, @NotNull final IYardStoreStack inStoreStack,
                                                @NotNull VesselBinModel inVesselBinModel, @NotNull Map<Long, String> inLogicalUserPositionNameMap,
                                                @Nullable String inActualPairedSectionName, @NotNull final MultiKeyMap inTwistLockAttributeMap) {
        Long minTierIndex = (Long) inStoreStack.getFieldValue(BinField.ABN_Z_INDEX_MIN);
        Long maxTierIndex = (Long) inStoreStack.getFieldValue(BinField.ABN_Z_INDEX_MAX);

        if (minTierIndex == null || maxTierIndex == null) {
            LOGGER.error("buildStoreSlotsForStack: Not creating YardSlots as " + inStoreStack + " has a either a null min tier or null max tier");
            return;
        }

        for (long i = minTierIndex; i <= maxTierIndex; i++) {
            String tierName = null;
            String tierNameFromBnt = inLogicalUserPositionNameMap.get(i);
            if (tierNameFromBnt != null) {
                tierName = tierNameFromBnt;
            }

            if (tierName == null) {
                LOGGER.error("Missing tier name. Skipping slot. stack=" + inCellStack + " tier=" + i + "].");
                continue;
            }

            // The store stack is always passed here, so the slot ids come from the section and
            // column names stored on the store bins rather than from the CellStack.
            ValueObject actualSlotVao = (ValueObject) createSlotValueHolder(inCellStack, i, tierName, inActualPairedSectionName, inTwistLockAttributeMap, inStoreStack);

            String slotId = (String) actualSlotVao.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID);
            String slotIdAlt = (String) actualSlotVao.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT);

            // requireNonNull throws a NullPointerException if no standard slot id was produced,
            // while the alternate id may be null.
            YardSlot storeSlot = new YardSlot(i, tierName, Objects.requireNonNull(slotId), slotIdAlt, inStoreStack);
            for (MetafieldId metafieldId : actualSlotVao.getFields()) {
                storeSlot.setFieldValue(metafieldId, actualSlotVao.getFieldValue(metafieldId));
            }

            // Strip the leading zero of 7-character slot ids before indexing them
            String slotIdWithUserRowName = slotId;
            // Only the index keys are shortened and the YardSlot keeps the full ids. For example,
            // the 7-character id "0123456" is indexed as "123456", while "1234567" or any
            // 6-character id is indexed unchanged.
            String slotIdAltWithUserRowName = slotIdAlt;
            if (slotIdWithUserRowName.length() == 7 && slotIdWithUserRowName.startsWith("0")) {
                slotIdWithUserRowName = slotIdWithUserRowName.substring(1);
            }
            if (slotIdAltWithUserRowName != null && slotIdAltWithUserRowName.length() == 7 && slotIdAltWithUserRowName.startsWith("0")) {
                slotIdAltWithUserRowName = slotIdAltWithUserRowName.substring(1);
            }

            // Indexes the slot in the model under both ids before attaching it to its stack.
            inVesselBinModel.addYardSlotToMap(storeSlot, slotIdWithUserRowName, slotIdAltWithUserRowName);
            inStoreStack.addChildSlot(storeSlot);

        }  // for slots
    }

    /**
     * Builds the slot's value object: standard id, alternate id, tier index, tier name and
     * twist-lock flag. With a store stack, the standard id is the padded SECTION_STANDARD_NAME
     * followed by STACK_STANDARD_COLUMN_NAME and the tier name; without one, the CellStack
     * computes it.
     */
    private static ValueHolder createSlotValueHolder(final CellStack inCellStack, final long inTierIndex, final String inTierName,
                                                     final String inPairedFromSectionName, final MultiKeyMap inTwistLockAttributeMap,
                                                     final IYardStoreStack inStoreStack) {
        ValueObject vo = new ValueObject(null);
        String positionSlot = null;
        if (inStoreStack == null) {
            positionSlot = inCellStack.computePosSlotForTier(BinNameTypeEnum.STANDARD, inTierName);
        } else {
            IYardStoreSection storeSection = inStoreStack.getSection();
            String sectionName = (String) storeSection.getFieldValue(VesselBizMetafield.SECTION_STANDARD_NAME);
            String columnName = (String) inStoreStack.getFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME);
            positionSlot = CellSection.calcPaddedRowName(sectionName) + columnName + inTierName;
        }

        String positionSlotAlt = null;
        // A paired-from name replaces the section's alternate name but is used as given, without
        // calcPaddedRowName. Both alternate branches still use the standard column name for the
        // column part.
        if (inPairedFromSectionName != null) {
            if (inStoreStack == null) {
                positionSlotAlt = inCellStack.computePosSlotForTierWithGivenSection(BinNameTypeEnum.ALTERNATE, inTierName, inPairedFromSectionName);
            } else {
                String columnName = (String) inStoreStack.getFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME);
                positionSlotAlt = inPairedFromSectionName + columnName + inTierName;
            }

        } else {
            if (inStoreStack == null) {
                positionSlotAlt = inCellStack.computePosSlotForTier(BinNameTypeEnum.ALTERNATE, inTierName);
            } else {
                IYardStoreSection storeSection = inStoreStack.getSection();
                String sectionName = (String) storeSection.getFieldValue(VesselBizMetafield.SECTION_ALTERNATE_NAME);
                String columnName = (String) inStoreStack.getFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME);

                positionSlotAlt = CellSection.calcPaddedRowName(sectionName) + columnName + inTierName;
            }
        }

        vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID, positionSlot);
        vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT, positionSlotAlt);
        vo.setFieldValue(VesselBizMetafield.TIER_INDEX, inTierIndex);
        vo.setFieldValue(VesselBizMetafield.TIER_NAME, inTierName);

        // Stays null when the ship model has no active slot attribute for this stack gkey and tier
        // index, so a missing attribute is kept apart from false.
        Boolean requiresTwistLockAttribute = null;
        if (inTwistLockAttributeMap.containsKey(inCellStack.getAbnGkey(), inTierIndex)) {
            requiresTwistLockAttribute = (Boolean) inTwistLockAttributeMap.get(inCellStack.getAbnGkey(), inTierIndex);
        }
        vo.setFieldValue(VesselBizMetafield.TWIST_LOCK_PROHIBITED_SLOT, requiresTwistLockAttribute);

        return vo;
    }

    /**
     * Reads the stack's primary key, column index, tier bounds and both names from the CellStack,
     * then adds the standard column name derived from the parent section.
     */
    private static ValueObject createStackValueHolder(@NotNull final CellStack inCellStack, @NotNull final CellSection inParentCellSection,
                                                      @NotNull MultiKeyMap inBinNamePositionMap) {
        MetafieldIdList stackFields = new MetafieldIdList();
        stackFields.add(MetafieldId.PRIMARY_KEY);
        stackFields.add(BlockField.AST_COL_INDEX);
        stackFields.add(BinField.ABN_Z_INDEX_MIN);
        stackFields.add(BinField.ABN_Z_INDEX_MAX);
        stackFields.add(BinField.ABN_NAME);
        stackFields.add(BinField.ABN_NAME_ALT);

        final ValueObject stackValueObject = inCellStack.getValueObject(stackFields);
        stackValueObject.setFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME,
                getColumnName(inCellStack, inParentCellSection, inBinNamePositionMap));
        return stackValueObject;
    }

    /**
     * Looks the name up in the section's column name table at the column index plus the section's
     * column table offset; for example, column 3 with offset 1 is looked up at position 4. With no
     * parent, no table or no entry, it falls back to the index padded to two digits: 3 gives "03"
     * and 12 stays "12".
     */
    private static String getColumnName(@NotNull final CellStack inCellStack, CellSection inParentCellSection,
                                        @NotNull MultiKeyMap inBinNamePositionMap) {
        final BinNameTable asnConvIdCol;
        if (inParentCellSection == null) {
            asnConvIdCol = null;
        } else {
            asnConvIdCol = inParentCellSection.getAsnConvIdCol();
        }

        Long astColIndex = inCellStack.getAstColIndex();
        String columnName = null;
        if (asnConvIdCol != null) {
            columnName = (String) inBinNamePositionMap.get(asnConvIdCol.getBntGkey(), astColIndex + inParentCellSection.getAsnColTableOffset());
        }

        if (columnName == null) {
            columnName = Long.toString(astColIndex);
            if (columnName.length() == 1) {
                columnName = "0" + columnName;
            }
        }
        return columnName;
    }

    /**
     * TIER_INDEX_NAME_MAP covers tiers 1 to the section's max tier, taken from its tier name
     * table. Tiers with no user name map to null, and a section with no table gets an empty map,
     * which makes buildStoreSlotsForStack skip every slot.
     */
    private static ValueHolder createSectionValueHolder(@NotNull CellSection inCellSection, @Nullable List<ShipLid> inShipLids,
                                                        @NotNull MultiKeyMap inBinNamePositionMap, @Nullable Long inBlockConvIdRowStd,
                                                        @Nullable Long inBlockConvIdRowAlt) {
        MetafieldIdList sectionFields = new MetafieldIdList();
        sectionFields.add(MetafieldId.PRIMARY_KEY);
        sectionFields.add(BlockField.ASN_ROW_PAIRED_FROM);
        sectionFields.add(BlockField.ASN_ROW_PAIRED_INTO);
        sectionFields.add(BlockField.ASN_ROW_INDEX);
        sectionFields.add(VesselField.CSN_HAS_CENTERLINE_STACK);
        sectionFields.add(BinField.ABN_NAME);
        sectionFields.add(BinField.ABN_NAME_ALT);
        Map<Long, String> tierIndexNames = new HashMap<>();
        BinNameTable tierNameTable = inCellSection.getCsnConvIdTier();
        if (tierNameTable != null) {
            long maxTier = inCellSection.getMaxTier();
            Long bntGkey = tierNameTable.getBntGkey();
            for (long i = 1; i <= maxTier; i++) {
                tierIndexNames.put(i, (String) inBinNamePositionMap.get(bntGkey, i));
            }
        }
        ValueObject sectionValueObject = inCellSection.getValueObject(sectionFields);

        // Row names come from the block's row name tables when they are present, and trimName then
        // normalises the numeric ones.
        String standardName = getRowName(inCellSection, BinNameTypeEnum.STANDARD, inBinNamePositionMap, inBlockConvIdRowStd);
        String altName = getRowName(inCellSection, BinNameTypeEnum.ALTERNATE, inBinNamePositionMap, inBlockConvIdRowAlt);

        sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_STANDARD_NAME, trimName(standardName));
        sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_ALTERNATE_NAME, trimName(altName));
        sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_LENGTHS_ALLOWED, inCellSection.findAcnsnLengthsAllowed());
        sectionValueObject.setFieldValue(VesselBizMetafield.TIER_INDEX_NAME_MAP, tierIndexNames);
        // The lid maps are set only when there are lids; otherwise ABOVE_DECK_SHIP_LID_MAP and
        // BELOW_DECK_SHIP_LID_MAP stay unset on the section.
        if (inShipLids != null && !inShipLids.isEmpty()) {
            updateSectionValueHolderWithShipLidInfo(inCellSection, inShipLids, sectionValueObject);
        }
        return sectionValueObject;
    }

    /**
     * With a name map and a block row table, takes the user name at the section's row index,
     * falling back to 2 × index − 1 (index 3 gives "5"), then pads it with calcPaddedRowName.
     * Otherwise it returns the section's own row name for the requested type, so inBinNameTypeEnum
     * matters only in that branch.
     */
    private static String getRowName(@NotNull final CellSection inCellSection, @NotNull BinNameTypeEnum inBinNameTypeEnum,
                                     @Nullable final MultiKeyMap inBinNamePositionMap, @Nullable final Long inBlockConvIdRow) {
        Long asnRowIndex = inCellSection.getAsnRowIndex();
        if (inBinNamePositionMap != null && inBlockConvIdRow != null) {
            String rowName = (String) inBinNamePositionMap.get(inBlockConvIdRow, asnRowIndex);
            if (rowName == null) {
                rowName = Long.toString((2 * asnRowIndex) - 1);
            }
            return CellSection.calcPaddedRowName(rowName);
        } else {
            return inCellSection.getRowName(inBinNameTypeEnum);
        }
    }

    /**
     * Adds two TreeMaps of lid value objects, keyed by the first column of the lid's above deck
     * and below deck grooves, so each map iterates in ascending column order. A lid enters a map
     * only if that deck's first groove is set, and it can enter both. Lids with the same first
     * column replace each other, and null lids are skipped.
     */
    private static void updateSectionValueHolderWithShipLidInfo(CellSection inInCellSection, @NotNull final List<ShipLid> inInShipLids,
                                                                ValueObject inOutSectionValueObject) {
        Map<Long, ValueHolder> aboveDeckShipLidMap = new TreeMap<>();
        Map<Long, ValueHolder> belowDeckShipLidMap = new TreeMap<>();
        MetafieldIdList shipLidsFields = new MetafieldIdList();
        shipLidsFields.add(VesselField.SLD_GKEY);
        shipLidsFields.add(VesselField.SLD_LOGICAL_LID_INDEX);
        shipLidsFields.add(VesselField.SLD_GROOVE_ABOVE_DECK_FIRST);
        shipLidsFields.add(VesselField.SLD_GROOVE_ABOVE_DECK_LAST);
        shipLidsFields.add(VesselField.SLD_GROOVE_BELOW_DECK_FIRST);
        shipLidsFields.add(VesselField.SLD_GROOVE_BELOW_DECK_LAST);

        for (ShipLid shipLid : inInShipLids) {
            if (shipLid == null) {
                continue;
            }

            ValueObject shipLidValueObject = shipLid.getValueObject(shipLidsFields);
            Long aboveDeckColumnFirst = null;
            if (shipLid.getSldGrooveAboveDeckFirst() != null) {
                // groove2Column turns the groove into a column of this section; both the first and
                // the last column are stored on the lid's value object.
                aboveDeckColumnFirst = inInCellSection.groove2Column(shipLid.getSldGrooveAboveDeckFirst());
                shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_ABOVE_DECK_FIRST, aboveDeckColumnFirst);
            }
            if (shipLid.getSldGrooveAboveDeckLast() != null) {
                Long aboveDeckColumnLast = inInCellSection.groove2Column(shipLid.getSldGrooveAboveDeckLast());
                shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_ABOVE_DECK_LAST, aboveDeckColumnLast);
            }
            if (aboveDeckColumnFirst != null) {
                aboveDeckShipLidMap.put(aboveDeckColumnFirst, shipLidValueObject);
            }

            Long belowDeckColumnFirst = null;
            if (shipLid.getSldGrooveBelowDeckFirst() != null) {
                belowDeckColumnFirst = inInCellSection.groove2Column(shipLid.getSldGrooveBelowDeckFirst());
                shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_BELOW_DECK_FIRST, belowDeckColumnFirst);
            }
            if (shipLid.getSldGrooveBelowDeckLast() != null) {
                Long belowDeckColumnLast = inInCellSection.groove2Column(shipLid.getSldGrooveBelowDeckLast());
                shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_BELOW_DECK_LAST, belowDeckColumnLast);
            }
            if (belowDeckColumnFirst != null) {
                belowDeckShipLidMap.put(belowDeckColumnFirst, shipLidValueObject);
            }
        }

        inOutSectionValueObject.setFieldValue(VesselBizMetafield.ABOVE_DECK_SHIP_LID_MAP, aboveDeckShipLidMap);
        inOutSectionValueObject.setFieldValue(VesselBizMetafield.BELOW_DECK_SHIP_LID_MAP, belowDeckShipLidMap);
    }

    /**
     * Normalises numeric names to at least two digits: "7" gives "07", "012" gives "12" and "120"
     * stays "120". Non-numeric names and null raise NumberFormatException, are logged at INFO and
     * are returned unchanged.
     */
    private static String trimName(final String inName) {
        try {
            Integer intValue = Integer.valueOf(inName);
            if (intValue >= 100) {
                return inName;
            }
            if (intValue < 10) {
                return "0" + intValue;
            } else {
                return String.valueOf(intValue);
            }
        } catch (NumberFormatException nfe) {
            LOGGER.info(inName + " section name is invalid.");
        }
        return inName;
    }

    /**
     * Value object with the block's primary key and name plus ABOVE_DECK, which is true only when
     * the block's level logical index equals 2.
     */
    private static ValueHolder createBlockValueHolder(ShipBlock inShipBlock) {
        MetafieldIdList blockFields = new MetafieldIdList();
        blockFields.add(MetafieldId.PRIMARY_KEY);
        blockFields.add(BinField.ABN_NAME);

        ValueObject blockValueObject = inShipBlock.getValueObject(blockFields);

        //set whether the children of this block are above deck or below deck
        blockValueObject.setFieldValue(VesselBizMetafield.ABOVE_DECK, 2 == inShipBlock.getSbkLevelLogicalIndex());

        return blockValueObject;
    }

    /**
     * Returns the cell stacks of the given bins, sorted by column index.
     *
     * @param inAbstractBins bins to downcast to cell stacks
     * @return the cell stacks sorted by column index
     */
    private List<CellStack> getCellStackList(final List<AbstractBin> inAbstractBins) {

        // Two stacks with the same column index compare equal, so the set keeps only the first one
        // added.
        final SortedSet<CellStack> sortedCellStacks = new TreeSet<>(new Comparator<CellStack>() {
            @Override
            public int compare(CellStack inCellStack1, CellStack inCellStack2) {
                return inCellStack1.getAstColIndex().compareTo(inCellStack2.getAstColIndex());
            }
        });
        for (AbstractBin abstractBin : inAbstractBins) {
            CellStack cellStack = (CellStack) _hibernateApiSupplier.get().downcast(abstractBin, CellStack.class);

            sortedCellStacks.add(cellStack);
        }

        return new ArrayList(sortedCellStacks);
    }

    /**
     * Collects the gkeys of the block's standard and alternate row tables and of each section's
     * tier and column tables, then loads their active BinName rows in one query. The result maps
     * table gkey and logical position to the user name. With no tables, it returns an empty map
     * without a query.
     */
    private MultiKeyMap buildBinNamePositionMap(final ShipBlock inShipBlock, final Collection<CellSection> inSectionBinSet) {

        MultiKeyMap binNamePositionMap = new MultiKeyMap();

        Set<Long> binNameTableGkeys = new HashSet<Long>();
        BinNameTable ablConvIdRowStd = inShipBlock.getAblConvIdRowStd();
        if (ablConvIdRowStd != null) {
            binNameTableGkeys.add(ablConvIdRowStd.getBntGkey());
        }
        BinNameTable ablConvIdRowAlt = inShipBlock.getAblConvIdRowAlt();
        if (ablConvIdRowAlt != null) {
            binNameTableGkeys.add(ablConvIdRowAlt.getBntGkey());
        }
        for (CellSection cellSection : inSectionBinSet) {
            BinNameTable csnConvIdTier = cellSection.getCsnConvIdTier();
            if (csnConvIdTier != null) {
                binNameTableGkeys.add(csnConvIdTier.getBntGkey());
            }
            BinNameTable csnConvIdCol = cellSection.getAsnConvIdCol();
            if (csnConvIdCol != null) {
                binNameTableGkeys.add(csnConvIdCol.getBntGkey());
            }
        }

        if (!binNameTableGkeys.isEmpty()) {
            DomainQuery binNameDq = QueryUtils.createDomainQuery("BinName")
                    .addDqField(BinField.BNM_NAME_TABLE)
                    .addDqField(BinField.BNM_LOGICAL_POSITION)
                    .addDqField(BinField.BNM_USER_NAME)
                    .addDqPredicate(PredicateFactory.in(BinField.BNM_NAME_TABLE, binNameTableGkeys));

            binNameDq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

            // Rows are read by position up to the total result count; a later row with the same
            // table and position replaces an earlier one.
            QueryResult binNameQueryResult = _hibernateApiSupplier.get().findValuesByDomainQuery(binNameDq);
            int binNameCount = binNameQueryResult.getTotalResultCount();
            ValueHolder binNameValueHolder = null;
            for (int i = 0; i < binNameCount; i++) {
                binNameValueHolder = binNameQueryResult.getValueHolder(i);
                binNamePositionMap.put(binNameValueHolder.getFieldValue(0), binNameValueHolder.getFieldValue(1), binNameValueHolder.getFieldValue(2));
            }
        }

        return binNamePositionMap;
    }

    /**
     * Loads the active ShipSlotAttributes whose owning bin's great-grandparent is this ship model
     * into a map of bin and z index to the requires-twistlock value; createSlotValueHolder reads
     * it with the stack gkey and tier index. Rows missing either key are skipped.
     */
    private MultiKeyMap buildShipSlotAttributesMap(final Long inShipBinModelGkey) {
        MultiKeyMap shipSlotAttributeMap = new MultiKeyMap();

        DomainQuery dq = QueryUtils.createDomainQuery("ShipSlotAttributes")
                .addDqField(BlockField.ASA_BIN)
                .addDqField(BlockField.ASA_Z_INDEX)
                .addDqField(VesselField.SSA_REQUIRES_TWISTLOCK)
                .addDqPredicate(PredicateFactory.eq(VesselCompoundField.SSA_OWNING_BIN_GREATGRANDPARENT, inShipBinModelGkey));
        dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

        QueryResult ssaQueryResult = _hibernateApiSupplier.get().findValuesByDomainQuery(dq);
        int binNameCount = ssaQueryResult.getTotalResultCount();
        ValueHolder ssaVh = null;
        for (int i = 0; i < binNameCount; i++) {
            ssaVh = ssaQueryResult.getValueHolder(i);

            if (ssaVh.getFieldValue(0) != null && ssaVh.getFieldValue(1) != null) {
                shipSlotAttributeMap.put(ssaVh.getFieldValue(0), ssaVh.getFieldValue(1), ssaVh.getFieldValue(2));
            }
        }

        return shipSlotAttributeMap;
    }

    /**
     * Shared by the instance methods and the static slot and name helpers.
     */
    private static final Logger LOGGER = Logger.getLogger(VesselBinModelManager.class);

}
