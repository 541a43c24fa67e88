// Stand-in for the platform class com.talbero.framework.presentation.ui.event.CarinaUIEvent.
package com.talbero.framework.presentation.ui.event;

public class CarinaUIEvent {
}
