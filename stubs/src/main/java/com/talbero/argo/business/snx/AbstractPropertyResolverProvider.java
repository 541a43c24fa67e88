// Stand-in for the platform class com.talbero.argo.business.snx.AbstractPropertyResolverProvider.
package com.talbero.argo.business.snx;

public abstract class AbstractPropertyResolverProvider {
}
