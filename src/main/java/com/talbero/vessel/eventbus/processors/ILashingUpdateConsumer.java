package com.talbero.vessel.eventbus.processors;

import com.talbero.framework.events.eventbus.IBusEvent;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/*
 *
 * Interface containing a method for consuming the events sent by the bus
 *
 */
public interface ILashingUpdateConsumer {

    /**
     * @param inEvent : Main Arg - The event generated
     * @param inOtherParams : Additional args, if any.
     */
    void consume(@NotNull IBusEvent inEvent, Map inOtherParams);

    /**
     *
     * @param inEvent : Main Argument - The event generated.
     * @param inOtherParams : Additional Args, if any.
     */
    boolean filter(@NotNull IBusEvent inEvent, Map inOtherParams);

    /**
     * @return returns the name for logging purposes
     */
    String getName();
}
