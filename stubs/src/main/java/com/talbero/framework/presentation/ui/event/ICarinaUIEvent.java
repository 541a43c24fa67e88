// Stand-in for the platform class com.talbero.framework.presentation.ui.event.ICarinaUIEvent.
package com.talbero.framework.presentation.ui.event;

public interface ICarinaUIEvent {

    Object getSource();
}
