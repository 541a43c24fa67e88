// Stand-in for the platform class com.talbero.inventory.business.units.PositionableFinder.
package com.talbero.inventory.business.units;

public class PositionableFinder {
}
