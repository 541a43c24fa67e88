// Stand-in for the platform class com.talbero.framework.FrameworkLabelPropertyKeys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Label keys of the framework; texts in messages/framework.properties.
 */
public interface FrameworkLabelPropertyKeys {
    PropertyKey LABEL__MOBILE_BOOLEAN_FALSE = PropertyKeyFactory.valueOf("LABEL__MOBILE_BOOLEAN_FALSE");
    PropertyKey LABEL__MOBILE_BOOLEAN_TRUE = PropertyKeyFactory.valueOf("LABEL__MOBILE_BOOLEAN_TRUE");
}
