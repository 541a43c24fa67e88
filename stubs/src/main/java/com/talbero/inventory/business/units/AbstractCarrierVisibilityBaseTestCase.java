// Stand-in for the platform class com.talbero.inventory.business.units.AbstractCarrierVisibilityBaseTestCase.
package com.talbero.inventory.business.units;

public abstract class AbstractCarrierVisibilityBaseTestCase {
}
