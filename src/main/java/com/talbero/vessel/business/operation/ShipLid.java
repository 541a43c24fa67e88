package com.talbero.vessel.business.operation;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.vessel.VesselField;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * ShipLid is mainly used to store cell related information for a ship.
 */
@SuppressWarnings({"OverloadedMethodsWithSameNumberOfParameters", "ConstantNamingConvention"})
public class ShipLid extends ShipLidHbr {

    private static final Category LOGGER = Logger.getLogger(ShipLid.class);

    /**
     * Finds out if a ShipLid exists with given bay and lid index then updates it with new values or creates a new one.
     *
     * @param inShipBay          given ShipBay
     * @param inLogicalLidIndex  calculated logical index for this ShipLid
     * @param inGrooveFirst      calculated groove first value for given lid
     * @param inGrooveLast       calculated groove last value for given lid
     * @param inJoinedLidFwd     fwd ship lid
     * @param inJoinedLidAft     aft ship lid
     * @param inIsAboveDeck      indicates whether it is affected by below or above deck rules
     * @return ShipLid created or updated with given values
     */
    public static ShipLid updateOrCreateShipLid(ShipBay inShipBay, long inLogicalLidIndex, long inGrooveFirst, long inGrooveLast, ShipLid inJoinedLidFwd, ShipLid inJoinedLidAft, boolean inIsAboveDeck) {
        // An existing lid for the bay and index is reused. Only the groove range for the given
        // deck side is overwritten, and the other side keeps its values.
        ShipLid shipLid = findShipLidFromShipBayAndLidIndex(inShipBay, inLogicalLidIndex);
        if (shipLid == null) {
            shipLid = new ShipLid();
            shipLid.setSldShipBay(inShipBay);
            shipLid.setSldLogicalLidIndex(inLogicalLidIndex);
            // Only a new lid is saved explicitly, and its joined-lid arguments are not stored by
            // this method.
            HibernateApi.getInstance().save(shipLid);
        }
        if (inIsAboveDeck) {
            shipLid.setSldGrooveAboveDeckFirst(inGrooveFirst);
            shipLid.setSldGrooveAboveDeckLast(inGrooveLast);
        } else {
            shipLid.setSldGrooveBelowDeckFirst(inGrooveFirst);
            shipLid.setSldGrooveBelowDeckLast(inGrooveLast);
        }

        return shipLid;
    }

    /**
     * Finds out a ShipLid from given ShipBay and lid index.
     *
     * @param inShipBay          given ShipBay to lookup for
     * @param inLogicalLidIndex  given lid index to lookup for
     * @return ShipLid at given information
     */
    @Nullable
    public static ShipLid findShipLidFromShipBayAndLidIndex(ShipBay inShipBay, long inLogicalLidIndex) {
        // A null bay is logged and returns null instead of running the query.
        if (inShipBay == null) {
            LOGGER.error("Shipbay is null. Cannot proceed with Shiplid search");
            return null;
        }
        DomainQuery dq = QueryUtils.createDomainQuery("ShipLid")
                .addDqPredicate(PredicateFactory.eq(VesselField.SLD_SHIP_BAY, inShipBay.getSbyGkey()))
                .addDqPredicate(PredicateFactory.eq(VesselField.SLD_LOGICAL_LID_INDEX, inLogicalLidIndex));

        // A unique lookup: more than one lid for the same bay and index makes the query fail.
        return (ShipLid) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

	/**
	 * Finds out ShipLid(s) from given ShipBay .
	 *
	 * @param inShipBay given ShipBay to lookup for
	 * @return ShipLids of the given ShipBay
	 */
	public static List<ShipLid> findShipLidsFromShipBay(ShipBay inShipBay) {
		if (inShipBay == null) {
			LOGGER.error("Shipbay is null. Cannot proceed with Shiplid search");
			// A null bay gives an empty, immutable list.
			return Collections.emptyList();
		}
		DomainQuery dq = QueryUtils.createDomainQuery("ShipLid")
				.addDqPredicate(PredicateFactory.eq(VesselField.SLD_SHIP_BAY, inShipBay.getSbyGkey()));

		return Roastery.getHibernateApi().findEntitiesByDomainQuery(dq);

	}

    /**
     * Setter for joined lid aft
     *
     * @param inJoinedLidAft joined lid aft for this instance
     */
    public void setJoinedLidAft(ShipLid inJoinedLidAft) {
        setSldJoinedLidAft(inJoinedLidAft);
    }
}
