// Stand-in for the platform class com.talbero.argo.business.snx.IPropertyResolver.
package com.talbero.argo.business.snx;

public interface IPropertyResolver {
}
