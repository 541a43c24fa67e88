// Stand-in for the platform class com.talbero.framework.FrameworkPropertyKeys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Message keys of the framework; texts in messages/framework.properties.
 */
public interface FrameworkPropertyKeys {
    PropertyKey CRUD__DUPLICATE_NATURAL_KEY = PropertyKeyFactory.valueOf("CRUD__DUPLICATE_NATURAL_KEY");
    PropertyKey FAILURE__CREATE = PropertyKeyFactory.valueOf("FAILURE__CREATE");
    PropertyKey FAILURE__NAVIS = PropertyKeyFactory.valueOf("FAILURE__NAVIS");
    PropertyKey FAILURE__UPDATE = PropertyKeyFactory.valueOf("FAILURE__UPDATE");
    PropertyKey FAILURE__UPGRADE = PropertyKeyFactory.valueOf("FAILURE__UPGRADE");
    PropertyKey LABEL_ACTION_DELETE = PropertyKeyFactory.valueOf("LABEL_ACTION_DELETE");
    PropertyKey VALIDATION__ALPHA_NUMERIC = PropertyKeyFactory.valueOf("VALIDATION__ALPHA_NUMERIC");
    PropertyKey VALIDATION__DUPLICATE = PropertyKeyFactory.valueOf("VALIDATION__DUPLICATE");
    PropertyKey VALIDATION__INVALID_DATE_STRING = PropertyKeyFactory.valueOf("VALIDATION__INVALID_DATE_STRING");
    PropertyKey VALIDATION__REQUIRED_FIELD = PropertyKeyFactory.valueOf("VALIDATION__REQUIRED_FIELD");
}
