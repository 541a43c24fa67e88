/*
 * Names of the cell-stack element and its attributes: block code, per-length LCG values and TCG.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.SnxStackBase;

public interface ISnxCellStackBase extends SnxStackBase, ISnxShipStack, ISnxShipBinModelAttribute {

	String E_CELL_STACK = "cell-stack";

	String A_CELL_BLOCK_CODE = "block";
	String A_LCG_20 = "lcg-20";
	String A_LCG_40 = "lcg-40";
	String A_LCG_45 = "lcg-45";
	String A_TCG = "tcg";
}
