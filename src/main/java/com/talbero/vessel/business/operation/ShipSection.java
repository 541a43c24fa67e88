package com.talbero.vessel.business.operation;

/**
 * This class represents a arbitrary sub-sections to a vessel.
 */
public class ShipSection extends ShipSectionHbr {

    /*
      * (non-Javadoc)
      *
      * @see com.talbero.spatial.business.model.AbstractBin#getBinLevel()
      */
    @Override
    public long getBinLevel() {
        // Level 3 in the bin hierarchy, one above ShipStack at level 4; changing it moves where
        // sections sit in the tree.
        return 3;
    }

}
