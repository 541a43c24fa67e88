// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener.
package com.talbero.framework.presentation.ui.event.listener;

public interface ICarinaFormValueListener {
}
