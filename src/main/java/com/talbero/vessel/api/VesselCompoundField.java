package com.talbero.vessel.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.vessel.VesselField;

/**
 * Compound metafield ids of the vessel module: a relation id of one of its entities chained with a
 * field of the related entity, so that a query or a form reads across the relation.
 */
public class VesselCompoundField {

	// Berthing, through its vessel visit
	public static final MetafieldId BRTHG_VVD_CV_FCY           = MetafieldIdFactory.getCompoundMetafieldId(VesselField.BRTHG_VVD, VesselVisitField.VVD_FACILITY);
	/**
	 * Each id is built once at class initialization from the relation id and the target field. The
	 * relation must point at the entity that owns the target field.
	 */
	public static final MetafieldId BRTHG_VVD_CV_VISIT_PHASE   = MetafieldIdFactory.getCompoundMetafieldId(VesselField.BRTHG_VVD, VesselVisitField.VVD_VISIT_PHASE);

	// Ship bin container length details, through the bin that owns them
	public static final MetafieldId CLD_OWNING_BIN_NAME              = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CLD_OWNER_BIN, BinField.ABN_NAME);
	/**
	 * The bin name is read through the container length detail's owning bin, not through a field
	 * of its own.
	 */
	public static final MetafieldId CLD_OWNING_BIN_TYPE              = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CLD_OWNER_BIN, BinField.ABN_BIN_TYPE);
	/**
	 * This chains onto an id that is itself compound, so the read goes two relation steps past the
	 * owning bin.
	 */
	public static final MetafieldId CLD_OWNING_BIN_GRANDPARENT       = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CLD_OWNER_BIN, BinCompoundField.ABN_GRANDPARENT_BIN);
	/**
	 * This is one step deeper than the grandparent. For a slot's stack bin, the chain ends at the
	 * model.
	 */
	public static final MetafieldId CLD_OWNING_BIN_GREATGRANDPARENT  = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CLD_OWNER_BIN, BinCompoundField.ABN_GREAT_GRANDPARENT_BIN);

	// Ship slot attributes, through the stack bin they belong to: stack, section, bay, model
	public static final MetafieldId SSA_OWNING_BIN_GREATGRANDPARENT  = MetafieldIdFactory.getCompoundMetafieldId(BlockField.ASA_BIN, BinCompoundField.ABN_GREAT_GRANDPARENT_BIN);

	// Statistics, by crane and by line
	public static final MetafieldId CSTAT_CRANE_ID       = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CSTAT_CRANE, ArgoField.CHE_ID);
	/**
	 * The names of the relation ids are kept as they stand in VesselField and ArgoRefField.
	 */
	public static final MetafieldId LSTAT_LINE_BIZU_ID   = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LSTAT_LINE_BIZU, ArgoRefField.BZU_ID);

	// Load and discharge list lines: the picture and basic length of the container's equipment type
	public static final MetafieldId LINELL_CTR_EQ_TYPE_PICT_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_PICT_ID);
	/**
	 * This is the same target field as the load list id above; only the relation from the line
	 * differs.
	 */
	public static final MetafieldId LINEDL_CTR_EQ_TYPE_PICT_ID = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_PICT_ID);
	public static final MetafieldId LINELL_CTR_EQ_TYPE_BASIC_LENGTH = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_BASIC_LENGTH);
	/**
	 * If a new equipment type field is added for one list, the matching id for the other list is
	 * kept alongside it.
	 */
	public static final MetafieldId LINEDL_CTR_EQ_TYPE_BASIC_LENGTH = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_BASIC_LENGTH);
}
