// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaEventListener.
package com.talbero.framework.presentation.ui.event.listener;

public abstract class AbstractCarinaEventListener {
}
