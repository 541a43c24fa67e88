/*
 * Name of the ship-block element, added to the base block names.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.SnxBlockBase;

public interface ISnxShipBlockBase extends SnxBlockBase {

	String E_SHIP_BLOCK = "ship-block";

}
