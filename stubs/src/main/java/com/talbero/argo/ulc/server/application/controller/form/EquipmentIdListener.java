// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.EquipmentIdListener.
package com.talbero.argo.ulc.server.application.controller.form;

/**
 * Listens to an equipment id field of a ULC form.
 */
public abstract class EquipmentIdListener {
}
