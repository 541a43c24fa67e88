/*
 * Adds the root element and top-level attribute names for the line load list message to the shared
 * line-list names. Because it extends SnxLineListBase, every inherited seal, reefer, out-of-gauge
 * and flex name is visible here unqualified.
 */
package com.talbero.vessel.business.operation;

/**
 * Snx base definitions for the Line-side Load List operation.
 * 
 *
 */

public interface SnxLineLoadListBase extends SnxLineListBase {
	/**
	 * Root element of the load list message; routing is a nested element, presumably carrying the
	 * pol and pod attributes.
	 */
	String	E_LINE_LOAD_LIST		= "line-load-list";
	String	E_ROUTING				= "routing";
	
	String	A_ACTION_CODE			= "action";
	String	A_LINE_ID				= "line-id";
	String	A_SENDER_ID				= "sender-id";
	String	A_IB_VESSEL_ID			= "ib-vessel-id";
	String	A_UNIT_ID				= "unit-id";
	String	A_EQTYPE_ID				= "eq-type-id";
	String	A_CATEGORY				= "category";
	String	A_FREIGHT_KIND			= "freight-kind";
	String	A_ORDER_NBR				= "order-nbr";
	String	A_CTR_OPTR_ID			= "ctr-operator-id";
	String	A_SPECIAL_STOW_ID		= "special-stow-id";	

}
