/*
 * Logs at info level the key of each entry that VesselModelCache drops, whether by size limit,
 * expiry or clear. It is set on that cache's builder and is also marked as a Spring component.
 */
package com.talbero.vessel.portal.cache;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class VesselModelRemovalListener implements RemovalListener {

    @Override
    public void onRemoval(RemovalNotification inNotification) {
        LOGGER.info("Vessel associated with the key(" + inNotification.getKey() + ") is removed from cache.");
    }

    protected static final Logger LOGGER = Logger.getLogger(VesselModelRemovalListener.class);
}
