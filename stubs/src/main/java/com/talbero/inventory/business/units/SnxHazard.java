// Stand-in for the platform class com.talbero.inventory.business.units.SnxHazard.
package com.talbero.inventory.business.units;

public interface SnxHazard {
}
