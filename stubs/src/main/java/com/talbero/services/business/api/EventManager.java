// Stand-in for the platform class com.talbero.services.business.api.EventManager.
package com.talbero.services.business.api;

import com.talbero.services.business.rules.EventType;
import java.io.Serializable;
import java.util.List;

public interface EventManager {
    List getEventHistory(EventType inEventType, Object inObject);

    void updateEventBillingExtractBatchId(Serializable inSerializable, Long inLong);
}
