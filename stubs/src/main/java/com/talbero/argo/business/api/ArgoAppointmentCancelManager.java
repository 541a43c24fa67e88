// Stand-in for the platform class com.talbero.argo.business.api.ArgoAppointmentCancelManager.
package com.talbero.argo.business.api;

public interface ArgoAppointmentCancelManager {
}
