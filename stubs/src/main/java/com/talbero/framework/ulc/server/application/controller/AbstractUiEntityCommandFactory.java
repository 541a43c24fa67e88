// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory.
package com.talbero.framework.ulc.server.application.controller;

/**
 * Makes a new command each time one is needed.
 */
public abstract class AbstractUiEntityCommandFactory {

    public abstract IUiEntityCommand create();
}
