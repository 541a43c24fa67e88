// Stand-in for the platform class com.talbero.framework.QuartzFrameworkPropertyKeys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Message keys of the job scheduling; texts in messages/framework.properties.
 */
public interface QuartzFrameworkPropertyKeys {
    PropertyKey JOB_ALREADY_RUNNING = PropertyKeyFactory.valueOf("JOB_ALREADY_RUNNING");
}
