package com.talbero.vessel.business.operation;

/**
 * This class represents a stack on a vessel.
 */
public class ShipStack extends ShipStackHbr {

    /* (non-Javadoc)
     * @see com.talbero.spatial.business.model.AbstractBin#getBinLevel()
     */
    public long getBinLevel() {
        // Level 4 in the bin hierarchy, one below ShipSection at level 3.
        return 4;
    }

}
