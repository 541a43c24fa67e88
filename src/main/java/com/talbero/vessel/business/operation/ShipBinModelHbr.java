/*
 * Abstract persistent base for the bin model. It stores three position reference and mode enums
 * and a raw set of bays. Public getters expose these values, while protected setters limit changes
 * to subclasses and this package. Each field stays null until its setter is called.
 */
package com.talbero.vessel.business.operation;

import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.business.atoms.ShipLcgsModeEnum;
import com.talbero.vessel.business.atoms.ShipLcgsRefEnum;
import com.talbero.vessel.business.atoms.ShipTcgsModeEnum;

import java.io.Serializable;
import java.util.Set;

public abstract class ShipBinModelHbr extends AbstractBin implements Serializable {

    private ShipLcgsRefEnum lcgRefEnum;
    private ShipLcgsModeEnum lcgModeEnum;
    private ShipTcgsModeEnum tcgModeEnum;

    /**
     * Ship Bay are the top level of NESTED BINS for the ABM Model
     */

    private Set sbyShipBaySet;

    public ShipLcgsRefEnum getLcgRefEnum() {
        return lcgRefEnum;
    }

    protected void setLcgRefEnum(ShipLcgsRefEnum inLcgRefEnum) {
        lcgRefEnum = inLcgRefEnum;
    }

    public ShipLcgsModeEnum getLcgModeEnum() {
        return lcgModeEnum;
    }

    protected void setLcgModeEnum(ShipLcgsModeEnum inLcgModeEnum) {
        lcgModeEnum = inLcgModeEnum;
    }

    public ShipTcgsModeEnum getTcgModeEnum() {
        return tcgModeEnum;
    }

    protected void setTcgModeEnum(ShipTcgsModeEnum inTcgModeEnum) {
        tcgModeEnum = inTcgModeEnum;
    }

    /**
     * Returns the stored set reference itself, so changes made through it affect this model's bay
     * set.
     */
    public Set getSbyShipBaySet() {
        return sbyShipBaySet;
    }

    protected void setSbyShipBaySet(Set inSbyShipBay) {
        sbyShipBaySet = inSbyShipBay;
    }
}
