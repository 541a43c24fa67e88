/*
 * Narrows the inherited on-board unit query to a single vessel visit when an entity gkey is set.
 * It resolves the visit details record to its carrier visit gkey and keeps it in the inherited
 * `_cvGkey` field. It then filters units positioned on a vessel at that carrier visit whose visit
 * state is not retired. With no gkey, the superclass query is used unchanged.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.table.TableQueryFactory;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.ulc.server.application.controller.table.OnBoardUnitQueryController;

import java.io.Serializable;

/**
 * A query to select the units on board a vessel visit.
 */
public class VesselVisitOnBoardUnitQueryController extends OnBoardUnitQueryController {

	public VesselVisitOnBoardUnitQueryController(String inTableVariformId) {
		super(inTableVariformId);
	}

	/**
	 * Creates a query to find all units on the vessel that are not retired.
	 */
	@Override
	protected DataQuery createQuery() {
		// With no entity gkey there is no visit to look up, so the superclass query is returned as
		// is.
		if (getEntityGkey() == null) {
			return super.createQuery();
		} else {
			// Compound path from the visit details through its carrier visit to that carrier
			// visit's gkey; the units' position location gkey is compared against this key, not
			// against the visit details gkey.
			MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
			// The looked-up key is stored in the inherited `_cvGkey` field as well as being used
			// in the predicate below.
			_cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", getEntityGkey(), cvGkey);

			// All three predicates apply together: location type is vessel, location gkey equals
			// the carrier visit gkey, and unit visit state is anything but retired.
			return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition())
					.addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
					.addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, _cvGkey))
					.addDqPredicate(PredicateFactory.ne(UnitField.UFV_UNIT_VISIT_STATE, UnitVisitStateEnum.RETIRED));
		}
	}
}
