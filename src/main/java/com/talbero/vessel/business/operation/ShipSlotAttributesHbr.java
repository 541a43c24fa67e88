package com.talbero.vessel.business.operation;

import com.talbero.argo.business.model.AbstractCntrSlotAttributes;

import java.io.Serializable;

public abstract class ShipSlotAttributesHbr extends AbstractCntrSlotAttributes implements Serializable {

    /**
     * Gets ssaRequiresTwistlock property
     * @return Boolean indicates whether this location requires twist locks
     */
    public Boolean getSsaRequiresTwistlock() {
        // May be null for records not made by the ShipSlotAttributes constructor, so callers
        // should not unbox blindly.
        return _ssaRequiresTwistlock;
    }

    /**
     * Set from the twist lock key of the attribute map during updates.
     */
    protected void setSsaRequiresTwistlock(Boolean inSsaRequiresTwistlock) {
        _ssaRequiresTwistlock = inSsaRequiresTwistlock;
    }
    /**
     * Gets ssaAllowsAirReefers property
     * @return Boolean indicates whether this location allows air reefers
     */
    public Boolean getSsaAllowsAirReefers() {
        return _ssaAllowsAirReefers;
    }

    protected void setSsaAllowsAirReefers(Boolean inSsaAllowsAirReefers) {
        _ssaAllowsAirReefers = inSsaAllowsAirReefers;
    }
    /**
     * Gets ssaAllowsPortholeReefers property
     * @return Boolean indicates whether this location allows Porthole reefers
     */
    public Boolean getSsaAllowsPortholeReefers() {
        return _ssaAllowsPortholeReefers;
    }

    protected void setSsaAllowsPortholeReefers(Boolean inSsaAllowsPortholeReefers) {
        _ssaAllowsPortholeReefers = inSsaAllowsPortholeReefers;
    }
    /**
     * Gets ssaAllowsWaterReefers property
     * @return Boolean indicates whether this location allows Water Cooled reefers
     */
    public Boolean getSsaAllowsWaterReefers() {
        return _ssaAllowsWaterReefers;
    }

    protected void setSsaAllowsWaterReefers(Boolean inSsaAllowsWaterReefers) {
        _ssaAllowsWaterReefers = inSsaAllowsWaterReefers;
    }
    /**
     * Gets ssaAllowsIntegralReefers property
     * @return Boolean indicates whether this location allows integral reefers
     */
    public Boolean getSsaAllowsIntegralReefers() {
        return _ssaAllowsIntegralReefers;
    }

    protected void setSsaAllowsIntegralReefers(Boolean inSsaAllowsIntegralReefers) {
        _ssaAllowsIntegralReefers = inSsaAllowsIntegralReefers;
    }
    /**
     * Gets ssaAllowsAnyReefers property
     * @return Boolean indicates whether this location allows any reefers
     */
    public Boolean getSsaAllowsAnyReefers() {
        return _ssaAllowsAnyReefers;
    }

    /**
     * Set from the combined reefer key in the attribute map; the other reefer flags are not
     * touched by that update.
     */
    protected void setSsaAllowsAnyReefers(Boolean inSsaAllowsAnyReefers) {
        _ssaAllowsAnyReefers = inSsaAllowsAnyReefers;
    }
    /**
     * Gets ssaSupportedByDeck property
     * @return Boolean indicates whether this location is supported by the deck
     */
    public Boolean getSsaSupportedByDeck() {
        return _ssaSupportedByDeck;
    }

    protected void setSsaSupportedByDeck(Boolean inSsaSupportedByDeck) {
        _ssaSupportedByDeck = inSsaSupportedByDeck;
    }
    /**
     * Gets ssaRestrictedUse property
     * @return Boolean indicates whether this location is restricted for use
     */
    public Boolean getSsaRestrictedUse() {
        return _ssaRestrictedUse;
    }

    protected void setSsaRestrictedUse(Boolean inSsaRestrictedUse) {
        _ssaRestrictedUse = inSsaRestrictedUse;
    }
    /**
     * Gets ssaHazardsProhibited property
     * @return Boolean indicates whether hazardous cargo is prohibited in this location
     */
    public Boolean getSsaHazardsProhibited() {
        return _ssaHazardsProhibited;
    }

    protected void setSsaHazardsProhibited(Boolean inSsaHazardsProhibited) {
        _ssaHazardsProhibited = inSsaHazardsProhibited;
    }
    /**
     * Gets ssaCoolStowProhibited property
     * @return Boolean indicates whether cool stow is prohibited in this location
     */
    public Boolean getSsaCoolStowProhibited() {
        return _ssaCoolStowProhibited;
    }

    protected void setSsaCoolStowProhibited(Boolean inSsaCoolStowProhibited) {
        _ssaCoolStowProhibited = inSsaCoolStowProhibited;
    }

    /**
     * Requires Twist lock flag
     */
    private Boolean _ssaRequiresTwistlock;
    /**
     * These reefer kinds are set false at construction and not changed by the map update.
     */
    private Boolean _ssaAllowsAirReefers;
    private Boolean _ssaAllowsPortholeReefers;
    private Boolean _ssaAllowsWaterReefers;
    private Boolean _ssaAllowsIntegralReefers;
    private Boolean _ssaAllowsAnyReefers;
    private Boolean _ssaSupportedByDeck;
    private Boolean _ssaRestrictedUse;
    private Boolean _ssaHazardsProhibited;
    private Boolean _ssaCoolStowProhibited;
}
