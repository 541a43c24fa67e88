// Stand-in for the platform class com.talbero.inventory.business.SyncBinsInvFacade.
package com.talbero.inventory.business;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import java.io.Serializable;
import java.util.List;

public class SyncBinsInvFacade {
    public Object doSyncBinsOnUfvs(UserContext inUserContext, MessageCollector inMessageCollector, LocTypeEnum inLocTypeEnum, Serializable inSerializable, String inString, List<Serializable> inList, Serializable inSerializable6) {
        // TODO
        throw new UnsupportedOperationException("doSyncBinsOnUfvs is not in the stand-in");
    }

    public Object doSyncWIsOnSlotNames(UserContext inUserContext, MessageCollector inMessageCollector, LocTypeEnum inLocTypeEnum, Serializable inSerializable, String inString, List<Serializable> inList, Serializable inSerializable6) {
        // TODO
        throw new UnsupportedOperationException("doSyncWIsOnSlotNames is not in the stand-in");
    }
}
