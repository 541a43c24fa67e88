// Stand-in for the platform class com.talbero.argo.business.snx.AbstractPropertyResolverProvider.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.IPropertyResolverRegistry;

import java.util.HashMap;
import java.util.Map;

/** A module's resolvers of SNX attribute values; each provider registers them when it is created. */
public abstract class AbstractPropertyResolverProvider {

    private static final Map<Class, IPropertyResolver> RESOLVERS = new HashMap<Class, IPropertyResolver>();

    private static final IPropertyResolverRegistry REGISTRY = new IPropertyResolverRegistry() {
        public void put(Class inTargetType, IPropertyResolver inResolver) {
            synchronized (RESOLVERS) {
                RESOLVERS.put(inTargetType, inResolver);
            }
        }

        public IPropertyResolver get(Class inTargetType) {
            synchronized (RESOLVERS) {
                return RESOLVERS.get(inTargetType);
            }
        }
    };

    protected AbstractPropertyResolverProvider() {
        register(REGISTRY);
    }

    public abstract void register(IPropertyResolverRegistry inRegistry);

    /** The resolvers that the providers created so far have registered, by target type. */
    public static IPropertyResolverRegistry getRegistry() {
        return REGISTRY;
    }
}
