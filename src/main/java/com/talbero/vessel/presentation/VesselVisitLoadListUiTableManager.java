/*
 * Supplies the rows of a load-list table opened from a parent form command. It takes the base
 * query from the shared table manager. When the parent is a VariformUiCommand, it narrows that
 * query to units bound outbound on the visit named by the parent's first source key. Without such
 * a parent, the unfiltered base query is returned.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.io.Serializable;
import java.util.List;

public class VesselVisitLoadListUiTableManager extends DefaultSharedUiTableManager {
	@Override
	public DataQuery createQuery() {
		DomainQuery query = (DomainQuery)super.createQuery();
		Object parent = getAttribute("parent");
		// Only a VariformUiCommand parent carries the source key list; any other parent leaves the
		// query unchanged.
		if(parent!=null && parent instanceof VariformUiCommand) {
			VariformUiCommand visitInspCmd = (VariformUiCommand)parent;
			List<Serializable> gkeys = (List<Serializable>)visitInspCmd.getAttribute("source");
			// Each predicate is added to the same query, so all must hold: primary container units
			// outside the through category, that are either not positioned on a vessel or in one
			// of the five listed transit states from S10_ADVISED to S50_ECOUT.
			query = query.addDqPredicate(PredicateFactory.eq(UnitField.UFV_INTENDED_OB_CVD, gkeys.get(0)))
					.addDqPredicate(PredicateFactory.eq(UnitField.UFV_EQ_CLASS,EquipClassEnum.CONTAINER))
					.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE,EqUnitRoleEnum.PRIMARY))
					.addDqPredicate(PredicateFactory.ne(UnitField.UFV_UNIT_CATEGORY,UnitCategoryEnum.THROUGH))
					.addDqPredicate(PredicateFactory.disjunction()
							.add(PredicateFactory.not(PredicateFactory.in(UnitField.UFV_POS_LOC_TYPE,new LocTypeEnum[]{LocTypeEnum.VESSEL})))
							.add(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE,new UfvTransitStateEnum[]{UfvTransitStateEnum.S10_ADVISED,UfvTransitStateEnum.S20_INBOUND,UfvTransitStateEnum.S30_ECIN,UfvTransitStateEnum.S40_YARD,UfvTransitStateEnum.S50_ECOUT})));
		}
		return query;
	}

}
