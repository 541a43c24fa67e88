/*
 * Name of the ship-stack element, used by the cell-stack interface.
 */
package com.talbero.vessel.business.model;

public interface ISnxShipStack {

	String E_SHIP_STACK = "ship-stack";

}
