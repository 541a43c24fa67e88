// Stand-in for the platform class com.talbero.argo.business.api.ArgoEdiFacade.
package com.talbero.argo.business.api;

public interface ArgoEdiFacade {
}
