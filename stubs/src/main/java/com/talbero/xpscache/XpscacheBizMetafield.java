// Stand-in for the platform class com.talbero.xpscache.XpscacheBizMetafield.
package com.talbero.xpscache;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface XpscacheBizMetafield {
    MetafieldId CRANEACTIVITY_DURATION_STRING = MetafieldIdFactory.valueOf("craneactivityDurationString");
    MetafieldId CRANEACTIVITY_END_TIME = MetafieldIdFactory.valueOf("craneactivityEndTime");
    MetafieldId CRANEACTIVITY_START_DATE = MetafieldIdFactory.valueOf("craneactivityStartDate");
    MetafieldId CRANE_SHORT_NAME = MetafieldIdFactory.valueOf("craneShortName");
}
