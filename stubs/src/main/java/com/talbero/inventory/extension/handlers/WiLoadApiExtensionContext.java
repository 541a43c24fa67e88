// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiLoadApiExtensionContext.
package com.talbero.inventory.extension.handlers;

import com.talbero.framework.portal.UserContext;

/** What a vessel load plan request names: visit, position on the vessel, door direction, container and work queue. */
public class WiLoadApiExtensionContext {

    private final UserContext _userContext;
    private final String _cvId;
    private final String _posOnVessel;
    private final String _doorDirection;
    private final String _ctrId;
    private final String _wqName;

    public WiLoadApiExtensionContext(UserContext inUserContext, String inCvId, String inPosOnVessel, String inDoorDirection, String inCtrId,
                                     String inWqName) {
        _userContext = inUserContext;
        _cvId = inCvId;
        _posOnVessel = inPosOnVessel;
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

    public String getPosOnVessel() {
        return _posOnVessel;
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
