// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener.
package com.talbero.framework.presentation.ui.event.listener;

public interface ICarinaEventListener {
}
