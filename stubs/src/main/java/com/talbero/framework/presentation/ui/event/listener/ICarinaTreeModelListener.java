// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaTreeModelListener.
package com.talbero.framework.presentation.ui.event.listener;

public interface ICarinaTreeModelListener {
}
