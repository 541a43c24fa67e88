// Stand-in for the platform class com.talbero.inventory.portal.IInventoryBizFacade.
package com.talbero.inventory.portal;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.imdg.Placard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the hatch clerk pages ask of the inventory (bean "inventoryBizFacade"). */
public interface IInventoryBizFacade {

    Set<Placard> getUnitObservedPlacards(UserContext inUserContext, Serializable inUnitGkey);

    /** The value (stored in the field's unit) in the unit the user sees it in. */
    Double convertToUserUnit(UserContext inUserContext, MetafieldId inField, Double inValue);

    /** The active unit facility visits in the yard whose unit id ends with the digits. */
    QueryResult findActiveUfvsInYard(UserContext inUserContext, String inDigits) throws BizViolation;

    MessageCollector validateStorageUnitForLoad(UserContext inUserContext, String inVesselVisitId, String inUnitId);

    Boolean doesUnitHavePlan(UserContext inUserContext, Serializable inUfvGkey);

    MessageCollector validateTbdUnitForLoad(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId);

    MessageCollector validatePlannedPositionforUnitOnLoadList(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId);

    Boolean validateTbdStowFactor(UserContext inUserContext, Serializable inUfvGkey, String inVesselVisitId, String inSlot);

    /** The units discharged from the visit onto the apron (not yet in the yard) whose id ends with the digits. */
    List<ValueObject> getUnitsOnApronByIbCarrierVisit(UserContext inUserContext, String inDigits, String inVesselVisitId);

    /** Registers a violation when twin containers are of different heights and that is not allowed. */
    void validateEquipmentsHeight(UserContext inUserContext, MessageCollector inCollector, String inUnitId1, String inUnitId2);

    /** The crane's values by field id, or null when there is no crane of the short name. */
    Map<String, Object> getCheByShortName(UserContext inUserContext, String inCheShortName) throws BizViolation;

    /** True when the id names equipment that is not a crane (such as a truck or straddle carrier). */
    boolean isNonCraneChe(UserContext inUserContext, String inCheShortName);
}
