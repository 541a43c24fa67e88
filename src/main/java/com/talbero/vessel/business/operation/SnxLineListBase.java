/*
 * Holds the XML names shared by SNX line-side list messages. Constants prefixed E_ name elements,
 * such as seals, oog, reefer, contents, carrier and the two flex blocks, and constants prefixed A_
 * name attributes. As interface fields they are implicitly public static final, so any extending
 * interface or implementing class uses them unqualified. The attributes cover the carrier visit,
 * bill of lading and parties, seals, reefer temperatures in Celsius, out-of-gauge sizes in
 * centimetres, routing ports and numbered flex fields.
 */
package com.talbero.vessel.business.operation;

/**
 * Snx base definitions for line-side messages.
 * 
 *
 */

public interface SnxLineListBase {
	String	E_SEAL						= "seals";
	String	E_OOG						= "oog";
	String	E_REEFER					= "reefer";
	String	E_CONTENTS					= "contents";
	String	E_CARRIER					= "carrier";
	String	E_UNIT_FLEX					= "unit-flex";
	String	E_UFV_FLEX					= "ufv-flex";
	
	/**
	 * These attributes identify a carrier visit by id, mode, direction, complex and facility.
	 */
	String	A_CV_ID						= "id";
	String	A_CV_MODE					= "mode";
	String	A_CV_DIRECTION				= "direction";
	String	A_CPX_ID					= "complex-id";
	String	A_CV_FCY_ID					= "facility";
	
	String	A_BL_NBR					= "bl-nbr";
	String	A_AGENT1					= "agent1";
	String	A_AGENT2					= "agent2";
	String	A_GROSS_WEIGHT_KG			= "gross-weight-kg";
	String	A_CONSIGNEE_ID				= "consignee-id";
	String	A_COMMODITY_ID				= "commodity-id";
	
	String	A_SEAL_1					= "seal-1";
	String	A_SEAL_2					= "seal-2";
	String	A_SEAL_3					= "seal-3";
	String	A_SEAL_4					= "seal-4";
	
	/**
	 * The "-c" suffix marks Celsius; the discharge test expects 12 required, with limits of 5 and
	 * 15.
	 */
	String	A_RFR_TEMP_REQD				= "temp-reqd-c";
	String	A_RFR_TEMP_MIN				= "temp-min-c";
	String	A_RFR_TEMP_MAX				= "temp-max-c";
	
	/**
	 * The five out-of-gauge offsets are in centimetres; the discharge list exposes them as Long
	 * values.
	 */
	String	A_OOG_LEFT_CM				= "left-cm";
	String	A_OOG_RIGHT_CM				= "right-cm";
	String	A_OOG_TOP_CM				= "top-cm";
	String	A_OOG_BACK_CM				= "back-cm";
	String	A_OOG_FRONT_CM				= "front-cm";
	
	String	A_RTG_POL					= "pol";
	String	A_RTG_POD					= "pod";
	
	/**
	 * There are fifteen unit flex string names, matching the fifteen unit flex getters checked in
	 * the discharge list test.
	 */
	String	A_UNIT_FLEX_1				= "unit-flex-1";
	String	A_UNIT_FLEX_2				= "unit-flex-2";
	String	A_UNIT_FLEX_3				= "unit-flex-3";
	String	A_UNIT_FLEX_4				= "unit-flex-4";
	String	A_UNIT_FLEX_5				= "unit-flex-5";
	String	A_UNIT_FLEX_6				= "unit-flex-6";
	String	A_UNIT_FLEX_7				= "unit-flex-7";
	String	A_UNIT_FLEX_8				= "unit-flex-8";
	String	A_UNIT_FLEX_9				= "unit-flex-9";
	String	A_UNIT_FLEX_10				= "unit-flex-10";
	String	A_UNIT_FLEX_11				= "unit-flex-11";
	String	A_UNIT_FLEX_12				= "unit-flex-12";
	String	A_UNIT_FLEX_13				= "unit-flex-13";
	String	A_UNIT_FLEX_14				= "unit-flex-14";
	String	A_UNIT_FLEX_15				= "unit-flex-15";

	/**
	 * There are ten UFV flex string names, and the eight UFV flex date names below match the eight
	 * dates asserted in the flex-field test.
	 */
	String	A_UFV_FLEX_1				= "ufv-flex-1";
	String	A_UFV_FLEX_2				= "ufv-flex-2";
	String	A_UFV_FLEX_3				= "ufv-flex-3";
	String	A_UFV_FLEX_4				= "ufv-flex-4";
	String	A_UFV_FLEX_5				= "ufv-flex-5";
	String	A_UFV_FLEX_6				= "ufv-flex-6";
	String	A_UFV_FLEX_7				= "ufv-flex-7";
	String	A_UFV_FLEX_8				= "ufv-flex-8";
	String	A_UFV_FLEX_9				= "ufv-flex-9";
	String	A_UFV_FLEX_10				= "ufv-flex-10";

	String	A_UFV_FLEX_DATE_1			= "ufv-flex-date-1";
	String	A_UFV_FLEX_DATE_2			= "ufv-flex-date-2";
	String	A_UFV_FLEX_DATE_3			= "ufv-flex-date-3";
	String	A_UFV_FLEX_DATE_4			= "ufv-flex-date-4";
	String	A_UFV_FLEX_DATE_5			= "ufv-flex-date-5";
	String	A_UFV_FLEX_DATE_6			= "ufv-flex-date-6";
	String	A_UFV_FLEX_DATE_7			= "ufv-flex-date-7";
	String	A_UFV_FLEX_DATE_8			= "ufv-flex-date-8";
}
