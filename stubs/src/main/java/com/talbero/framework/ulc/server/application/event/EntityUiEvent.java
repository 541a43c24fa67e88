// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.EntityUiEvent.
package com.talbero.framework.ulc.server.application.event;

public class EntityUiEvent {
}
