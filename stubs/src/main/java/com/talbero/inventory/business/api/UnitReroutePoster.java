// Stand-in for the platform class com.talbero.inventory.business.api.UnitReroutePoster.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;

/** Reroutes units to other carrier visits (bean "unitReroutePoster"). */
public interface UnitReroutePoster {

    /** Plans the unit's active visit out on the carrier visit, and declares it in the unit's routing. */
    void updateIntendedObCv(Unit inUnit, CarrierVisit inCv);

    /** Declares the carrier visit as the unit's outbound visit (its routing), and plans the unit out on it. */
    void updateDeclaredObCv(Unit inUnit, CarrierVisit inCv);

    /** Applies the routing changes to the unit facility visit; a carrier visit may be given by its gkey. */
    void updateRouting(Serializable inUfvGkey, FieldChanges inChanges) throws BizViolation;
}
