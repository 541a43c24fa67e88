// Stand-in for the platform class com.talbero.argo.business.api.IBizUnitManager.
package com.talbero.argo.business.api;

public interface IBizUnitManager {
}
