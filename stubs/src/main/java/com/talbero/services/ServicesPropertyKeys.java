// Stand-in for the platform class com.talbero.services.ServicesPropertyKeys.
package com.talbero.services;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/** Message keys; texts in messages/inventory.properties. */
public interface ServicesPropertyKeys {
    PropertyKey CME_NOT_QUEUED_STATUS_NOT_ALLOWED = PropertyKeyFactory.valueOf("CME_NOT_QUEUED_STATUS_NOT_ALLOWED");
    PropertyKey CME_STATUS_NOT_ALLOWED = PropertyKeyFactory.valueOf("CME_STATUS_NOT_ALLOWED");

}
