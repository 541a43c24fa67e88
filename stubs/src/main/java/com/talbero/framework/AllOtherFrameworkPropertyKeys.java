// Stand-in for the platform class com.talbero.framework.AllOtherFrameworkPropertyKeys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Further message keys of the framework; texts in messages/framework.properties.
 */
public interface AllOtherFrameworkPropertyKeys {
    PropertyKey SECURITY_PAGE_ACCESS_VIOLATION = PropertyKeyFactory.valueOf("SECURITY_PAGE_ACCESS_VIOLATION");
}
