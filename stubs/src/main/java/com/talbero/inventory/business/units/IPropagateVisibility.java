// Stand-in for the platform class com.talbero.inventory.business.units.IPropagateVisibility.
package com.talbero.inventory.business.units;

/** The work that spreads a unit's visibility along a carrier's rotation. */
public interface IPropagateVisibility {

    void propagate();
}
