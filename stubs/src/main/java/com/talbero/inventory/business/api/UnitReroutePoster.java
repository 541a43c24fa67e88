// Stand-in for the platform class com.talbero.inventory.business.api.UnitReroutePoster.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.inventory.business.units.Unit;

public interface UnitReroutePoster {
    void updateIntendedObCv(Unit inUnit, CarrierVisit inCarrierVisit);
}
