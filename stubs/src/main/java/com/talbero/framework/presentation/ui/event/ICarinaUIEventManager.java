// Stand-in for the platform class com.talbero.framework.presentation.ui.event.ICarinaUIEventManager.
package com.talbero.framework.presentation.ui.event;

public interface ICarinaUIEventManager {
}
