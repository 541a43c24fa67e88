// Stand-in for the platform class com.talbero.argo.util.IPropertyResolverRegistry.
package com.talbero.argo.util;

import com.talbero.argo.business.snx.IPropertyResolver;

/**
 * Where SNX importers find how to turn a string into a value of a target type.
 */
public interface IPropertyResolverRegistry {

    void put(Class inTargetType, IPropertyResolver inResolver);

    IPropertyResolver get(Class inTargetType);
}
