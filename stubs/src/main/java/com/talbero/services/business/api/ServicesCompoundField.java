// Stand-in for the platform class com.talbero.services.business.api.ServicesCompoundField.
package com.talbero.services.business.api;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface ServicesCompoundField {
    MetafieldId EVNT_EVENT_TYPE_ID = MetafieldIdFactory.valueOf("evntEventType.evnttypeId");
}
