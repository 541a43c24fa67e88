// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaActionListener.
package com.talbero.framework.ulc.server.application.controller.listener;

public abstract class AbstractCarinaActionListener {
}
