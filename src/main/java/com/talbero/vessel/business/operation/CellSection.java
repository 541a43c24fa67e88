package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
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
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.HibernatingObjRef;
import com.talbero.spatial.business.model.block.AbstractBlock;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("serial")
public class CellSection extends CellSectionHbr {

	/**
	 * Groove number that maps to column 0. Groove/column conversions treat grooves up to 7 (16 / 2
	 * - 1), or up to 8 with a centerline stack, as even columns and higher grooves as odd columns.
	 */
	static final long GROOVE_ZERO_COLUMN = 16;

	public CellSection() {
		setCsnHasCenterlineStack(false);
	}

	/**
	 * Find or create a CellSection for the given block and row index, then update its
	 * column table offset, row pairing and centerline stack flag.
	 */
	public static CellSection findOrCreateCellSection(@NotNull AbstractBlock inParentBlock, long inRow, int inColConvTableId20,
													  long inConvTableOffset, long inRowPairedInto, long inRowPairedFrom,
													  boolean inHasCenterlineStack) {
		// Reuses an active section with the same parent and row index so repeated calls update
		// rather than duplicate it.
		CellSection cellSection = findCellSectionFromBlockAndRowIndex(inParentBlock, inRow);
		if (cellSection == null) {
			cellSection = createCellSection(inParentBlock, inRow);
		}
		// The bin level is refreshed on every call, for both found and newly created sections.
		cellSection.setAbnBinLevel(cellSection.getBinLevel());
		cellSection.setAsnColTableOffset(inConvTableOffset);
		cellSection.setAsnRowPairedInto(inRowPairedInto);
		cellSection.setAsnRowPairedFrom(inRowPairedFrom);
		cellSection.setCsnHasCenterlineStack(inHasCenterlineStack);

		// A zero or negative table id leaves any existing column convention in place.
		if (inColConvTableId20 > 0) {
			// Set the column convention to the convention table owned by the block's parent.
			BinNameTable binNameTable =
					BinNameTable.findOrCreateBinNameTable(inColConvTableId20, null,
							inParentBlock.getAbnParentBin());
			cellSection.setAsnConvIdCol(binNameTable);
		}

		return cellSection;
	}

	public static CellSection createCellSection(AbstractBlock inParentBlock, long inRow) {
		CellSection cellSection = new CellSection();
		// The context and type are found or created on first use, so a fresh database needs no
		// seeding; sections use bin type level 3.
		BinContext binContext = BinContext.findOrCreateBinContext("STOWAGE_CONTAINERS", true, "STOWAGE_CONTAINERS", true);
		BinType binType = BinType.findOrCreateBinType("ABM_SECTION", true, "ABM_SECTION", 3L, binContext, true);
		cellSection.setParentBin(inParentBlock);
		cellSection.setAsnRowIndex(inRow);
		cellSection.setAbnBinType(binType);
		// Saved before the caller sets the offsets and flags, so those later changes apply to the
		// persisted entity.
		HibernateApi.getInstance().save(cellSection);
		return cellSection;
	}


	/**
	 * Find a cell section with the block parent and row index specified.
	 * @return <code>CellSection</code> found, or null if one can not be found.
	 */
	@Nullable
	public static CellSection findCellSectionFromBlockAndRowIndex(@NotNull AbstractBlock inBlock, long inRowIndex) {
		long abnGkey = inBlock.getAbnGkey();
		DomainQuery dq = QueryUtils.createDomainQuery("CellSection")
									.addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, abnGkey))
									.addDqPredicate(PredicateFactory.eq(BlockField.ASN_ROW_INDEX, inRowIndex));
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		// Expects at most one active section per block and row index.
		return (CellSection) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}
	/**
	 * The Inverse function for this {@link CellSection#column2Groove(long)}. If any change to this function the same needs to reflect in
	 * column2Groove
	 *
	 * @return long
	 */
	public long groove2Column(long inGroove) {
		// Grooves 0..7 map to even columns 16..2; for example, groove 7 gives -(14 - 16) = 2 and
		// groove 8 gives 0.
		long maxEvenColumnGroove = GROOVE_ZERO_COLUMN / 2 - 1;
		if (inGroove > maxEvenColumnGroove + (getCsnHasCenterlineStack() ? 1 : 0)) {
			if (getCsnHasCenterlineStack()) {
				// With a centerline stack, odd columns start at 1 from groove 9: 2*9 - 16 - 1 = 1,
				// which column2Groove maps back as (16 + 1 + 1) / 2 = 9.
				return (2 * inGroove) - GROOVE_ZERO_COLUMN - 1;
			}
			// Need to add 1 since the zero offset column will be even.
			else {
				// Without a centerline stack, groove 8 gives 2*8 - 16 + 1 = 1, which column2Groove
				// maps back as (16 + 1 - 1) / 2 = 8.
				return (2 * inGroove) - GROOVE_ZERO_COLUMN + 1;
			}
		} else {
			return -(2 * inGroove - GROOVE_ZERO_COLUMN);
		}
	}

	/**
	 * The Inverse function for this {@link CellSection#groove2Column(long)}. If any change to this function the same needs to reflect in
	 * groove2Column
	 *
	 * @return long
	 */
	public long column2Groove(long inColumnIndex) {

		// Even columns go to the low grooves; for example, column 2 gives (16 - 2) / 2 = 7 and
		// column 0 gives 8.
		if (inColumnIndex % 2 == 0) {
			return (GROOVE_ZERO_COLUMN - inColumnIndex) / 2;
		}
		else {
			if (getCsnHasCenterlineStack()) {
				return (GROOVE_ZERO_COLUMN + inColumnIndex + 1) / 2;
			} else {
				return (GROOVE_ZERO_COLUMN + inColumnIndex - 1) / 2;
			}
		}
	}

	/**
	 * Set the ship bay.
	 * @param inShipBay value to set.
	 */
	public void setShipBay(ShipBay inShipBay) {
		setCsnShipBay(inShipBay);
	}

	/**
	 * Creates a name from the block name and the row name.
	 */
	@Override
	public String computeInternalBinName(BinNameTypeEnum inBinNameType) {
		// The parent is loaded as an AbstractBlock so getBlockName is available whatever proxy
		// type getAbnParentBin returns.
		AbstractBlock block = (AbstractBlock)HibernateApi.getInstance().load(AbstractBlock.class, getAbnParentBin().getAbnGkey());
		return block.getBlockName() + getRowName(inBinNameType);
	}


	/**
	 * Override the section's getRowName and add zero leading values
	 */
	@Override
	public String getRowName (BinNameTypeEnum inBinNameType) {
		String rowName = super.getRowName(inBinNameType);
		// Pads the row to three characters: "5" becomes "005" and "12" becomes "012". Names of
		// three or more characters are left as is.
		if (rowName.length() == 1) {
			rowName = "00" + rowName;
		}
		else if(rowName.length() == 2){
			rowName = "0" + rowName;
		}
		return rowName;
	}

	public String getUserRowName(BinNameTypeEnum inBinNameType){
		String rowName=  getRowName(inBinNameType);
		// Drops only the first character of a three-character name, so "005" shows as "05".
		if(rowName.length() == 3){
			return rowName.substring(1);
		}
		return rowName;
	}
	public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, final boolean inExcludeBinAncestors) {
		addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete, inExcludeBinAncestors, true);
	}
	@Override
	public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, final boolean inExcludeBinAncestors, boolean inIncludeActiveFilter) {

		ShipBinCntrLengthDetails cld;

		// The length details record is queued ahead of the bins added by super, so it is deleted
		// before the section it refers to.
		cld = ShipBinCntrLengthDetails.findShipBinCntrLengthDetails(this, inIncludeActiveFilter);
		if (cld != null) {
			inOutKeysToDelete.add(new HibernatingObjRef(ShipBinCntrLengthDetails.class, cld.getCldGkey()));
			// Evicted once its key is recorded, so the loaded object does not stay in the session
			// during the bulk delete.
			HibernateApi.getInstance().evict(cld);
		}

		super.addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete, inExcludeBinAncestors, inIncludeActiveFilter);

	}

	@Override
	public void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter) {
		// Unlike delete order, the section's own keys are added first, then its length details.
		super.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
		if (inOwnedEntitiesFilter.isRequired(ShipBinCntrLengthDetails.class.getSimpleName())) {
			ShipBinCntrLengthDetails cld = ShipBinCntrLengthDetails.findShipBinCntrLengthDetails(this);
			if (cld != null) {
				cld.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
				HibernateApi.getInstance().evict(cld);
			}
		}
	}

	protected void updateRowPairedInto(Long inRowPairedInto) {
		setAsnRowPairedInto(inRowPairedInto);
	}

	public void updateRowPairedFrom(Long inRowPairedFrom) {
		setAsnRowPairedFrom(inRowPairedFrom);
	}

	public SectionLengthsAllowedEnum findAcnsnLengthsAllowed() {
		return getAcnsnLengthsAllowed();
	}

	protected void updateAcnsnLengthsAllowed(SectionLengthsAllowedEnum inSectionLengthsAllowedEnum) {
		setAcnsnLengthsAllowed(inSectionLengthsAllowedEnum);
	}

	protected void updateAsnColTableOffset(Long inConvTableOffset) {
		setAsnColTableOffset(inConvTableOffset);
	}

	public static String calcPaddedRowName(String inRowName) {
		// Same padding as getRowName, but it also leaves longer names as they are and works on a
		// plain string: "7" becomes "007".
		return StringUtils.leftPad(inRowName, 3, "0");
	}

}
