// Stand-in for the platform class com.talbero.services.business.event.EventManagerPea.
package com.talbero.services.business.event;

public class EventManagerPea {
}
