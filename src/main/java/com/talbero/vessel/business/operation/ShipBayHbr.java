/*
 * Holds the persistent state of a ship bay, with protected setters and identity based on the
 * sbyGkey key. Instances that have a key are equal when their keys match, and an instance with no
 * key is equal only to itself.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Set;

public abstract class ShipBayHbr
		extends HibernatingEntity
		implements Serializable {

    private Long                    sbyGkey;
    private Long                    sbyLogicalShipRow;
    private String                  sbyBayName;
    private Long                    sbyDeckVcgCm;
    private ShipBinModel            sbyShipModel;
    private Set                     sbyShipLidSet;
    private Set                     sbyCellSectionSet;


    public Serializable getPrimaryKey() {
        return getSbyGkey();
    }

    /**
     * Example: two instances with sbyGkey 42 are equal even if their other fields differ. Because
     * the check uses instanceof, a subclass instance with the same key is equal too.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        Object id = getSbyGkey();

        // A keyless entity that reaches this point is a different object from other, so it equals
        // nothing else.
        if (id == null) {
            return false;
        }

        if (!(other instanceof ShipBayHbr)) {
            return false;
        }

        ShipBayHbr that = (ShipBayHbr)other;

		return (id.equals(that.getSbyGkey()));

    }

    public int hashCode() {
	    Object id = getSbyGkey();

	    // The hash changes from the identity hash to the key hash once sbyGkey is set, so an
	    // instance put in a hash-based collection before its key is assigned may not be found
	    // there afterwards.
	    return (id == null) ? System.identityHashCode(this) : id.hashCode();

    }
    public Long getSbyGkey() {
        return sbyGkey;
    }

    protected void setSbyGkey(Long inSbyGkey) {
        sbyGkey = inSbyGkey;
    }

    public Long getSbyLogicalShipRow() {
        return sbyLogicalShipRow;
    }

    protected void setSbyLogicalShipRow(Long inSbyLogicalStartRow) {
        sbyLogicalShipRow = inSbyLogicalStartRow;
    }

    public String getSbyBayName() {
        return sbyBayName;
    }

    protected void setSbyBayName(String inSbyBayName) {
        sbyBayName = inSbyBayName;
    }

    public Long getSbyDeckVcgCm() {
        return sbyDeckVcgCm;
    }

    protected void setSbyDeckVcgCm(Long inSbyDeckVcgCm) {
        sbyDeckVcgCm = inSbyDeckVcgCm;
    }

    public ShipBinModel getSbyShipModel() {
        return sbyShipModel;
    }

    protected void setSbyShipModel(ShipBinModel inSbyShipModel) {
        sbyShipModel = inSbyShipModel;
    }

    public Set getSbyShipLidSet() {
        return sbyShipLidSet;
    }

    protected void setSbyShipLidSet(Set inSbyShipLidSet) {
        sbyShipLidSet = inSbyShipLidSet;
    }

    public Set getSbyCellSectionSet() {
        return sbyCellSectionSet;
    }

    protected void setSbyCellSectionSet(Set inSbyCellSectionSet) {
        sbyCellSectionSet = inSbyCellSectionSet;
    }
}
