/*
 * Checks that the lashing processor bean hands published bus events to its registered consumers.
 * The test Consumer records the event types it accepts; when broken, it throws from both filter
 * and consume. Filter accepts types starting with "LASH", so "LASH_UPDATE" passes and "UNIT_MOVE"
 * does not. Consumers are registered on the shared bean and removed again in a finally block.
 */
package com.talbero.vessel.eventbus.processors;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.eventbus.AbstractEventBusProcessor;
import com.talbero.framework.events.eventbus.IBusEvent;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Job 9: the lashing processor takes bus events to its consumers; a failing consumer stops no other. */
public class LashingUpdateEventBusProcessorTest {

    /**
     * Builds a minimal bus event of the given type for a Unit with key 1L.
     */
    private static IBusEvent event(final String inType) {
        return new IBusEvent() {
            public String getEventType() { return inType; }
            public String getPrimaryEntityName() { return "Unit"; }
            public Serializable getPrimaryEntityKey() { return 1L; }
        };
    }

    private static class Consumer implements ILashingUpdateConsumer {
        final List<String> _consumed = new ArrayList<String>();
        final boolean _broken;

        Consumer(boolean inBroken) { _broken = inBroken; }

        public void consume(IBusEvent inEvent, Map inOtherParams) {
            if (_broken) { throw new IllegalStateException("broken consumer"); }
            _consumed.add(inEvent.getEventType());
        }

        /**
         * Both methods throw for a broken consumer before looking at the event.
         */
        public boolean filter(IBusEvent inEvent, Map inOtherParams) {
            if (_broken) { throw new IllegalStateException("broken filter"); }
            return inEvent.getEventType().startsWith("LASH");
        }

        public String getName() { return "consumer"; }
    }

    @Test
    public void busDeliversAcceptedEventsToEveryWorkingConsumer() {
        LashingUpdateEventBusProcessor processor = (LashingUpdateEventBusProcessor) Roastery.getBean(LashingUpdateEventBusProcessor.BEAN_ID);
        Consumer broken = new Consumer(true);
        Consumer working = new Consumer(false);
        // The broken consumer is registered first, so the working one is reached only after a
        // failure.
        processor.registerConsumer(broken);
        processor.registerConsumer(working);
        try {
            // Publishing must still report no error although one consumer throws.
            assertFalse(AbstractEventBusProcessor.publish(event("LASH_UPDATE"), null).hasError());
            AbstractEventBusProcessor.publish(event("UNIT_MOVE"), null);
            // The working consumer saw only the LASH_UPDATE event; UNIT_MOVE failed its filter.
            assertEquals(Collections.singletonList("LASH_UPDATE"), working._consumed);
        } finally {
            // The bean is shared, so both consumers are removed even when an assertion fails,
            // keeping them away from other tests.
            processor.getConsumers().remove(broken);
            processor.getConsumers().remove(working);
        }
    }

    @Test
    public void withoutConsumersNothingPassesTheFilter() {
        // A fresh instance, not the shared bean, is used here, so unregistering it leaves the
        // registered bean alone.
        LashingUpdateEventBusProcessor processor = new LashingUpdateEventBusProcessor();
        processor.unregister();
        assertFalse(processor.filter(event("LASH_UPDATE"), null));
    }
}
