/*
 * Finds, creates and copies the per-bin record of container length values, where each record is
 * tied to one owning bin. Lookups go through domain queries on the owning bin's key, and
 * find-or-create reuses the single-bin lookup, saving a new record only when none comes back. The
 * copy-support methods describe the record to the bin copying framework: its natural key is the
 * owning bin's name and type, it adds only its own key to the copy list, and its top-bin field is
 * reached through the owning bin.
 */
package com.talbero.vessel.business.operation;

import com.talbero.extension.model.persistence.IDataModelNotExtensible;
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
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinCopyableUtils;
import com.talbero.spatial.business.model.HibernatingObjRef;
import com.talbero.spatial.business.model.IBinCopyable;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselCompoundField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Entity to hold ISO length and lcg values. One instance per vessel bin.
 */
public class ShipBinCntrLengthDetails extends ShipBinCntrLengthDetailsHbr
		implements IBinCopyable, IObsoleteable, IDataModelNotExtensible {

	/**
	 * New records start active, so the active-only lookups below can find them.
	 */
	public ShipBinCntrLengthDetails() {
		setCldLifeCycleState(LifeCycleStateEnum.ACTIVE);
	}

	public static List<ShipBinCntrLengthDetails> findAllShipBinCntrLengthDetailsForShipBinModel(ShipBinModel inShipBinModel) {
		// Matches records whose owning bin has the model as grandparent or as great-grandparent,
		// so records under bins at either depth are found. The model must be non-null because its
		// key is read directly.
		DomainQuery dq = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails")
				.addDqPredicate(PredicateFactory.disjunction()
								.add(PredicateFactory.eq(VesselCompoundField.CLD_OWNING_BIN_GRANDPARENT, inShipBinModel.getAbnGkey()))
								.add(PredicateFactory.eq(VesselCompoundField.CLD_OWNING_BIN_GREATGRANDPARENT,
										inShipBinModel.getAbnGkey()))
				);
		dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);

	}

	public static ShipBinCntrLengthDetails findOrCreateShipBinCntrLengthDetails(AbstractBin inOwningBin) {
		ShipBinCntrLengthDetails cntrLengthDetails = findShipBinCntrLengthDetails(inOwningBin);
		// The lookup here applies the active filter, so a record for this bin in a non-active
		// state does not stop a new one from being created.
		if (cntrLengthDetails == null) {
			cntrLengthDetails = createShipBinCntrLengthDetails(inOwningBin);
		}
		return cntrLengthDetails;
	}

	public static ShipBinCntrLengthDetails createShipBinCntrLengthDetails(AbstractBin inOwningBin) {
		ShipBinCntrLengthDetails cntrLengthDetails = new ShipBinCntrLengthDetails();
		cntrLengthDetails.setCldOwnerBin(inOwningBin);
		HibernateApi.getInstance().save(cntrLengthDetails);
		return cntrLengthDetails;
	}

	@Nullable
	public static ShipBinCntrLengthDetails findShipBinCntrLengthDetails(AbstractBin inOwningBin) {
		return findShipBinCntrLengthDetails(inOwningBin, true);
	}

	@Nullable
	public static ShipBinCntrLengthDetails findShipBinCntrLengthDetails(AbstractBin inOwningBin, boolean inIncludeActiveFilter) {
		DomainQuery dq = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails")
				.addDqPredicate(PredicateFactory.eq(VesselField.CLD_OWNER_BIN, inOwningBin.getAbnGkey()));
		// Passing false also returns records that are not active.
		if (inIncludeActiveFilter) {
			dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
		}
		return (ShipBinCntrLengthDetails) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
	}

	public void shallowCopy(
			Class inClass, Serializable inToTopBinGkey, long inTopBinLevel, IBinCopyable inObjToCopyTo) {
		BinCopyableUtils.shallowCopy(inClass, this, inToTopBinGkey, inObjToCopyTo, inTopBinLevel);
	}

	public List<MetafieldId> getKeyFields() {
		List<MetafieldId> naturalKeyFields = new ArrayList<>();
		naturalKeyFields.add(VesselCompoundField.CLD_OWNING_BIN_NAME);
		naturalKeyFields.add(VesselCompoundField.CLD_OWNING_BIN_TYPE);
		return naturalKeyFields;
	}

	public void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter) {
		// Only this record's own key is added; the filter argument is not used.
		inOutKeysToCopy.add(new HibernatingObjRef(ShipBinCntrLengthDetails.class, getCldGkey()));
	}

	public MetafieldId getTopBinField(long inTopBinLevel) {
		// Example: if the owner bin answers field F for this level, the result is the compound
		// path CLD_OWNER_BIN then F, which resolves F starting from this record.
		MetafieldId topBinGkeyField = getCldOwnerBin().getTopBinField(inTopBinLevel);
		topBinGkeyField = MetafieldIdFactory.getCompoundMetafieldId(
				VesselField.CLD_OWNER_BIN, topBinGkeyField);
		return topBinGkeyField;
	}

	public boolean hasNamingScheme() {
		return false;
	}

	@Override
	public void setLifeCycleState(LifeCycleStateEnum inLifeCycleState) {
		setCldLifeCycleState(LifeCycleStateEnum.ACTIVE);

	}

	@Override
	public LifeCycleStateEnum getLifeCycleState() {
		return getCldLifeCycleState();
	}
}
