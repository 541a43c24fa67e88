// Stand-in for the platform class com.talbero.argo.business.snx.IComplexScoped.
package com.talbero.argo.business.snx;

public interface IComplexScoped {
}
