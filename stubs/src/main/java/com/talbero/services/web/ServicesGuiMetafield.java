// Stand-in for the platform class com.talbero.services.web.ServicesGuiMetafield.
package com.talbero.services.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface ServicesGuiMetafield {
    MetafieldId EVNT_NOTE = MetafieldIdFactory.valueOf("evntNote");
}
