// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;

public interface ICarinaFormValueListener {

    void valueChanged(CarinaFormValueEvent inEvent);
}
