package com.talbero.vessel.business.operation;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * This class represents a single lid on a vessel, a hatch cover.
 */
public abstract class ShipLidHbr extends HibernatingEntity implements Serializable {

    /**
     * The gkey is the Hibernate identity, so a lid not yet saved returns null here.
     */
    public Serializable getPrimaryKey() {
        return getSldGkey();
    }

    /**
     * Equal if both have same gkey.
     * @param other
     * @return true if lid gkeys are equal and not null
     */
    public boolean equals(Object other) {

        // Same instance is equal even before it has a gkey, which keeps equals reflexive for
        // unsaved lids.
        if (this == other) {
            return true;
        }

        Object id = getSldGkey();

        // An unsaved lid is never equal to another object, because two null keys must not make
        // distinct new lids match.
        if (id == null) {
            return false;
        }

        // Accepts any ShipLidHbr subclass, including a Hibernate proxy, as long as the gkeys
        // match.
        if (!(other instanceof ShipLidHbr)) {
            return false;
        }

        ShipLidHbr that = (ShipLidHbr)other;
        return id.equals(that.getSldGkey());
    }

    public int hashCode() {
        Object id = getSldGkey();

        // Falls back to identity hash while the gkey is null; the hash changes once the lid is
        // saved, so do not keep unsaved lids in hashed sets across a save.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }


    // ----------------- Hibernate Methods ----------------

    /**
     * Gets sldGkey
     * @return key to use
     */
    public Long getSldGkey() {
        return _sldGkey;
    }


    /**
     * Setters are protected so only Hibernate and subclasses assign persistent state.
     */
    protected void setSldGkey(Long inSldGkey) {
        _sldGkey = inSldGkey;
    }

    /**
     * Gets sldLogicalLidIndex
     * @return Index to use
     */
    public Long getSldLogicalLidIndex() {
        return _sldLogicalLidIndex;
    }


    protected void setSldLogicalLidIndex(Long inSldLogicalLidIndex) {
        _sldLogicalLidIndex = inSldLogicalLidIndex;
    }

    /**
     * Gets sldGrooveAboveDeckFirst
     * @return index to use
     */
    public Long getSldGrooveAboveDeckFirst() {
        return _sldGrooveAboveDeckFirst;
    }


    /**
     * Above-deck grooves run from this first index to the last one; the pair is read as a range.
     */
    protected void setSldGrooveAboveDeckFirst(Long inSldGrooveAboveDeckFirst) {
        _sldGrooveAboveDeckFirst = inSldGrooveAboveDeckFirst;
    }

    /**
     * Gets sldGrooveAboveDeckLast
     * @return index to use
     */
    public Long getSldGrooveAboveDeckLast() {
        return _sldGrooveAboveDeckLast;
    }


    protected void setSldGrooveAboveDeckLast(Long inSldGrooveAboveDeckLast) {
        _sldGrooveAboveDeckLast = inSldGrooveAboveDeckLast;
    }

    /**
     * Gets sldGrooveBelowDeckFirst
     * @return index to use
     */
    public Long getSldGrooveBelowDeckFirst() {
        return _sldGrooveBelowDeckFirst;
    }


    /**
     * Below-deck grooves run from this first index to the last one, kept apart from the above-deck
     * range.
     */
    protected void setSldGrooveBelowDeckFirst(Long inSldGrooveBelowDeckFirst) {
        _sldGrooveBelowDeckFirst = inSldGrooveBelowDeckFirst;
    }

    /**
     * Gets sldGrooveBelowDeckLast
     * @return index to use
     */
    public Long getSldGrooveBelowDeckLast() {
        return _sldGrooveBelowDeckLast;
    }


    protected void setSldGrooveBelowDeckLast(Long inSldGrooveBelowDeckLast) {
        _sldGrooveBelowDeckLast = inSldGrooveBelowDeckLast;
    }

    /**
     * Gets sldShipBay
     * @return bay to use
     */
    public ShipBay getSldShipBay() {
        return _sldShipBay;
    }


    protected void setSldShipBay(ShipBay inSldShipBay) {
        _sldShipBay = inSldShipBay;
    }

    /**
     * Gets sldJoinedLidFwd
     * @return fwd lid to use
     */
    public ShipLid getSldJoinedLidFwd() {
        return _sldJoinedLidFwd;
    }


    /**
     * Fwd and aft joined lids link neighbouring lids; either may be null when no lid is joined on
     * that side.
     */
    protected void setSldJoinedLidFwd(ShipLid inSldJoinedLidFwd) {
        _sldJoinedLidFwd = inSldJoinedLidFwd;
    }

    /**
     * Gets sldJoinedLidAft
     * @return aft lid to use
     */
    public ShipLid getSldJoinedLidAft() {
        return _sldJoinedLidAft;
    }


    protected void setSldJoinedLidAft(ShipLid inSldJoinedLidAft) {
        _sldJoinedLidAft = inSldJoinedLidAft;
    }


    /**
     * The hibernate key for the lid.
     */
    private Long                        _sldGkey;

    /**
     * The logical index of this lid.
     */
    private Long                        _sldLogicalLidIndex;

    /**
     * The first groove above the deck in this lid
     */
    private Long                        _sldGrooveAboveDeckFirst;

    /**
     * The last groove above the deck in this lid
     */
    private Long                        _sldGrooveAboveDeckLast;

    /**
     * The first groove below the deck in this lid
     */
    private Long                        _sldGrooveBelowDeckFirst;

    /**
     * The last groove below the deck in this lid
     */
    private Long                        _sldGrooveBelowDeckLast;


    /**
     * The bay this lid belongs in
     */
    private ShipBay                     _sldShipBay;

    /**
     * The joined lid to the fwd
     */
    private ShipLid                     _sldJoinedLidFwd;

    /**
     * The joined lid to the aft
     */
    private ShipLid                     _sldJoinedLidAft;


}
