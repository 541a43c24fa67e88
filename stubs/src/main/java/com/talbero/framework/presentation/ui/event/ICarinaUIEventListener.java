// Stand-in for the platform class com.talbero.framework.presentation.ui.event.ICarinaUIEventListener.
package com.talbero.framework.presentation.ui.event;

public interface ICarinaUIEventListener {

    void onCarinaUIEvent(ICarinaUIEvent inEvent);
}
