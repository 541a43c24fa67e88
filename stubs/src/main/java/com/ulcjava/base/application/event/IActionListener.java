// Stand-in for the platform class com.ulcjava.base.application.event.IActionListener.
package com.ulcjava.base.application.event;

import java.util.EventListener;

public interface IActionListener extends EventListener {

    void actionPerformed(ActionEvent inEvent);
}
