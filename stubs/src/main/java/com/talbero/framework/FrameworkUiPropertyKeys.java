// Stand-in for the platform class com.talbero.framework.FrameworkUiPropertyKeys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Message keys of the framework screens; texts in messages/framework.properties.
 */
public interface FrameworkUiPropertyKeys {
    PropertyKey ERROR__APPLICATION_ERROR = PropertyKeyFactory.valueOf("ERROR__APPLICATION_ERROR");
    PropertyKey FAILURE__CALCULATE_STATISTICS = PropertyKeyFactory.valueOf("FAILURE__CALCULATE_STATISTICS");
    PropertyKey FAILURE__UPDATE_VERBOSE = PropertyKeyFactory.valueOf("FAILURE__UPDATE_VERBOSE");
    PropertyKey LABEL__CHART_NO_DATA_AVAILABLE = PropertyKeyFactory.valueOf("LABEL__CHART_NO_DATA_AVAILABLE");
    PropertyKey LABEL__CREATE_SUCCESSFUL = PropertyKeyFactory.valueOf("LABEL__CREATE_SUCCESSFUL");
    PropertyKey LABEL__NOTHING_DELETED = PropertyKeyFactory.valueOf("LABEL__NOTHING_DELETED");
    PropertyKey LABEL__UPDATE_SUCCESSFUL = PropertyKeyFactory.valueOf("LABEL__UPDATE_SUCCESSFUL");
    PropertyKey PROMPT__DELETE_ITEMS = PropertyKeyFactory.valueOf("PROMPT__DELETE_ITEMS");
}
