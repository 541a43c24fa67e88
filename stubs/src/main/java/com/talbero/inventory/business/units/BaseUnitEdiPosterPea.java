// Stand-in for the platform class com.talbero.inventory.business.units.BaseUnitEdiPosterPea.
package com.talbero.inventory.business.units;

public abstract class BaseUnitEdiPosterPea {
}
