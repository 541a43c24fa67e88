/*
 * Looks up a ship bay by its ship model and logical row through a domain query. The find-or-create
 * path reuses that lookup and saves a new bay only when the lookup returns null.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.VesselField;

import org.jetbrains.annotations.Nullable;

public class ShipBay extends ShipBayHbr {

	/**
	 * Find the ship bay for the given model and logical row, creating and saving one if none exists.
	 */
	public static ShipBay findOrCreateShipBay(ShipBinModel inShipBinModel, long inLogicalRow) {

		ShipBay shipBay = findShipBayFromModelAndRowIndex(inShipBinModel, inLogicalRow);

		if (shipBay == null) {

			// The new bay gets only its model and row here, and its other fields stay unset.
			shipBay = new ShipBay();
			shipBay.setSbyShipModel(inShipBinModel);
			shipBay.setSbyLogicalShipRow(inLogicalRow);
			HibernateApi.getInstance().save(shipBay);
		}

		return shipBay;
	}

	@Nullable
	public static ShipBay findShipBayFromModelAndRowIndex(ShipBinModel inShipBinModel, long inLogicalRow) {

		// A null model is not rejected; the query then runs with 0 as the model key.
		long abnGkey = 0;
		if (inShipBinModel != null) {
			abnGkey = inShipBinModel.getAbnGkey();
		}
		DomainQuery dq = QueryUtils.createDomainQuery("ShipBay")
				.addDqPredicate(PredicateFactory.eq(VesselField.SBY_SHIP_MODEL, abnGkey))
				.addDqPredicate(PredicateFactory.eq(VesselField.SBY_LOGICAL_SHIP_ROW, inLogicalRow));
		return (ShipBay) Roastery.getHibernateApi()
				.getUniqueEntityByDomainQuery(dq);
	}
}
