/*
 * Builds two in-memory views of a ship's container stowage layout from its persisted bin
 * hierarchy. Both public methods load the ShipBinModel by key, walk its ABM_BLOCK descendants,
 * then each block's ABM_SECTION descendants, then each section's stacks owned in the
 * STOWAGE_CONTAINERS context, then each stack's tier range. getVesselModel nests value holders
 * into block, section, stack and slot models and keeps gaps between stacks as null entries.
 * getVesselBinModel builds a yard-store tree instead, attaching each bin to its parent and
 * registering it in the VesselBinModel's name and slot-id indexes. The static helpers turn bins
 * into ValueObjects and are shared by both paths, so a field added in a helper appears in both
 * results.
 */
package com.talbero.vessel.business;

import com.google.common.collect.ImmutableMap;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.api.IVesselModelManager;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBay;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.ShipLid;
import com.talbero.vessel.business.operation.ShipSlotAttributes;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.model.VesselSectionModel;
import com.talbero.vessel.portal.model.VesselSlotModel;
import com.talbero.vessel.portal.model.VesselStackModel;
import com.talbero.vessel.portal.store.VesselBinModel;
import com.talbero.yard.portal.store.IStoreBin;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreBin;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.IYardStoreStack;
import com.talbero.yard.portal.yardbinstore.response.YardSlot;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;
import com.talbero.yard.portal.yardbinstore.response.YardStoreSection;
import com.talbero.yard.portal.yardbinstore.response.YardStoreStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of the IVesselModelManager interface.
 * 
 */
@Deprecated
public class VesselModelManager implements IVesselModelManager {


	/**
	 * Builds the block/section/stack/slot model for one ship model key. Blocks are split only by
	 * deck level, so the returned model always holds exactly two block entries. If two blocks
	 * share a level, the later one in descendant order replaces the earlier; if a level has no
	 * block, its entry stays null.
	 */
	@Override
	public VesselModel getVesselModel(Serializable inShipGkey) {

		List<VesselBlockModel> blockList = new ArrayList<VesselBlockModel>();
		VesselBlockModel blockAboveDeck = null;
		VesselBlockModel blockBelowDeck = null;

		HibernateApi hibernateApi = HibernateApi.getInstance();
		// The context limits which bins a section owns when its stacks are looked up in
		// getVesselStacksForSection.
		BinContext binContext = BinContext.findBinContext("STOWAGE_CONTAINERS");

		// Get ShipBinModel.
		ShipBinModel shipModel = (ShipBinModel)hibernateApi.load(ShipBinModel.class, inShipGkey);

		// For each block, build VesselBlockModel.
		List<AbstractBin> blocks = shipModel.findDescendantsOfBinType(BinType.findBinType("ABM_BLOCK"));

		for(AbstractBin block : blocks) {
			ShipBlock shipBlock = (ShipBlock)hibernateApi.downcast(block, ShipBlock.class);
			List<AbstractBin> abstractBinSet = shipBlock.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
			List<VesselSectionModel> sortedSections = new ArrayList<VesselSectionModel>();

			// For each section in block, build section model & add to section list.
			for (AbstractBin abstractBin : abstractBinSet) {
				CellSection section = (CellSection)hibernateApi.downcast(abstractBin, CellSection.class);
				// The bay is matched on the section's row index; lids are only read when a bay
				// exists, otherwise the empty list makes createSectionValueHolder leave the lid
				// maps off the section.
				ShipBay shipBay = ShipBay.findShipBayFromModelAndRowIndex(shipModel, section.getAsnRowIndex());
				List<ShipLid> shipLids = Collections.emptyList();

				if(shipBay != null) {
					shipLids = ShipLid.findShipLidsFromShipBay(shipBay);
				}
				ValueObject sectionVao = (ValueObject)createSectionValueHolder(section, shipLids);

				// Check for the presence of paired section
				String pairedSectionName = null;
				// A null or zero paired-from value means the section is not paired; any other
				// value is the row index of the section it pairs from, resolved to that section's
				// alternate row name for the alternate slot ids.
				Long pairedFrom = (Long) sectionVao.getFieldLong(BlockField.ASN_ROW_PAIRED_FROM);
				if (pairedFrom != null && pairedFrom != 0) {
					pairedSectionName = getSectionNameFromSectionIndex(hibernateApi, shipBlock, pairedFrom);
				}

				//get list of stacks for the section
				List<VesselStackModel> vesselStacks = getVesselStacksForSection(section, pairedSectionName, binContext, shipModel.getAbnGkey());
				VesselSectionModel sectionModel = new VesselSectionModel(sectionVao, vesselStacks);
				sortedSections.add(sectionModel);
			}

			// Sort sections models by row index
			Collections.sort(sortedSections, new SectionVaoComparator());

			// By this point sortedSections is ordered ascending by row index through
			// SectionVaoComparator, so the block model receives its sections in row order.
			ValueHolder blockVao = createBlockValueHolder(shipBlock);

			// Level logical index 2 is treated as above deck and every other level as below deck;
			// createBlockValueHolder sets its ABOVE_DECK flag by the same test.
			if (2L == shipBlock.getSbkLevelLogicalIndex()) {
				blockAboveDeck = new VesselBlockModel(blockVao, sortedSections);
			} else {
				blockBelowDeck = new VesselBlockModel(blockVao, sortedSections);
			}

		}

		// Add above and below deck block to blockList.
		blockList.add(blockAboveDeck);
		// The above-deck block always goes first and the below-deck block second, even when either
		// is null.
		blockList.add(blockBelowDeck);

		ValueHolder vesselVao = createVesselValueHolder(shipModel);
		VesselModel vesselModel = new VesselModel(vesselVao, blockList);

		return vesselModel;
	}

	/**
	 * Builds the yard-store tree for one ship model key: each block, section, stack and slot is
	 * attached to its parent and indexed by name in the returned VesselBinModel. Slots are also
	 * registered under ids built from user row names. Unlike getVesselModel, it keeps every block
	 * instead of one per deck level and stores no null placeholders for missing stacks.
	 */
	@Override
	public VesselBinModel getVesselBinModel(Serializable inShipModelGkey) {

		List<VesselBlockModel> blockList = new ArrayList<>();
		YardStoreBlock blockAboveDeck = null;
		YardStoreBlock blockBelowDeck = null;

		HibernateApi hibernateApi = HibernateApi.getInstance();
		BinContext binContext = BinContext.findBinContext("STOWAGE_CONTAINERS");
		ShipBinModel shipModel = (ShipBinModel) hibernateApi.load(ShipBinModel.class, inShipModelGkey);

		// The root carries the ship model's key, name, LCG mode and reference, and TCG mode, so
		// consumers can read them without reloading the ship model.
		VesselBinModel vesselBinModel = new VesselBinModel(shipModel.getAbnGkey(), shipModel.getAbnName(),
				shipModel.getLcgModeEnum(),	shipModel.getLcgRefEnum(), shipModel.getTcgModeEnum());

		// For each block, build YardStoreBlock.
		List<AbstractBin> blocks = shipModel.findDescendantsOfBinType(BinType.findBinType("ABM_BLOCK"));

		for(AbstractBin block : blocks) {
			ShipBlock shipBlock = (ShipBlock)hibernateApi.downcast(block, ShipBlock.class);

			// The store block's parent key is the vessel bin model's key, which links each block
			// to the root of the tree.
			YardStoreBlock storeBlock = new YardStoreBlock(shipBlock.getAbnGkey(), block.getAbnName(),
					vesselBinModel.getBinGkey(), LocTypeEnum.VESSEL, null);
			ValueObject blockVao = (ValueObject) createBlockValueHolder(shipBlock);

			// Every field of the block ValueObject, including the ABOVE_DECK flag, is copied onto
			// the store block. The name index is updated only after the copy.
			vesselBinModel.addBlock(storeBlock);
			for (MetafieldId metafieldId : blockVao.getFields()) {
				storeBlock.setFieldValue(metafieldId, blockVao.getFieldValue(metafieldId));
			}
			vesselBinModel.indexYardStoreBinByName(storeBlock);

			List<AbstractBin> abstractSectionBinSet = shipBlock.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
			List<VesselSectionModel> sortedSections = new ArrayList<>();

			// For each section in block, build store section with its stacks & add to store block.
			for (AbstractBin abstractBin : abstractSectionBinSet) {
				CellSection section = (CellSection) hibernateApi.downcast(abstractBin, CellSection.class);
				ShipBay shipBay = ShipBay.findShipBayFromModelAndRowIndex(shipModel, section.getAsnRowIndex());
				List<ShipLid> shipLids = Collections.emptyList();

				if(shipBay != null) {
					shipLids = ShipLid.findShipLidsFromShipBay(shipBay);
				}
				ValueObject sectionVao = (ValueObject)createSectionValueHolder(section, shipLids);
				// A store section cannot be built without a row index. Such a section is logged
				// and skipped, so none of its stacks or slots appear in the model.
				Long rowIndex = (Long) sectionVao.getFieldValue(BlockField.ASN_ROW_INDEX);
				if (rowIndex == null) {
					LOGGER.error("getVesselBinModel: Row index null for section[gkey=" + section.getAbnGkey() + "]");
					continue;
				}
				YardStoreSection storeSection = new YardStoreSection(section.getAbnGkey(), section.getAbnName(),
						rowIndex, storeBlock);
				for (MetafieldId metafieldId : sectionVao.getFields()) {
					storeSection.setFieldValue(metafieldId, sectionVao.getFieldValue(metafieldId));
				}
				// The section is indexed by name and attached to its block before its stacks are
				// built. buildStoreStacksForSection then reads the section's parent key for the
				// grandparent field.
				vesselBinModel.indexYardStoreBinByName(storeSection);
				storeBlock.addChildBin(storeSection);

				// Check for the presence of paired section
				String actualPairedSectionName = null;
				String userNamedPairedSection = null;
				Long pairedFrom = (Long) sectionVao.getFieldLong(BlockField.ASN_ROW_PAIRED_FROM);
				// Paired sections are resolved twice: the system alternate name feeds the slot's
				// own ids, and the user alternate name feeds the extra ids registered through
				// addYardSlotToMap.
				if (pairedFrom != null && !pairedFrom.equals(0L)) {
					actualPairedSectionName = getSectionNameFromSectionIndex(hibernateApi, shipBlock, pairedFrom);
					userNamedPairedSection = getSectionUserNameFromSectionIndex(hibernateApi, shipBlock, pairedFrom);
				}
				buildStoreStacksForSection(section, actualPairedSectionName, userNamedPairedSection,
						storeSection, vesselBinModel, binContext, shipModel.getAbnGkey());
			}

		}

		return vesselBinModel;
	}

	/**
	 * Scans every section of the block for the one whose row index equals inPairedFrom and returns
	 * the first match's alternate row name. Returns null when no section matches, and the slot
	 * then falls back to its own alternate position.
	 */
	@Nullable
	private String getSectionNameFromSectionIndex(HibernateApi inHibernateApi, ShipBlock inBlock, Long inPairedFrom) {
		List<AbstractBin> abstractBinSet = inBlock.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
		for (AbstractBin abstractBin : abstractBinSet) {
			CellSection section = (CellSection) inHibernateApi.downcast(abstractBin, CellSection.class);
			if (section.getAsnRowIndex().equals(inPairedFrom)) {
				return section.getRowName(BinNameTypeEnum.ALTERNATE);
			}
		}
		return null;
	}

	/**
	 * Same scan as getSectionNameFromSectionIndex, but returns the user-assigned alternate row
	 * name, which feeds the user-row-name slot ids.
	 */
	@Nullable
	private String getSectionUserNameFromSectionIndex(HibernateApi inHibernateApi, ShipBlock inBlock, Long inPairedFrom) {
		List<AbstractBin> abstractBinSet = inBlock.findDescendantsOfBinType(BinType.findBinType("ABM_SECTION"));
		for (AbstractBin abstractBin : abstractBinSet) {
			CellSection section = (CellSection) inHibernateApi.downcast(abstractBin, CellSection.class);
			if (section.getAsnRowIndex().equals(inPairedFrom)) {
				return section.getUserRowName(BinNameTypeEnum.ALTERNATE);
			}
		}
		return null;
	}

	/**
	 * Query stacks associated with passed CellSection and create VesselStackVaos.
	 *
	 * @param inCellSection
	 * @param inPairedSectionName
	 * @return
	 */
	@NotNull
	private List<VesselStackModel> getVesselStacksForSection(
			CellSection inCellSection, String inPairedSectionName, BinContext inBinContext, long inShipBinModelGkey) {

		//Check inCellSection
		if (inCellSection == null || !LifeCycleStateEnum.ACTIVE.equals(inCellSection.getLifeCycleState())) {
			// A null or non-active section raises a BizFailure; string concatenation prints the
			// section's toString, or "null" when it is absent.
			throw BizFailure.create("No section found for passed gKey: " + inCellSection);
		}

		//Find all cell stacks associated with inCellSection
		List<AbstractBin> descendants = inCellSection.findOwnedBins(inBinContext, true);
		// Stacks come back sorted ascending by column index, and stacks sharing a column index
		// collapse to one.
		List<CellStack> sortedCellStacks = getCellStackList(descendants);

		//Create StackVao
		List<VesselStackModel> resultStacks = new ArrayList<>();
		// Column numbering starts at 0 when the section has a centerline stack and at 1 otherwise.
		// The result list is positional, so a null is inserted for each column with no stack.
		// Example without a centerline and stacks at columns 1, 2 and 4: expected goes 1, 2, 3,
		// column 4 leaves a gap of one, and the result is [s1, s2, null, s4].
		long expectedColumnIndex = inCellSection.getCsnHasCenterlineStack() ? 0 : 1;

		for (CellStack cellStack : sortedCellStacks) {
			//Need to add any missing stack at this point
			for (int i = 0; i < cellStack.getAstColIndex() - expectedColumnIndex; i++) {
				resultStacks.add(null);
			}

			ValueHolder stackValueHolder = createStackValueHolder(cellStack);
			List<VesselSlotModel> slots = getSlotsForStack(cellStack, inPairedSectionName, inShipBinModelGkey);
			VesselStackModel stack = new VesselStackModel(stackValueHolder, slots);
			resultStacks.add(stack);
			// The next expected column is one past the stack just added, whatever gap preceded it.
			expectedColumnIndex = cellStack.getAstColIndex() + 1;
		}

		//Need to add any missing stack at this point
		boolean evenNumberOfStacks = resultStacks.size() % 2 == 0;
		boolean evenNumberExpected = !inCellSection.getCsnHasCenterlineStack();
		boolean edgingStackMissing = (!evenNumberExpected && evenNumberOfStacks) || (evenNumberExpected && !evenNumberOfStacks);
		if (edgingStackMissing) {
			resultStacks.add(null);
		}

		return resultStacks;
	}

	/**
	 * Query stacks associated with passed CellSection and populate YardStoreStacks.
	 *
	 * @param inCellSection
	 */
	private void buildStoreStacksForSection(
			CellSection inCellSection, String inActualPairedSectionName, String inUserNamedPairedSectionName,
			IYardStoreSection inStoreSection, VesselBinModel inVesselBinModel,
			BinContext inBinContext, Long inShipBinModelGkey) {

		//Check inCellSection
		if (inCellSection == null || !LifeCycleStateEnum.ACTIVE.equals(inCellSection.getLifeCycleState())) {
			// Same active-section check as getVesselStacksForSection.
			throw BizFailure.create("No section found for passed gKey: " + inCellSection);
		}

		//Find all cell stacks associated with inCellSection
		List<AbstractBin> descendants = inCellSection.findOwnedBins(inBinContext, true);
		// Unlike the VesselModel path, no null placeholders are inserted, because each store stack
		// carries its own column index.
		List<CellStack> cellStacks = getCellStackList(descendants);
		// The logical-tier to user-name map is built once per section and shared by all its
		// stacks. When the section has no tier name table, the empty map makes
		// buildStoreSlotsForStack skip every slot.
		BinNameTable binNameTable = inCellSection.getCsnConvIdTier();
		Map<Long, String> logicalUserPositionNameMap = null;

		if (binNameTable != null) {
			final Long tierBntGkey = binNameTable.getBntGkey();
			logicalUserPositionNameMap = BinName.getLogicalToUserPositionMap(tierBntGkey);
		} else {
			logicalUserPositionNameMap = ImmutableMap.of();
		}

		for (CellStack cellStack : cellStacks) {
			ValueObject stackVao = createStackValueHolder(cellStack);
			// The column index is required by the YardStoreStack constructor, so a stack without
			// one is skipped along with all its slots.
			Long colIndex = (Long) stackVao.getFieldValue(BlockField.AST_COL_INDEX);
			if (colIndex == null) {
				continue;
			}
			YardStoreStack stack = new YardStoreStack(cellStack.getAbnGkey(), cellStack.getAbnName(),
					colIndex, inStoreSection);
			for (MetafieldId metafieldId : stackVao.getFields()) {
				stack.setFieldValue(metafieldId, stackVao.getFieldValue(metafieldId));
			}
			// The stack records its section's parent key, the block, as its grandparent.
			stack.setFieldValue(BinCompoundField.ABN_GRANDPARENT_BIN_GKEY, inStoreSection.getParentBinGKey());
			inStoreSection.addChildBin(stack);
			inVesselBinModel.indexYardStoreBinByName(stack);
			// Slots are built after the stack is attached and indexed, so each slot hangs off a
			// stack already in the tree.
			buildStoreSlotsForStack(cellStack, stack, inVesselBinModel, logicalUserPositionNameMap,
					inActualPairedSectionName, inUserNamedPairedSectionName, inShipBinModelGkey);
		}
	}

	/**
	 * Create individual Slot models a single stack. Used when building the vessel model.
	 * @param inCellStack
	 * @param inPairedSectionName
	 * @return
	 */
	@NotNull
	private	static List<VesselSlotModel> getSlotsForStack(@NotNull CellStack inCellStack,
														   @Nullable String inPairedSectionName, long inShipBinModelGkey) {
		// Produces one slot per tier from the stack's minimum to maximum z index inclusive; for
		// example, min 2 and max 4 visit tiers 2, 3 and 4. A tier is logged and skipped when the
		// parent section has no tier name table, the tier has no bin name, or that name has no
		// user name. The list can therefore be shorter than the range and is not indexed by tier.
		List<VesselSlotModel> slots = new ArrayList<>();
		// The parent bin is downcast to a section so its tier name table can be read.
		CellSection parentSection = (CellSection) HibernateApi.getInstance().downcast(inCellStack.getAbnParentBin(), CellSection.class);
		long minTier = inCellStack.getAbnZIndexMin();
		long maxTier = inCellStack.getAbnZIndexMax();
		for (long i = minTier; i <= maxTier; i++) {
			// The table is read on every pass, so a section without one logs an error for each
			// tier of the stack.
			BinNameTable binNameTable = parentSection.getCsnConvIdTier();
			if (binNameTable == null) {
				LOGGER.error("Missing bin name table.  Skipping slot.  [section=" + parentSection + " stack=" + inCellStack + " tier=" + i +"].");
				continue;
			}
			BinName binName = binNameTable.findBinNameFromLogicalPosition(i);
			if (binName == null) {
				LOGGER.error("Missing bin name.  Skipping slot.  [section=" + parentSection + " stack=" + inCellStack + " tier=" + i +"].");
				continue;
			}
			String tierName = binName.getBnmUserName();
			if (tierName == null) {
				LOGGER.error("Missing tier name.  Skipping slot.  [section=" + parentSection + " stack=" + inCellStack + " tier=" + i +"].");
				continue;
			}
			VesselSlotModel slot = new VesselSlotModel(
					createSlotValueHolder(inCellStack, i, tierName, inPairedSectionName, inShipBinModelGkey));
			slots.add(slot);
		}

		return slots;
	}

	private	static void buildStoreSlotsForStack(@NotNull CellStack inCellStack,
			@NotNull IYardStoreStack inStoreStack, @NotNull VesselBinModel inVesselBinModel,
			@NotNull Map<Long, String> inLogicalUserPositionNameMap,
			@Nullable String inActualPairedSectionName, @Nullable String inUserNamedPairedSectionName,
			@NotNull Long inShipBinModelGkey) {
		// The tier range comes from the z index fields copied onto the store stack from
		// createStackValueHolder. If either bound is missing, no slots are created for the stack.
		Long minTierIndex = (Long) inStoreStack.getFieldValue(BinField.ABN_Z_INDEX_MIN);
		Long maxTierIndex = (Long) inStoreStack.getFieldValue(BinField.ABN_Z_INDEX_MAX);
		if (minTierIndex == null || maxTierIndex == null) {
			LOGGER.error("buildStoreSlotsForStack: Not creating YardSlots as " + inStoreStack +
					" has a either a null min tier or null max tier");
			return;
		}
		for (long i = minTierIndex; i <= maxTierIndex; i++) {
			String tierName = null;
			// Tier names come only from the section's precomputed map. A tier absent from the map
			// is logged and skipped.
			String tierNameFromBnt = inLogicalUserPositionNameMap.get(i);
			if (tierNameFromBnt != null) {
				tierName = tierNameFromBnt;
			}
			if (tierName == null) {
				LOGGER.error("Missing tier name. Skipping slot. stack=" + inCellStack + " tier=" + i + "].");
				continue;
			}

			// slot with standard (or actual) section name
			ValueObject actualSlotVao =
					(ValueObject)(createSlotValueHolder(inCellStack, i, tierName, inActualPairedSectionName, inShipBinModelGkey));
			// The slot is keyed by its system position ids. Objects.requireNonNull throws
			// NullPointerException if the standard id was not computed.
			String slotId = (String) actualSlotVao.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID);
			String slotIdAlt = (String) actualSlotVao.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT);

			YardSlot storeSlot = new YardSlot(i, tierName, Objects.requireNonNull(slotId), slotIdAlt, inStoreStack);
			for (MetafieldId metafieldId : actualSlotVao.getFields()) {
				storeSlot.setFieldValue(metafieldId, actualSlotVao.getFieldValue(metafieldId));
			}

			// slot ids with user-named section name
			ValueObject slotVaoWithUserRowName =
					(ValueObject)(createSlotValueHolderWithUserRowName(inCellStack, i, tierName, inUserNamedPairedSectionName, inShipBinModelGkey));
			String slotIdWithUserRowName = (String) slotVaoWithUserRowName.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID);
			String slotIdAltWithUserRowName = (String) slotVaoWithUserRowName.getFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT);
			inVesselBinModel.addYardSlotToMap(storeSlot, slotIdWithUserRowName, slotIdAltWithUserRowName);

			// The slot is attached to the stack only after both id sets are registered in the
			// model.
			inStoreStack.addChildSlot(storeSlot);
		}
	}

	/**
	 * Create a Slot model.
	 *
	 * @param inCellStack
	 * @param inTierIndex
	 * @param inTierName
	 * @param inPairedFromSectionName
	 * @return
	 */
	private static ValueHolder createSlotValueHolder(CellStack inCellStack, long inTierIndex,
													 String inTierName, String inPairedFromSectionName, long inShipBinModelGkey) {
		// Builds the standard id from the stack's position for the tier. The alternate id uses the
		// paired-from section's name when the section is paired, and the stack's own alternate
		// position otherwise. The twist-lock field is set only when slot attributes exist for this
		// stack, tier and ship model, and is absent otherwise.
		ValueObject vo = new ValueObject(null);
		String positionSlot = inCellStack.computePosSlotForTier(BinNameTypeEnum.STANDARD, inTierName);

		// if the section is paired, the alternate position is different. It must use the section name from the previous section
		String positionSlotAlt = null;
		if (inPairedFromSectionName != null) {
			positionSlotAlt = inCellStack.computePosSlotForTierWithGivenSection(BinNameTypeEnum.ALTERNATE,
					inTierName, inPairedFromSectionName);
		} else {
			positionSlotAlt = inCellStack.computePosSlotForTier(BinNameTypeEnum.ALTERNATE, inTierName);
		}
		vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID, positionSlot);
		vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT, positionSlotAlt);
		vo.setFieldValue(VesselBizMetafield.TIER_INDEX, inTierIndex);
		vo.setFieldValue(VesselBizMetafield.TIER_NAME, inTierName);

		ShipSlotAttributes shipSlotAttributes =
				ShipSlotAttributes.findShipSlotFromStackAndTierIndex(inCellStack.getAbnGkey(), inTierIndex, inShipBinModelGkey);
		if (shipSlotAttributes != null) {
			vo.setFieldValue(VesselBizMetafield.TWIST_LOCK_PROHIBITED_SLOT, shipSlotAttributes.getSsaRequiresTwistlock());
		}

		return vo;
	}

	/**
	 * Create a Slot model.
	 * positionSlot will use the user row name.
	 * positionSlotAlt will use the paired from position
	 *
	 * @param inCellStack
	 * @param inTierIndex
	 * @param inTierName
	 * @param inPairedFromSectionName
	 * @return
	 */
	private static ValueHolder createSlotValueHolderWithUserRowName(
			CellStack inCellStack, long inTierIndex, String inTierName, String inPairedFromSectionName,
			long inShipBinModelGkey) {

		ValueObject vo = new ValueObject(null);
		// Same fields as createSlotValueHolder, but the standard id, and the alternate id of an
		// unpaired section, are built by getPositionSlot from the user row name. A paired section
		// uses the given user-named paired section name for its alternate id.
		String positionSlot = getPositionSlot(inCellStack, inTierName, BinNameTypeEnum.STANDARD);

		// if the section is paired, the alternate position is different. It must use the section name from the previous section
		String positionSlotAlt = null;
		if(inPairedFromSectionName != null) {
			positionSlotAlt = inCellStack.computePosSlotForTierWithGivenSection(BinNameTypeEnum.ALTERNATE,
					inTierName, inPairedFromSectionName);
		}
		else {
			positionSlotAlt = getPositionSlot(inCellStack, inTierName, BinNameTypeEnum.ALTERNATE);
		}
		vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID, positionSlot);
		vo.setFieldValue(VesselBizMetafield.SLOT_UNIQUE_ID_ALT, positionSlotAlt);
		vo.setFieldValue(VesselBizMetafield.TIER_INDEX, inTierIndex);
		vo.setFieldValue(VesselBizMetafield.TIER_NAME, inTierName);
		ShipSlotAttributes shipSlotAttributes = ShipSlotAttributes.findShipSlotFromStackAndTierIndex(inCellStack.getAbnGkey(), inTierIndex,
				inShipBinModelGkey);

		if (shipSlotAttributes != null) {
			vo.setFieldValue(VesselBizMetafield.TWIST_LOCK_PROHIBITED_SLOT, shipSlotAttributes.getSsaRequiresTwistlock());
		}
		return vo;
	}

	/**
	 * Generates the position string with the user-assigned section name
	 *
	 * @param inCellStack
	 * @param inTierName
	 * @param inBinNameType
	 * @return
	 */
	private static String getPositionSlot(CellStack inCellStack,
										  String inTierName, BinNameTypeEnum inBinNameType) {
		// The section is loaded by the stack's parent key rather than downcast from the parent
		// bin.
		CellSection section = (CellSection)HibernateApi.getInstance().load(CellSection.class,
				inCellStack.getAbnParentBin().getAbnGkey());

		// Get user-named section, stack, and tier
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(section.getUserRowName(inBinNameType));
		stringBuilder.append(inCellStack.getColumnName(inBinNameType));
		stringBuilder.append(inTierName);
		return stringBuilder.toString();
	}

	/**
	 * Create a Stack model.
	 *
	 * @param inCellStack
	 * @return
	 */
	private static ValueObject createStackValueHolder(CellStack inCellStack) {
		// Column index and z index bounds are read later: the column by
		// buildStoreStacksForSection, the bounds by buildStoreSlotsForStack. The standard column
		// name is added on top of the persisted fields.
		MetafieldIdList stackFields = new MetafieldIdList();
		stackFields.add(MetafieldId.PRIMARY_KEY);
		stackFields.add(BlockField.AST_COL_INDEX);
		stackFields.add(BinField.ABN_Z_INDEX_MIN);
		stackFields.add(BinField.ABN_Z_INDEX_MAX);
		stackFields.add(BinField.ABN_NAME);
		stackFields.add(BinField.ABN_NAME_ALT);

		ValueObject stackValueObject = inCellStack.getValueObject(stackFields);
		stackValueObject.setFieldValue(VesselBizMetafield.STACK_STANDARD_COLUMN_NAME,
				inCellStack.getColumnName(BinNameTypeEnum.STANDARD));

		return stackValueObject;
	}

	/**
	 * Create a Section model. In addition to standard and alternate names, the tier names,
	 * allowed lengths and ship lid information of the section are stored.
	 *
	 * @param inCellSection
	 * @param inShipLids
	 * @return
	 */
	private static ValueHolder createSectionValueHolder(CellSection inCellSection, List<ShipLid> inShipLids) {
		// The row index feeds SectionVaoComparator and the store section constructor; the
		// paired-from field drives pairing in both public methods.
		MetafieldIdList sectionFields = new MetafieldIdList();
		sectionFields.add(MetafieldId.PRIMARY_KEY);
		sectionFields.add(BlockField.ASN_ROW_PAIRED_FROM);
		sectionFields.add(BlockField.ASN_ROW_PAIRED_INTO);
		sectionFields.add(BlockField.ASN_ROW_INDEX);
		sectionFields.add(VesselField.CSN_HAS_CENTERLINE_STACK);
		sectionFields.add(BinField.ABN_NAME);
		sectionFields.add(BinField.ABN_NAME_ALT);


		//Collect tier information for the section.  This is done here once to prevent
		//re-computation later.
		Map<Long, String> tierIndexNames = new HashMap<>();
		BinNameTable tierNameTable = inCellSection.getCsnConvIdTier();
		if (tierNameTable != null) {
			long maxTier = inCellSection.getMaxTier();
			for (long i = 1; i <= maxTier; i++) {
				BinName binName = tierNameTable.findBinNameFromLogicalPosition(i);
				String tierName = binName == null ? null : binName.getBnmUserName();
				tierIndexNames.put(i, tierName);
			}
		}

		// Get field values from the cell section.
		ValueObject sectionValueObject = inCellSection.getValueObject(sectionFields);

		// Set section standard and alternate names. Gives us both names without separate queries.
		String standardName = inCellSection.getRowName(BinNameTypeEnum.STANDARD);
		String altName = inCellSection.getRowName(BinNameTypeEnum.ALTERNATE);
		// Both names pass through trimName, so short numeric names are zero-padded to two digits.
		sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_STANDARD_NAME, trimName(standardName));
		sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_ALTERNATE_NAME, trimName(altName));
		sectionValueObject.setFieldValue(VesselBizMetafield.SECTION_LENGTHS_ALLOWED, inCellSection.findAcnsnLengthsAllowed());
		sectionValueObject.setFieldValue(VesselBizMetafield.TIER_INDEX_NAME_MAP, tierIndexNames);

		//Add ShipLid information onto the section VAO
		if (inShipLids != null && !inShipLids.isEmpty()) {
			updateSectionValueHolderWithShipLidInfo(inCellSection, inShipLids, sectionValueObject);
		}

		return sectionValueObject;
	}

	/**
	 * Create a column directed map ship lids.
	 *
	 * @param inInCellSection
	 * @param inInShipLids
	 * @param inOutSectionValueObject
	 */
	private static void updateSectionValueHolderWithShipLidInfo(CellSection inInCellSection, List<ShipLid> inInShipLids,
																ValueObject inOutSectionValueObject) {

		// Ship lids mapped by column.
		Map<Long, ValueHolder> aboveDeckShipLidMap = new TreeMap<>();
		Map<Long, ValueHolder> belowDeckShipLidMap = new TreeMap<>();

		MetafieldIdList shipLidsFields = new MetafieldIdList();
		shipLidsFields.add(VesselField.SLD_GKEY);
		shipLidsFields.add(VesselField.SLD_LOGICAL_LID_INDEX);
		shipLidsFields.add(VesselField.SLD_GROOVE_ABOVE_DECK_FIRST);
		shipLidsFields.add(VesselField.SLD_GROOVE_ABOVE_DECK_LAST);
		shipLidsFields.add(VesselField.SLD_GROOVE_BELOW_DECK_FIRST);
		shipLidsFields.add(VesselField.SLD_GROOVE_BELOW_DECK_LAST);

		// Null entries in the lid list are ignored.
		for (ShipLid shipLid : inInShipLids) {

			if (shipLid != null) {

				ValueObject shipLidValueObject = shipLid.getValueObject(shipLidsFields);
				Long aboveDeckColumnFirst = null;
				Long aboveDeckColumnLast = null;

				// Groove numbers are converted to column indexes by the section's groove2Column,
				// and each column is added to the lid's ValueObject as it is computed.
				if (shipLid.getSldGrooveAboveDeckFirst() != null) {
					aboveDeckColumnFirst =
							inInCellSection.groove2Column(shipLid.getSldGrooveAboveDeckFirst());
					shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_ABOVE_DECK_FIRST,
							aboveDeckColumnFirst);
				}

				if (shipLid.getSldGrooveAboveDeckLast() != null) {
					aboveDeckColumnLast =
							inInCellSection.groove2Column(shipLid.getSldGrooveAboveDeckLast());
					shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_ABOVE_DECK_LAST,
							aboveDeckColumnLast);
				}

				// A lid joins the above-deck map only when it has a first above-deck groove, even
				// if a last groove was converted.
				if (aboveDeckColumnFirst != null) {
					aboveDeckShipLidMap.put(aboveDeckColumnFirst, shipLidValueObject);
				}

				Long belowDeckColumnFirst = null;
				Long belowDeckColumnLast = null;

				if (shipLid.getSldGrooveBelowDeckFirst() != null) {
					belowDeckColumnFirst =
							inInCellSection.groove2Column(shipLid.getSldGrooveBelowDeckFirst());
					shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_BELOW_DECK_FIRST,
							belowDeckColumnFirst);
				}

				if (shipLid.getSldGrooveBelowDeckLast() != null) {
					belowDeckColumnLast =
							inInCellSection.groove2Column(shipLid.getSldGrooveBelowDeckLast());
					shipLidValueObject.setFieldValue(VesselBizMetafield.SLD_COLUMN_BELOW_DECK_LAST,
							belowDeckColumnLast);
				}

				// The same lid ValueObject can sit in both maps when it has grooves on both
				// levels.
				if (belowDeckColumnFirst != null) {
					belowDeckShipLidMap.put(belowDeckColumnFirst, shipLidValueObject);
				}
			}
		}

		inOutSectionValueObject.setFieldValue(VesselBizMetafield.ABOVE_DECK_SHIP_LID_MAP, aboveDeckShipLidMap);
		inOutSectionValueObject.setFieldValue(VesselBizMetafield.BELOW_DECK_SHIP_LID_MAP, belowDeckShipLidMap);
	}

	/**
	 * Add preceding zero to single digit section name values.
	 * @param inName
	 * @return
	 */
	private static String trimName(String inName) {
		// Zero-pads numeric names below 10 and normalises leading zeros. For example, "7" and
		// "007" both give "07", "042" gives "42", and "150" is returned as given. Non-numeric text
		// such as "A1" is logged at info and returned unchanged; a null name takes the same path,
		// because Integer.valueOf throws NumberFormatException for null.
		try {
			Integer intValue = Integer.valueOf(inName);
			if (intValue >= 100) {
				return inName;
			}
			if (intValue < 10) {
				return "0" + intValue;
			}
			return String.valueOf(intValue);
		} catch (NumberFormatException nfe) {
			LOGGER.info(inName + " section name is invalid.");
			return inName;
		}
	}

	/**
	 * Create a Block model.
	 *
	 * @param inShipBlock
	 * @return
	 */
	private static ValueHolder createBlockValueHolder(ShipBlock inShipBlock) {
		// Only the primary key and name are read; the ABOVE_DECK flag is derived from level index
		// 2, the same test used in getVesselModel.
		MetafieldIdList blockFields = new MetafieldIdList();
		blockFields.add(MetafieldId.PRIMARY_KEY);
		blockFields.add(BinField.ABN_NAME);

		ValueObject blockValueObject = inShipBlock.getValueObject(blockFields);
		blockValueObject.setFieldValue(VesselBizMetafield.ABOVE_DECK, 2 == inShipBlock.getSbkLevelLogicalIndex());

		return blockValueObject;
	}

	/**
	 * Create a Vessel model.
	 *
	 * @param inShipBinModel
	 * @return
	 */
	private static ValueHolder createVesselValueHolder(ShipBinModel inShipBinModel) {
		// Holds only the ship model's primary key and name.
		MetafieldIdList vesselFields = new MetafieldIdList();
		vesselFields.add(MetafieldId.PRIMARY_KEY);
		vesselFields.add(BinField.ABN_NAME);

		ValueObject vesselValueObject = inShipBinModel.getValueObject(vesselFields);

		return vesselValueObject;
	}

	/**
	 * Return sorted CellStack List.
	 *
	 * @param inAbstractBins
	 * @return
	 */
	private static List<CellStack> getCellStackList(List<AbstractBin> inAbstractBins) {
		// The TreeSet orders stacks ascending by column index and keeps only the first stack added
		// for any column index.
		SortedSet<CellStack> sortedCellStacks = new TreeSet<>(new Comparator<CellStack>() {
			@Override
			public int compare(CellStack inCellStack1, CellStack inCellStack2) {
				return inCellStack1.getAstColIndex().compareTo(inCellStack2.getAstColIndex());
			}
		});

		for (AbstractBin abstractBin : inAbstractBins) {
			// Each bin is downcast to CellStack, so the result holds stacks ordered by column.
			sortedCellStacks.add((CellStack)HibernateApi.getInstance().downcast(abstractBin, CellStack.class));
		}
		return new ArrayList<>(sortedCellStacks);
	}

	/**
	 * Comparator to sort section models ascending by row index.
	 */
	private static class SectionVaoComparator implements Comparator {

		/**
		 * Compares sections by row index. When either index is null the pair compares equal, and
		 * since Collections.sort is stable, such sections keep their relative input order.
		 */
		@Override
		public int compare(Object inO1, Object inO2) {
			Long index1 = (Long)((VesselSectionModel)inO1).getVesselModelProperty(BlockField.ASN_ROW_INDEX);
			Long index2 = (Long)((VesselSectionModel)inO2).getVesselModelProperty(BlockField.ASN_ROW_INDEX);
			if (index1 != null && index2 != null) {
				return index1.compareTo(index2);
			}
			return 0;
		}
	}

	/**
	 * Static so the static helpers can log skipped slots and invalid names.
	 */
	private static final Logger LOGGER = Logger.getLogger(VesselModelManager.class);
}
