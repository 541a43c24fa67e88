// Stand-in for the platform class com.talbero.argo.business.api.ArgoVesselManager.
package com.talbero.argo.business.api;

public interface ArgoVesselManager {
}
