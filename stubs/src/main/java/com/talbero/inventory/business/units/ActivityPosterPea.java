// Stand-in for the platform class com.talbero.inventory.business.units.ActivityPosterPea.
package com.talbero.inventory.business.units;

public class ActivityPosterPea {
}
