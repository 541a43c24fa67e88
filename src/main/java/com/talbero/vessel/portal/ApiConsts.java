/*
 * Adds two vessel-specific string keys to the constants inherited from PortalConsts.
 */
package com.talbero.vessel.portal;

import com.talbero.framework.portal.PortalConsts;

/**
 * api access constants file
 * 
 * @stereotype constants
 */
public class ApiConsts extends PortalConsts
{
    public static String VESSEL_SCHEDULE_MANAGER = "vesselscheduleManager";
    public static String GENERATE_STATISTICS = "generateStatistics";
}
