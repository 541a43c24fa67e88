// Stand-in for the platform class com.talbero.argo.business.api.IArgoServiceOrderManager.
package com.talbero.argo.business.api;

public interface IArgoServiceOrderManager {
}
