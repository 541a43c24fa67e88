/*
 * Finds or creates the stack bin that sits under a CellSection at a given column index, then
 * refreshes its tier range and groove on each call. The delete and copy hooks add this stack's
 * container length details and slot attributes to the caller's key lists around the keys the
 * superclass adds. Slot names are built by joining the parent section's row name, this stack's
 * column name and a tier name.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.HibernatingObjRef;
import com.talbero.spatial.business.model.block.AbstractSection;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("serial")
public class CellStack extends CellStackHbr {

	/**
	 * The lookup is by parent section and column. Only when nothing is found is a stack built
	 * under the ABM_STACK bin type (level 4, STOWAGE_CONTAINERS context) and saved. The tier range
	 * and groove below are written on every call, on found and new stacks alike.
	 */
	public static CellStack updateOrCreateCellStack(CellSection inParentSection, long inColumnIndex,
													long inFirstTier, long inLastTier, long inGroove) {
		CellStack cellStack = findCellStackFromSectionAndColumnIndex(inParentSection, inColumnIndex);
		if (cellStack == null) {
			BinContext binContext = BinContext.findOrCreateBinContext("STOWAGE_CONTAINERS", true, "STOWAGE_CONTAINERS", true);
			BinType binType = BinType.findOrCreateBinType("ABM_STACK", true, "ABM_STACK", 4L, binContext, true);
			cellStack = new CellStack();
			cellStack.setParentBin(inParentSection);
			cellStack.setAstColIndex(inColumnIndex);
			cellStack.setAbnBinType(binType);
			HibernateApi.getInstance().save(cellStack);
		}

		// The bin level is recomputed on each call, so a reused stack picks up its current level
		// too.
		cellStack.setAbnBinLevel(cellStack.getBinLevel());
		cellStack.setAbnZIndexMin(inFirstTier);
		cellStack.setAbnZIndexMax(inLastTier);
		cellStack.setCstGroove(inGroove);

		return cellStack;
	}

	/**
	 * This overload always applies the active filter, by passing true to the three-argument
	 * version.
	 */
	public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, final boolean inExcludeBinAncestors) {
		addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete, inExcludeBinAncestors, true);
	}
	@Override
	public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, final boolean inExcludeBinAncestors, boolean inIncludeActiveFilter) {
		// Delete order is the length-details key first, then each slot-attribute key, then
		// whatever the superclass adds. Each record is evicted from the Hibernate session once its
		// key is recorded.
		ShipBinCntrLengthDetails cld;
		cld = ShipBinCntrLengthDetails.findShipBinCntrLengthDetails(this, inIncludeActiveFilter);
		if (cld != null) {
			inOutKeysToDelete.add(new HibernatingObjRef(ShipBinCntrLengthDetails.class, cld.getCldGkey()));
			HibernateApi.getInstance().evict(cld);
		}

		List<ShipSlotAttributes> ssaList = ShipSlotAttributes.findShipSlotAttributesDetails(this, inIncludeActiveFilter);
		for (ShipSlotAttributes ssa : ssaList) {
			inOutKeysToDelete.add(new HibernatingObjRef(ShipSlotAttributes.class, ssa.getAcsaGkey()));
			HibernateApi.getInstance().evict(ssa);
		}
		super.addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete,inExcludeBinAncestors, inIncludeActiveFilter);
	}

	@Override
	public void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter) {
		// Copy order is the reverse of delete: superclass keys first, then slot attributes, then
		// length details. Each of the two is added only if the filter requires that class's simple
		// name, and slot attributes are always looked up with the active filter on.
		super.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
		if (inOwnedEntitiesFilter.isRequired(ShipSlotAttributes.class.getSimpleName())) {
			List<ShipSlotAttributes> ssaList = ShipSlotAttributes.findShipSlotAttributesDetails(this, true);
			for (ShipSlotAttributes ssa : ssaList) {
				ssa.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
				HibernateApi.getInstance().evict(ssa);
			}
		}
		if (inOwnedEntitiesFilter.isRequired(ShipBinCntrLengthDetails.class.getSimpleName())) {
			ShipBinCntrLengthDetails cld = ShipBinCntrLengthDetails.findShipBinCntrLengthDetails(this);
			if (cld != null) {
				cld.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
				HibernateApi.getInstance().evict(cld);
			}
		}
	}

	/**
	 * Find a cell stack with the section parent and column index specified.
	 * @return <code>CellStack</code> found, or null if one can not be found.
	 */
	@Nullable
	public static CellStack findCellStackFromSectionAndColumnIndex(CellSection inParentSection, long inColumnIndex) {
		// A null parent does not throw. The query then runs with parent key 0.
		long abnGkey = 0;
		if (inParentSection != null) {
			abnGkey = inParentSection.getAbnGkey();
		}

		DomainQuery dq = QueryUtils.createDomainQuery("CellStack")
										.addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, abnGkey))
										.addDqPredicate(PredicateFactory.eq(BlockField.AST_COL_INDEX, inColumnIndex));
		// Only active rows are searched, and at most one match is expected per section and column.
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		return (CellStack) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}


	/**
	 * Construct a full slot name for this cell stack, given one of its tiers.
	 * @return id made of the row, column and tier names.
	 */
	public String  computePosSlotForTier(BinNameTypeEnum inBinNameType, String inTierName) {
		// The parent is loaded as an AbstractSection to get its row name. For example, row "012",
		// column "04" and tier "82" give "0120482".
		AbstractSection section = (AbstractSection)HibernateApi.getInstance().load(AbstractSection.class, getAbnParentBin().getAbnGkey());
		return section.getRowName(inBinNameType) + getColumnName(inBinNameType) + inTierName;
	}

	/**
	 * Same join as computePosSlotForTier, but the caller supplies the section part, so no parent
	 * is loaded.
	 */
	public String computePosSlotForTierWithGivenSection (BinNameTypeEnum inBinNameType, String inTierName, String inSectionName) {
		return inSectionName + getColumnName(inBinNameType) + inTierName;
	}
}
