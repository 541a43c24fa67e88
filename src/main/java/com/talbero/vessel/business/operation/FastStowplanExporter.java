/*
 * Builds, for one vessel visit, a stowplan XML transaction for each unit facility visit row
 * selected by createScalarQuery, reading that row's values through getProperty. The constructor
 * first loads open work-instruction slots into _plannedPositionMap and builds one ediVesselVisit
 * element, and every transaction receives a clone of that element. _wantPlans decides which units
 * are selected: only those positioned on the vessel, or also those planned to load or stay. It
 * also decides whether the planned or the current slot is reported. Each transaction nests
 * interchange, vessel, commodity, booking, container, attached-equipment, reefer, hazard,
 * reference and flex-field elements. Each non-empty stow position is recorded with its container
 * number in _slotDetails, which getSlotDetails exposes.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.PointCall;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.snx.AbstractFastXmlExporter;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.DateUtil;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides createScalarQuery, createOneEntityElement and translateBoolean from
 * AbstractFastXmlExporter. All per-visit state is fixed in the constructor, and the private
 * helpers below assemble the transaction elements.
 */
public class FastStowplanExporter extends AbstractFastXmlExporter {

	/**
	 * Stores the interchange identifiers and the time zone before calling buildPlannedPositionMap
	 * and buildEdiVesselVisitElement. Both builders read _vesselVisit, and the vessel element also
	 * reads _timeZone. The vessel visit must be non-null, because both builders dereference it.
	 */
	public FastStowplanExporter(CarrierVisit inVesselVisit, Map inTranslations, boolean inWantPlans, String inInterchangeNbr,
	                            String inMsgReferenceNbr, String inInterchangeReceipientName,
	                            String inInterchangeReceipientId, String inInterchangeReceipientQualifier,
	                            String inInterchangeSenderId, String inInterchangeSenderQualifier, TimeZone inTz) {
		super(inTranslations, XmlUtil.ARGO_NAMESPACE);
		_wantPlans = inWantPlans;
		_vesselVisit = inVesselVisit;
		_interchangeNbr = inInterchangeNbr;
		_msgReferenceNbr = inMsgReferenceNbr;
		_interchangeReceipientName = inInterchangeReceipientName;
		_interchangeReceipientId = inInterchangeReceipientId;
		_interchangeReceipientQualifier = inInterchangeReceipientQualifier;
		_interchangeSenderId = inInterchangeSenderId;
		_interchangeSenderQualifier = inInterchangeSenderQualifier;
		_timeZone = inTz;
		// Starts empty and gains one entry for each transaction that has a non-empty stow
		// position.
		_slotDetails = new HashMap();
		buildPlannedPositionMap();
		buildEdiVesselVisitElement();
	}

	/**
	 * Each field id below is selected in createScalarQuery and read back with getProperty while
	 * elements are built. A new value needs both an id here and an addDqField call there.
	 */
	private static final MetafieldId SLOT = UnitField.UFV_POS_SLOT;
	private static final MetafieldId LOC_TYPE = UnitField.UFV_POS_LOC_TYPE;
	private static final MetafieldId LOC_GKEY = UnitField.UFV_POS_LOC_GKEY;
	private static final MetafieldId RESTOW_TYPE = UnitField.UFV_RESTOW_TYPE;
	private static final MetafieldId TIME_IN = UnitField.UFV_TIME_IN;
	/**
	 * Compound ids walk a path from the unit facility visit. This one goes through the unit to its
	 * gkey, which getGrossWeightForBundles and addEdiAttachedEquipmentList use to load the Unit.
	 */
	private static final MetafieldId UFV_UNIT_GKEY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, InventoryField.UNIT_GKEY);
	private static final MetafieldId SEAL1 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SEAL_NBR1);
	private static final MetafieldId SEAL2 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SEAL_NBR2);
	private static final MetafieldId SEAL3 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SEAL_NBR3);
	private static final MetafieldId GROUP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                   UnitField.UNIT_GROUP_ID);
	private static final MetafieldId OB_CV_ID = UnitField.UFV_INTENDED_OB_ID;
	private static final MetafieldId OB_CV_MODE = UnitField.UFV_INTENDED_OB_CARRIER_MODE;
	private static final MetafieldId TRANSIT_STATE = UnitField.UFV_TRANSIT_STATE;
	private static final MetafieldId SPECIAL_STOW = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SPECIAL_STOW);
    private static final MetafieldId SPECIAL_STOW2 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SPECIAL_STOW2);
	private static final MetafieldId SPECIAL_STOW3 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_SPECIAL_STOW3);
	private static final MetafieldId STATUS = UnitField.UFV_FREIGHT_KIND;
	private static final MetafieldId GROSS_WEIGHT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_GOODS_AND_CTR_WT_KG);
	private static final MetafieldId VGM_WEIGHT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS);
	private static final MetafieldId VGM_ENTITY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_VGM_ENTITY);
	private static final MetafieldId VGM_VERIFIED_DATE = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_VGM_VERIFIED_DATE);
	private static final MetafieldId CMDY_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_CMDTY, ArgoRefField.CMDY_ID);
	private static final MetafieldId CMDY_DESC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_CMDTY, ArgoRefField.CMDY_DESCRIPTION);
	private static final MetafieldId CATEGORY = UnitField.UFV_CATEGORY;
	private static final MetafieldId RFR_TYPE = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_PRIMARY_RFR_TYPE);
	private static final MetafieldId RFR_REQ_TEMP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                          UnitField.UNIT_GDS_RFREQ_TEMP_SET_POINT_C);
	private static final MetafieldId RFR_MIN_TEMP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                          UnitField.UNIT_GDS_RFREQ_TEMP_LIMIT_MIN_C);
	private static final MetafieldId RFR_MAX_TEMP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                          UnitField.UNIT_GDS_RFREQ_TEMP_LIMIT_MAX_C);
	private static final MetafieldId REQ_POWER = UnitField.UFV_REQUIRES_POWER;
	private static final MetafieldId RFR_VENT_REQD = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                           UnitField.UNIT_GDS_RFREQ_VENT_REQUIRED);
    private static final MetafieldId RFR_VENT_UNIT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
			UnitField.UNIT_GDS_RFREQ_VENT_UNIT);
	private static final MetafieldId RFR_HUMDTY_REQD = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                             UnitField.UNIT_GDS_RFREQ_HUMIDITY_PCT);
	private static final MetafieldId ISO_CODE = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_EQTYPE, ArgoRefField.EQTYP_ID);
	private static final MetafieldId CTR_NBR = UnitField.UFV_PRIMARY_EQ_ID_FULL;
	private static final MetafieldId POL_POINT_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POL, ArgoRefField.POINT_ID);
	private static final MetafieldId POL_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POL, ArgoRefField.POINT_UN_LOC);
	/**
	 * Two-step path: the load point's UN location, then that location's id. POD1_UNLOC,
	 * POD2_UNLOC, PROJECTED_POD_UNLOC and OPL_UNLOC are built the same way.
	 */
	private static final MetafieldId POL_UNLOC = MetafieldIdFactory.getCompoundMetafieldId(POL_ID, ArgoRefField.UNLOC_ID);
	private static final MetafieldId POD1_POINT_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POD, ArgoRefField.POINT_ID);
	private static final MetafieldId POD1_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POD, ArgoRefField.POINT_UN_LOC);
	private static final MetafieldId POD1_UNLOC = MetafieldIdFactory.getCompoundMetafieldId(POD1_ID, ArgoRefField.UNLOC_ID);
	private static final MetafieldId POD2_POINT_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POD2, ArgoRefField.POINT_ID);
	private static final MetafieldId POD2_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_POD2, ArgoRefField.POINT_UN_LOC);
	private static final MetafieldId POD2_UNLOC = MetafieldIdFactory.getCompoundMetafieldId(POD2_ID, ArgoRefField.UNLOC_ID);
	private static final MetafieldId PROJECTED_POD = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PROJ_POD, ArgoRefField.POINT_UN_LOC);
	private static final MetafieldId PROJECTED_POD_UNLOC = MetafieldIdFactory.getCompoundMetafieldId(PROJECTED_POD, ArgoRefField.UNLOC_ID);
	private static final MetafieldId DEST_ID = UnitField.UFV_DEST;
	private static final MetafieldId OPL_ID = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_OPL, ArgoRefField.POINT_UN_LOC);
	private static final MetafieldId OPL_UNLOC = MetafieldIdFactory.getCompoundMetafieldId(OPL_ID, ArgoRefField.UNLOC_ID);
	private static final MetafieldId BKG_NBR = UnitField.UFV_DEPART_ORDER_NBR;
	private static final MetafieldId OOG_FRONT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_OOG_FRONT_CM);
	private static final MetafieldId OOG_BACK = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_OOG_BACK_CM);
    private static final MetafieldId OOG_TOP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_OOG_TOP_CM);
    private static final MetafieldId OOG_LEFT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_OOG_LEFT_CM);
    private static final MetafieldId OOG_RIGHT = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_OOG_RIGHT_CM);

	private static final MetafieldId CTR_OP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_LINE_OPERATOR_ID);
	private static final MetafieldId CTR_OP_SCAC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                         UnitField.UNIT_LINE_OPERATOR_SCAC);
	private static final MetafieldId CTR_OP_BIC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT,
	                                                                                         UnitField.UNIT_LINE_OPERATOR_BIC);
	/**
	 * Owner, previous operator and current operator come from the primary unit equipment. CTR_OP
	 * and its SCAC and BIC codes come from the unit itself.
	 */
	private static final MetafieldId CTR_OWNER = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_OWNER_ID);
	private static final MetafieldId CTR_OWNER_SCAC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_OWNER_SCAC);
	private static final MetafieldId CTR_OWNER_BIC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_OWNER_BIC);
	private static final MetafieldId CTR_PREV_OP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_PREVIOUS_OPERATOR_ID);
	private static final MetafieldId CTR_PREV_OP_SCAC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_PREVIOUS_OPERATOR_SCAC);
	private static final MetafieldId CTR_PREV_OP_BIC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                            UnitField.UE_EQ_PREVIOUS_OPERATOR_BIC);
	private static final MetafieldId CTR_CURR_OP = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                             UnitField.UE_EQ_OPERATOR_ID);
	private static final MetafieldId CTR_CURR_OP_SCAC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                             UnitField.UE_EQ_OPERATOR_SCAC);
	private static final MetafieldId CTR_CURR_OP_BIC = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_PRIMARY_UE,
	                                                                                             UnitField.UE_EQ_OPERATOR_BIC);
	private static final MetafieldId IS_OOG = UnitField.UFV_IS_OOG;
	private static final MetafieldId IS_HAZARDOUS = UnitField.UFV_IS_HAZARDOUS;
	private static final MetafieldId UFV_GKEY = UnitField.UFV_GKEY;
	/**
	 * Gkey of the visit's hazards record. When present, createStowplanTransactionElement loads the
	 * record and emits one ediHazard per item.
	 */
	private static final MetafieldId HAZARDS_GKEY = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_HAZARDS, InventoryField.HZRD_GKEY);
	private static final MetafieldId UNIT_FLEXSTRING01 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING01);
	private static final MetafieldId UNIT_FLEXSTRING02 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING02);
	private static final MetafieldId UNIT_FLEXSTRING03 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING03);
	private static final MetafieldId UNIT_FLEXSTRING04 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING04);
	private static final MetafieldId UNIT_FLEXSTRING05 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING05);
	private static final MetafieldId UNIT_FLEXSTRING06 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING06);
	private static final MetafieldId UNIT_FLEXSTRING07 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING07);
	private static final MetafieldId UNIT_FLEXSTRING08 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING08);
	private static final MetafieldId UNIT_FLEXSTRING09 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING09);
	private static final MetafieldId UNIT_FLEXSTRING10 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING10);
	private static final MetafieldId UNIT_FLEXSTRING11 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING11);
	private static final MetafieldId UNIT_FLEXSTRING12 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING12);
	private static final MetafieldId UNIT_FLEXSTRING13 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING13);
	private static final MetafieldId UNIT_FLEXSTRING14 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING14);
	private static final MetafieldId UNIT_FLEXSTRING15 = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_UNIT, UnitField.UNIT_FLEX_STRING15);
	private static final MetafieldId UFV_FLEXSTRING01 = UnitField.UFV_FLEX_STRING01;
	private static final MetafieldId UFV_FLEXSTRING02 = UnitField.UFV_FLEX_STRING02;
	private static final MetafieldId UFV_FLEXSTRING03 = UnitField.UFV_FLEX_STRING03;
	private static final MetafieldId UFV_FLEXSTRING04 = UnitField.UFV_FLEX_STRING04;
	private static final MetafieldId UFV_FLEXSTRING05 = UnitField.UFV_FLEX_STRING05;
	private static final MetafieldId UFV_FLEXSTRING06 = UnitField.UFV_FLEX_STRING06;
	private static final MetafieldId UFV_FLEXSTRING07 = UnitField.UFV_FLEX_STRING07;
	private static final MetafieldId UFV_FLEXSTRING08 = UnitField.UFV_FLEX_STRING08;
	private static final MetafieldId UFV_FLEXSTRING09 = UnitField.UFV_FLEX_STRING09;
	private static final MetafieldId UFV_FLEXSTRING10 = UnitField.UFV_FLEX_STRING10;
	private static final MetafieldId UFV_FLEXDATE01 = UnitField.UFV_FLEX_DATE01;
	private static final MetafieldId UFV_FLEXDATE02 = UnitField.UFV_FLEX_DATE02;
	private static final MetafieldId UFV_FLEXDATE03 = UnitField.UFV_FLEX_DATE03;
	private static final MetafieldId UFV_FLEXDATE04 = UnitField.UFV_FLEX_DATE04;
	private static final MetafieldId UFV_FLEXDATE05 = UnitField.UFV_FLEX_DATE05;
	private static final MetafieldId UFV_FLEXDATE06 = UnitField.UFV_FLEX_DATE06;
	private static final MetafieldId UFV_FLEXDATE07 = UnitField.UFV_FLEX_DATE07;
	private static final MetafieldId UFV_FLEXDATE08 = UnitField.UFV_FLEX_DATE08;
	/**
	 * Special stow ids and descriptions are read through the three special stow references. An id
	 * may hold comma-joined values, which createEdiContainerElement later splits into separate
	 * elements.
	 */
	private static final MetafieldId UNIT_SPECIAL_STOW_ID = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW, ArgoRefField.STW_ID);
	private static final MetafieldId UNIT_SPECIAL_STOW_ID2 = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW2, ArgoRefField.STW_ID);
	private static final MetafieldId UNIT_SPECIAL_STOW_ID3 = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW3, ArgoRefField.STW_ID);
	private static final MetafieldId UNIT_SPECIAL_STOW_DESC = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW, ArgoRefField.STW_DESCRIPTION);
	private static final MetafieldId UNIT_SPECIAL_STOW_DESC2 = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW2, ArgoRefField.STW_DESCRIPTION);
	private static final MetafieldId UNIT_SPECIAL_STOW_DESC3 = MetafieldIdFactory.getCompoundMetafieldId(SPECIAL_STOW3, ArgoRefField.STW_DESCRIPTION);
	private static final MetafieldId UNIT_CONTAINER_REMARKS = UnitField.UFV_UNIT_REMARK;

	/**
	 * Selects one row per primary-role unit facility visit that createOnBoardPredicate accepts,
	 * with every field the transaction builders read. Attached equipment is not returned as rows;
	 * it is added later from the loaded Unit.
	 */
	protected DomainQuery createScalarQuery() {
		PredicateIntf onboardPredicate = createOnBoardPredicate();
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(UFV_UNIT_GKEY).addDqField(SLOT).addDqField(TIME_IN).
                addDqField(SEAL1).addDqField(SEAL2).addDqField(SEAL3).addDqField(GROUP).addDqField(OB_CV_ID).addDqField(OB_CV_MODE).
                addDqField(TRANSIT_STATE).addDqField(UNIT_SPECIAL_STOW_ID).
                addDqField(UNIT_SPECIAL_STOW_ID2).addDqField(UNIT_SPECIAL_STOW_ID3).
                addDqField(STATUS).addDqField(GROSS_WEIGHT).addDqField(VGM_WEIGHT).addDqField(VGM_ENTITY).addDqField(VGM_VERIFIED_DATE).
                addDqField(CMDY_ID).addDqField(CMDY_DESC).addDqField(CATEGORY).
                addDqField(RFR_TYPE).addDqField(RFR_REQ_TEMP).addDqField(RFR_MIN_TEMP).addDqField(RFR_MAX_TEMP).
                addDqField(REQ_POWER).addDqField(ISO_CODE).addDqField(CTR_NBR).addDqField(OOG_BACK).addDqField(OOG_FRONT)
                .addDqField(OOG_LEFT).addDqField(OOG_RIGHT).addDqField(OOG_TOP).addDqField(POL_POINT_ID)
                .addDqField(POL_UNLOC).addDqField(POD1_POINT_ID).addDqField(POD1_UNLOC).addDqField(POD2_POINT_ID)
                .addDqField(POD2_UNLOC).addDqField(DEST_ID).addDqField(OPL_UNLOC).addDqField(PROJECTED_POD_UNLOC)
                .addDqField(BKG_NBR).addDqField(IS_OOG).addDqField(IS_HAZARDOUS).addDqField(CTR_OP)
                .addDqField(CTR_OP_SCAC).addDqField(CTR_OP_BIC).addDqField(CTR_PREV_OP).addDqField(CTR_PREV_OP_SCAC)
                .addDqField(CTR_PREV_OP_BIC).addDqField(CTR_OWNER).addDqField(CTR_OWNER_SCAC)
                .addDqField(CTR_OWNER_BIC).addDqField(CTR_CURR_OP).addDqField(CTR_CURR_OP_SCAC)
                .addDqField(CTR_CURR_OP_BIC).addDqField(UFV_GKEY).addDqField(HAZARDS_GKEY).addDqField(RFR_VENT_REQD)
                .addDqField(RFR_VENT_UNIT).addDqField(RFR_HUMDTY_REQD).addDqField(UNIT_FLEXSTRING01)
                .addDqField(UNIT_FLEXSTRING02).addDqField(UNIT_FLEXSTRING03).addDqField(UNIT_FLEXSTRING04)
                .addDqField(UNIT_FLEXSTRING05).addDqField(UNIT_FLEXSTRING06).addDqField(UNIT_FLEXSTRING07)
                .addDqField(UNIT_FLEXSTRING08).addDqField(UNIT_FLEXSTRING09).addDqField(UNIT_FLEXSTRING10)
                .addDqField(UNIT_FLEXSTRING11).addDqField(UNIT_FLEXSTRING12).addDqField(UNIT_FLEXSTRING13)
                .addDqField(UNIT_FLEXSTRING14).addDqField(UNIT_FLEXSTRING15).addDqField(UFV_FLEXSTRING01)
                .addDqField(UFV_FLEXSTRING02).addDqField(UFV_FLEXSTRING03).addDqField(UFV_FLEXSTRING04)
                .addDqField(UFV_FLEXSTRING05).addDqField(UFV_FLEXSTRING06).addDqField(UFV_FLEXSTRING07)
                .addDqField(UFV_FLEXSTRING08).addDqField(UFV_FLEXSTRING09).addDqField(UFV_FLEXSTRING10)
                .addDqField(UFV_FLEXDATE01).addDqField(UFV_FLEXDATE02).addDqField(UFV_FLEXDATE03)
                .addDqField(UFV_FLEXDATE04).addDqField(UFV_FLEXDATE05).addDqField(UFV_FLEXDATE06)
                .addDqField(UFV_FLEXDATE07).addDqField(UFV_FLEXDATE08).addDqField(LOC_TYPE).addDqField(LOC_GKEY)
                .addDqField(RESTOW_TYPE).addDqField(UNIT_SPECIAL_STOW_DESC).
                addDqField(UNIT_SPECIAL_STOW_DESC2).addDqField(UNIT_SPECIAL_STOW_DESC3)
                .addDqField(UNIT_CONTAINER_REMARKS).addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ROLE,
                                                                                       EqUnitRoleEnum.PRIMARY)).
                addDqPredicate(onboardPredicate).setFullLeftOuterJoin(true);
		// Limits rows to the visit's facility only when the visit and its facility are known.
		// Otherwise units at any facility that match the other predicates are selected.
		if (_vesselVisit != null && _vesselVisit.getCvFacility() != null) {
			dq.addDqPredicate(PredicateFactory.eq(InventoryField.UFV_FACILITY, _vesselVisit.getCvFacility().getFcyGkey()));
		}
		return dq;
	}

	/**
	 * Every transaction receives the same vessel element built once in the constructor, so
	 * vessel-level values reflect the state at construction time.
	 */
	protected Element createOneEntityElement() {
		return createStowplanTransactionElement(_ediVesselVisitElement);
	}

	/**
	 * Without plans, selects units positioned on this vessel visit that are not retired. With
	 * plans, it ORs three cases: units staying on board, units intended to leave on this or a
	 * generic visit that have an open load instruction on this vessel, and units that
	 * plannedOnDirect matches.
	 */
	private PredicateIntf createOnBoardPredicate() {
		if (_wantPlans) {
			DomainQuery plannedOffWork = plannedWork(WiMoveKindEnum.VeslDisch);
			DomainQuery plannedOnWork = plannedWork(WiMoveKindEnum.VeslLoad);
			DomainQuery plannedOnDirect = plannedOnDirect();
			Long genVslVstGkey = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()).getCvGkey();
			Long genCarVstGkey = CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()).getCvGkey();
			// Including the generic vessel and carrier visits lets a unit with an open load
			// instruction on this vessel qualify even while its intended outbound visit is still
			// one of those generic visits.
			Long[] cvGkeys = {_vesselVisit.getCvGkey(), genVslVstGkey, genCarVstGkey};
			// Phases in which import units are dropped from the staying-onboard case when import
			// extraction is off. In any other phase they are kept.
			CarrierVisitPhaseEnum[] disallowedPhases = {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
			                                            CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING,
			                                            CarrierVisitPhaseEnum.CANCELED};
			CarrierVisitPhaseEnum phase = _vesselVisit.getCvVisitPhase();

			// A unit counts as staying only when it is positioned on this vessel, is not retired
			// and is not the subject of an open discharge instruction on it.
			PredicateIntf stayingOnboard = PredicateFactory.conjunction().add(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE,
			                                                                                      LocTypeEnum.VESSEL)).
					add(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, _vesselVisit.getCvGkey())).
					add(PredicateFactory.subQueryNotIn(plannedOffWork, InventoryField.UFV_GKEY)).
					add(PredicateFactory.ne(UnitField.UFV_UNIT_VISIT_STATE,
					                        UnitVisitStateEnum.RETIRED));
			// With no user context on the thread the setting counts as on, so import units are
			// kept.
			boolean isExtractImportUnit = ContextHelper.getThreadUserContext() != null ? ArgoConfig.EDI_EXTRACT_IMPORT_UNITS.
					isOn(ContextHelper.getThreadUserContext()) : true;
			// Example: a WORKING visit with the setting off excludes IMPORT units that remain on
			// the vessel. The plannedOn and plannedDirect cases are not narrowed, so an import
			// unit can still be selected through them.
			if (!isExtractImportUnit && ArgoUtils.isInSet(phase, disallowedPhases)) {
				stayingOnboard = PredicateFactory.conjunction().
						add(stayingOnboard).
						add(PredicateFactory.ne(UnitField.UFV_CATEGORY, UnitCategoryEnum.IMPORT));
			}

			// The load instruction must be on this vessel, since plannedWork matches by visit id.
			// A unit intended for a generic visit therefore still needs work planned here.
			PredicateIntf plannedOn = PredicateFactory.conjunction().add(PredicateFactory.in(InventoryField.UFV_INTENDED_OB_CV, cvGkeys)).
					add(PredicateFactory.subQueryIn(plannedOnWork, InventoryField.UFV_GKEY));
			// plannedOnDirect also accepts open discharge instructions. This covers instructions
			// from a vessel or train carrier that position the unit on this vessel.
			PredicateIntf plannedDirect = PredicateFactory.conjunction().add(PredicateFactory.eq(InventoryField.UFV_INTENDED_OB_CV,
			                                                                                     _vesselVisit.getCvGkey())).
					add(PredicateFactory.subQueryIn(plannedOnDirect, InventoryField.UFV_GKEY));
			return PredicateFactory.disjunction().add(stayingOnboard).add(plannedOn).add(plannedDirect);
		}
		// This branch uses neither work instructions nor the import setting, so units that are
		// only planned for loading are left out.
		return PredicateFactory.conjunction().add(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL)).
				add(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, _vesselVisit.getCvGkey())).
				add(PredicateFactory.ne(UnitField.UFV_UNIT_VISIT_STATE, UnitVisitStateEnum.RETIRED));

	}

	//units planned to finally be onboard this vessel
	private DomainQuery plannedOnDirect() {
		// Matches the position's location id against the visit's id string, not its gkey.
		// buildPlannedPositionMap instead matches on the position's location gkey.
		MetafieldId wIPosLocIdField = MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_LOC_ID);
		// Both load and discharge instructions count, but only unfinished ones whose carrier is a
		// vessel or train.
		WiMoveKindEnum[] allowedMoveKinds = {WiMoveKindEnum.VeslLoad, WiMoveKindEnum.VeslDisch};
		LocTypeEnum[] fromCarrierLocTypes = {LocTypeEnum.VESSEL, LocTypeEnum.TRAIN};
		return QueryUtils.createDomainQuery("WorkInstruction").addDqField(UnitField.WI_UFV_GKEY).
				addDqPredicate(PredicateFactory.in(MovesField.WI_CARRIER_LOC_TYPE, fromCarrierLocTypes)).
				addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE)).
				addDqPredicate(PredicateFactory.in(MovesField.WI_MOVE_KIND, allowedMoveKinds)).
				addDqPredicate(PredicateFactory.eq(wIPosLocIdField, _vesselVisit.getCvId()));

	}

	//work instructions for the selected vessel
	private DomainQuery plannedWork(WiMoveKindEnum inMoveKindEnum) {
		// Returns only UFV gkeys, so the query can serve as a subquery for the IN and NOT IN
		// predicates on InventoryField.UFV_GKEY. The carrier is matched by the visit's id, and
		// completed instructions are excluded.
		return QueryUtils.createDomainQuery("WorkInstruction").addDqField(UnitField.WI_UFV_GKEY).
				addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL)).
				addDqPredicate(PredicateFactory.eq(MovesField.WI_CARRIER_LOC_ID, _vesselVisit.getCvId())).
				addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE)).
				addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, inMoveKindEnum));
	}

	private Element createStowplanTransactionElement(Element inVesselElement) {
		// Child order is fixed: Interchange, ediVesselVisit, ediCommodity, ediBooking,
		// ediContainer, attached equipment, ediReeferRqmnts, hazards, ediReference and
		// ediFlexFields.
		Element e = createElement("stowplanTransaction");
		setAttribute(e, "msgClass", EdiMessageClassEnum.STOWPLAN.getKey());
		setAttribute(e, "msgReferenceNbr", _msgReferenceNbr);
		// The position is computed once and used for both stowageCellPosition and the container's
		// current slot, so the two always agree.
		String stowPosition = getVesselStowPosition();
		setAttribute(e,"stowageCellPosition", stowPosition);
		setAttribute(e,"exporterBaseEntity","UnitFacilityVisit");

		// Empty positions are not recorded. If two units resolve to the same position, the later
		// container number replaces the earlier one in _slotDetails.
		if (ArgoEdiUtils.isNotEmpty(stowPosition)) {
			_slotDetails.put(stowPosition,getProperty(CTR_NBR));
		}

		e.addContent(createInterchangeElement());
		// A JDOM element can have only one parent, so the shared vessel element is cloned for each
		// transaction.
		e.addContent((Element) inVesselElement.clone());
		e.addContent(createEdiCommodityElement());
		e.addContent(createEdiBookingElement());
		// ediContainer has to be added before addEdiAttachedEquipmentList runs, because that
		// method finds this child by name to overwrite its containerGrossWt.
		e.addContent(createEdiContainerElement(stowPosition));
		//add the attached equipment elements and the bundle gross weight of the ediContainer
		addEdiAttachedEquipmentList(e);
		e.addContent(createReeferElement());

		// Look up the hazards
		Serializable hazardsGkey = (Serializable) getProperty(HAZARDS_GKEY);
		// Units without a hazards record get no ediHazard elements, and no log line is written for
		// them.
		if (hazardsGkey != null) {
			addHazardsElements(e, hazardsGkey);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("createStowplanTransactionElement: added hazards for " + getProperty(CTR_NBR));
			}
		}
		e.addContent(createEdiReferenceElement());
		e.addContent(createEdiFlexFields());
		return e;
	}

	//gross weight of the unit adjusted by the weights of its attached containers
	private Double getGrossWeightForBundles(Element inE) {
		// Starts from the unit's recorded gross weight, or 0.0 when none is recorded, and keeps
		// that value in orgGrossWt for the fallback at the end.
		Serializable unitGkey = (Serializable) getProperty(UFV_UNIT_GKEY);
		Unit unit = Unit.hydrate(unitGkey);
		double grossWt;
		double orgGrossWt = 0.0;
		double payloadTareWt = 0.0;
		double payloadGrossWt = 0.0;
		double totalPayloadTareWt = 0.0;
		grossWt = 0.0;
		if (unit.getUnitGoodsAndCtrWtKg() != null) {
			grossWt = unit.getUnitGoodsAndCtrWtKg();
			orgGrossWt = grossWt;
		}
		// When on, the unit's weight is treated as already including attached containers at tare,
		// so each attached tare is swapped for its gross. When off, each attached gross is added
		// on top.
		boolean includesPayLoadWeight = InventoryConfig.INCLUDE_PAYLOAD_WEIGHT.isOn(ContextHelper.getThreadUserContext());
		Collection<Unit> attachedUnits = unit.getAttachedUnits(EquipClassEnum.CONTAINER);
		Iterator<Unit> it = attachedUnits.iterator();
		while(it.hasNext()){
			Unit attachedUnit = it.next();
			payloadTareWt = attachedUnit.getUnitEquipment().getEqEquipType().getEqtypTareWeightKg();
			// An attached unit without a recorded weight is counted at its tare weight.
			Double attachedGrossWt = attachedUnit.getUnitGoodsAndCtrWtKg();
			payloadGrossWt = attachedGrossWt != null ? attachedGrossWt : payloadTareWt;
			// Example with the setting on, a 30000 kg unit and one attached 2000 kg tare loaded to
			// 10000 kg: 30000 - 2000 + 10000 = 38000. An attachment at tare (gross equals tare) is
			// subtracted instead, giving 28000, and its tare is summed in totalPayloadTareWt.
			if (includesPayLoadWeight) {
				if (payloadTareWt == payloadGrossWt) {
					grossWt -= payloadTareWt;
					totalPayloadTareWt += payloadTareWt;
				} else {
					grossWt -= payloadTareWt;
					grossWt += payloadGrossWt;
				}
			} else {
				// Setting off, same unit: a loaded attachment gives 30000 + 10000 = 40000. An
				// attachment at tare adds nothing here and only adds to totalPayloadTareWt.
				if (payloadTareWt == payloadGrossWt) {
					grossWt += 0.0;
					totalPayloadTareWt += payloadTareWt;
				} else {
					grossWt += payloadGrossWt;
				}
			}
		}
		// Guards results that fell to the summed empty tares or below. With the setting on, the
		// original weight is restored, so a unit with no weight and one 2000 kg empty attachment
		// ends at 0, not -2000. With the setting off, the tares are added back, so the same unit
		// ends at 2000.
		if (includesPayLoadWeight) {
			if (grossWt <= totalPayloadTareWt) {
				grossWt = orgGrossWt;
			}
		} else{
			// Without attachments totalPayloadTareWt is 0, so only a zero or negative weight
			// reaches these branches, and both leave it unchanged.
			if (grossWt <= totalPayloadTareWt) {
				grossWt += totalPayloadTareWt;
			}
		}
		return grossWt;
	}

	private void addEdiAttachedEquipmentList(Element inParentElement) {
		// Loads the Unit of the current row by its gkey; the two-argument overload does the work.
		Serializable unitGkey = (Serializable) getProperty(UFV_UNIT_GKEY);
		Unit unit = (Unit) HibernateApi.getInstance().load(Unit.class, unitGkey);
		addEdiAttachedEquipmentList(inParentElement, unit);
	}

	private void addEdiAttachedEquipmentList(Element inParentElement, Unit inUnit) {
		// Only PAYLOAD, CARRIAGE and ACCESSORY equipment that has not been detached produces an
		// ediAttachedEquipment element. Each element carries the equipment class, full id and type
		// id.
		Set<UnitEquipment> unitEquipmentSet = inUnit.getUnitUeSet();
		if (unitEquipmentSet != null) {
				for (Iterator unitEquipItr = unitEquipmentSet.iterator(); unitEquipItr.hasNext(); ) {
					UnitEquipment unitEquipment = (UnitEquipment) unitEquipItr.next();
					if (((EqUnitRoleEnum.PAYLOAD.equals(unitEquipment.getUeEqRole())) && (unitEquipment.hasNotBeenDetached())) ||
							((EqUnitRoleEnum.CARRIAGE.equals(unitEquipment.getUeEqRole())) && (unitEquipment.hasNotBeenDetached())) ||
							((EqUnitRoleEnum.ACCESSORY.equals(unitEquipment.getUeEqRole())) && (unitEquipment.hasNotBeenDetached()))) {
						Element e = createElement("ediAttachedEquipment");
						Equipment equipment = unitEquipment.getUeEquipment();
						setAttribute(e, "attachedEquipmentClass", equipment.getEqClass().getKey());
						setAttribute(e, "attachedEquipmentNbr", equipment.getEqIdFull());
						setAttribute(e, "attachedEquipmentType", equipment.getEqEquipType().getEqtypId());
						inParentElement.addContent(e);
					}
				}
				// Runs whenever the unit has an equipment set, even if no element was added. It
				// replaces the whole-kilogram containerGrossWt written by
				// createEdiContainerElement with the bundle weight. The child is looked up in the
				// transaction's namespace, so ediContainer must be created in that same namespace.
				Element containerEle = inParentElement.getChild("ediContainer", inParentElement.getNamespace());
				setAttribute(containerEle, "containerGrossWt", getGrossWeightForBundles(inParentElement));
		}
	}


	private Element createEdiFlexFields() {
		// Adds all fifteen unit flex strings, ten UFV flex strings and eight UFV flex dates in a
		// fixed order, even when a field is null. Every transaction therefore carries the same set
		// of children.
		Element e = createElement("ediFlexFields");
		Element unitFlexString01 = createElement("unitFlexString01");
		setElementValue(unitFlexString01, getProperty(UNIT_FLEXSTRING01));
		e.addContent(unitFlexString01);
		Element unitFlexString02 = createElement("unitFlexString02");
		setElementValue(unitFlexString02, getProperty(UNIT_FLEXSTRING02));
		e.addContent(unitFlexString02);
		Element unitFlexString03 = createElement("unitFlexString03");
		setElementValue(unitFlexString03, getProperty(UNIT_FLEXSTRING03));
		e.addContent(unitFlexString03);
		Element unitFlexString04 = createElement("unitFlexString04");
		setElementValue(unitFlexString04, getProperty(UNIT_FLEXSTRING04));
		e.addContent(unitFlexString04);
		Element unitFlexString05 = createElement("unitFlexString05");
		setElementValue(unitFlexString05, getProperty(UNIT_FLEXSTRING05));
		e.addContent(unitFlexString05);
		Element unitFlexString06 = createElement("unitFlexString06");
		setElementValue(unitFlexString06, getProperty(UNIT_FLEXSTRING06));
		e.addContent(unitFlexString06);
		Element unitFlexString07 = createElement("unitFlexString07");
		setElementValue(unitFlexString07, getProperty(UNIT_FLEXSTRING07));
		e.addContent(unitFlexString07);
		Element unitFlexString08 = createElement("unitFlexString08");
		setElementValue(unitFlexString08, getProperty(UNIT_FLEXSTRING08));
		e.addContent(unitFlexString08);
		Element unitFlexString09 = createElement("unitFlexString09");
		setElementValue(unitFlexString09, getProperty(UNIT_FLEXSTRING09));
		e.addContent(unitFlexString09);
		Element unitFlexString10 = createElement("unitFlexString10");
		setElementValue(unitFlexString10, getProperty(UNIT_FLEXSTRING10));
		e.addContent(unitFlexString10);
		Element unitFlexString11 = createElement("unitFlexString11");
		setElementValue(unitFlexString11, getProperty(UNIT_FLEXSTRING11));
		e.addContent(unitFlexString11);
		Element unitFlexString12 = createElement("unitFlexString12");
		setElementValue(unitFlexString12, getProperty(UNIT_FLEXSTRING12));
		e.addContent(unitFlexString12);
		Element unitFlexString13 = createElement("unitFlexString13");
		setElementValue(unitFlexString13, getProperty(UNIT_FLEXSTRING13));
		e.addContent(unitFlexString13);
		Element unitFlexString14 = createElement("unitFlexString14");
		setElementValue(unitFlexString14, getProperty(UNIT_FLEXSTRING14));
		e.addContent(unitFlexString14);
		Element unitFlexString15 = createElement("unitFlexString15");
		setElementValue(unitFlexString15, getProperty(UNIT_FLEXSTRING15));
		e.addContent(unitFlexString15);
		Element ufvFlexString01 = createElement("ufvFlexString01");
		setElementValue(ufvFlexString01,getProperty(UFV_FLEXSTRING01));
		e.addContent(ufvFlexString01);
		Element ufvFlexString02 = createElement("ufvFlexString02");
		setElementValue(ufvFlexString02,getProperty(UFV_FLEXSTRING02));
		e.addContent(ufvFlexString02);
		Element ufvFlexString03 = createElement("ufvFlexString03");
		setElementValue(ufvFlexString03,getProperty(UFV_FLEXSTRING03));
		e.addContent(ufvFlexString03);
		Element ufvFlexString04 = createElement("ufvFlexString04");
		setElementValue(ufvFlexString04,getProperty(UFV_FLEXSTRING04));
		e.addContent(ufvFlexString04);
		Element ufvFlexString05 = createElement("ufvFlexString05");
		setElementValue(ufvFlexString05,getProperty(UFV_FLEXSTRING05));
		e.addContent(ufvFlexString05);
		Element ufvFlexString06 = createElement("ufvFlexString06");
		setElementValue(ufvFlexString06,getProperty(UFV_FLEXSTRING06));
		e.addContent(ufvFlexString06);
		Element ufvFlexString07 = createElement("ufvFlexString07");
		setElementValue(ufvFlexString07,getProperty(UFV_FLEXSTRING07));
		e.addContent(ufvFlexString07);
		Element ufvFlexString08 = createElement("ufvFlexString08");
		setElementValue(ufvFlexString08,getProperty(UFV_FLEXSTRING08));
		e.addContent(ufvFlexString08);
		Element ufvFlexString09 = createElement("ufvFlexString09");
		setElementValue(ufvFlexString09,getProperty(UFV_FLEXSTRING09));
		e.addContent(ufvFlexString09);
		Element ufvFlexString10 = createElement("ufvFlexString10");
		setElementValue(ufvFlexString10,getProperty(UFV_FLEXSTRING10));
		e.addContent(ufvFlexString10);
		// Each flex date is converted into the export time zone and written as a Timestamp. A null
		// date is passed on as null, and the element is still added.
		Element ufvFlexDate01 = createElement("ufvFlexDate01");
        if (getProperty(UFV_FLEXDATE01) != null) {
            setElementValue(ufvFlexDate01,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE01), _timeZone).getTime()));
        } else {
            setElementValue(ufvFlexDate01,null);
        }
		e.addContent(ufvFlexDate01);
		Element ufvFlexDate02 = createElement("ufvFlexDate02");
		if (getProperty(UFV_FLEXDATE02) != null) {
			setElementValue(ufvFlexDate02,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE02), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate02,null);
		}
		e.addContent(ufvFlexDate02);
		Element ufvFlexDate03 = createElement("ufvFlexDate03");
		if (getProperty(UFV_FLEXDATE03) != null) {
			setElementValue(ufvFlexDate03,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE03), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate03,null);
		}
		e.addContent(ufvFlexDate03);
		Element ufvFlexDate04 = createElement("ufvFlexDate04");
		if (getProperty(UFV_FLEXDATE04) != null) {
			setElementValue(ufvFlexDate04,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE04), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate04,null);
		}
		e.addContent(ufvFlexDate04);
		Element ufvFlexDate05 = createElement("ufvFlexDate05");
		if (getProperty(UFV_FLEXDATE05) != null) {
			setElementValue(ufvFlexDate05,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE05), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate05,null);
		}
		e.addContent(ufvFlexDate05);
		Element ufvFlexDate06 = createElement("ufvFlexDate06");
		if (getProperty(UFV_FLEXDATE06) != null) {
			setElementValue(ufvFlexDate06,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE06), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate06,null);
		}
		e.addContent(ufvFlexDate06);
		Element ufvFlexDate07 = createElement("ufvFlexDate07");
		if (getProperty(UFV_FLEXDATE07) != null) {
			setElementValue(ufvFlexDate07,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE07), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate07,null);
		}
		e.addContent(ufvFlexDate07);
		Element ufvFlexDate08 = createElement("ufvFlexDate08");
		if (getProperty(UFV_FLEXDATE08) != null) {
			setElementValue(ufvFlexDate08,new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(UFV_FLEXDATE08), _timeZone).getTime()));
		} else {
			setElementValue(ufvFlexDate08,null);
		}
		e.addContent(ufvFlexDate08);
		return e;
	}

	private void addHazardsElements(Element inOutTranElement, Serializable inHazardsGkey) {
		// Loads the hazards record by gkey and appends one ediHazard per item, in iterator order,
		// directly under the transaction element rather than under ediContainer.
		Hazards hazards = (Hazards) HibernateApi.getInstance().load(Hazards.class, inHazardsGkey);
		hazards.getHazardItemsIterator();
		for (Iterator iterator = hazards.getHazardItemsIterator(); iterator.hasNext();) {
			HazardItem item = (HazardItem) iterator.next();
			inOutTranElement.addContent(createEdiHazardElement(item));
		}
	}

	private Element createEdiHazardElement(HazardItem inItem) {
		// A missing IMDG code or class is logged as an error and its attribute is left out, but
		// the element is still returned.
		Element itemElem = createElement("ediHazard");
		setAttribute(itemElem, "hazardId", inItem.getHzrdiPlannerRef());
		ImdgClass hzrdiImdgCode = inItem.getHzrdiImdgCode();
		if (hzrdiImdgCode != null) {
			setAttribute(itemElem, "imdgClass", hzrdiImdgCode.getKey());
		} else {
			LOGGER.error("hzrdiImdgCode is null for the Hazardous Unit:" + getProperty(CTR_NBR));
		}
		setAttribute(itemElem, "unNbr", inItem.getHzrdiUNnum());
		ImdgClass hzrdiImdgClass = inItem.getHzrdiImdgClass();
		if (hzrdiImdgClass != null) {
			setAttribute(itemElem, "baseImdgClass", hzrdiImdgClass.getKey());
		} else {
			LOGGER.error("hzrdiImdgClass is null for the Hazardous Unit:" + getProperty(CTR_NBR));
		}
		setAttribute(itemElem, "explosiveClass", inItem.getHzrdiExplosiveClass());
		setAttribute(itemElem, "imdgPageNbr", inItem.getHzrdiPageNumber());
		setAttribute(itemElem, "limitedQty", inItem.getHzrdiLtdQty());
		setAttribute(itemElem, "flashPoint", inItem.getHzrdiFlashPoint());
		// Flash point and hazard weight carry fixed units, Celsius and kilograms, written as
		// literal attributes.
		setAttribute(itemElem, "flashPointUnit", "C");
		setAttribute(itemElem, "hazardTechnicalName", inItem.getHzrdiTechName());
		setAttribute(itemElem, "hazardProperName", inItem.getHzrdiProperName());
		setAttribute(itemElem, "hazardDescription", inItem.getHzrdiNotes());
		setAttribute(itemElem, "emergencyScheduleNbr", inItem.getHzrdiEMSNumber());
		setAttribute(itemElem, "medicalFirstAidGuideNbr", inItem.getHzrdiMFAG());
		setAttribute(itemElem, "packingGroup", inItem.getHzrdiPackingGroup());
		setAttribute(itemElem, "hazardWt", inItem.getHzrdiWeight());
		setAttribute(itemElem, "hazardWtUnit", "KG");
		setAttribute(itemElem, "plannerReferenceNbr", inItem.getHzrdiPlannerRef());
		setAttribute(itemElem, "hazardQuantity", inItem.getHzrdiQuantity());
		setAttribute(itemElem, "packingInstruction", inItem.getHzrdiPackingGroup());
		setAttribute(itemElem, "secondaryIMO1", inItem.getHzrdiSecondaryIMO1());
		setAttribute(itemElem, "secondaryIMO2", inItem.getHzrdiSecondaryIMO2());
		setAttribute(itemElem, "deckRestrictions", inItem.getHzrdiDeckRestrictions());
		setAttribute(itemElem, "marinePollutants", inItem.getHzrdiMarinePollutants());
		setAttribute(itemElem, "emergencyContact", inItem.getHzrdiEmergencyTelephone());
		return itemElem;
	}

	private void buildEdiVesselVisitElement() {
		// Resolves the visit details from the carrier visit. It fills voyage numbers, vessel
		// identity, local ETA and ETD from the details, ATA and ATD from the carrier visit, the
		// shipping line, the load port and the next port of call.
		Element e = createElement("ediVesselVisit");
		VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(_vesselVisit);
		setAttribute(e, "inVoyageNbr", vvd.getVvdIbVygNbr());
		setAttribute(e, "outVoyageNbr", vvd.getVvdObVygNbr());

		// Operator voyage numbers are written only when the interchange recipient resolves to a
		// line operator with its own line record on this visit, and each is written only when
		// non-null.
		VesselVisitLine vvLine = getRecipientVvLine(vvd);
		if (vvLine != null) {
			if (vvLine.getVvlineInVoyNbr() != null) {
				setAttribute(e, "inOperatorVoyageNbr", vvLine.getVvlineInVoyNbr());
			}
			if (vvLine.getVvlineOutVoyNbr() != null) {
				setAttribute(e, "outOperatorVoyageNbr", vvLine.getVvlineOutVoyNbr());
			}
		}

		Vessel vessel = vvd.getVvdVessel();

		// Identity falls back from the radio call sign to the id from getVesLloydsId and then to
		// the vessel name. vesselIdConvention names which one was used, and vesselName is always
		// the name.
		String convention;
		String id;
		if (vessel.getVesRadioCallSign() != null) {
			convention = "CALLSIGN";
			id = vessel.getVesRadioCallSign();
		} else if (vessel.getVesLloydsId() != null) {
			convention = "LLOYDS";
			id = vessel.getVesLloydsId();
		} else {
			convention = "VESNAME";
			id = vessel.getVesName();
		}
		setAttribute(e, "vesselId", id);
		setAttribute(e, "vesselIdConvention", convention);
		setAttribute(e, "vesselName", vessel.getVesName());
		// Times are converted to local time in _timeZone, and a missing time produces no
		// attribute.
		if (vvd.getCvdETA() != null) {
			setAttribute(e, "estimatedTimeArrival", DateUtil.convertDateToLocalTime(vvd.getCvdETA(), _timeZone));
		}

		if (_vesselVisit.getCvATA() != null)
			setAttribute(e, "actualTimeArrival", DateUtil.convertDateToLocalTime(_vesselVisit.getCvATA(), _timeZone));
		if (vvd.getCvdETD() != null) {
			setAttribute(e, "estimatedTimeDeparture", DateUtil.convertDateToLocalTime(vvd.getCvdETD(), _timeZone));
		}

		if (_vesselVisit.getCvATD() != null)
			setAttribute(e, "actualTimeDeparture", DateUtil.convertDateToLocalTime(_vesselVisit.getCvATD(), _timeZone));
		e.addContent(createShippingLineElement(vvd));
		e.addContent(createShippingLineLoadPortElement(vvd));
		e.addContent(createShippingLineNextPortOfCallElement(vvd));
		// Assigned before the flex fields are added, since addVesselVisitFlexFields appends to
		// _ediVesselVisitElement and would find it null otherwise.
		_ediVesselVisitElement = e;
		//add user defined vessel visit flex fields
		addVesselVisitFlexFields(vvd);
	}

	private void addVesselVisitFlexFields(VesselVisitDetails inVvd) {
		// String fields are appended before date fields, and a field with a null value adds no
		// element.
		Element ediVvFlexFields = createElement("vesselVisitFlexFields");
		setVVFlexStringFields(ediVvFlexFields,inVvd);
		setVVFlexDateFields(ediVvFlexFields,inVvd);
		_ediVesselVisitElement.addContent(ediVvFlexFields);
	}

	private void addElementAndSetValue(Element inEdiVvFlexFields,String inElementName,Object inValue) {
		// Unlike the unit flex fields, a null value adds nothing here. A Date becomes local time
		// in _timeZone. Any other value must be a String, because it is cast.
		if (inValue != null) {
			Element vvFlexField = createElement(inElementName);
			if (inValue instanceof Date) {
				setElementValue(vvFlexField,DateUtil.convertDateToLocalTime((Date) inValue,_timeZone));
			} else {
				setElementValue(vvFlexField,(String)inValue);
			}
			inEdiVvFlexFields.addContent(vvFlexField);
		}
	}

	private void setVVFlexDateFields(Element inEdiVvFlexFields,VesselVisitDetails inVvd) {
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate01",inVvd.getVvFlexDate01());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate02",inVvd.getVvFlexDate02());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate03",inVvd.getVvFlexDate03());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate04",inVvd.getVvFlexDate04());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate05",inVvd.getVvFlexDate05());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate06",inVvd.getVvFlexDate06());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate07",inVvd.getVvFlexDate07());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexDate08",inVvd.getVvFlexDate08());
	}

	private void setVVFlexStringFields(Element inEdiVvFlexFields,VesselVisitDetails inVvd) {
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString01",inVvd.getVvFlexString01());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString02",inVvd.getVvFlexString02());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString03",inVvd.getVvFlexString03());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString04",inVvd.getVvFlexString04());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString05",inVvd.getVvFlexString05());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString06",inVvd.getVvFlexString06());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString07",inVvd.getVvFlexString07());
		addElementAndSetValue(inEdiVvFlexFields,"vvFlexString08",inVvd.getVvFlexString08());
	}

	private Element createShippingLineElement(VesselVisitDetails inVvd) {
		// The line code prefers SCAC, then BIC, then the plain id with agency NONE; the line name
		// is always written.
		Element e = createElement("shippingLine");
		ScopedBizUnit bizu = inVvd.getVvdBizu();
		String lineCode;
		String lineCodeAgency;
		if (bizu.getBzuScac()!= null) {
			lineCode = bizu.getBzuScac();
			lineCodeAgency = "SCAC";
		} else if (bizu.getBzuBic()!= null) {
			lineCode = bizu.getBzuBic();
			lineCodeAgency = "BIC";
		} else {
			lineCode = bizu.getBzuId();
			lineCodeAgency = "NONE";
		}
		setAttribute(e, "shippingLineName", bizu.getBzuName());
		setAttribute(e, "shippingLineCode", lineCode);
		setAttribute(e, "shippingLineCodeAgency", lineCodeAgency);
		return e;
	}

	private Element createShippingLineLoadPortElement(VesselVisitDetails inVvd) {
		// The load port here is the routing point of this visit's facility, not the unit's own
		// load port.
		Element e = createElement("loadPort");
		RoutingPoint rp = inVvd.getCvdCv().getCvFacility().getFcyRoutingPoint();
		setAttribute(e, "portId", rp.getPointUnlocId());
		return e;
	}

	private Element createShippingLineNextPortOfCallElement(VesselVisitDetails inVvd) {
		Element e = createElement("nextPortOfCall");
		RoutingPoint rp = inVvd.getCvdCv().getCvFacility().getFcyRoutingPoint();
		// portId is set to null when the itinerary has no call after this facility's call.
		String nextPortUnLoc = null;
		RoutingPoint nextPointOfCall = getNextPointOfCall(rp, inVvd);
		if (nextPointOfCall != null) {
			nextPortUnLoc = nextPointOfCall.getPointUnlocId();
		}
		setAttribute(e, "portId", nextPortUnLoc);
		return e;
	}

	private RoutingPoint getNextPointOfCall(RoutingPoint inPoint, VesselVisitDetails inVvd) {
		// Example: itinerary A#1, B#1, C#1 with the facility at B and outbound call number 1
		// returns C. A match needs both the point and the call number, so a port called twice is
		// told apart by call number. Returns null for an empty itinerary, for no match, or for a
		// match on the last call.
		List itineraryPoints = inVvd.getCvdItinerary().getItinPoints();
		if ((itineraryPoints == null) || (itineraryPoints.isEmpty())) {
			return null;
		}
		Iterator it = itineraryPoints.iterator();
		boolean foundPol = false;
		while (it.hasNext()) {
			PointCall call = (PointCall) it.next();
			if (foundPol) {
				return call.getCallPoint();
			}
			if ((ObjectUtils.equals(inPoint, call.getCallPoint()))
					&& (ObjectUtils.equals(inVvd.getCvdOutCallNumber(), call.getCallNumber()))) {
				foundPol = true;
			}
		}
		return null;

	}

	private Element createInterchangeElement() {
		// Copies the interchange values given to the constructor. AgreementId is the carrier
		// visit's operator id.
		Element e = createElement("Interchange");
		setAttribute(e, "InterchangeReceipient", _interchangeReceipientName);
		setAttribute(e, "InterchangeReceipientId", _interchangeReceipientId);
		setAttribute(e, "InterchangeReceipientQualifier", _interchangeReceipientQualifier);
		setAttribute(e, "InterchangeNumber", _interchangeNbr);
		setAttribute(e, "InterchangeSenderId", _interchangeSenderId);
		setAttribute(e, "InterchangeSenderQualifier", _interchangeSenderQualifier);
		setAttribute(e, "AgreementId", _vesselVisit.getCarrierOperatorId());
		return e;
	}

	private Element createEdiCommodityElement() {
		Element e = createElement("ediCommodity");
		// For empties, the commodity code and description come from the translation lookup, with
		// MT as the default. All other freight kinds take the unit's commodity fields.
		if (Objects.equals(getProperty(STATUS),FreightKindEnum.MTY)) {
			setAttribute(e, "commodityCode", getCmdyId("commodityCode"));
			setAttribute(e, "commodityDescription", getCmdyDesc("commodityDescription"));
		} else {
			setAttributeFromField(e, "commodityCode", CMDY_ID);
			setAttributeFromField(e, "commodityDescription", CMDY_DESC);
		}
		// Destination is written for every freight kind.
		setAttributeFromField(e, "destination", DEST_ID);
		return e;
	}

	private String getCmdyId (String inCommodityCode) {
		// When the translation lookup gives no value, the literal MT is used; getCmdyDesc applies
		// the same rule to the description.
		String cmdyId = getTranslateValue(inCommodityCode,CMDY_ID);
		return ArgoUtils.isNotEmpty(cmdyId) ? cmdyId : "MT";
	}

	private String getCmdyDesc (String inCommodityDescription) {
		String cmdyDesc = getTranslateValue(inCommodityDescription,CMDY_DESC);
		return ArgoUtils.isNotEmpty(cmdyDesc) ? cmdyDesc : "MT";
	}

	private Element createEdiBookingElement() {
		Element e = createElement("ediBooking");
		setAttributeFromField(e, "bookingNbr", BKG_NBR);
		return e;
	}

	private Element createEdiContainerElement(String inStowPosition) {
		// Adds the container's identity, status, seal, weight, type and routing attributes. It
		// then adds port, dimension, temperature and organization children, followed by the
		// special stow instructions and the VGM element.
		Element e = createElement("ediContainer");
		setAttributeFromField(e, "containerNbr", CTR_NBR);
		setAttribute(e, "containerCategory", getProperty(CATEGORY));
		setAttributeFromField(e, "containerStatus", STATUS);
		setAttributeFromField(e, "containerSealNumber1", SEAL1);
		setAttributeFromField(e, "containerSealNumber2", SEAL2);
		setAttributeFromField(e, "containerSealNumber3", SEAL3);
		// Gross weight is truncated to whole kilograms, so 24567.9 becomes 24567.
		// addEdiAttachedEquipmentList may later overwrite it.
		Double grossWt = (Double) getProperty(GROSS_WEIGHT);
		if (grossWt != null)
			setAttribute(e, "containerGrossWt", new Long(grossWt.longValue()));
		setAttributeFromField(e, "containerISOcode", ISO_CODE);
		setAttributeFromField(e, "containerRfrType", RFR_TYPE);
		setAttributeFromField(e, "containerRestowType", RESTOW_TYPE);
		setAttributeFromField(e, "containerIntendedOutboundMode", OB_CV_MODE);
		setAttributeFromField(e, "containerIntendedOutboundId", OB_CV_ID);
		setAttributeFromField(e, "containerGroupCode", GROUP);
		setAttributeFromField(e, "containerHandlingInstructions", UNIT_SPECIAL_STOW_ID);
		setAttributeFromField(e, "containerRemark", UNIT_CONTAINER_REMARKS);
		// The same position that the transaction reports as stowageCellPosition.
		setAttribute(e,"containerCurrentPositionSlot",inStowPosition);
		if(getProperty(TIME_IN)!= null)	{
			setAttribute(e, "containerArrivedDateTime", new Timestamp(ArgoUtils.convertDateToLocalDateTime((Date)getProperty(TIME_IN), _timeZone).
					getTime()));
		}
		// A null flag is written as the string false rather than omitted; isHazardous below does
		// the same.
		if (getProperty(IS_OOG) != null) {
			setAttributeFromField(e, "isOog", IS_OOG);
		}
		else
		{
			setAttribute(e, "isOog", "false");
		}
		if (getProperty(IS_HAZARDOUS) != null) {
			setAttributeFromField(e, "isHazardous", IS_HAZARDOUS);
		}
		else
		{
			setAttribute(e, "isHazardous", "false");
		}
		e.addContent(createLoadPortElement());
		e.addContent(createOriginalLoadPortElement());
		e.addContent(createDischargePort1Element());
		e.addContent(createDischargePort2Element());
		e.addContent(createProjectedPodElement());
		e.addContent(createDimensionElement());
		e.addContent(createTemperatureElement());
		e.addContent(createContainerOperatorElement());
		e.addContent(createContainerCurrentOperatorElement());
		e.addContent(createPrevContainerOperatorElement());
		e.addContent(createContainerOwnerElement());
          // Adds up to three specialStowInstructions children, which the block below then takes
          // apart and rebuilds.
          e = createSpecialStowInstructionsElement(e);
            //Split comma-joined special stow instruction ids (and descriptions) into two elements each
            //specialStowInstructions ,namespace = http://www.talbero.com/argo
            LOGGER.info("parseSpecialStowElements starts");
            // The lookup uses a literal namespace URI, so only children in that namespace are
            // found. JDOM returns a live list, which is why it is copied before being cleared.
            List<Element> stowElements = e.getChildren("specialStowInstructions", Namespace.getNamespace("http://www.talbero.com/argo"));
            if(stowElements.isEmpty()) {
                LOGGER.info("stowElements are empty");
            }
            List<Element> stowElementsClone = new ArrayList<>();
            List<Element> newStowElements1to3 = new ArrayList<>();
            List<Element> newStowElements4to6 = new ArrayList<>();
            stowElementsClone.addAll(stowElements);
            // Clearing the live list detaches the originals from the container. Unsplit ones can
            // then be added back unchanged, and any not added back are gone from the output.
            stowElements.clear();
            for(Element stowElement:stowElementsClone) {
                    Element idElement = stowElement.getChild("id",Namespace.getNamespace("http://www.talbero.com/argo"));
                    // Instructions without an id, or with an empty id, are skipped and therefore
                    // dropped entirely.
                    if(idElement == null) {
                        LOGGER.info("id Element is null");
                        continue;
                    }
                    String idValue = idElement.getValue();
                    if(StringUtils.isEmpty(idValue)) {
                        LOGGER.info("id Value is empty");
                        continue;
                    }
                    // Only the first comma splits: id A,B,C gives A on the first element and B,C
                    // on the second.
                    int index = idValue.indexOf(',');
                    if(index == -1) {
                        LOGGER.info("parseStowElements Stowinstructions id is not concatinated so adding the same element to container back");
                        newStowElements1to3.add(stowElement);
                        continue;
                    }
                    // The two halves become separate specialStowInstructions elements in the
                    // original's namespace.
                    Element stow1 = new Element("specialStowInstructions",stowElement.getNamespace());
                    Element stow2 = new Element("specialStowInstructions",stowElement.getNamespace());
                    String subString1 = idValue.substring(0,index);
                    String subString2 = idValue.substring(index+1);
                    Element idElement1 = new Element("id",idElement.getNamespace());
                    idElement1.setText(subString1);
                    stow1.addContent(idElement1);
                    Element idElement2 = new Element("id",idElement.getNamespace());
                    idElement2.setText(subString2);
                    stow2.addContent(idElement2);
                    Element descElement = stowElement.getChild("description",Namespace.getNamespace("http://www.talbero.com/argo"));
                    String descValue = descElement != null ? descElement.getValue() : null;
                    if(StringUtils.isNotEmpty(descValue)) {
                        int index2 = descValue.indexOf(',');
                        // The description is split at its first comma only when that comma is past
                        // index 1; for example, Away,Cool gives Away and Cool. Otherwise the whole
                        // description is copied to the first element and the second gets none.
                        if(index2 > 1) {
                            String subStringDesc1 = descValue.substring(0,index2);
                            String subStringDesc2 = descValue.substring(index2+1);
                            Element descElement1 = new Element("description",descElement.getNamespace());
                            descElement1.setText(subStringDesc1);
                            stow1.addContent(descElement1);
                            Element descElement2 = new Element("description",descElement.getNamespace());
                            descElement2.setText(subStringDesc2);
                            stow2.addContent(descElement2);
                        }else{
                            stow1.addContent((Element) descElement.clone());
                        }
                    }
                    newStowElements1to3.add(stow1);
                    newStowElements4to6.add(stow2);
            }
            // All first halves and unsplit elements come before all second halves, so ids A,B and
            // C come out as A, C, B.
            e.addContent(newStowElements1to3);
            e.addContent(newStowElements4to6);
		// The VGM element is added last, after the rebuilt instructions.
		e.addContent(createVerifiedGrossMassElement());
		return e;
	}

	private Element createContainerCurrentOperatorElement() {
		Element e = createElement("containerCurrentOperator");
		setAttributeFromField(e, "operator", CTR_CURR_OP);
		Element orgCodes = createOrgCodesElement(CTR_CURR_OP, CTR_CURR_OP_SCAC, CTR_CURR_OP_BIC);
		e.addContent(orgCodes);
		return e;
	}

	private Element createContainerOperatorElement() {
		Element e = createElement("containerOperator");
		setAttributeFromField(e, "operator", CTR_OP);
		Element orgCodes = createOrgCodesElement(CTR_OP, CTR_OP_SCAC, CTR_OP_BIC);
		e.addContent(orgCodes);
		return e;
	}

	private Element createPrevContainerOperatorElement() {
		Element e = createElement("containerPreviousOperator");
		setAttributeFromField(e, "operator", CTR_PREV_OP);
		Element orgCodes = createOrgCodesElement(CTR_PREV_OP, CTR_PREV_OP_SCAC, CTR_PREV_OP_BIC);
		e.addContent(orgCodes);
		return e;
	}

	private Element createContainerOwnerElement() {
		Element e = createElement("containerOwner");
		setAttributeFromField(e, "owner", CTR_OWNER);
		Element orgCodes = createOrgCodesElement(CTR_OWNER, CTR_OWNER_SCAC, CTR_OWNER_BIC);
		e.addContent(orgCodes);
		return e;
	}

	private Element createOrgCodesElement(MetafieldId inOrgMetafieldId, MetafieldId inOrgScacMetafieldId, MetafieldId
			inOrgBicMetafieldId) {
		Element e = createElement("organizationCodes");
		setAttributeFromField(e, "Id", inOrgMetafieldId);
		setAttributeFromField(e, "scacCode", inOrgScacMetafieldId);
		setAttributeFromField(e, "bicCode", inOrgBicMetafieldId);
		return e;
	}

	private Element createDimensionElement() {
		Element e = createElement("dimension");
		setAttributeFromField(e, "front", OOG_FRONT);
		setAttributeFromField(e, "back", OOG_BACK);
		setAttributeFromField(e, "left", OOG_LEFT);
		setAttributeFromField(e, "right", OOG_RIGHT);
		setAttributeFromField(e, "top", OOG_TOP);
		return e;
	}

	private Element createTemperatureElement() {
		Element e = createElement("temperature");
		setAttributeFromField(e, "preferredTemperature", RFR_REQ_TEMP);
		setAttributeFromField(e, "maxTemperature", RFR_MAX_TEMP);
		setAttributeFromField(e, "minTemperature", RFR_MIN_TEMP);
		return e;
	}

	//reefer humidity and vent requirements
	private Element createReeferElement() {
		Element e = createElement("ediReeferRqmnts");
		// Humidity, vent value and vent unit are each read from their own unit field and written
		// as stored.
		setAttributeFromField(e, "rfHumidityRequired", RFR_HUMDTY_REQD);
		setAttributeFromField(e,"rfVentRequired", RFR_VENT_REQD);
        setAttributeFromField(e,"rfVentRequiredUnit", RFR_VENT_UNIT);
		return e;
	}

	private Element createEdiReferenceElement() {
		// Always empty, yet still added to every transaction.
		Element e = createElement("ediReference");
		return e;
	}

	private Element createOriginalLoadPortElement() {
		// Unlike loadPort and the discharge ports, this element has no portCodes child;
		// projectedPod is the same.
		Element e = createElement("originalLoadPort");
		setAttributeFromField(e, "portId", OPL_UNLOC);
		return e;
	}

	private Element createLoadPortElement() {
		// portId is the UN location id and the portCodes Id is the point id of the same load
		// point.
		Element e = createElement("loadPort");
		setAttributeFromField(e, "portId", POL_UNLOC);
		Element portCodeElement = createPortCodeElement(POL_POINT_ID);
		e.addContent(portCodeElement);
		return e;
	}

	private Element createPortCodeElement(MetafieldId inMetafieldId) {
		Element e = createElement("portCodes");
		setAttributeFromField(e, "Id", inMetafieldId);
		return e;
	}

	//verifiedGrossWt, vgmEntity and vgmVerifiedDate, only when a verified gross weight exists
	private Element createVerifiedGrossMassElement() {
		Element e = createElement("containerVerifiedGrossMass");
		// Without a verified gross weight the element is still returned, but with no attributes.
		Double vgmWt = (Double) getProperty(VGM_WEIGHT);
		if (vgmWt != null) {
			setAttributeFromField(e, "verifiedGrossWt", VGM_WEIGHT);
			setAttributeFromField(e, "vgmEntity", VGM_ENTITY);
			setAttributeFromField(e, "vgmVerifiedDate", VGM_VERIFIED_DATE);
		}
		return e;
	}

	private Element createDischargePort1Element() {
		Element e = createElement("dischargePort1");
		setAttributeFromField(e, "portId", POD1_UNLOC);
		Element portCodeElement = createPortCodeElement(POD1_POINT_ID);
		e.addContent(portCodeElement);
		return e;
	}

	private Element createDischargePort2Element() {
		Element e = createElement("dischargePort2");
		setAttributeFromField(e, "portId", POD2_UNLOC);
		Element portCodeElement = createPortCodeElement(POD2_POINT_ID);
		e.addContent(portCodeElement);
		return e;
	}

	private Element createProjectedPodElement() {
		Element e = createElement("projectedPod");
		setAttributeFromField(e, "portId", PROJECTED_POD_UNLOC);
		return e;
	}

	private Element createSpecialStowInstructionsElement(Element inOutContainerElement) {
        // Returns the element it was given. Each of the three stow slots is added only when its id
        // is non-null, in slot order.
        if (getProperty(UNIT_SPECIAL_STOW_ID) != null) {
            inOutContainerElement.addContent(createSpecialStowInstructionElement(UNIT_SPECIAL_STOW_ID, UNIT_SPECIAL_STOW_DESC));
        }
        if (getProperty(UNIT_SPECIAL_STOW_ID2) != null) {
            inOutContainerElement.addContent(createSpecialStowInstructionElement(UNIT_SPECIAL_STOW_ID2, UNIT_SPECIAL_STOW_DESC2));
        }
        if (getProperty(UNIT_SPECIAL_STOW_ID3) != null) {
            inOutContainerElement.addContent(createSpecialStowInstructionElement(UNIT_SPECIAL_STOW_ID3, UNIT_SPECIAL_STOW_DESC3));
        }
        return inOutContainerElement;
	}

    private Element createSpecialStowInstructionElement(MetafieldId inStowIdMetafieldId, MetafieldId inStowDescMetafieldId) {
        Element e = createElement("specialStowInstructions");
        Element id = createElement("id");
        setElementValue(id, getProperty(inStowIdMetafieldId));
        e.addContent(id);

        // The description child is added only when the description is non-null.
        if (getProperty(inStowDescMetafieldId) != null) {
            Element desc = createElement("description");
            setElementValue(desc, getProperty(inStowDescMetafieldId));
            e.addContent(desc);
        }
        return e;
    }

    private String getVesselStowPosition() {
		// Without plans, returns the current slot. With plans, returns the open work-instruction
		// slot for this UFV if one exists, and the current slot otherwise.
		String stowPosition;
		if (_wantPlans) {
			Object ufvGkey = getProperty(UFV_GKEY);
			stowPosition = (String) _plannedPositionMap.get(ufvGkey);
			if (stowPosition == null) {
				stowPosition = (String) getProperty(SLOT);
			} else {
				// A planned slot is replaced by the current one only when the unit is not in
				// S30_ECIN, already sits on this vessel visit and has no restow type. For example,
				// a unit on board at slot X with a load instruction to slot Y and restow NONE
				// reports X and records a warning with its container number.
				if (!UfvTransitStateEnum.S30_ECIN.equals(getProperty(TRANSIT_STATE))) {
					Object locType = getProperty(LOC_TYPE);
					Object locGkey = getProperty(LOC_GKEY);
					if ((LocTypeEnum.VESSEL.equals(locType)) && (_vesselVisit.getCvGkey().equals(locGkey))) {
						Object restowType = getProperty(RESTOW_TYPE);
						if ((restowType == null) || (RestowTypeEnum.NONE.equals(restowType))) {
							stowPosition = (String) getProperty(SLOT);
							MessageCollectorUtils.appendMessage(MessageLevel.WARNING,
							                                    VesselPropertyKeys.STOWPLAN_ONBOARD_LOAD_WI_IGNORED,
							                                    getProperty(CTR_NBR));
						}
					}
				}
			}
		} else {
			stowPosition = (String) getProperty(SLOT);
		}
		return stowPosition;
	}

	/**
	 * Null when the recipient name resolves to no line operator, or when the visit has no line
	 * record for that operator.
	 */
	@Nullable
	private VesselVisitLine getRecipientVvLine(VesselVisitDetails inVvd) {
        ScopedBizUnit recipientLine = getRecipientOperator();

		VesselVisitLine vvLine = null;
		if (recipientLine != null) {
			vvLine = VesselVisitLine.findVesselVisitLine(inVvd, recipientLine);
		}
		return vvLine;
	}

    /**
     * Looks the recipient up by _interchangeReceipientName in the LINEOP role and may return null.
     */
    @Nullable
    private ScopedBizUnit getRecipientOperator() {
        return ScopedBizUnit.findScopedBizUnit(_interchangeReceipientName, BizRoleEnum.LINEOP);
    }

	private void buildPlannedPositionMap() {
		// Maps each UFV gkey to its planned slot for every unfinished vessel or train instruction
		// whose position is this vessel visit's gkey. A UFV with several such instructions keeps
		// the slot of the last row read. This must run before any transaction is built, because
		// getVesselStowPosition reads the map.
		LocTypeEnum[] fromCarrierLocTypes = {LocTypeEnum.VESSEL, LocTypeEnum.TRAIN};
		DomainQuery dq2 = QueryUtils.createDomainQuery("WorkInstruction").addDqField(UnitField.WI_UFV_GKEY).addDqField(UnitField.WI_POS_SLOT).
				addDqPredicate(PredicateFactory.in(MovesField.WI_CARRIER_LOC_TYPE, fromCarrierLocTypes)).
				addDqPredicate(PredicateFactory.eq(UnitField.WI_POS_LOC_GKEY, _vesselVisit.getCvGkey())).
				addDqPredicate(PredicateFactory.ne(MovesField.WI_MOVE_STAGE, WiMoveStageEnum.COMPLETE));
		QueryResult queryResult = HibernateApi.getInstance().findValuesByDomainQuery(dq2);
		_plannedPositionMap = new HashMap(queryResult.getTotalResultCount());
		for (int row = 0; row < queryResult.getCurrentResultCount(); row++) {
			_plannedPositionMap.put(queryResult.getValue(row, 0), queryResult.getValue(row, 1));
		}
	}

	protected String translateBoolean(Boolean inValue) {

		// Renders a Boolean as true or false; a null argument throws NullPointerException.
		return inValue.toString();
	}

	public Map getSlotDetails() {
			// Returns the live map of stow position to container number gathered so far, so it
			// holds every entry only after all transactions have been built.
			return _slotDetails;
	}

	private static final Logger LOGGER = Logger.getLogger(FastStowplanExporter.class);
	/**
	 * Set at construction; switches both row selection and slot choice.
	 */
	private boolean _wantPlans;
	/**
	 * UFV gkey to planned slot, loaded once in the constructor.
	 */
	private Map _plannedPositionMap;
	private CarrierVisit _vesselVisit;
	private String _interchangeNbr;
	private String _msgReferenceNbr;
	private String _interchangeReceipientName;
	private String _interchangeReceipientId;
	private String _interchangeReceipientQualifier;
	private String _interchangeSenderId;
	private String _interchangeSenderQualifier;
	/**
	 * Stow position to container number, accumulated across transactions.
	 */
	private Map _slotDetails;
	/**
	 * Built once in the constructor and cloned into every transaction.
	 */
	private Element _ediVesselVisitElement;
	/**
	 * Zone used for every date written, including ETA, ETD, the flex dates and the arrival time.
	 */
	private TimeZone _timeZone;
}
