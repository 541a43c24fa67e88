/*
 * Hands out stowage slots for one vessel visit, one at a time, stack by stack and tier by tier,
 * skipping any slot the occupancy check reports as taken. One instance per visit id is cached in a
 * static concurrent map, so progress carries across calls until removeSlotMap drops it and the
 * next getInstance rebuilds from scratch. The constructor reads the vessel class's ship bin model,
 * queries the sections and stacks of both deck blocks, and records each stack's first and last
 * tier plus, per section, a map from logical tier position to tier user name. SlotIterator walks
 * the level-1 stacks before the others, advancing per-stack tier counters held in the outer maps.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.model.VesselSlot;
import com.talbero.vessel.business.model.VesselSlot.SectionStack;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.util.VesselSlotProviderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class VesselSlotProvider {
	/**
	 * Keyed by vessel visit id; an entry lives until removeSlotMap is called.
	 */
	private static final Map<String, VesselSlotProvider> SLOT_PROVIDER = new ConcurrentHashMap<String, VesselSlotProvider>();
	private static final int ABOVE_DECK_STEP_LOWER_LIMIT = 71;
	private static final Logger LOGGER = Logger.getLogger(VesselSlotProvider.class);

	/**
	 * Stacks of blocks whose level logical index is not 1, in section-row then stack-column order;
	 * reached only after _bSlots is drained.
	 */
	private final List<SectionStack> _aSlots = new ArrayList<SectionStack>();
	private final List<SectionStack> _bSlots = new ArrayList<SectionStack>();

	/**
	 * Next tier to hand out per stack, keyed by SectionStack.toString(); seeded with the stack's
	 * lowest z-index and bumped by one after each slot.
	 */
	private final Map<String, Long> _aSectCurrTier = new HashMap<String, Long>();
	private final Map<String, Long> _bSectCurrTier = new HashMap<String, Long>();
	/**
	 * Section gkey to (logical tier position to tier user name), used to turn a numeric tier into
	 * the text put on each VesselSlot.
	 */
	private final Map<Long, Map<Long, String>> _tierMapping = new HashMap<Long, Map<Long, String>>();

	private String _vvId;
	private Iterator<VesselSlot> _slotItr;

	private VesselSlotProvider(final String inVvId) {
		_vvId = inVvId;

		final CarrierVisit thisVv = CarrierVisit.findVesselVisit(
				ContextHelper.getThreadFacility(), inVvId);
		final VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(thisVv);
		assert vvd != null && vvd.getVvdVessel() != null;

		vvd.getVvdVessel().getVesVesselClass();
		final AbstractBin bin = vvd.getVvdVessel().getVesVesselClass()
				.getVesclassBinModel();
		if (bin == null) {
			throw BizFailure.create("Ship model not imported!");
		}

		// The bin may be a Hibernate proxy of the base type, so it is downcast through the
		// persistence API rather than cast directly.
		final ShipBinModel sbm = (ShipBinModel) HibernateApi.getInstance()
				.downcast(bin, ShipBinModel.class);

		final ShipBlock belowDeck = ShipBlock.findShipBlockFromModelAndLevel(
				sbm, ShipBlock.BELOW_DECK_LEVEL);
		final ShipBlock aboveDeck = ShipBlock.findShipBlockFromModelAndLevel(
				sbm, ShipBlock.ABOVE_DECK_LEVEL);

		buildSlots(belowDeck);
		buildSlots(aboveDeck);
		// The iterator takes its list iterators when created, so both lists must be fully built
		// first; adding to an ArrayList afterwards would make those iterators throw
		// ConcurrentModificationException.
		_slotItr = new SlotIterator();
	}

	/**
	 * Builds a provider on first request for a visit; later callers continue from wherever earlier
	 * calls left the shared iterator.
	 */
	public static VesselSlotProvider getInstance(final String inVvId) {

		VesselSlotProvider slotProvider = SLOT_PROVIDER.get(inVvId);
		if (slotProvider == null) {
			SLOT_PROVIDER.put(inVvId,
					slotProvider = new VesselSlotProvider(inVvId));
		}
		return slotProvider;
	}

	public static void removeSlotMap(final String inVvId) {
		SLOT_PROVIDER.remove(inVvId);
	}

	/**
	 * Synchronized because every caller of a cached instance shares one iterator and its tier
	 * counters. Each occupied slot adds another nextSlot call, and NoSuchElementException
	 * propagates once all stacks are exhausted.
	 */
	public synchronized VesselSlot nextSlot() throws NoSuchElementException {
		// skip slots that are already taken
		VesselSlot slot = _slotItr.next();

		while (isSlotAlreadyOccupied(slot)) {
			slot = nextSlot();
		}
		return slot;
	}

	private boolean isSlotAlreadyOccupied(final VesselSlot inSlot) {
		// The visit is looked up again by id on every check, and the slot's raw text becomes a
		// vessel position for the test; nextSlot keeps drawing while this returns true.
		final CarrierVisit cv = CarrierVisit.findVesselVisit(
				ContextHelper.getThreadFacility(), _vvId);
		final LocPosition pos = LocPosition.createVesselPosition(cv,
				inSlot.getRawSlot(), null);

		final boolean slotAvailableForStow = VesselSlotProviderUtil.isSlotAlreadyOccupied(pos);
		if(!slotAvailableForStow) {
			LOGGER.info(String.format("Slot >>%s<< is already occupied by other container",inSlot.getRawSlot()));
		}
		return slotAvailableForStow;
	}

	private void buildSlots(final ShipBlock inShipBlock) {
		final DomainQuery dq = QueryUtils
				.createDomainQuery("AbstractSection")
				.addDqField(BinField.ABN_GKEY)
				.addDqField(VesselField.CSN_CONV_ID_TIER)
				.addDqPredicate(
						PredicateFactory.eq(BinField.ABN_PARENT_BIN,
								inShipBlock.getAbnGkey()))
				.addDqOrdering(Ordering.asc(BlockField.ASN_ROW_INDEX));

		final QueryResult qr = HibernateApi.getInstance()
				.findValuesByDomainQuery(dq);

		for (int i = 0; i < qr.getTotalResultCount(); i++) {
			final Object sectionGkey = qr.getValue(i, BinField.ABN_GKEY);
			final Object tierBn = qr.getValue(i,
					VesselField.CSN_CONV_ID_TIER);
			buildSlots(inShipBlock, sectionGkey);
			buildTierMap((Long) sectionGkey, tierBn);

		}
	}

	private void buildTierMap(final Long inSectionGkey,
			final Object inConvIdTierGkey) {
		// computeIfAbsent keeps an existing map, so a section seen twice merges its tier names.
		final Map<Long, String> tierMap = _tierMapping.computeIfAbsent(
				inSectionGkey, k -> new HashMap<Long, String>());
		final DomainQuery dq = QueryUtils
				.createDomainQuery("BinName")
				.addDqField(BinField.BNM_LOGICAL_POSITION)
				.addDqField(BinField.BNM_USER_NAME)
				.addDqPredicate(
						PredicateFactory.eq(BinField.BNM_NAME_TABLE,
								inConvIdTierGkey))
				.addDqOrdering(Ordering.asc(BinField.BNM_LOGICAL_POSITION));

		final QueryResult qr = HibernateApi.getInstance()
				.findValuesByDomainQuery(dq);

		for (int i = 0; i < qr.getTotalResultCount(); i++) {

			final Long logicalPos = (Long) qr.getValue(i,
					BinField.BNM_LOGICAL_POSITION);
			final String userName = (String) qr.getValue(i,
					BinField.BNM_USER_NAME);
			tierMap.put(logicalPos, userName);
		}
	}

	private void buildSlots(final ShipBlock inShipBlock,
			final Object inSectionGkey) {
		final DomainQuery dq = QueryUtils
				.createDomainQuery("AbstractStack")
				.addDqField(BinField.ABN_NAME)
				.addDqField(BinField.ABN_Z_INDEX_MIN)
				.addDqField(BinField.ABN_Z_INDEX_MAX)
				.addDqPredicate(
						PredicateFactory.eq(BinField.ABN_PARENT_BIN,
								inSectionGkey))
				.addDqOrdering(Ordering.asc(BlockField.AST_COL_INDEX));
		final QueryResult qr = HibernateApi.getInstance()
				.findValuesByDomainQuery(dq);

		final List<SectionStack> slots;
		final Map<String, Long> tiers;
		// Level index 1 routes the stacks to the b-list and its counters; any other level goes to
		// the a-list.
		if (inShipBlock.getSbkLevelLogicalIndex().longValue() == 1L) {
			slots = _bSlots;
			tiers = _bSectCurrTier;

		} else {
			slots = _aSlots;
			tiers = _aSectCurrTier;
		}

		for (int i = 0; i < qr.getTotalResultCount(); i++) {

			String name = (String) qr.getValue(i, BinField.ABN_NAME);
			final Long firstTier = (Long) qr.getValue(i,
					BinField.ABN_Z_INDEX_MIN);
			final Long lastTier = (Long) qr.getValue(i,
					BinField.ABN_Z_INDEX_MAX);

			assert name != null;
			// remove the two-character block prefix
			name = name.substring(2);
			final String section = name.substring(0, 2);
			final String stack = name.substring(2, 4);

			final SectionStack sectionStack = new SectionStack(section, stack,
					(Long) inSectionGkey, firstTier, lastTier);

			slots.add(sectionStack);
			// With z-index min 2 and max 4 the stack yields tiers 2, 3 and 4 before it is left.
			tiers.put(sectionStack.toString(), firstTier);
		}
	}

	private class SlotIterator implements Iterator<VesselSlot> {
		private Iterator<SectionStack> _aItr;
		private Iterator<SectionStack> _bItr;
		private SectionStack _currentSlot;
		private Long _currentLogicalBlock;

		private SlotIterator() {
			_bItr = _bSlots.iterator();
			_aItr = _aSlots.iterator();
		}

		@Override
		public boolean hasNext() {
			// Before the first slot this is true even when both lists are empty; the first next()
			// then throws NoSuchElementException from the empty list iterator.
			if (_currentSlot == null) {
				return true;
			}

			return !hasReachedMaxTier() || _bItr.hasNext() || _aItr.hasNext();
		}

		private Long getCurrentTier() {
			if (_currentLogicalBlock.longValue() == 1L) {
				return _bSectCurrTier.get(_currentSlot.toString());
			} else {
				return _aSectCurrTier.get(_currentSlot.toString());
			}
		}

		@Override
		public VesselSlot next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}

			if (_currentSlot == null) { // start iteration
				moveNext();
			}

			Long tier = getCurrentTier();

			// The tier is read before the check; once the counter passes the last tier, e.g.
			// reaches 5 with last tier 4, the iterator moves to the next stack and recurses, so an
			// exhausted stack yields no slot.
			if (hasReachedMaxTier()) {
				moveNext();
				return next();
			}

			final Map<Long, String> tierMap = _tierMapping.get(_currentSlot
					.getSectionGkey());
			// Null when the section's name table has no entry for this position, and that null is
			// passed into the VesselSlot.
			final String tierStr = tierMap.get(tier);
			incrementTier(tier);
			return new VesselSlot(_currentSlot, tierStr, _currentLogicalBlock);
		}

		private void incrementTier(final Long inTier) {
			final Long tier = inTier + 1L;
			if (_currentLogicalBlock.longValue() == 1L) {
				_bSectCurrTier.put(_currentSlot.toString(), tier);
			} else {
				_aSectCurrTier.put(_currentSlot.toString(), tier);
			}
		}

		private boolean hasReachedMaxTier() {
			return (getCurrentTier() > _currentSlot.getLastTier());
		}

		/**
		 * Drains the level-1 stacks first, tagging them block 1, then takes the rest as block 2.
		 */
		private void moveNext() {
			if (_bItr.hasNext()) {
				_currentSlot = _bItr.next();
				_currentLogicalBlock = 1L;
			} else {
				_currentSlot = _aItr.next();
				_currentLogicalBlock = 2L;
			}
		}
	}
}
