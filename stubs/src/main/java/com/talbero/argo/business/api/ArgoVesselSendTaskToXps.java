// Stand-in for the platform class com.talbero.argo.business.api.ArgoVesselSendTaskToXps.
package com.talbero.argo.business.api;

public interface ArgoVesselSendTaskToXps {
}
