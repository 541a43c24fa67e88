// Stand-in for the platform class com.talbero.argo.business.api.ArgoManager.
package com.talbero.argo.business.api;

public interface ArgoManager {
}
