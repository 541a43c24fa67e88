// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.ArgoUiEntityCommandRegistry.
package com.talbero.argo.ulc.server.application.controller;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The entity commands of every IUiEntityCommandProvider bean, by user action.
 */
public final class ArgoUiEntityCommandRegistry implements IUiEntityCommandRegistry {

    private static ArgoUiEntityCommandRegistry _instance;
    private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new HashMap<UserAction, AbstractUiEntityCommandFactory>();

    private ArgoUiEntityCommandRegistry() {
    }

    public static synchronized ArgoUiEntityCommandRegistry getInstance() {
        if (_instance == null) {
            _instance = new ArgoUiEntityCommandRegistry();
            Map providers = Roastery.getBeanFactory().getBeansOfType(IUiEntityCommandProvider.class);
            for (Object provider : providers.values()) {
                ((IUiEntityCommandProvider) provider).register(_instance);
            }
        }
        return _instance;
    }

    public void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
        _factories.put(inAction, inFactory);
    }

    public IUiEntityCommand create(UserAction inAction) {
        AbstractUiEntityCommandFactory factory = _factories.get(inAction);
        return factory == null ? null : factory.create();
    }
}
