// Stand-in for the platform class com.talbero.argo.portal.IArgoYardBizFacade.
package com.talbero.argo.portal;

import com.talbero.framework.portal.UserContext;

/**
 * Bean "argoYardBizFacade": yard questions the mobile pages ask.
 */
public interface IArgoYardBizFacade {

    /** The type of the yard block a lane belongs to (such as APRON or HEAP), or null for a plain lane. */
    String getBlockType(UserContext inUserContext, String inLaneName);
}
