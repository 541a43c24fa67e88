/*
 * Element and attribute names used for a vessel in SNX XML, available as constants to the classes
 * that implement this interface.
 */
package com.talbero.vessel.business.operation;

public interface SnxVesselBase
{
	static final String E_VESSEL = "vessel";

	static final String A_ID = "id";
	static final String A_LLOYDS_ID = "lloyds-id";
	static final String A_NAME = "name";
	static final String A_CLASS = "vessel-class";
	static final String A_OWNER = "owner";
	static final String A_RADIO_CALL_SIGN = "radio-call-sign";
	static final String A_COUNTRY_ID = "country-id";
	static final String A_UNIT_SYSTEM = "unit-system";
	static final String A_TEMP_UNITS = "temperature-units";

	static final String A_STOWAGE_SCHEME = "stowage-scheme";
	static final String A_DOC_NO = "documentationNbr";
	static final String A_SERV_NO = "serviceRegistryNbr";
	static final String A_CAPTAIN = "captain";
	static final String A_NOTES = "notes";
	/**
	 * The vessel class importer also reads a class's life cycle state from this same attribute
	 * name.
	 */
	static final String A_VESSEL_LIFE_CYCLE_STATE = "life-cycle-state";

}
