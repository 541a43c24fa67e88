// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiDischargeApiExtensionContext.
package com.talbero.inventory.extension.handlers;

import com.talbero.framework.portal.UserContext;

/** What a vessel discharge plan request names: visit, yard slot, door direction, container and work queue. */
public class WiDischargeApiExtensionContext {

    private final UserContext _userContext;
    private final String _cvId;
    private final String _yardSlot;
    private final String _doorDirection;
    private final String _ctrId;
    private final String _wqName;

    public WiDischargeApiExtensionContext(UserContext inUserContext, String inCvId, String inYardSlot, String inDoorDirection, String inCtrId,
                                     String inWqName) {
        _userContext = inUserContext;
        _cvId = inCvId;
        _yardSlot = inYardSlot;
        _doorDirection = inDoorDirection;
        _ctrId = inCtrId;
        _wqName = inWqName;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public String getCvId() {
        return _cvId;
    }

    public String getYardSlot() {
        return _yardSlot;
    }

    public String getDoorDirection() {
        return _doorDirection;
    }

    public String getCtrId() {
        return _ctrId;
    }

    public String getWqName() {
        return _wqName;
    }
}
