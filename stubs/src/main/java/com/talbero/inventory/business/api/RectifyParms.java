// Stand-in for the platform class com.talbero.inventory.business.api.RectifyParms.
package com.talbero.inventory.business.api;

import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

/** What rectifying a unit facility visit puts right: the transit state it should be in. */
public class RectifyParms {

    private UfvTransitStateEnum _ufvTransitState;

    public UfvTransitStateEnum getUfvTransitState() {
        return _ufvTransitState;
    }

    public void setUfvTransitState(UfvTransitStateEnum inState) {
        _ufvTransitState = inState;
    }
}
