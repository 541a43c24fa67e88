/*
 * Names of the ship-model element and its lcg-ref, lcg-mode and tcg-mode attributes.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.SnxBinBase;

public interface ISnxShipBinModelBase extends SnxBinBase, ISnxShipBinModelAttribute {

	String E_SHIP_MODEL = "ship-model";


	String A_LCG_REF_ENUM = "lcg-ref";
	String A_LCG_MODE_ENUM = "lcg-mode";
	String A_TCG_MODE_ENUM = "tcg-mode";

}
