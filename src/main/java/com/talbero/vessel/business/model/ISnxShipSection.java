/*
 * Name of the ship section element, which is ship_section.
 */
package com.talbero.vessel.business.model;

public interface ISnxShipSection {
	String E_SHIP_SECTION = "ship_section";

}
