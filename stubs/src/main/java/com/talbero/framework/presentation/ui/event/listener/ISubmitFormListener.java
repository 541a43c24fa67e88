// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener.
package com.talbero.framework.presentation.ui.event.listener;

public interface ISubmitFormListener {
}
