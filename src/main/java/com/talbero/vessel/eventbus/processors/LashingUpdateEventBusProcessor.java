/*
 * Dispatches each bus event to the consumers held in one synchronized list, which process and
 * filter both walk and registerConsumer fills. process hands the event and its properties to every
 * non-null consumer in list order, and filter combines the consumers' answers with a logical OR.
 * An exception from one consumer is logged and the loop moves on to the next. Timing and event
 * logging happen only while debug logging is enabled.
 */
package com.talbero.vessel.eventbus.processors;

import com.talbero.framework.eventbus.AbstractEventBusProcessor;
import com.talbero.framework.events.eventbus.IBusEvent;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.time.CodeTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LashingUpdateEventBusProcessor extends AbstractEventBusProcessor {
    private static final Logger LOGGER = Logger.getLogger(LashingUpdateEventBusProcessor.class);

    public static final String BEAN_ID = "lashingUpdateEventBusProcessor";
    /**
     * Registration order is dispatch order, and duplicates are kept, so a consumer registered
     * twice is called twice per event.
     */
    private final List<ILashingUpdateConsumer> _consumers = Collections.synchronizedList(new ArrayList<ILashingUpdateConsumer>());

    public void process(@NotNull IBusEvent inEvent, @Nullable Map inProperties, @NotNull MessageCollector inOutMessageCollector) {
        // Only the logging part is done - business workflows should be done via consumers
        CodeTimer codeTimer = null;

        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug(getFormattedEvent(inEvent));
            codeTimer = new CodeTimer(LOGGER, Level.DEBUG, 0, true);
        }

        if(!_consumers.isEmpty()) {
            for (ILashingUpdateConsumer consumer : _consumers) {
                if (consumer != null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Sending data to Consumers - " + consumer.getName());
                    }
                    // Catching per consumer keeps one failing consumer from stopping delivery to
                    // the consumers after it.
                    try {
                        consumer.consume(inEvent, inProperties);
                    }catch (Exception e){
                        LOGGER.error("Consumer " + consumer.getName() + " had an error", e);
                    }
                }
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("No Consumers registered for- "+inEvent.getEventType()+" of "+inEvent.getPrimaryEntityName());
            }
        }

        //Message Collector - for error case logging
        if(inOutMessageCollector.hasError()) {
            LOGGER.error(inOutMessageCollector.toCompactString());
        }

        // The timer is only created when debug was on at entry, so the null check covers debug
        // being switched on during the call.
        if(LOGGER.isDebugEnabled() && (codeTimer != null)) {
            codeTimer.reportInterval("process() >> END >> "+getFormattedEvent(inEvent),true);
        }
    }

    public boolean filter(@NotNull IBusEvent inEvent, Map inOtherProperties) {
        boolean doFilter = false;
        CodeTimer codeTimer = null;

        if(LOGGER.isDebugEnabled()) {
            codeTimer = new CodeTimer(LOGGER, Level.DEBUG, 0, true);
            LOGGER.debug(getFormattedEvent(inEvent));
        }

        if(!_consumers.isEmpty()) {
            for (ILashingUpdateConsumer consumer : _consumers) {
                if (consumer != null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Calling filter for Consumers - "+consumer.getName());
                    }
                    try {
                        // The OR short-circuits, so once a consumer returns true, later consumers'
                        // filter is not called; e.g. A false, B true, then C is skipped and the
                        // result is true. A throwing consumer leaves doFilter unchanged.
                        doFilter = doFilter || consumer.filter(inEvent, inOtherProperties);
                    } catch (Exception e) {
                        LOGGER.error("Error while performing filtering", e);
                    }
                }
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("No Consumers registered for- "+inEvent.getEventType()+" of "+inEvent.getPrimaryEntityName());
            }
        }

        if(LOGGER.isDebugEnabled() && (codeTimer != null)) {
            codeTimer.reportInterval("filter() >> "+doFilter+" END >> "+getFormattedEvent(inEvent),true);
        }

        // False when no consumers are registered or none of them accepts the event.
        return doFilter;
    }

    /**
     * Returns the live list itself, so changes made through it affect later dispatch.
     */
    public List<ILashingUpdateConsumer> getConsumers() {
        return _consumers;
    }

    public void registerConsumer(@NotNull ILashingUpdateConsumer inConsumer) {
        _consumers.add(inConsumer);
    }

}
