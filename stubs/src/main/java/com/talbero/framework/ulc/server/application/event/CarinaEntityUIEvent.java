// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.CarinaEntityUIEvent.
package com.talbero.framework.ulc.server.application.event;

public class CarinaEntityUIEvent {
}
