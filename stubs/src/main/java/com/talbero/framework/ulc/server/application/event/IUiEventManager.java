// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.IUiEventManager.
package com.talbero.framework.ulc.server.application.event;

public interface IUiEventManager {
}
