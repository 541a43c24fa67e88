// Stand-in for the platform class com.talbero.argo.business.api.IArgoCargoManager.
package com.talbero.argo.business.api;

public interface IArgoCargoManager {
}
