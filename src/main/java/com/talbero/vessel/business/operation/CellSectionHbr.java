package com.talbero.vessel.business.operation;

import com.talbero.spatial.business.model.BinNameTable;

import java.io.Serializable;

/**
 *     CellSection
 *-------------
 *     *ShipBay csnShipBay parent pointer
 *     boolean csnHasCenterlineStack
 *     *BinNameTable csnConvIdTier tier convention override
 */
abstract public class CellSectionHbr
		extends ShipSection
		implements Serializable {

    /**
     * Boxed Boolean; the CellSection constructor defaults it to false, so the groove conversions
     * do not unbox null.
     */
    private Boolean csnHasCenterlineStack; // Indicates if the assoc. column is centered with a 20' stack below on the centerline.
    private ShipBay csnShipBay;            // If present, this is the ShipBay parent link.
    /**
     * Tier convention override; when null, the parent block's table applies.
     */
    private BinNameTable       csnConvIdTier;     // If present, this overrides the assigned conv. table on the parent block.


    public Boolean getCsnHasCenterlineStack() {
        return csnHasCenterlineStack;
    }

    protected void setCsnHasCenterlineStack (Boolean csnHasCenterlineStack) {
        this.csnHasCenterlineStack = csnHasCenterlineStack;
    }

    public ShipBay getCsnShipBay() {
        return csnShipBay;
    }

    protected void setCsnShipBay (ShipBay csnShipBay) {
        this.csnShipBay = csnShipBay;
    }

    public BinNameTable getCsnConvIdTier() {
        return csnConvIdTier;
    }

    protected void setCsnConvIdTier (BinNameTable csnConvIdTier) {
        this.csnConvIdTier = csnConvIdTier;
    }

}
