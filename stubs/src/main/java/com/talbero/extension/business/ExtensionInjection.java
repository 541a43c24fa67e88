// Stand-in for the platform class com.talbero.extension.business.ExtensionInjection.
package com.talbero.extension.business;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An extension injected for a kind of hook and an entity, at a scope (the keys of its levels; none:
 * everywhere). Injections are those registered here and the ExtensionInjection beans of the bean
 * files; they are found by the scope they cover.
 */
public class ExtensionInjection {

    private static final List<ExtensionInjection> INJECTIONS = new CopyOnWriteArrayList<ExtensionInjection>();

    private final ScopeCoordinates _scope;
    private final String _type;
    private final String _entityName;
    private final Object _extension;

    public ExtensionInjection(ScopeCoordinates inScope, String inType, String inEntityName, Object inExtension) {
        _scope = inScope;
        _type = inType;
        _entityName = inEntityName;
        _extension = inExtension;
    }

    public static void register(ExtensionInjection inInjection) {
        INJECTIONS.add(inInjection);
    }

    public static void unregisterAll() {
        INJECTIONS.clear();
    }

    /** The injection of the type for the entity whose scope covers the given one, or null. */
    public static ExtensionInjection findExtensionTrigger(ScopeCoordinates inScope, String inType, String inEntityName) {
        List<ExtensionInjection> all = new ArrayList<ExtensionInjection>(INJECTIONS);
        all.addAll(Roastery.getBeanFactory().getBeansOfType(ExtensionInjection.class, false, false).values());
        for (ExtensionInjection injection : all) {
            if (injection._type.equals(inType) && injection._entityName.equals(inEntityName) && injection.covers(inScope)) {
                return injection;
            }
        }
        return null;
    }

    private boolean covers(ScopeCoordinates inScope) {
        int depth = _scope == null ? 0 : _scope.getMaxScopeLevel();
        for (int level = 1; level <= depth; level++) {
            Serializable key = _scope.getScopeLevelCoord(level);
            if (inScope == null || key != null && !key.equals(inScope.getScopeLevelCoord(level))) {
                return false;
            }
        }
        return true;
    }

    public String getType() {
        return _type;
    }

    public String getEntityName() {
        return _entityName;
    }

    public Object getExtension() {
        return _extension;
    }
}
