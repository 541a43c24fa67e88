/*
 * Finds the units and work instructions positioned on a vessel visit, optionally limited to
 * certain bins, and uses them to choose the next tier to load in a vessel bin. Both public queries
 * delegate to getVesselVisiblePositionablesImpl and differ only in the unit visit state filter
 * (not retired or active) and in the on-vessel flag used to apply the time frame to work
 * instructions. getNextStepLocationToLoad runs the not-retired query for the current time frame on
 * one bin and takes the highest occupied tier. It then steps one tier up, capped at the bin's
 * maximum, and turns that logical tier into a user-facing name through the parent cell section's
 * tier table. A tier is read from the work instruction field or the unit field, depending on the
 * kind of positionable.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.TimeFrame;
import com.talbero.inventory.business.api.InventoryCompoundField;
import com.talbero.inventory.business.api.MovesCompoundField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.PositionableFinder;
import com.talbero.inventory.business.units.PositionableQueryManager;
import com.talbero.inventory.util.position.IPositionable;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;
import com.talbero.vessel.business.api.IVesselPositionableFinder;
import com.talbero.vessel.business.operation.CellSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class VesselPositionableFinder extends PositionableFinder implements IVesselPositionableFinder {

	@Override
	public List<IPositionable> getVesselVisiblePositionables(String inVesselVisitId,
															 List<Serializable> inOwningBinGkeys,
															 TimeFrame inTimeFrame,
															 MetafieldIdList inFieldList) {
		// Keeps every unit visit that is not retired and applies the time frame to work
		// instructions with the on-vessel flag set.
		return getVesselVisiblePositionablesImpl(StatusFilter.NOT_RETIRED,
												 inVesselVisitId,
												 inOwningBinGkeys,
												 inTimeFrame,
												 inFieldList,
												 true);
	}

	@Override
	public List<IPositionable> getVesselVisibleActivePositionables(String inVesselVisitId,
																   List<Serializable> inOwningBinGkeys,
																   TimeFrame inTimeFrameFilter,
																   MetafieldIdList inFieldList) {
		// Keeps only active unit visits and applies the time frame to work instructions with the
		// on-vessel flag cleared.
		return getVesselVisiblePositionablesImpl(StatusFilter.ACTIVE,
												 inVesselVisitId,
												 inOwningBinGkeys,
												 inTimeFrameFilter,
												 inFieldList,
												 false);
	}

	@Override
	public String getNextStepLocationToLoad(@NotNull final AbstractBin inBin,
											@NotNull final CarrierVisit inCarrierVisit,
											@NotNull IPositionable inPositionableToStow) {
		// A missing bound counts as tier 1. With both bounds missing and an occupied tier of zero
		// or more, the result is always tier 1, since any higher tier is capped back to 1.
		int minTier = inBin.getAbnZIndexMin() != null
					  ? inBin.getAbnZIndexMin().intValue()
					  : 1;
		int maxTier = inBin.getAbnZIndexMax() != null
					  ? inBin.getAbnZIndexMax().intValue()
					  : 1;
		int maxOccupiedTier = getMaxTierOccupiedInBin(inBin,
													  inCarrierVisit.getCvId(),
													  inPositionableToStow);
		int nextTier;
		// Zero means the bin is empty. It also means the positionable being stowed already sits
		// alone in the bin at tier 1, since its own tier is reduced by one.
		if (maxOccupiedTier == 0) {
			LOGGER.debug("No UFV's found in the " + inBin + ", using the min tier [" + minTier + "]");
			nextTier = minTier;
		} else {
			// Example: with the highest occupied tier at 4 and a maximum of 5, the next tier is 5.
			// With tier 5 occupied, 6 is computed, a warning is logged and 5 is used.
			nextTier = 1 + maxOccupiedTier;
			if (nextTier > maxTier) {
				LOGGER.warn("Calculated tier [" + nextTier + "] is greater than the max tier for " + inBin + ", using " +
							"max tier [" + maxTier + "] to load.");
				nextTier = maxTier;
			}
		}

		// Tier names are kept on the parent cell section's tier table, not on the bin itself.
		CellSection cellSection = (CellSection) HibernateApi.getInstance().downcast(inBin.getAbnParentBin(), CellSection.class);
		BinNameTable binNameTable = cellSection.getCsnConvIdTier();

		// An empty string is returned when the section has no tier table or the table has no name
		// for the computed logical tier.
		String tier = "";
		if (binNameTable != null) {
			BinName binName = binNameTable.findBinNameFromLogicalPosition(nextTier);
			if (binName != null) {
				LOGGER.debug("Using " + binName + " to calculate userName for tier [" + nextTier + "]");
				tier = binName.getBnmUserName();
			} else {
				LOGGER.warn("User name cannot not be calculated for tier [" + nextTier + "]");
			}
		}
		return tier;
	}

	private int getMaxTierOccupiedInBin(final AbstractBin inBin, final String inVesselVisitId, IPositionable inPositionableToStow) {
		List<Serializable> stackGkeys = new ArrayList<Serializable>(1);
		stackGkeys.add(inBin.getAbnGkey());


		// Only the unit tier field is requested, because the tier is all this method reads.
		MetafieldIdList metafieldIds = new MetafieldIdList(new MetafieldId[] {UnitField.UFV_POS_TIER});
		List<IPositionable> positionablesList =
			getVesselVisiblePositionables(inVesselVisitId, stackGkeys, TimeFrame.CURRENT, metafieldIds);


		Long maxTier = 0L;
		if (positionablesList.isEmpty()) {
			return maxTier.intValue();
		}

		LOGGER.debug("Found positionable(s) " + positionablesList);

		// If the positionable being stowed is already in the bin, only its own tier is used, minus
		// one, whatever the other tiers are. Example: it sits at tier 3, so 2 is returned and the
		// caller computes tier 3 again. Tiers of zero or less are left unchanged. The match relies
		// on the positionable's equals.
		if (positionablesList.contains(inPositionableToStow)) {
			IPositionable positionable = positionablesList.get(positionablesList.indexOf(inPositionableToStow));
			maxTier = getTierFromPositionable(positionable);
			maxTier = maxTier <= 0 ? maxTier : maxTier - 1;
		} else {
			// Otherwise the highest tier among all positionables in the bin is taken.
			IPositionable positionable = Collections.max(positionablesList, new IPositionableTierComparator());
			maxTier = getTierFromPositionable(positionable);
		}

		return maxTier.intValue();
	}

	/**
	 * Orders positionables by tier. Each tier is read from the field that fits its kind, and a
	 * missing value counts as 0.
	 */
	private static class IPositionableTierComparator implements Comparator<IPositionable> {
		//----Comparator Public Methods ----
		/**
		 * Default no-arg constructor
		 */
		public IPositionableTierComparator() {
		}

		/**
		 * It will compare tier of the IPositionable.
		 *
		 * @see Comparator#compare(Object, Object)
		 */
		@SuppressWarnings("JavaDoc")
		@Override
		public int compare(IPositionable inPositionable1, IPositionable inPositionable2) {
			MetafieldId tierField1 = getPositionableTierFieldId(inPositionable1);
			MetafieldId tierField2 = getPositionableTierFieldId(inPositionable2);

			ValueObject positionableVao1 = inPositionable1.getValueObject();
			ValueObject positionableVao2 = inPositionable2.getValueObject();

			Long tier1 = positionableVao1.getFieldLongValue(tierField1, 0L);
			Long tier2 = positionableVao2.getFieldLongValue(tierField2, 0L);
			return tier1.compareTo(tier2);
		}

	}

	/**
	 * Returns 0 when the positionable has no value object or its tier field is empty.
	 */
	private static Long getTierFromPositionable(final IPositionable inPositionable) {
		Long tier = 0L;
		final ValueObject vao = inPositionable.getValueObject();
		if (vao == null) {
			LOGGER.debug("getValueObject on " + inPositionable + "  returned null, returning tier as [" + tier + "]");
			return tier;
		}
		tier = (Long) vao.getFieldLong(getPositionableTierFieldId(inPositionable));
		return tier != null ? tier : 0;
	}

	/**
	 * Work instructions carry their tier on the move position, and units on the unit facility
	 * visit position.
	 */
	private static MetafieldId getPositionableTierFieldId(IPositionable inPositionable) {
		if (inPositionable.isWorkInstruction())
			return MovesCompoundField.WI_POS_TIER;
		else
			return UnitField.UFV_POS_TIER;
	}

	private static enum StatusFilter {NOT_RETIRED, ACTIVE}


	/**
	 * Collects the unit and work instruction positionables located on the given vessel visit.
	 */
	private List<IPositionable> getVesselVisiblePositionablesImpl(@NotNull StatusFilter inStatusFilter,
																  String inVesselVisitId,
																  List<Serializable> inOwningBinGkeys,
																  TimeFrame inTimeFrame,
																  MetafieldIdList inFieldList,
																  boolean inOnVessel) {

		DomainQuery ufvQuery = PositionableQueryManager.getUfvsDq(inOwningBinGkeys, false);

		// Units are matched by last known location id equal to the vessel visit id, which ties
		// them to this visit.
		ufvQuery.addDqPredicate(PredicateFactory.eq(InventoryCompoundField.UNIT_LAST_KNOWN_LOC_ID, inVesselVisitId));

		switch (inStatusFilter) {
			case ACTIVE:
				ufvQuery.addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE));
				break;
			case NOT_RETIRED:
				ufvQuery.addDqPredicate(PredicateFactory.ne(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.RETIRED));
				break;
			// This branch can only be reached by a filter constant added later and not handled in
			// this switch.
			default:
				throw new IllegalStateException("Unhandled case " + inStatusFilter);
		}

		// The unit list is handed to addWiPositionables below and then returned, so it is the
		// single result list for both units and work instructions.
		List<IPositionable> unitPositionables = getVisiblePositionables(ufvQuery,
																		inOwningBinGkeys,
																		inTimeFrame,
																		inFieldList,
																		false);

		DomainQuery wiQuery = PositionableQueryManager.getWisDq(inOwningBinGkeys, false);
		// The decorated query is reassigned because decorateWiDqForTimeFrame returns the query
		// that is used from here on.
		wiQuery = PositionableQueryManager.decorateWiDqForTimeFrame(wiQuery, inTimeFrame, inOnVessel);
		wiQuery.addDqFields(POSITIONABLE_FIELD_LIST);
        // Work instructions are matched on the location id of their planned position, not on a
        // unit's last known location.
        wiQuery.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_LOC_ID), inVesselVisitId));

		addWiPositionables(inFieldList, unitPositionables, wiQuery);
		return unitPositionables;
	}

	private static final Logger LOGGER = Logger.getLogger(VesselPositionableFinder.class);
}
