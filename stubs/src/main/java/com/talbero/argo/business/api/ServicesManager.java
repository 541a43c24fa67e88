// Stand-in for the platform class com.talbero.argo.business.api.ServicesManager.
package com.talbero.argo.business.api;

public interface ServicesManager {
}
