// Stand-in for the platform class com.talbero.framework.quartz.triggers.TriggerHelper.
package com.talbero.framework.quartz.triggers;

import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

import java.util.Date;

public class TriggerHelper {

    private TriggerHelper() {
    }

    /** A trigger that fires now and then every given number of milliseconds, without end. */
    public static Trigger makeSecondlyTriggerInMillis(String inName, String inGroup, long inIntervalMillis) {
        return new SimpleTrigger(inName, inGroup, new Date(), null, SimpleTrigger.REPEAT_INDEFINITELY, inIntervalMillis);
    }
}
