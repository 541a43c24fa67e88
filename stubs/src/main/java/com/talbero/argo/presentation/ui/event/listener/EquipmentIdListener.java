// Stand-in for the platform class com.talbero.argo.presentation.ui.event.listener.EquipmentIdListener.
package com.talbero.argo.presentation.ui.event.listener;

/**
 * Listens to an equipment id field.
 */
public abstract class EquipmentIdListener {
}
