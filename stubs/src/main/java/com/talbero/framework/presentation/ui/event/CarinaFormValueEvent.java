// Stand-in for the platform class com.talbero.framework.presentation.ui.event.CarinaFormValueEvent.
package com.talbero.framework.presentation.ui.event;

public class CarinaFormValueEvent {
}
