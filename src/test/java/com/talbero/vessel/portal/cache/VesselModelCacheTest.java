/*
 * Checks the vessel model cache bean against ship bin models created in a PersistenceTemplate
 * transaction. The first test fetches one model twice and expects the same instance back, null for
 * a null key, JSON that names the model, and an empty cache after clear. The second test caches
 * two models, clears the cache through VesselModelHelper, and counts the messages
 * VesselModelRemovalListener logs, using a log4j appender. Both tests first install a request
 * context for the system user.
 */
package com.talbero.vessel.portal.cache;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.presentation.view.json.VesselModelJSON;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Job 9: the vessel model cache loads a ship model's topology once, and its JSON names the model. */
public class VesselModelCacheTest {

    @Test
    public void cacheLoadsTheModelOnceAndItsJsonNamesIt() {
        PresentationContextUtils.getRequestContextManager().setContext(new RequestContext(UserContextUtils.getSystemUserContext()));
        final VesselModelCache cache = (VesselModelCache) Roastery.getBean(VesselModelCache.BEAN_ID);
        final VesselModel[] models = new VesselModel[2];
        MessageCollector mc = new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Model VMC1 gets two blocks, with keys 2 then 1 and ids A and B.
                ShipBinModel model = ShipBinModel.findOrCreateShipBinModel("VMC1");
                ShipBlock.updateOrCreateShipBlock(model, 2L, "A", 0, 0, 0);
                ShipBlock.updateOrCreateShipBlock(model, 1L, "B", 0, 0, 0);
                Long key = (Long) model.getPrimaryKey();
                // Both lookups use the same key within one transaction, so assertSame below shows
                // the second came from the cache.
                models[0] = cache.getVesselModel(key);
                models[1] = cache.getVesselModel(key);
            }
        });
        // The collector returned by invoke carries any error raised in the transaction; its text
        // becomes the failure message.
        assertFalse(String.valueOf(mc), mc.hasError());
        assertSame(models[0], models[1]);
        assertNull(cache.getVesselModel(null));
        String json = new VesselModelJSON(models[0]).toJSONString();
        // The JSON must contain the model id "VMC1" and a section count of 0.
        assertTrue(json, json.contains("\"VMC1\"") && json.contains("\"maxNumberOfSections\":0"));
        cache.clear();
        assertEquals(0, cache.getCacheSize());
    }

    @Test
    public void clearingTheCacheReachesTheRemovalListener() {
        PresentationContextUtils.getRequestContextManager().setContext(new RequestContext(UserContextUtils.getSystemUserContext()));
        final VesselModelCache cache = (VesselModelCache) Roastery.getBean(VesselModelCache.BEAN_ID);
        final List<String> removed = new ArrayList<String>();
        // Every message logged by the removal listener's logger is collected as text.
        Logger.getLogger(VesselModelRemovalListener.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent inEvent) {
                removed.add(String.valueOf(inEvent.getMessage()));
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        final Long[] keys = new Long[2];
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Models VMR0 and VMR1 are created and each is loaded once, so the cache holds at
                // least these two.
                for (int i = 0; i < 2; i++) {
                    keys[i] = (Long) ShipBinModel.findOrCreateShipBinModel("VMR" + i).getPrimaryKey();
                    cache.getVesselModel(keys[i]);
                }
            }
        });
        VesselModelHelper.clearVesselModelCache();
        // Exactly two removals are expected, one message naming each key in the form key(<key>).
        assertEquals(removed.toString(), 2, removed.size());
        assertTrue(removed.toString(), removed.toString().contains("key(" + keys[0] + ")") && removed.toString().contains("key(" + keys[1] + ")"));
    }
}
