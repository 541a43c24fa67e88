// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand.
package com.talbero.framework.presentation.ui.event.listener;

public abstract class AbstractCarinaOptionCommand {
}
