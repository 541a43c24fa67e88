// Stand-in for the platform class com.talbero.framework.events.eventbus.IBusEvent.
package com.talbero.framework.events.eventbus;

import java.io.Serializable;

/**
 * An event on the event bus: its type and the entity it is about.
 */
public interface IBusEvent {

    String getEventType();

    String getPrimaryEntityName();

    Serializable getPrimaryEntityKey();
}
