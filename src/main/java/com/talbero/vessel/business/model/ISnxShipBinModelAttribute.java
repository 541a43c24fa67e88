/*
 * Name of the ship-model-code attribute, shared by the ship model interfaces.
 */
package com.talbero.vessel.business.model;

public interface ISnxShipBinModelAttribute {

	String A_SHIP_MODEL_CODE = "ship-model-code";

}
