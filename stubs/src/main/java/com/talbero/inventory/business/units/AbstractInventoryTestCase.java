// Stand-in for the platform class com.talbero.inventory.business.units.AbstractInventoryTestCase.
package com.talbero.inventory.business.units;

public abstract class AbstractInventoryTestCase {
}
