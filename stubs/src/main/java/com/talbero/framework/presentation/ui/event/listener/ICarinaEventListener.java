// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public interface ICarinaEventListener {

    void actionPerformed(CarinaUIEvent inEvent);
}
