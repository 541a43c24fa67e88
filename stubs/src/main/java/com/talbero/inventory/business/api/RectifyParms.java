// Stand-in for the platform class com.talbero.inventory.business.api.RectifyParms.
package com.talbero.inventory.business.api;

import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

public class RectifyParms {
    private UfvTransitStateEnum ufvTransitState;

    public void setUfvTransitState(UfvTransitStateEnum inUfvTransitStateEnum) {
        ufvTransitState = inUfvTransitStateEnum;
    }
}
