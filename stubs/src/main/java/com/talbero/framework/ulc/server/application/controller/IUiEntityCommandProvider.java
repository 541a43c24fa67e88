// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider.
package com.talbero.framework.ulc.server.application.controller;

/**
 * A module's contribution of entity commands.
 */
public interface IUiEntityCommandProvider {

    void register(IUiEntityCommandRegistry inRegistry);
}
