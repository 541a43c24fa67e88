// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener.
package com.talbero.framework.presentation.ui.event.listener;

public class DefaultCreateAndUpdateListener {
}
