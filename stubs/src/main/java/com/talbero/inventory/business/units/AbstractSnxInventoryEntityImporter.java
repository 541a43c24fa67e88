// Stand-in for the platform class com.talbero.inventory.business.units.AbstractSnxInventoryEntityImporter.
package com.talbero.inventory.business.units;

public abstract class AbstractSnxInventoryEntityImporter {
}
