// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

public interface IUiEntityCommandRegistry {

    void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory);

    /** A new command for the action, or null when none is registered. */
    IUiEntityCommand create(UserAction inAction);
}
