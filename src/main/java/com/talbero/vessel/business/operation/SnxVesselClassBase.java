/*
 * Element and attribute names for a vessel class in SNX XML. The vessel class exporter and
 * importer both implement this interface, so both sides use the same strings.
 */
package com.talbero.vessel.business.operation;

public interface SnxVesselClassBase
{
	/**
	 * The same text as the vessel's class attribute name, but used here as the element name.
	 */
	static final String E_VESSEL_CLASS = "vessel-class";

	static final String A_ID = "id";
	static final String A_NAME = "name";
	static final String A_VESSEL_TYPE = "vessel-type";
	static final String A_IS_SELF_SUSTAINING = "is-self-sustaining";
	static final String A_LOA_CM = "loa-cm";
	static final String A_BEAM_CM = "beam-cm";
	static final String A_BAYS_FORWARD = "bays-forward";
	static final String A_GROSS_REG_TON = "gross-reg-ton";
	static final String A_NET_REG_TON = "net-reg-ton";
	static final String A_BOW_OVERHANG_CM = "bow-overhang-cm";
	static final String A_STERN_OVERHANG_CM = "stern-overhang-cm";
	static final String A_NOTES = "notes";

    static final String A_BRIDGE_TO_BOW_CM = "bridge-to-bow-cm";
	static final String A_BAYS_AFT = "bays-aft";
}
