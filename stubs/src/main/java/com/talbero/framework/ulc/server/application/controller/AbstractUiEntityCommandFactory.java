// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory.
package com.talbero.framework.ulc.server.application.controller;

public abstract class AbstractUiEntityCommandFactory {
}
