// Stand-in for the platform class com.talbero.argo.portal.ArgoYardBizFacade.
package com.talbero.argo.portal;

import com.talbero.framework.portal.UserContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The yard's block model is not part of this build: lanes get a block type only when one was
 * recorded for them with setBlockType; any other lane is a plain lane.
 */
public class ArgoYardBizFacade implements IArgoYardBizFacade {

    private final Map<String, String> _blockTypeByLane = new ConcurrentHashMap<String, String>();

    public String getBlockType(UserContext inUserContext, String inLaneName) {
        return inLaneName == null ? null : _blockTypeByLane.get(inLaneName);
    }

    public void setBlockType(String inLaneName, String inBlockType) {
        _blockTypeByLane.put(inLaneName, inBlockType);
    }
}
