// Stand-in for the platform class com.talbero.inventory.portal.ICraneActivityFacade.
package com.talbero.inventory.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

public interface ICraneActivityFacade {
    String getCurrentActivity(UserContext inUserContext, MessageCollector inMessageCollector, String inString, String inString3);

    Object getPlannedActivity(UserContext inUserContext, MessageCollector inMessageCollector, String inString, String inString3);
}
