// Stand-in for the platform class com.talbero.argo.webservice.utils.ArgoWebserviceUtils.
package com.talbero.argo.webservice.utils;

import com.talbero.framework.util.internationalization.UserMessage;

/**
 * Helpers for turning messages into web-service answers.
 */
public class ArgoWebserviceUtils {

    private ArgoWebserviceUtils() {
    }

    /** The parameters the message text is formatted with. */
    public static Object[] getMessageParms(UserMessage inMessage) {
        return inMessage == null ? null : inMessage.getParms();
    }
}
