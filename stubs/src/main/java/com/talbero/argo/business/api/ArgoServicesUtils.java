// Stand-in for the platform class com.talbero.argo.business.api.ArgoServicesUtils.
package com.talbero.argo.business.api;

public class ArgoServicesUtils {
}
