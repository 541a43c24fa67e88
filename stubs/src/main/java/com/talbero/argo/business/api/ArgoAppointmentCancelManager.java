// Stand-in for the platform class com.talbero.argo.business.api.ArgoAppointmentCancelManager.
package com.talbero.argo.business.api;

/** Cancels the gate appointments of containers (bean appointmentCancelManager). */
public interface ArgoAppointmentCancelManager {

    void cancelGateAppointments(Long[] inUnitGkeys);
}
