// Stand-in for the platform class com.talbero.argo.business.api.IArgoEquipmentOrderManager.
package com.talbero.argo.business.api;

public interface IArgoEquipmentOrderManager {
}
