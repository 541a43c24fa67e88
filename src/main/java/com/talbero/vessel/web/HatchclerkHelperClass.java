/*
 * Subclass of the inventory test case base, passing its name upward.
 */
package com.talbero.vessel.web;

import com.talbero.inventory.business.units.AbstractInventoryTestCase;

/*
* Test Class
 */
class HatchclerkHelperClass extends AbstractInventoryTestCase {
	HatchclerkHelperClass(final String name) {
		super(name);
	}
}
