// Stand-in for the platform class com.talbero.inventory.portal.IInventoryBizFacade.
package com.talbero.inventory.portal;

import com.talbero.framework.portal.UserContext;

public interface IInventoryBizFacade {
    Object doesUnitHavePlan(UserContext inUserContext, Long inLong);

    boolean isNonCraneChe(UserContext inUserContext, String inString);

    Object validatePlannedPositionforUnitOnLoadList(UserContext inUserContext, Long inLong, String inString);

    Object validateStorageUnitForLoad(UserContext inUserContext, String inString, String inString2);

    Boolean validateTbdStowFactor(UserContext inUserContext, Long inLong, String inString, String inString3);

    Object validateTbdUnitForLoad(UserContext inUserContext, Long inLong, String inString);
}
