package com.talbero.vessel.api;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.inventory.InventoryArchiveField;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselField;

/**
 * Metafield ids of an archived vessel visit, named as the live ids of VesselVisitField with an AR_
 * prefix. The carrier-visit part of an archived visit lives in the archived visit details
 * (ArgoArchiveField); the vessel part in ArchiveVesselVisitDetails (VesselArchiveField).
 */
public class VesselVisitArchiveField implements VesselArchiveField {

	// Defined field ids.
	public static final MetafieldId AR_VVD_GKEY                        = ArgoArchiveField.AR_CVD_GKEY;
	/**
	 * These are the very ids of the archived carrier visit. A query on an AR_VVD_ id reads the
	 * same column as its ArgoArchiveField twin.
	 */
	public static final MetafieldId AR_VVD_ID                          = ArgoArchiveField.AR_CVD_CV_ID;
	public static final MetafieldId AR_VVD_COMPLEX                     = ArgoArchiveField.AR_CVD_CV_COMPLEX;
	/**
	 * The facility is kept as a relation in the archive, so its id and its non-operational flag
	 * are read through it.
	 */
	public static final MetafieldId AR_VVD_FACILITY_ID                 = MetafieldIdFactory.getCompoundMetafieldId(ArgoArchiveField.AR_CVD_CV_FACILITY, ArgoField.FCY_ID);
	public static final MetafieldId AR_VVD_FACILITY_IS_NON_OPERATIONAL = MetafieldIdFactory.getCompoundMetafieldId(ArgoArchiveField.AR_CVD_CV_FACILITY, ArgoField.FCY_IS_NON_OPERATIONAL);
	/**
	 * The service is reached through its relation too, and ends at the service id.
	 */
	public static final MetafieldId AR_VVD_SERVICE_ID                  = MetafieldIdFactory.getCompoundMetafieldId(ArgoArchiveField.AR_CVD_SERVICE, ArgoRefField.SRVC_ID);
	public static final MetafieldId AR_VVD_E_T_A                       = ArgoArchiveField.AR_CVD_E_T_A;
	public static final MetafieldId AR_VVD_E_T_D                       = ArgoArchiveField.AR_CVD_E_T_D;
	/**
	 * Only the outbound call number is offered here.
	 */
	public static final MetafieldId AR_VVD_OUT_CALL_NUMBER             = ArgoArchiveField.AR_CVD_OUT_CALL_NUMBER;
	/**
	 * The archive keeps the itinerary by its gkey, so this reads the gkey the itinerary inspector opens.
	 */
	public static final MetafieldId AR_VVD_ITINERARY                   = ArgoArchiveField.AR_CVD_ITINERARY_GKEY;

	/**
	 * The estimated move counts are read through the archived AR_VVD_EST_MOVE_COUNT component, which
	 * has the same fields as the live one.
	 */
	public static final MetafieldId AR_VVD_ESTMC_LOAD       = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_LOAD);
	/**
	 * Each move kind pairs the archived component with the live VesselField member of the same
	 * name. A new live member needs its own id here.
	 */
	public static final MetafieldId AR_VVD_ESTMC_DISCHARGE  = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_DISCHARGE);
	public static final MetafieldId AR_VVD_ESTMC_RESTOW     = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_RESTOW);
	public static final MetafieldId AR_VVD_ESTMC_SHIFT      = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_SHIFT);
	public static final MetafieldId AR_VVD_ESTMC_BBKLOAD    = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_BBK_LOAD);
	public static final MetafieldId AR_VVD_ESTMC_BBKDISCH   = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_VVD_EST_MOVE_COUNT, VesselField.MC_BBK_DISCHARGE);

	// Archived load and discharge list lines keep a copy of their hazards.
	public static final MetafieldId AR_LINELL_HAZARDS_GKEY  = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_LINELL_ARCHIVE_HAZARDS, InventoryArchiveField.AR_HZRD_GKEY);
	/**
	 * This is the discharge list twin of the load list hazards id above; both end at the archived
	 * hazard gkey.
	 */
	public static final MetafieldId AR_LINEDL_HAZARDS_GKEY  = MetafieldIdFactory.getCompoundMetafieldId(VesselArchiveField.AR_LINEDL_ARCHIVE_HAZARDS, InventoryArchiveField.AR_HZRD_GKEY);
}
