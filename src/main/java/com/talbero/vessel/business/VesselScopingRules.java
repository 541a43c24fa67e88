/*
 * Registers, once the bean factory is ready, which vessel-module entity classes the shared entity
 * scoper knows about. For some classes it also registers field paths that run through a complex
 * field and on to CPX_OPERATOR. It fetches the scoper bean and builds those paths with
 * MetafieldIdFactory. It then hands each class, with its paths or with nulls, to registerCriteria,
 * and adds one horizon rule for vessel visit details on a timestamp field. All work happens in the
 * single postInitialize call, and every registration uses the same scoper instance.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.model.N4EntityScoper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.context.factory.AbstractBeanFactoryPostInitializer;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.operation.ArchiveLineDischargeList;
import com.talbero.vessel.business.operation.ArchiveLineLoadList;
import com.talbero.vessel.business.operation.CellSection;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.LoadListDiscrepancy;
import com.talbero.vessel.business.operation.ShipBay;
import com.talbero.vessel.business.operation.ShipBinCntrLengthDetails;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.ShipLid;
import com.talbero.vessel.business.operation.ShipSection;
import com.talbero.vessel.business.operation.ShipSlotAttributes;
import com.talbero.vessel.business.operation.ShipStack;
import com.talbero.vessel.business.schedule.ArchiveLateArrival;
import com.talbero.vessel.business.schedule.ArchiveVesselStatisticsByCrane;
import com.talbero.vessel.business.schedule.ArchiveVesselStatisticsDelay;
import com.talbero.vessel.business.schedule.ArchiveVesselVisitBerthing;
import com.talbero.vessel.business.schedule.ArchiveVesselVisitDetails;
import com.talbero.vessel.business.schedule.ArchiveVesselVisitLine;
import com.talbero.vessel.business.schedule.LateArrival;
import com.talbero.vessel.business.schedule.VesselStatisticsByCrane;
import com.talbero.vessel.business.schedule.VesselStatisticsByLine;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;
import com.talbero.vessel.business.schedule.VesselVisitBerthing;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;

import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Runs as a bean factory post-initializer, so the scoper it looks up must already be defined in
 * the factory passed in.
 */
public class VesselScopingRules extends AbstractBeanFactoryPostInitializer {

	@Override
	public void postInitialize(ListableBeanFactory inFactory) {
		// The lookup is by the fixed bean name entityScoper, followed by a direct cast. A missing
		// bean makes Spring's getBean throw, and a bean of another type throws ClassCastException;
		// in either case no class below is registered.
		N4EntityScoper scoper = (N4EntityScoper)inFactory.getBean("entityScoper");

		// register "parent" based simple criteria

		MetafieldId cvOpr = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_COMPLEX, ArgoField.CPX_OPERATOR);
		// Compound ids chain their fields left to right, so this path goes from a details record
		// through CVD_CV to that visit's CV_COMPLEX.
		MetafieldId cvdCpx = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_COMPLEX);
		// Nesting cvOpr gives a three-step path: CVD_CV, then CV_COMPLEX, then CPX_OPERATOR. In
		// this method cvOpr is used only as a building block for this path.
		MetafieldId cvdOpr = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, cvOpr);

		// In every registerCriteria call here the second argument is null, and the third and
		// fourth are either both paths or both null. Live vessel visit details are the only
		// schedule class given both paths.
		scoper.registerCriteria(VesselVisitDetails.class, null, cvdCpx, cvdOpr);

		// These statistics, berthing, line and late-arrival classes pass null for every path, so
		// they are registered by class alone.
		scoper.registerCriteria(VesselStatisticsByCrane.class, null, null, null);
		scoper.registerCriteria(ArchiveVesselStatisticsByCrane.class, null, null, null);
		scoper.registerCriteria(VesselStatisticsDelay.class, null, null, null);
		scoper.registerCriteria(ArchiveVesselStatisticsDelay.class, null, null, null);
		scoper.registerCriteria(VesselStatisticsByLine.class, null, null, null);
		scoper.registerCriteria(VesselVisitBerthing.class, null, null, null);
		scoper.registerCriteria(VesselVisitLine.class, null, null, null);
		scoper.registerCriteria(LateArrival.class, null, null, null);

		// special case horizon-scoping for vessel-visit-details

		scoper.registerHorizonRule(VesselVisitDetails.class, VesselVisitField.VVD_A_T_D, null,
								   N4EntityScoper.HorizonRule.HorizonType.TIMESTAMP);

		// register "parent" based simple criteria for archived fields

		MetafieldId arCvdOpr = MetafieldIdFactory.getCompoundMetafieldId(ArgoArchiveField.AR_CVD_CV_COMPLEX, ArgoField.CPX_OPERATOR);

		// Archived berthing, visit line and late arrival follow the same no-path pattern as their
		// live classes above.
		scoper.registerCriteria(ArchiveVesselVisitBerthing.class, null, null, null);
		// The archived details path is one step shorter than the live one: AR_CVD_CV_COMPLEX is a
		// single archive field, so only CPX_OPERATOR is appended to reach the operator.
		scoper.registerCriteria(ArchiveVesselVisitDetails.class, null, ArgoArchiveField.AR_CVD_CV_COMPLEX, arCvdOpr);
		scoper.registerCriteria(ArchiveVesselVisitLine.class, null, null, null);
		scoper.registerCriteria(ArchiveLateArrival.class, null, null, null);

		// register active LineLoadList
		MetafieldId linellOpr = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_COMPLEX, ArgoField.CPX_OPERATOR);
		// Load lists carry their own complex field, so the operator path is two steps:
		// LINELL_COMPLEX, then CPX_OPERATOR. The same shape repeats for discharge lists and for
		// both archived list types below.
		scoper.registerCriteria(LineLoadList.class, null, VesselField.LINELL_COMPLEX, linellOpr);

		// register active LineDischargeList
		MetafieldId linedlOpr = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_COMPLEX, ArgoField.CPX_OPERATOR);
		scoper.registerCriteria(LineDischargeList.class, null, VesselField.LINEDL_COMPLEX, linedlOpr);

		// register archived LineLoadLists
		MetafieldId arLinellOpr = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_LINELL_COMPLEX, ArgoField.CPX_OPERATOR);
		// Archived lists use the VesselArchiveField counterparts of the live complex fields, with
		// the same CPX_OPERATOR suffix.
		scoper.registerCriteria(ArchiveLineLoadList.class, null, VesselArchiveField.AR_LINELL_COMPLEX, arLinellOpr);

		// register archived LineDischargeList
		MetafieldId arLinedlOpr = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_LINEDL_COMPLEX, ArgoField.CPX_OPERATOR);
		scoper.registerCriteria(ArchiveLineDischargeList.class, null, VesselArchiveField.AR_LINEDL_COMPLEX, arLinedlOpr);
		// register discrepancies
		scoper.registerCriteria(LoadListDiscrepancy.class, null, null, null);
		// Both discrepancy classes are registered with no paths.
		scoper.registerCriteria(DischargeListDiscrepancy.class, null, null, null);
		// register ShipModel
		scoper.registerCriteria(ShipBinModel.class, null, null, null);
		// Every ship model class from here down is registered with no paths. A new ship model
		// entity is not registered unless it gets its own line in this list.
		scoper.registerCriteria(ShipBlock.class, null, null, null);
		scoper.registerCriteria(ShipSection.class, null, null, null);
		scoper.registerCriteria(ShipStack.class, null, null, null);
		scoper.registerCriteria(CellSection.class, null, null, null);
		scoper.registerCriteria(CellStack.class, null, null, null);
		scoper.registerCriteria(ShipBay.class, null, null, null);
		scoper.registerCriteria(ShipLid.class, null, null, null);
		scoper.registerCriteria(ShipBinCntrLengthDetails.class, null, null, null);
		scoper.registerCriteria(ShipSlotAttributes.class, null, null, null);
	}
}
