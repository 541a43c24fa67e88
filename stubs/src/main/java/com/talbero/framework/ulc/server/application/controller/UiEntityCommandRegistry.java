// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.UiEntityCommandRegistry.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.util.UserAction;

import java.util.HashMap;
import java.util.Map;

public class UiEntityCommandRegistry implements IUiEntityCommandRegistry {

    private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new HashMap<UserAction, AbstractUiEntityCommandFactory>();

    public void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
        _factories.put(inAction, inFactory);
    }

    public IUiEntityCommand create(UserAction inAction) {
        AbstractUiEntityCommandFactory factory = _factories.get(inAction);
        return factory == null ? null : factory.create();
    }
}
