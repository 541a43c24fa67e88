// Stand-in for the platform class com.talbero.framework.eventbus.AbstractEventBusProcessor.
package com.talbero.framework.eventbus;

import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A receiver of the event bus. Processors join the bus when made; publish hands an event to each
 * processor whose filter accepts it.
 */
public abstract class AbstractEventBusProcessor {

    private static final List<AbstractEventBusProcessor> BUS = new CopyOnWriteArrayList<AbstractEventBusProcessor>();

    protected AbstractEventBusProcessor() {
        BUS.add(this);
    }

    public abstract boolean filter(IBusEvent inEvent, Map inProperties);

    public abstract void process(IBusEvent inEvent, Map inProperties, MessageCollector inOutMessageCollector);

    /** Delivers the event to the processors that accept it; answers their messages. */
    public static MessageCollector publish(IBusEvent inEvent, Map inProperties) {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        for (AbstractEventBusProcessor processor : BUS) {
            if (processor.filter(inEvent, inProperties)) {
                processor.process(inEvent, inProperties, mc);
            }
        }
        return mc;
    }

    /** Leaves the bus. */
    public void unregister() {
        BUS.remove(this);
    }

    protected String getFormattedEvent(IBusEvent inEvent) {
        return inEvent.getEventType() + " of " + inEvent.getPrimaryEntityName() + "[" + inEvent.getPrimaryEntityKey() + "]";
    }
}
