// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand.
package com.talbero.framework.ulc.server.application.controller;

public abstract class AbstractUiEntityCommand {
}
