// Stand-in for the platform class com.talbero.framework.portal.PortalConsts.
package com.talbero.framework.portal;

/**
 * Base of the API constant holders.
 */
public class PortalConsts {
}
