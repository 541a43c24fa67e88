/*
 * Builds an inspector table of units whose outbound carrier visit, port of discharge or category
 * disagrees with the booking, for one archived vessel visit. The constructor resolves the carrier
 * visit key once, and the anonymous controller's createQuery compares each unit against that key.
 * The query ORs four conjunctions over the unit's actual outbound visit field and the booking-side
 * compound fields BOOKED_CV, BOOKED_POD1 and BOOKED_CATEGORY.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.controller.table.TableQueryFactory;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.ulc.server.application.controller.table.UnitQueryTableViewController;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ArchiveBkgUnitDiscrepancyInspectorPanel extends AbstractTableViewInspectorPanel {

	public ArchiveBkgUnitDiscrepancyInspectorPanel(Serializable inCvdGkey) {
		// Reads AR_CVD_CV_GKEY from the ArchiveVesselVisitDetails entity with the given key; every
		// predicate in createQuery compares against this value.
		_cvGkey = (Serializable) ViewHelper.getEntityFieldValue("ArchiveVesselVisitDetails", inCvdGkey, ArgoArchiveField.AR_CVD_CV_GKEY);
	}

	protected ITableViewController createTableViewController() {
		final ITableViewController controller = new UnitQueryTableViewController("VSL026") {

			protected DataQuery createQuery() {
				TableQueryFactory tableQueryFactory = new TableQueryFactory();


				// Case one: the departure order books the unit on this visit, but its
				// UFV_ACTUAL_OB_CV is another visit. Example: actual B, booked A, panel visit A
				// gives a match.
				Junction ufvIsWrong = PredicateFactory.conjunction()
						.add(PredicateFactory.ne(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
						.add(PredicateFactory.eq(BOOKED_CV, _cvGkey));

				// Case two is the reverse: the unit actually leaves on this visit but is booked on
				// another; isNotNull leaves out units whose departure order names no visit.
				Junction bkgIsWrong = PredicateFactory.conjunction()
						.add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
						.add(PredicateFactory.isNotNull(BOOKED_CV))
						.add(PredicateFactory.ne(BOOKED_CV, _cvGkey));

				// Case three: actual and booked visit both equal this visit, but the booked POD1
				// differs from the unit's UFV_POD, compared field to field.
				Junction podIsWrong = PredicateFactory.conjunction()
						.add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
						.add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
						.add(PredicateFactory.not(PredicateFactory.eqProperty(BOOKED_POD1, UnitField.UFV_POD)));

				// Case four: actual and booked visit both match, but the booked category differs
				// from UFV_CATEGORY.
				Junction categoryIsWrong = PredicateFactory.conjunction()
						.add(PredicateFactory.eq(InventoryField.UFV_ACTUAL_OB_CV, _cvGkey))
						.add(PredicateFactory.eq(BOOKED_CV, _cvGkey))
						.add(PredicateFactory.not(PredicateFactory.eqProperty(BOOKED_CATEGORY, UnitField.UFV_CATEGORY)));

				PredicateFactory.not(PredicateFactory.eqProperty(InventoryField.UFV_ACTUAL_OB_CV, BOOKED_CV));

				// A unit is listed when any of the four cases holds.
				DataQuery dq = tableQueryFactory.createDomainQuery(getTable(), getTableDefinition())
						.addDqPredicate(PredicateFactory.disjunction().add(ufvIsWrong).add(bkgIsWrong).add(podIsWrong).add(categoryIsWrong));


				return dq;
			}
		};
		return controller;
	}

	@Nullable
	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.BKG_UNIT_DISCREPANCIES);
	}

	/**
	 * Set once by the constructor and read by the query built in createTableViewController.
	 */
	private Serializable _cvGkey;

	private static final MetafieldId EQO_VESSEL_VISIT = MetafieldIdFactory.valueOf("eqoVesselVisit");
	private static final MetafieldId EQO_POD1 = MetafieldIdFactory.valueOf("eqoPod1");
	private static final MetafieldId EQO_CATEGORY = MetafieldIdFactory.valueOf("eqoCategory");


	/**
	 * Compound ids that read eqoVesselVisit, eqoPod1 and eqoCategory through the unit's departure
	 * order, giving the booked values the query compares.
	 */
	private static MetafieldId BOOKED_CV = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_VESSEL_VISIT);
	private static MetafieldId BOOKED_POD1 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_POD1);
	private static MetafieldId BOOKED_CATEGORY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_DEPARTURE_ORDER, EQO_CATEGORY);


}
