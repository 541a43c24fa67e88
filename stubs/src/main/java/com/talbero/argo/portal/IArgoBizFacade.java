// Stand-in for the platform class com.talbero.argo.portal.IArgoBizFacade.
package com.talbero.argo.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

/**
 * Bean "argoBizFacade": argo questions the screens ask.
 */
public interface IArgoBizFacade {

    boolean getFacilityIsNonOperational(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inFcyGkey);
}
