package com.talbero.vessel.web;

import com.talbero.inventory.business.units.AbstractInventoryTestCase;

/**
 * HelperClass is a wrapper class which extends AbstractInventoryTestCase
 * for unit testing
 *
 */
class HelperClass extends AbstractInventoryTestCase {
	
	/**
	 * Passes the test name straight to the base test case.
	 */
	HelperClass(String inS) {
		super(inS);
	}
	
}
