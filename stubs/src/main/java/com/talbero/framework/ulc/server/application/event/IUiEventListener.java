// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.IUiEventListener.
package com.talbero.framework.ulc.server.application.event;

public interface IUiEventListener {

    void onEvent(EntityUiEvent inEvent);
}
