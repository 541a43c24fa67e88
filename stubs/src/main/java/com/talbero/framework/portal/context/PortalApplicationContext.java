// Stand-in for the platform class com.talbero.framework.portal.context.PortalApplicationContext.
package com.talbero.framework.portal.context;

import com.talbero.framework.business.Roastery;

/**
 * The beans of the portal layer; the same bean factory as Roastery.
 */
public class PortalApplicationContext {

    private PortalApplicationContext() {
    }

    public static Object getBean(String inBeanName) {
        return Roastery.getBean(inBeanName);
    }
}
