// Stand-in for the platform class com.talbero.inventory.business.units.IPropagateVisibility.
package com.talbero.inventory.business.units;

public interface IPropagateVisibility {
}
