/*
 * Names of the cell-section element and its attributes, including the per-length LCG values and
 * the allowed basic lengths.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.SnxCntrSectionBase;

public interface ISnxCellSectionBase extends SnxCntrSectionBase, ISnxShipSection, ISnxShipBinModelAttribute {
	String E_CELL_SECTION = "cell-section";

	String A_CSN_COV_ID_TIER = "csn-conv-id-tier";
	String A_CN_SN_LENGTHS_ALLOWED = "basic-lengths-allowed";
	String A_LCG_20 = "lcg-20";
	String A_LCG_40 = "lcg-40";
	String A_LCG_45 = "lcg-45";
}
